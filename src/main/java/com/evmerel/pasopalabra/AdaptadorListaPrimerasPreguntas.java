/*
 * Keeps a list of questions and refills it with six random first-round questions from Basedatos,
 * filtered by the unlock levels read through GestionPreferencias. startBBDD must run before
 * actualizarPregunta, and pausarBBDD closes the database again.
 */
package com.evmerel.pasopalabra;

import android.content.Context;

import java.sql.SQLException;
import java.util.ArrayList;

public class AdaptadorListaPrimerasPreguntas {
	
	public ArrayList<Pregunta> preg;
	public Context ctx;
	private Basedatos bbdd;
	public AdaptadorListaPrimerasPreguntas (Context _ctx,ArrayList<Pregunta> _preg){
		ctx = _ctx;
		preg = _preg;
		bbdd = new Basedatos(_ctx);
	}
	
	public void actualizarPregunta(){
		GestionPreferencias gpfs=new GestionPreferencias();
	    preg = bbdd.getListaPreguntasPrimeraRondaAleatorias(gpfs.getNivelPago1(ctx), gpfs.getNivelPago2(ctx), gpfs.getNivelPagoTwitter(ctx));
	}
	public void pausarBBDD(){
			bbdd.close();
	}
	public void startBBDD(){
		try {
			bbdd.open();
		} catch (SQLException e) {
			System.out.println("ERROR ABRIENDO BBDD");
		}
	}
}
