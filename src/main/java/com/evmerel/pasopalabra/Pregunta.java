/*
 * Holds one question with its answer text, its letter and an int flag, acertada, that starts at 0
 * and changes only through setAcertada.
 */
package com.evmerel.pasopalabra;

import java.io.Serializable;

public class Pregunta implements Serializable{

	private static final long serialVersionUID = 1L;
	public String pregunta;
	public String respuesta;
	public String letra;
	
	/**
	 * Private, unlike the text fields; setAcertada stores any int given, without a range check.
	 */
	private int acertada;
	
	public Pregunta(String _pregunta, String _respuesta, String _letra){
		
		this.pregunta = _pregunta;
		this.respuesta = _respuesta;
		this.letra = _letra;
		
		this.acertada = 0;
		
	}
	
	
	// *************************************************************************************************************
	// *************************************************************************************************************

	public void setAcertada(int b) {
		this.acertada = b;

	}
	
	public int getAcertada(){
		return (this.acertada);
	}
}
