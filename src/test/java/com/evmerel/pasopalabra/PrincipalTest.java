/*
 * Robolectric tests for the first screen, launched the way the system launcher would. They check
 * that each menu image opens its destination or the Tops dialog, and that the dialog asking for a
 * rating appears on a schedule counted in launches, stops after it is accepted, and opens the
 * market page when accepted.
 */
package com.evmerel.pasopalabra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PrincipalTest {

	/**
	 * Consumes the next started intent, so each menu tap must be checked before the next one.
	 */
	static String siguientePantalla() {
		return JuegoTest.siguiente().getComponent().getClassName();
	}

	@Test
	public void cadaImagenDelMenuAbreSuDestino() throws Exception {
		Activity principal = Arrancar.arrancar();
		assertEquals(Principal.class, principal.getClass());

		principal.findViewById(R.id.imageViewPortadaPlay).performClick();
		assertEquals(SeleccionPersonaje.class.getName(), siguientePantalla());
		principal.findViewById(R.id.imageViewPortadaMasPreguntas).performClick();
		assertEquals(ComprarPreguntas.class.getName(), siguientePantalla());
		principal.findViewById(R.id.imageViewPortadaConfig).performClick();
		assertEquals(Configuracion.class.getName(), siguientePantalla());

		principal.findViewById(R.id.imageViewPortadaStats).performClick();
		Dialog tops = ShadowDialog.getLatestDialog();
		assertTrue(tops.isShowing());
		assertNotNull(tops.findViewById(R.id.textViewDialogTopsNombre5));
	}

	/** Devuelve el diálogo de voto que muestra un nuevo arranque, o null si no lo muestra. */
	private Dialog arrancarYVerVoto() throws Exception {
		// Comparing with the dialog that was latest before the launch keeps a dialog from an
		// earlier launch from being counted again.
		Dialog antes = ShadowDialog.getLatestDialog();
		Arrancar.arrancar();
		Dialog d = ShadowDialog.getLatestDialog();
		return d != antes && d.findViewById(R.id.buttonDialogVotarSi) != null ? d : null;
	}

	@Test
	public void elVotoSePideCadaCincoArranquesHastaQueSeAcepta() throws Exception {
		// Trace: launches 1 to 5 show nothing and launch 6 asks. After NO, launches 7 to 10 show
		// nothing and launch 11 asks again. After YES, five more launches never ask.
		for (int i = 0; i < 5; i++) {
			assertNull(arrancarYVerVoto());
		}
		Dialog voto = arrancarYVerVoto();
		voto.findViewById(R.id.buttonDialogVotarNo).performClick();
		assertFalse(voto.isShowing());

		for (int i = 0; i < 4; i++) {
			assertNull(arrancarYVerVoto());
		}
		voto = arrancarYVerVoto();
		voto.findViewById(R.id.buttonDialogVotarSi).performClick();
		Intent market = JuegoTest.siguiente();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.evmerel.pasopalabra", market.getDataString());

		for (int i = 0; i < 5; i++) {
			assertNull(arrancarYVerVoto());
		}
	}
}
