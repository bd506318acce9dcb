/*
 * Builds a round of questions by opening Basedatos, reading three pay levels from
 * GestionPreferencias and asking the database for one question per initial letter, in alphabetical
 * order, into the public preguntas list. The list is empty until generarListaPreguntas runs with a
 * Context, and the whole object is Serializable along with its Pregunta entries.
 */
package com.evmerel.pasopalabra;

import android.content.Context;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Serializable as a whole: ArrayList and Pregunta are both Serializable, so the list and every
 * question in it are written out together.
 */
public class ListaPreguntas implements Serializable {

	private static final long serialVersionUID = 1L;

	// *************************************************************************************************************
	// *************************************************************************************************************

	public ArrayList<Pregunta> preguntas;

	// *************************************************************************************************************
	// *************************************************************************************************************

	public ListaPreguntas() {

		// Starts empty; without a call to generarListaPreguntas the list holds no questions.
		this.preguntas = new ArrayList<Pregunta>();

	}

	// *************************************************************************************************************
	// *************************************************************************************************************

	public void generarListaPreguntas(Context ctx) {

		// Appends to preguntas without clearing it first, so a second call on the same object
		// leaves 50 entries instead of 25.
		GestionPreferencias gpfs = new GestionPreferencias();
		// Opened before the queries and closed after the last one, so every letter is read through
		// the same Basedatos instance.
		Basedatos BBDD = new Basedatos(ctx);

		try {
			BBDD.open();

		} catch (SQLException e) {

		}

		// The three pay levels are read once and passed unchanged to every query, so all letters
		// are chosen under the same unlocked levels.
		int nivelPago1 = gpfs.getNivelPago1(ctx);
		int nivelPago2 = gpfs.getNivelPago2(ctx);
		int nivelPagoTwitter = gpfs.getNivelPagoTwitter(ctx);

		// Letters go in fixed order, A to J then L to Z with Ñ after N, skipping K and W, for 25
		// entries; index 0 holds A, index 13 holds Ñ and index 24 holds Z.
		preguntas.add(BBDD.getPreguntaAleatoriaPorInicial(nivelPago1,
				nivelPago2, nivelPagoTwitter, "A"));
		preguntas.add(BBDD.getPreguntaAleatoriaPorInicial(nivelPago1,
				nivelPago2, nivelPagoTwitter, "B"));
		preguntas.add(BBDD.getPreguntaAleatoriaPorInicial(nivelPago1,
				nivelPago2, nivelPagoTwitter, "C"));
		preguntas.add(BBDD.getPreguntaAleatoriaPorInicial(nivelPago1,
				nivelPago2, nivelPagoTwitter, "D"));
		preguntas.add(BBDD.getPreguntaAleatoriaPorInicial(nivelPago1,
				nivelPago2, nivelPagoTwitter, "E"));
		preguntas.add(BBDD.getPreguntaAleatoriaPorInicial(nivelPago1,
				nivelPago2, nivelPagoTwitter, "F"));
		preguntas.add(BBDD.getPreguntaAleatoriaPorInicial(nivelPago1,
				nivelPago2, nivelPagoTwitter, "G"));
		preguntas.add(BBDD.getPreguntaAleatoriaPorInicial(nivelPago1,
				nivelPago2, nivelPagoTwitter, "H"));
		preguntas.add(BBDD.getPreguntaAleatoriaPorInicial(nivelPago1,
				nivelPago2, nivelPagoTwitter, "I"));
		preguntas.add(BBDD.getPreguntaAleatoriaPorInicial(nivelPago1,
				nivelPago2, nivelPagoTwitter, "J"));
		preguntas.add(BBDD.getPreguntaAleatoriaPorInicial(nivelPago1,
				nivelPago2, nivelPagoTwitter, "L"));
		preguntas.add(BBDD.getPreguntaAleatoriaPorInicial(nivelPago1,
				nivelPago2, nivelPagoTwitter, "M"));
		preguntas.add(BBDD.getPreguntaAleatoriaPorInicial(nivelPago1,
				nivelPago2, nivelPagoTwitter, "N"));
		preguntas.add(BBDD.getPreguntaAleatoriaPorInicial(nivelPago1,
				nivelPago2, nivelPagoTwitter, "Ñ"));
		preguntas.add(BBDD.getPreguntaAleatoriaPorInicial(nivelPago1,
				nivelPago2, nivelPagoTwitter, "O"));
		preguntas.add(BBDD.getPreguntaAleatoriaPorInicial(nivelPago1,
				nivelPago2, nivelPagoTwitter, "P"));
		preguntas.add(BBDD.getPreguntaAleatoriaPorInicial(nivelPago1,
				nivelPago2, nivelPagoTwitter, "Q"));
		preguntas.add(BBDD.getPreguntaAleatoriaPorInicial(nivelPago1,
				nivelPago2, nivelPagoTwitter, "R"));
		preguntas.add(BBDD.getPreguntaAleatoriaPorInicial(nivelPago1,
				nivelPago2, nivelPagoTwitter, "S"));
		preguntas.add(BBDD.getPreguntaAleatoriaPorInicial(nivelPago1,
				nivelPago2, nivelPagoTwitter, "T"));
		preguntas.add(BBDD.getPreguntaAleatoriaPorInicial(nivelPago1,
				nivelPago2, nivelPagoTwitter, "U"));
		preguntas.add(BBDD.getPreguntaAleatoriaPorInicial(nivelPago1,
				nivelPago2, nivelPagoTwitter, "V"));
		preguntas.add(BBDD.getPreguntaAleatoriaPorInicial(nivelPago1,
				nivelPago2, nivelPagoTwitter, "X"));
		preguntas.add(BBDD.getPreguntaAleatoriaPorInicial(nivelPago1,
				nivelPago2, nivelPagoTwitter, "Y"));
		preguntas.add(BBDD.getPreguntaAleatoriaPorInicial(nivelPago1,
				nivelPago2, nivelPagoTwitter, "Z"));

		BBDD.close();
	}

	// *************************************************************************************************************
	// *************************************************************************************************************

}
