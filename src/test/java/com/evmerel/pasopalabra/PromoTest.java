/*
 * Robolectric tests of the startup promo. The first launch fetches the promo from a local
 * ServidorPromos and stores its title without showing anything. The next launch shows it as a
 * dialog whose button opens the promo link. A third launch, after the same promo was fetched
 * again, opens no new dialog. With no server, nothing is stored and no dialog appears.
 */
package com.evmerel.pasopalabra;

import static com.evmerel.pasopalabra.JuegoTest.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import gestorpubli.ServidorPromos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PromoTest {

	/**
	 * Reads the stored promo title, which stays empty until a promo has been saved; the polling
	 * loops below wait on that.
	 */
	private static String titulo() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.evmerel.pasopalabraPubli", Context.MODE_PRIVATE);
		return prefs.getString("com.evmerel.pasopalabraPubliTitulo", "");
	}

	@Test
	public void laPromoSeDescargaSeMuestraUnaVezYAbreSuEnlace() throws Exception {
		ServidorPromos servidor = new ServidorPromos("Nuevo juego", "Primer texto", "Segundo texto", "Descargar", "market://details?id=com.evmerel.otro");
		try {
			Arrancar.arrancar();
			assertNull(ShadowDialog.getLatestDialog());
			// Polls up to 100 times, 100 ms apart (about 10 s in all), because the download does
			// not run on the test thread.
			for (int espera = 0; espera < 100 && titulo().isEmpty(); espera++) {
				Thread.sleep(100);
			}
			assertEquals("Nuevo juego", titulo());

			Arrancar.arrancar();
			Dialog promo = ShadowDialog.getLatestDialog();
			assertEquals("Nuevo juego", texto(promo, R.id.textViewDialogIntersitialTitulo));
			assertEquals("Primer texto", texto(promo, R.id.textViewDialogIntersitialTexto1));
			assertEquals("Segundo texto", texto(promo, R.id.textViewDialogIntersitialTexto2));
			assertEquals("Descargar", texto(promo, R.id.buttonDialogIntersitial));
			View icono = promo.findViewById(R.id.imageViewDialogIntersitialIcon);
			// Each pass idles the main looper so that work queued there, such as the icon's
			// visibility change, gets to run.
			for (int espera = 0; espera < 100 && icono.getVisibility() != View.VISIBLE; espera++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(View.VISIBLE, icono.getVisibility());
			assertEquals(View.GONE, promo.findViewById(R.id.progressBarDialogIntersitial).getVisibility());
			promo.findViewById(R.id.buttonDialogIntersitial).performClick();
			Intent enlace = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, enlace.getAction());
			assertEquals("market://details?id=com.evmerel.otro", enlace.getDataString());

			// El segundo arranque pidió la misma promo: ya mostrada, no vuelve a salir
			for (int espera = 0; espera < 100 && servidor.promosServidas() < 2; espera++) {
				Thread.sleep(100);
			}
			// The server counts a promo only after writing its response, so this extra pause gives
			// the app time to finish with the second response.
			Thread.sleep(300);
			Arrancar.arrancar();
			// Getting the same dialog instance back shows that the third launch opened no new one.
			assertTrue(ShadowDialog.getLatestDialog() == promo);
		} finally {
			servidor.parar();
		}
	}

	@Test
	public void sinServidorElMenuSeAbreSinPromo() throws Exception {
		Arrancar.arrancar();
		// Gives the failed fetch time to end before the second launch looks for a dialog.
		Thread.sleep(500);
		Arrancar.arrancar();
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals("", titulo());
	}
}
