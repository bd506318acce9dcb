/*
 * Holds one player's result: hit and miss counts, player name and character type, all set once by
 * the constructor.
 */
package com.evmerel.pasopalabra;

public class Puntuacion {
	public int aciertos;
	public int fallos;
	public String nombreJugador;
	public int tipoPersonaje;
	
	public Puntuacion(int _aciertos, int _fallos, String _nombreJugador, int _tipoPersonaje){
		aciertos = _aciertos;
		fallos = _fallos;
		nombreJugador = _nombreJugador;
		tipoPersonaje = _tipoPersonaje;
	}
}
