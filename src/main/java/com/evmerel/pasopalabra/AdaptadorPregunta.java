/*
 * Keeps one question and replaces it with a random one from Basedatos, filtered by the stored
 * unlock levels; startBBDD must open the database before actualizarPregunta queries it.
 */
package com.evmerel.pasopalabra;

import android.content.Context;

import java.sql.SQLException;

public class AdaptadorPregunta {
	public Pregunta preg;
	public Context ctx;
	private Basedatos bbdd;
	
	public AdaptadorPregunta(Context _ctx, Pregunta _preg){
		ctx = _ctx;
		preg = _preg;
		bbdd = new Basedatos(_ctx);
	}
	
	public void actualizarPregunta(){
		GestionPreferencias gpfs=new GestionPreferencias();
		preg = bbdd.getPreguntaAleatoria(gpfs.getNivelPago1(ctx), gpfs.getNivelPago2(ctx), gpfs.getNivelPagoTwitter(ctx));
	}
	
	public void pausarBBDD(){
		bbdd.close();
	}
	public void startBBDD(){
		try {
			bbdd.open();
		} catch (SQLException e) {
		}
	}

}
