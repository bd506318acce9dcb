/*
 * Robolectric tests for the Top 5 ranking kept by GestionPreferencias, the Configuracion screen,
 * the ComprarPreguntas store, ad removal on each screen that has an ad zone, and the extra minute
 * and wildcard bought during a rosco. A billing observer records every purchase request each
 * screen makes, together with its response. The responses asserted here are
 * RESULT_BILLING_UNAVAILABLE, so a bought state is reached only by setting preferences directly or
 * by invoking a screen's billing callbacks by hand.
 */
package com.evmerel.pasopalabra;

import static com.evmerel.pasopalabra.JuegoTest.abrir;
import static com.evmerel.pasopalabra.JuegoTest.enRosco;
import static com.evmerel.pasopalabra.JuegoTest.imagen;
import static com.evmerel.pasopalabra.JuegoTest.jugador;
import static com.evmerel.pasopalabra.JuegoTest.siguiente;
import static com.evmerel.pasopalabra.JuegoTest.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.adsdk.sdk.banner.AdView;

import java.util.ArrayList;
import java.util.List;

import net.robotmedia.billing.BillingController;
import net.robotmedia.billing.BillingRequest;
import net.robotmedia.billing.helper.AbstractBillingObserver;
import net.robotmedia.billing.model.Transaction;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AjustesTiendaTest {

	/**
	 * The tests expect an empty Top 5 and no purchases at start, and rely on the runner's fresh
	 * application for each test.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();
	private final GestionPreferencias gpfs = new GestionPreferencias();

	/** Las compras que las pantallas piden a la facturación, con lo que esta contesta. */
	private final List<String> pedidas = new ArrayList<String>();
	/**
	 * Only purchase requests are recorded, as "itemId RESPONSE" strings, which lets the tests
	 * compare the whole sequence with a single list.
	 */
	private final AbstractBillingObserver espia = new AbstractBillingObserver(null) {
		public void onBillingChecked(boolean supported) {}
		public void onPurchaseStateChanged(String itemId, Transaction.PurchaseState state) {}
		public void onRequestPurchaseResponse(String itemId, BillingRequest.ResponseCode response) {
			pedidas.add(itemId + " " + response);
		}
		public void onSubscriptionChecked(boolean supported) {}
	};

	{
		// JUnit builds a new instance for each test, so each test registers its own observer. The
		// @After method removes it, so pedidas never holds requests from an earlier test.
		BillingController.registerObserver(espia);
	}

	@After
	public void quitarEspia() {
		BillingController.unregisterObserver(espia);
	}

	/**
	 * Worked trace: Nadie with 0 hits does not enter even an empty table. Ana with 10 takes slot 1
	 * and Bea with 5 takes slot 2. Carlos with 15 takes slot 1 and pushes Ana to 2 and Bea to 3.
	 * In these cases fallos is always 25 minus aciertos, so the order shown is by hits.
	 */
	@Test
	public void elTop5ColocaCadaPuntuacionYDesplazaLasDeDebajo() throws Exception {
		assertEquals(0, gpfs.guardarPuntuacion(ctx, new Puntuacion(0, 25, "Nadie", 1)));
		assertEquals(1, gpfs.guardarPuntuacion(ctx, new Puntuacion(10, 15, "Ana", 1)));
		assertEquals(2, gpfs.guardarPuntuacion(ctx, new Puntuacion(5, 20, "Bea", 2)));
		assertEquals(1, gpfs.guardarPuntuacion(ctx, new Puntuacion(15, 10, "Carlos", 3)));

		Arrancar.arrancar().findViewById(R.id.imageViewPortadaStats).performClick();
		Dialog tops = ShadowDialog.getLatestDialog();
		assertEquals("2: Ana", texto(tops, R.id.textViewDialogTopsNombre2));
		assertEquals("Aciertos: 10", texto(tops, R.id.textViewDialogTopsAciertos2));
		assertEquals(R.drawable.concur1off, shadowOf(((ImageView) tops.findViewById(R.id.imageViewDialogTops2)).getDrawable()).getCreatedFromResId());
		// An empty slot shows "---" for name and hits, and the unknown-character image.
		assertEquals("4: ---", texto(tops, R.id.textViewDialogTopsNombre4));
		assertEquals("Aciertos: ---", texto(tops, R.id.textViewDialogTopsAciertos4));
		assertEquals(R.drawable.concurdesconocido, shadowOf(((ImageView) tops.findViewById(R.id.imageViewDialogTops4)).getDrawable()).getCreatedFromResId());

		// Un empate deja encima la puntuación más antigua
		assertEquals(4, gpfs.guardarPuntuacion(ctx, new Puntuacion(5, 20, "Dani", 4)));
		assertEquals(5, gpfs.guardarPuntuacion(ctx, new Puntuacion(3, 22, "Eva", 5)));
		assertEquals(0, gpfs.guardarPuntuacion(ctx, new Puntuacion(3, 22, "Fran", 6)));
		assertEquals(2, gpfs.guardarPuntuacion(ctx, new Puntuacion(12, 13, "Gema", 6)));
		String[] esperados = { "Carlos", "Gema", "Ana", "Bea", "Dani" };
		for (int n = 1; n <= 5; n++) {
			assertEquals(esperados[n - 1], gpfs.leerPuntuacion(ctx, n).nombreJugador);
		}
	}

	/**
	 * Walks through every Configuracion action: rating opens the market page and information opens
	 * the about dialog. Reset keeps the Top 5 on NO and clears it on YES, after which slot 1 reads
	 * back with an empty name. Statistics then shows an empty slot 1.
	 */
	@Test
	public void configuracionValoraInformaReiniciaYMuestraLosTops() {
		gpfs.guardarPuntuacion(ctx, new Puntuacion(7, 18, "Ana", 1));
		Activity a = abrir(Configuracion.class, new Intent()).get();
		a.findViewById(R.id.imageViewConfiguracionValorarApp).performClick();
		assertEquals("market://details?id=com.evmerel.pasopalabra", siguiente().getDataString());
		a.findViewById(R.id.imageViewConfiguracionInformacion).performClick();
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.textViewDialogAbout2) != null);

		a.findViewById(R.id.imageViewConfiguracionReiniciar).performClick();
		Dialog reiniciar = ShadowDialog.getLatestDialog();
		reiniciar.findViewById(R.id.buttonDialogNO).performClick();
		assertFalse(reiniciar.isShowing());
		assertEquals("Ana", gpfs.leerPuntuacion(ctx, 1).nombreJugador);
		a.findViewById(R.id.imageViewConfiguracionReiniciar).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ButtonDialogYES).performClick();
		assertEquals("", gpfs.leerPuntuacion(ctx, 1).nombreJugador);

		a.findViewById(R.id.imageViewConfiguracionEstadisticas).performClick();
		assertEquals("1: ---", texto(ShadowDialog.getLatestDialog(), R.id.textViewDialogTopsNombre1));

		ViewGroup publi = (ViewGroup) a.findViewById(R.id.linearLayoutConfigPubli);
		assertTrue(publi.getChildAt(0) instanceof AdView);
		// Tapping the ad zone requests the ad-removal product. Billing is unavailable here, so ads
		// stay enabled and the zone stays visible.
		publi.performClick();
		assertEquals(List.of("pasopalabra_eliminar_publi RESULT_BILLING_UNAVAILABLE"), pedidas);
		assertTrue(gpfs.mostrarPubli(ctx));
		assertEquals(View.VISIBLE, publi.getVisibility());
	}

	/**
	 * The tweet is opened for result as an ACTION_VIEW intent. Feeding back RESULT_OK sets the
	 * Twitter level to 1 and swaps the button image, and a second tap only shows a toast. The
	 * three paid buttons each request their product in tap order, and because billing is
	 * unavailable no level or image changes.
	 */
	@Test
	public void laTiendaDesbloqueaElTweetYPideLasCompras() {
		Activity a = abrir(ComprarPreguntas.class, new Intent()).get();
		a.findViewById(R.id.imageViewButtonEnviarTweet).performClick();
		ShadowActivity.IntentForResult tweet = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_VIEW, tweet.intent.getAction());
		assertTrue(tweet.intent.getDataString().startsWith("https://twitter.com/intent/tweet?text=PasoPalabra"));
		shadowOf(a).receiveResult(tweet.intent, Activity.RESULT_OK, null);
		assertEquals(1, gpfs.getNivelPagoTwitter(ctx));
		assertEquals(R.drawable.pack_defs_tweet_comprado, imagen(a, R.id.imageViewButtonEnviarTweet));
		a.findViewById(R.id.imageViewButtonEnviarTweet).performClick();
		assertEquals("Ya has enviado el tweet", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.imageViewButtonComprarDefs1).performClick();
		a.findViewById(R.id.imageViewButtonComprarDefs2).performClick();
		a.findViewById(R.id.imageViewButtonQuitarPubli).performClick();
		assertEquals(List.of("pasopalabra_nivel1 RESULT_BILLING_UNAVAILABLE", "pasopalabra_nivel2 RESULT_BILLING_UNAVAILABLE",
				"pasopalabra_eliminar_publi RESULT_BILLING_UNAVAILABLE"), pedidas);
		assertEquals(R.drawable.pack_defs, imagen(a, R.id.imageViewButtonComprarDefs1));
		assertEquals(0, gpfs.getNivelPago1(ctx) + gpfs.getNivelPago2(ctx));
		assertTrue(gpfs.mostrarPubli(ctx));
	}

	/**
	 * With all three purchases already stored in preferences, the store opens with the bought
	 * images. Each tap only shows its notice and sends no purchase request.
	 */
	@Test
	public void laTiendaAbreConLoYaComprado() {
		gpfs.setNivelPago1(ctx);
		gpfs.setNivelPago2(ctx);
		gpfs.setNivelPagoEliminarPubli(ctx);
		Activity a = abrir(ComprarPreguntas.class, new Intent()).get();
		int[][] comprados = { { R.id.imageViewButtonComprarDefs1, R.drawable.pack_defs_comprado }, { R.id.imageViewButtonComprarDefs2, R.drawable.pack_defs_2_comprado },
				{ R.id.imageViewButtonQuitarPubli, R.drawable.quitar_publi_comprado } };
		String[] avisos = { "Ya has comprado el pack 1", "Ya has comprado el pack 2", "Ya has eliminado la publicidad." };
		for (int n = 0; n < 3; n++) {
			assertEquals(comprados[n][1], imagen(a, comprados[n][0]));
			a.findViewById(comprados[n][0]).performClick();
			assertEquals(avisos[n], ShadowToast.getTextOfLatestToast());
		}
		assertTrue(pedidas.isEmpty());
	}

	/** Cada pantalla con zona de publicidad, sus extras, su zona y si su onRequestPurchaseResponse la atiende. */
	private Object[][] pantallasConPublicidad() {
		// A new array and rosco are built on each call, so both loops of the test below get fresh
		// intents. The two rosco rows share one list, with 100 seconds and question index 0.
		ListaPreguntas lista = JuegoTest.rosco();
		return new Object[][] { { Configuracion.class, new Intent(), R.id.linearLayoutConfigPubli, true },
				{ SeleccionPersonaje.class, new Intent(), R.id.linearLayoutSeleccionarJugadorPubli, false },
				{ IniciarPreguntas.class, jugador("Ana", 1), R.id.linearLayoutIniciarPreguntasPubli, true },
				{ PrimeraRondaPreguntas.class, jugador("Ana", 1), R.id.linearLayoutPrimeraRondaPreguntasPubli, false },
				{ ResumenPrimeraRondaPreguntas.class, jugador("Ana", 1).putExtra("SegundosAcumulados", 20), R.id.linearLayoutResumenPrimeraRondaPubli, false },
				{ Rosco.class, enRosco(lista, 100, 0), R.id.linearLayoutRoscoPubli, true },
				{ RondaPreguntasRosco.class, enRosco(lista, 100, 0), R.id.linearLayoutRondaPreguntasPubli, true } };
	}

	@SuppressWarnings("unchecked")
	@Test
	public void quitarLaPublicidadOcultaSuZonaEnCadaPantalla() throws Exception {
		for (Object[] p : pantallasConPublicidad()) {
			// Each screen is tested through onPurchaseStateChanged with PURCHASED, and also
			// through onRequestPurchaseResponse with RESULT_OK when its fourth column is true.
			for (boolean porRespuesta : new boolean[] { false, true }) {
				if (porRespuesta && !(Boolean) p[3]) {
					continue;
				}
				// The stored ad-removal flag is deleted before every case, so the screen opens
				// with its AdView and the test can see the callback hide it.
				ctx.getSharedPreferences("PasoPalabra", Context.MODE_PRIVATE).edit().remove("NivelPagoEliminarPubli").commit();
				ActivityController<? extends Activity> c = abrir((Class<? extends Activity>) p[0], (Intent) p[1]);
				Activity a = c.get();
				ViewGroup publi = (ViewGroup) a.findViewById((Integer) p[2]);
				assertTrue(publi.getChildAt(0) instanceof AdView);
				if (porRespuesta) {
					// The callbacks are looked up by reflection on the runtime class, because
					// these screens are handled through the Activity type here. getMethod finds
					// them only if they are public.
					a.getClass().getMethod("onRequestPurchaseResponse", String.class, BillingRequest.ResponseCode.class)
							.invoke(a, "pasopalabra_eliminar_publi", BillingRequest.ResponseCode.RESULT_OK);
				} else {
					a.getClass().getMethod("onPurchaseStateChanged", String.class, Transaction.PurchaseState.class)
							.invoke(a, "pasopalabra_eliminar_publi", Transaction.PurchaseState.PURCHASED);
				}
				// The screen's class name is the assertion message, so a failure names the screen
				// that kept its ads visible.
				assertEquals(a.getClass().getSimpleName(), View.INVISIBLE, publi.getVisibility());
				assertFalse(gpfs.mostrarPubli(ctx));
				c.pause();
			}
		}
		// The flag set by the last case is still stored, so each screen now opens with its zone
		// invisible and with no child at all, since no AdView is added.
		for (Object[] p : pantallasConPublicidad()) {
			ActivityController<? extends Activity> c = abrir((Class<? extends Activity>) p[0], (Intent) p[1]);
			ViewGroup publi = (ViewGroup) c.get().findViewById((Integer) p[2]);
			assertEquals(View.INVISIBLE, publi.getVisibility());
			assertEquals(0, publi.getChildCount());
			c.pause();
		}
	}

	/**
	 * The extra minute, bought with 0 seconds left at index 3, returns to Rosco with 60 seconds.
	 * The wildcard, bought at index 5, returns with question 5 marked as a hit (1) and the index
	 * moved on to 6.
	 */
	@Test
	public void elMinutoExtraYElComodinCompradosVuelvenAlRosco() {
		ListaPreguntas lista = JuegoTest.rosco();
		ActivityController<RondaPreguntasRosco> c = abrir(RondaPreguntasRosco.class, enRosco(lista, 0, 3));
		c.get().onPurchaseStateChanged("pasopalabra_minuto_extra", Transaction.PurchaseState.PURCHASED);
		Intent vuelta = siguiente();
		assertEquals(Rosco.class.getName(), vuelta.getComponent().getClassName());
		assertEquals(60, vuelta.getIntExtra("NumeroSegundos", 0));
		c.pause();

		c = abrir(RondaPreguntasRosco.class, enRosco(lista, 100, 5));
		c.get().onPurchaseStateChanged("pasopalabra_comodin", Transaction.PurchaseState.PURCHASED);
		vuelta = siguiente();
		assertEquals(1, ((ListaPreguntas) vuelta.getSerializableExtra("ListaPreguntas")).preguntas.get(5).getAcertada());
		assertEquals(6, vuelta.getIntExtra("IndicePreguntaActual", -1));
		c.pause();
	}
}
