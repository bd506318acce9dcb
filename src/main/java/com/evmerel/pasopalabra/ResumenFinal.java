/*
 * Ends a game. It reads the player name, character number and answered question list from the
 * launching intent, counts hits and misses, and saves the result through GestionPreferencias. It
 * then shows a summary that gives the Top 5 position or says the score did not enter. The score is
 * saved before the message is built because the text depends on the returned position.
 */
package com.evmerel.pasopalabra;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Final screen after the rosco: counts hits and misses, stores the score in the Top 5 and opens
 * the Tops dialog, which returns to Principal when cancelled.
 */
public class ResumenFinal extends Activity {

	private String nombreJugador;
	private int numeroJugador;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resumen_final);

		Bundle extras = getIntent().getExtras();
		nombreJugador = extras.getString("NombreJugador");
		numeroJugador = extras.getInt("NumeroPersonaje");
		ListaPreguntas preguntas = (ListaPreguntas) extras.getSerializable("ListaPreguntas");

		// 1 = letra acertada, -1 = letra fallada, 0 = sin contestar
		int aciertos = 0;
		int fallos = 0;
		// Questions marked 0 are skipped, so aciertos plus fallos can be less than the list size.
		// With 18 questions marked 1 and 7 marked -1, the screen reports 18 and 7.
		for (Pregunta p : preguntas.preguntas) {
			if (p.getAcertada() == 1) {
				aciertos++;
			} else if (p.getAcertada() == -1) {
				fallos++;
			}
		}

		// The returned value is the Top 5 slot, 1 to 5, or 0 when the score does not enter. The
		// message below checks this with posicion > 0.
		int posicion = new GestionPreferencias().guardarPuntuacion(this, new Puntuacion(aciertos, fallos, nombreJugador, numeroJugador));

		TextView mensaje = (TextView) findViewById(R.id.textViewResumenFinalMensaje);
		mensaje.setTypeface(Typeface.createFromAsset(getAssets(), "Comfortaa-Bold.ttf"));
		mensaje.setText(nombreJugador.toUpperCase() + ", este es tu resultado en el rosco:\nAciertos: " + aciertos + "\nFallos: " + fallos + "\n"
				+ (posicion > 0 ? "Entras en el Top 5 en la posición " + posicion + "!!" : "No has entrado en el Top 5"));

		((ImageView) findViewById(R.id.imageViewResumenFinalJugador)).setImageResource(getImageResource());

		// Mostrar los Tops; al cancelarlos se vuelve a la pantalla Principal
		((ImageView) findViewById(R.id.imageViewResumenFinalTops)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new GestionPreferencias().cargarDialogTopsFinal(ResumenFinal.this);
			}
		});
	}

	/**
	 * Character numbers 1 to 5 get their own grey image. Any other value falls through to
	 * concur6off, including 6 and the 0 that getInt returns when the extra is absent.
	 */
	private int getImageResource() {
		switch (numeroJugador) {
		case 1:
			return R.drawable.concur1off;
		case 2:
			return R.drawable.concur2off;
		case 3:
			return R.drawable.concur3off;
		case 4:
			return R.drawable.concur4off;
		case 5:
			return R.drawable.concur5off;
		}
		return R.drawable.concur6off;
	}
}
