/*
 * Robolectric tests that play through the game screens in order: player selection, the greeting,
 * the first round that earns seconds, the summary that builds the 25-letter rosco, the rosco board
 * and its question screen, the clock, and the final Top 5 summary. Each test opens a screen with
 * explicit extras, drives it by clicking views, and reads the next started intent to check the
 * screen it moves to and the extras it passes. The static helpers are also used by
 * AjustesTiendaTest and PrincipalTest. Answers are checked against the copied SQLite database, so
 * the tests do not depend on which questions were drawn.
 */
package com.evmerel.pasopalabra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JuegoTest {

	/**
	 * The 25 rosco letters, without K or W and with Ñ, in list order. Index n matches question n,
	 * so Ñ, Q, X and Y are at 13, 16, 22 and 23.
	 */
	static final String[] LETRAS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "L", "M", "N", "Ñ", "O", "P", "Q", "R", "S", "T", "U", "V", "X", "Y", "Z" };

	/**
	 * The returned controller is already resumed, and tests keep it when they later need to pause
	 * or resume the screen.
	 */
	static <T extends Activity> ActivityController<T> abrir(Class<T> pantalla, Intent extras) {
		return Robolectric.buildActivity(pantalla, new Intent(RuntimeEnvironment.getApplication(), pantalla).putExtras(extras)).setup();
	}

	/**
	 * Each call consumes one recorded start, so calling it in sequence follows the screens in
	 * order. It returns null when nothing new was started, which the tests use to show that an
	 * action opened nothing.
	 */
	static Intent siguiente() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static Intent jugador(String nombre, int personaje) {
		return new Intent().putExtra("NombreJugador", nombre).putExtra("NumeroPersonaje", personaje);
	}

	/**
	 * Gives the drawable resource the ImageView was last set from, which is how the tests tell
	 * selected, bought and grey images apart.
	 */
	static int imagen(Activity a, int id) {
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static String texto(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String texto(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/**
	 * Types into the solution field and taps check, exactly as a player would, so the screen's own
	 * answer handling runs.
	 */
	static void responder(Activity a, String respuesta) {
		((EditText) a.findViewById(R.id.editTextRondaPreguntasSolucion)).setText(respuesta);
		a.findViewById(R.id.imageViewRondaPreguntasCheck).performClick();
	}

	/** Consulta la base que la app ha copiado: la solución o el grupo (id % 7) de una pregunta. */
	static String consultar(String columna, String pregunta) {
		// The column text is placed straight into the SQL, which lets callers pass an expression
		// such as id % 7. The question text is bound as a parameter. Only the first matching row
		// is read.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("pasopalabra.sqlite").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("SELECT " + columna + " FROM PasoPalabraPregs WHERE pregunta = ?", new String[] { pregunta });
		c.moveToFirst();
		String salida = c.getString(0);
		c.close();
		db.close();
		return salida;
	}

	/** Lo que teclearía un jugador: mayúscula inicial y espacios alrededor. */
	static String comoJugador(String solucion) {
		// For example, "abeja" becomes " Abeja ". The tests that send this as a correct answer
		// rely on the app ignoring case and surrounding spaces.
		return " " + solucion.substring(0, 1).toUpperCase() + solucion.substring(1) + " ";
	}

	/**
	 * Builds a full list from the app's database, the same way the game does, without going
	 * through the summary screen.
	 */
	static ListaPreguntas rosco() {
		ListaPreguntas lista = new ListaPreguntas();
		lista.generarListaPreguntas(RuntimeEnvironment.getApplication());
		return lista;
	}

	/**
	 * Extras for Rosco and RondaPreguntasRosco: player Ana with character 2, the seconds left, the
	 * current question index and the list itself.
	 */
	static Intent enRosco(ListaPreguntas lista, int segundos, int indice) {
		return jugador("Ana", 2).putExtra("NumeroSegundos", segundos).putExtra("IndicePreguntaActual", indice).putExtra("ListaPreguntas", lista);
	}

	/**
	 * The first tap has neither name nor character. After a name is typed, the toast is reset so
	 * the second check sees a new toast, proving that a name alone is still rejected. Picking
	 * character 3 lights only its image, and only then does continue open IniciarPreguntas with
	 * both values.
	 */
	@Test
	public void seleccionDeJugadorPideNombreYPersonaje() {
		Activity a = abrir(SeleccionPersonaje.class, new Intent()).get();
		a.findViewById(R.id.imageViewSeleccionarJugadorContinuar).performClick();
		assertEquals("Debes indicar nombre y personaje", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.editTextSeleccionarJugadorNombre)).setText("Ana");
		ShadowToast.reset();
		a.findViewById(R.id.imageViewSeleccionarJugadorContinuar).performClick();
		assertEquals("Debes indicar nombre y personaje", ShadowToast.getTextOfLatestToast());
		assertNull(siguiente());

		a.findViewById(R.id.imageViewPlayer3).performClick();
		assertEquals(R.drawable.concur3, imagen(a, R.id.imageViewPlayer3));
		assertEquals(R.drawable.concur1off, imagen(a, R.id.imageViewPlayer1));
		assertEquals(R.drawable.concur6off, imagen(a, R.id.imageViewPlayer6));
		a.findViewById(R.id.imageViewSeleccionarJugadorContinuar).performClick();
		Intent i = siguiente();
		assertEquals(IniciarPreguntas.class.getName(), i.getComponent().getClassName());
		assertEquals("Ana", i.getStringExtra("NombreJugador"));
		assertEquals(3, i.getIntExtra("NumeroPersonaje", 0));
	}

	@Test
	public void presentacionSaludaYEmpiezaLaPrimeraRonda() {
		Activity a = abrir(IniciarPreguntas.class, jugador("Ana", 3)).get();
		assertTrue(texto(a, R.id.textViewIniciarPreguntasMensaje).startsWith("Hola Ana,"));
		a.findViewById(R.id.imageViewIniciarPreguntasComenzar).performClick();
		Intent i = siguiente();
		assertEquals(PrimeraRondaPreguntas.class.getName(), i.getComponent().getClassName());
		assertEquals("Ana", i.getStringExtra("NombreJugador"));
		assertEquals(3, i.getIntExtra("NumeroPersonaje", 0));

		// Back asks for confirmation. YES returns to Principal with FLAG_ACTIVITY_CLEAR_TOP set.
		a.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.ButtonDialogYES).performClick();
		i = siguiente();
		assertEquals(Principal.class.getName(), i.getComponent().getClassName());
		assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	/**
	 * Six questions are answered, all correctly except the second. The wrong one shows the
	 * solution in capitals. Five hits at ten seconds each give SegundosAcumulados 50.
	 */
	@Test
	public void primeraRondaSumaDiezSegundosPorAcierto() {
		Activity a = abrir(PrimeraRondaPreguntas.class, jugador("Ana", 3)).get();
		assertEquals("ANA", texto(a, R.id.textViewNombreJugador));
		for (int n = 0; n < 6; n++) {
			String solucion = consultar("solucion", texto(a, R.id.textViewRondaPreguntasPregunta));
			assertEquals("Empieza por '" + solucion.substring(0, 1).toUpperCase() + "'", texto(a, R.id.textViewRondaPreguntasTitulo));
			responder(a, n == 1 ? "zzz" : comoJugador(solucion));
			Dialog d = ShadowDialog.getLatestDialog();
			String mensaje = ((TextView) d.findViewById(R.id.textViewDialogAcierto1)).getText().toString();
			assertEquals(n == 1 ? "Has fallado! La respuesta correcta era: '" + solucion.toUpperCase() + "'" : "¡Has acertado!", mensaje);
			d.findViewById(R.id.buttonDialogAcierto).performClick();
		}
		Intent i = siguiente();
		assertEquals(ResumenPrimeraRondaPreguntas.class.getName(), i.getComponent().getClassName());
		assertEquals(50, i.getIntExtra("SegundosAcumulados", -1));
	}

	@Test
	public void resumenConstruyeElRoscoDeVeinticincoLetras() throws Exception {
		// 30 accumulated seconds are reported as 3 hits and "200 + 30 segundos", which gives the
		// rosco 230 seconds.
		Activity a = abrir(ResumenPrimeraRondaPreguntas.class, jugador("Ana", 3).putExtra("SegundosAcumulados", 30)).get();
		String mensaje = texto(a, R.id.textViewResumenPrimeraRondaMensaje);
		assertTrue(mensaje.contains("Aciertos: 3") && mensaje.contains("200 + 30 segundos"));
		a.findViewById(R.id.imageViewResumenPrimeraRondaComenzar).performClick();
		Intent i = null;
		// The rosco intent is not started by the click itself, so the test polls for up to 100
		// tries of 100 ms before checking it.
		for (int espera = 0; i == null && espera < 100; espera++) {
			Thread.sleep(100);
			i = siguiente();
		}
		assertEquals(Rosco.class.getName(), i.getComponent().getClassName());
		assertEquals(230, i.getIntExtra("NumeroSegundos", 0));
		assertEquals(0, i.getIntExtra("IndicePreguntaActual", -1));
		ListaPreguntas lista = (ListaPreguntas) i.getSerializableExtra("ListaPreguntas");
		assertEquals(25, lista.preguntas.size());
		for (int n = 0; n < 25; n++) {
			Pregunta p = lista.preguntas.get(n);
			String letra = LETRAS[n].toLowerCase();
			assertEquals(LETRAS[n], p.letra);
			// Ñ, Q, X e Y basta con que estén en la respuesta; las demás la empiezan
			assertTrue(p.respuesta, "ñqxy".contains(letra) ? p.respuesta.contains(letra) : p.respuesta.startsWith(letra));
		}
	}

	/**
	 * A correct answer to A shows a toast and keeps the same screen, moving on to B. Passing on B
	 * returns to the board with index 2, where A is drawn as a hit and C is next. A wrong answer
	 * on C shows the solution, the declined wildcard opens nothing, and accepting returns with C
	 * drawn as a miss and D next.
	 */
	@Test
	public void roscoMarcaAciertosFallosYPasapalabra() {
		ListaPreguntas lista = rosco();
		Activity tablero = abrir(Rosco.class, enRosco(lista, 230, 0)).get();
		assertEquals("ANA: quedan 230 segs", texto(tablero, R.id.textViewRoscoMensaje));
		assertEquals("Proxima letra: A", texto(tablero, R.id.textViewRoscoProximaLetra));
		tablero.findViewById(R.id.imageViewRoscoContinuar).performClick();

		ActivityController<RondaPreguntasRosco> ronda = Robolectric.buildActivity(RondaPreguntasRosco.class, siguiente()).setup();
		Activity a = ronda.get();
		assertEquals("Empieza por 'A'", texto(a, R.id.textViewRondaPreguntasTitulo));
		responder(a, comoJugador(lista.preguntas.get(0).respuesta));
		assertNotNull(ShadowToast.getLatestToast());
		assertEquals("Empieza por 'B'", texto(a, R.id.textViewRondaPreguntasTitulo));
		a.findViewById(R.id.imageViewRondaPreguntasPasar).performClick();
		ronda.pause();

		Intent vuelta = siguiente();
		assertEquals(2, vuelta.getIntExtra("IndicePreguntaActual", -1));
		tablero = Robolectric.buildActivity(Rosco.class, vuelta).setup().get();
		assertEquals(R.drawable.rounded_corners_letra_acertada, shadowOf(tablero.findViewById(R.id.TextViewLetraA).getBackground()).getCreatedFromResId());
		assertEquals("Proxima letra: C", texto(tablero, R.id.textViewRoscoProximaLetra));
		tablero.findViewById(R.id.imageViewRoscoContinuar).performClick();

		ronda = Robolectric.buildActivity(RondaPreguntasRosco.class, siguiente()).setup();
		a = ronda.get();
		responder(a, "zzz");
		Dialog fallo = ShadowDialog.getLatestDialog();
		assertEquals("Has fallado! La respuesta correcta era: '" + lista.preguntas.get(2).respuesta.toUpperCase() + "'",
				((TextView) fallo.findViewById(R.id.textViewDialogAcierto1)).getText().toString());
		// El comodín pide la compra; el sustituto contesta "no pagado" y nada cambia
		fallo.findViewById(R.id.ButtonDialogComodin).performClick();
		assertNull(siguiente());
		fallo.findViewById(R.id.buttonDialogAcierto).performClick();
		ronda.pause();
		tablero = Robolectric.buildActivity(Rosco.class, siguiente()).setup().get();
		assertEquals(R.drawable.rounded_corners_letra_fallada, shadowOf(tablero.findViewById(R.id.TextViewLetraC).getBackground()).getCreatedFromResId());
		assertEquals("Proxima letra: D", texto(tablero, R.id.textViewRoscoProximaLetra));
	}

	@Test
	public void lasLetrasNQXYPreguntanPorLoQueContiene() {
		ListaPreguntas lista = rosco();
		// 13, 16, 22 and 23 are Ñ, Q, X and Y in LETRAS, whose titles ask what the answer contains
		// rather than how it starts.
		for (int n : new int[] { 13, 16, 22, 23 }) {
			ActivityController<RondaPreguntasRosco> ronda = abrir(RondaPreguntasRosco.class, enRosco(lista, 230, n));
			assertEquals("Contiene la '" + LETRAS[n] + "'", texto(ronda.get(), R.id.textViewRondaPreguntasTitulo));
			ronda.pause();
		}
	}

	@Test
	public void elRelojLlegaACeroYTerminaElRosco() throws Exception {
		// Un fallo para el reloj, y pausar y volver no lo relanza
		ActivityController<RondaPreguntasRosco> ronda = abrir(RondaPreguntasRosco.class, enRosco(rosco(), 2, 0));
		responder(ronda.get(), "zzz");
		Dialog fallo = ShadowDialog.getLatestDialog();
		ronda.pause().resume();
		Thread.sleep(3000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(fallo, ShadowDialog.getLatestDialog());
		ronda.pause();

		ronda = abrir(RondaPreguntasRosco.class, enRosco(rosco(), 2, 0));
		Activity a = ronda.get();
		assertEquals("2 s", texto(a, R.id.TextViewRondaPreguntasSegundero));
		Dialog fin = null;
		// Waits up to 60 tries of 100 ms for the time-up dialog, recognised by its
		// buttonDialogFinTiempo button. The main looper is idled after each sleep so posted clock
		// ticks run.
		for (int espera = 0; espera < 60 && (fin == null || fin.findViewById(R.id.buttonDialogFinTiempo) == null); espera++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			fin = ShadowDialog.getLatestDialog();
		}
		assertEquals("0 s", texto(a, R.id.TextViewRondaPreguntasSegundero));
		// Tras el fin del tiempo, pausar y volver no da un segundo aviso
		ronda.pause().resume();
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(fin, ShadowDialog.getLatestDialog());
		// El minuto extra pide la compra; el sustituto contesta "no pagado" y nada cambia
		fin.findViewById(R.id.buttonDialogFinTiempoComprarMinuto).performClick();
		assertNull(siguiente());
		// Accepting the end of time returns to the board with 0 seconds, and the board reports the
		// rosco as finished.
		fin.findViewById(R.id.buttonDialogFinTiempo).performClick();
		Intent vuelta = siguiente();
		assertEquals(0, vuelta.getIntExtra("NumeroSegundos", -1));
		Activity tablero = Robolectric.buildActivity(Rosco.class, vuelta).setup().get();
		assertEquals("Rosco Finalizado!", texto(tablero, R.id.textViewRoscoProximaLetra));
	}

	@Test
	public void laProximaLetraDaLaVueltaYFaltaCuandoNoQuedaNinguna() {
		ListaPreguntas lista = rosco();
		// Odd indices are marked as misses and even ones as hits, leaving only A unanswered.
		// Starting from Z at index 24, the next letter wraps around to A.
		for (int n = 1; n < 25; n++) {
			lista.preguntas.get(n).setAcertada(n % 2 == 0 ? 1 : -1);
		}
		assertEquals("Proxima letra: A", texto(abrir(Rosco.class, enRosco(lista, 100, 24)).get(), R.id.textViewRoscoProximaLetra));
		// Once A is answered too, no letter is left: the board says the rosco is finished and the
		// continue image becomes the save-score one.
		lista.preguntas.get(0).setAcertada(1);
		Activity tablero = abrir(Rosco.class, enRosco(lista, 100, 24)).get();
		assertEquals("Rosco Finalizado!", texto(tablero, R.id.textViewRoscoProximaLetra));
		assertEquals(R.drawable.guardar_puntuacion, imagen(tablero, R.id.imageViewRoscoContinuar));
	}

	@Test
	public void elFinalGuardaLaPuntuacionEnElTop5() {
		ListaPreguntas lista = rosco();
		for (int n = 0; n < 25; n++) {
			// Indices 0 to 17 are hits and 18 to 24 are misses, so 18 and 7. Nothing is left, so
			// continue goes straight to ResumenFinal even with 12 seconds remaining.
			lista.preguntas.get(n).setAcertada(n < 18 ? 1 : -1);
		}
		abrir(Rosco.class, enRosco(lista, 12, 0)).get().findViewById(R.id.imageViewRoscoContinuar).performClick();
		Intent i = siguiente();
		assertEquals(ResumenFinal.class.getName(), i.getComponent().getClassName());
		Activity fin = Robolectric.buildActivity(ResumenFinal.class, i).setup().get();
		String mensaje = texto(fin, R.id.textViewResumenFinalMensaje);
		assertTrue(mensaje, mensaje.contains("Aciertos: 18") && mensaje.contains("Fallos: 7") && mensaje.contains("posición 1"));
		assertEquals(R.drawable.concur2off, imagen(fin, R.id.imageViewResumenFinalJugador));
		Puntuacion top1 = new GestionPreferencias().leerPuntuacion(fin, 1);
		assertEquals("Ana", top1.nombreJugador);
		assertEquals(18, top1.aciertos);

		fin.findViewById(R.id.imageViewResumenFinalTops).performClick();
		Dialog tops = ShadowDialog.getLatestDialog();
		assertEquals("1: Ana", ((TextView) tops.findViewById(R.id.textViewDialogTopsNombre1)).getText().toString());
		// The return to Principal is only seen after the main looper is idled, so the test idles
		// it before reading the next intent.
		tops.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Principal.class.getName(), siguiente().getComponent().getClassName());
	}

	/** Grupos (id % 7) de las preguntas que salen en muchas primeras rondas. */
	private Set<String> gruposSorteados() {
		// Draws 60 first rounds on one adapter, between startBBDD and pausarBBDD, and collects the
		// id % 7 group of every question shown.
		AdaptadorListaPrimerasPreguntas adaptador = new AdaptadorListaPrimerasPreguntas(RuntimeEnvironment.getApplication(), null);
		adaptador.startBBDD();
		Set<String> grupos = new HashSet<String>();
		for (int n = 0; n < 60; n++) {
			adaptador.actualizarPregunta();
			for (Pregunta p : adaptador.preg) {
				grupos.add(consultar("id % 7", p.pregunta));
			}
		}
		adaptador.pausarBBDD();
		return grupos;
	}

	@Test
	public void lasPreguntasDePagoSoloSalenConSuNivel() {
		GestionPreferencias gpfs = new GestionPreferencias();
		// With nothing paid, only groups 0 and 1 appear. Level 1 adds 2 and 3, and with level 2
		// and the tweet both set, all seven groups appear.
		assertEquals(Set.of("0", "1"), gruposSorteados());
		gpfs.setNivelPago1(RuntimeEnvironment.getApplication());
		assertEquals(Set.of("0", "1", "2", "3"), gruposSorteados());
		gpfs.setNivelPago2(RuntimeEnvironment.getApplication());
		gpfs.setNivelPagoTwitter(RuntimeEnvironment.getApplication());
		assertEquals(Set.of("0", "1", "2", "3", "4", "5", "6"), gruposSorteados());
	}
}
