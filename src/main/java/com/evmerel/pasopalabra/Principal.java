/*
 * Main menu screen: it starts interstitial ad handling and wires the four menu images to play, buy
 * more questions, show top scores and open settings. It counts launches in shared preferences to
 * decide whether to ask for a store rating. It also attempts to delete a local database file on
 * every creation, ignoring any failure.
 */
package com.evmerel.pasopalabra;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmerel.ads.GestorDialogIntersitial;

public class Principal extends Activity {

	/**
	 * Kept as a field so the button listeners created inside GenerarVoto can dismiss it.
	 */
	Dialog dialogVoto;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_principal);

		// Cargar publi del interestial
		try {
			// Any exception from setting up ads is swallowed so the menu still works without them.
			GestorDialogIntersitial gestorAds = new GestorDialogIntersitial(this, this);
			gestorAds.start();
		} catch (Exception e) {}

		// PASAR A JUGAR
		((ImageView) findViewById(R.id.imageViewPortadaPlay)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), SeleccionPersonaje.class));
			}
		});

		// COMPRAR MAS PREGUNTAS
		((ImageView) findViewById(R.id.imageViewPortadaMasPreguntas)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Principal.this, ComprarPreguntas.class));
			}
		});

		// CARGAR TOPS
		((ImageView) findViewById(R.id.imageViewPortadaStats)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new GestionPreferencias().cargarDialogTops(Principal.this);
			}
		});
		
		// MOSTRAR CONFIGURACION
		((ImageView) findViewById(R.id.imageViewPortadaConfig)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Principal.this, Configuracion.class));
			}
		});
		
		// GENERAR DIALOG PEDIR VOTO
		GenerarVoto();
		
		// INTENTAR BORRAR BASE DE DATOS
		try{
			// Failures are ignored, so creation continues whether or not the file exists.
			deleteDatabase("pasopalabra.sqlite");
		}catch(Exception e){}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Launch counts and the prompt flag are stored as strings. The first run stores 0 and turns
	 * prompting on. Each later run adds one and shows the dialog when the count is a multiple of 5
	 * and prompting is still on; for example, the sixth creation stores 5 and prompts. A malformed
	 * stored value is caught and skips the prompt.
	 */
	private void GenerarVoto(){
		final SharedPreferences prefs = this.getSharedPreferences("PasoPalabra", MODE_PRIVATE);
		String controlar_uso = prefs.getString("controlar_uso", null);
		String numero_de_usos = prefs.getString("numero_de_usos", null);

		if(numero_de_usos == null){
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("numero_de_usos", String.valueOf(0));
			editor.putString("controlar_uso", String.valueOf(true));
			editor.commit();
		}else{
			try{
				int numero = Integer.valueOf(numero_de_usos);
				numero++;

				// Boolean.valueOf yields false for null or any text other than "true", which
				// disables the prompt.
				boolean control = Boolean.valueOf(controlar_uso);

				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("numero_de_usos", String.valueOf(numero));
				editor.commit();

				if(numero%5==0 && control){

					dialogVoto = new Dialog(this);
					dialogVoto.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialogVoto.setContentView(R.layout.dialog_pedir_voto);
					dialogVoto.setCancelable(true);

					((TextView) dialogVoto.findViewById(R.id.textViewDialogVotarText)).setTypeface(Typeface.createFromAsset(getAssets(), "Comfortaa-Bold.ttf"));
					((TextView) dialogVoto.findViewById(R.id.textViewDialogVotarTitulo)).setTypeface(Typeface.createFromAsset(getAssets(), "Comfortaa-Bold.ttf"));

					((Button) dialogVoto.findViewById(R.id.buttonDialogVotarNo)).setTypeface(Typeface.createFromAsset(getAssets(), "Comfortaa-Bold.ttf"));
					((Button) dialogVoto.findViewById(R.id.buttonDialogVotarNo)).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialogVoto.dismiss();
						}
					});

					((Button) dialogVoto.findViewById(R.id.buttonDialogVotarSi)).setTypeface(Typeface.createFromAsset(getAssets(), "Comfortaa-Bold.ttf"));
					((Button) dialogVoto.findViewById(R.id.buttonDialogVotarSi)).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Abrir play para votar
							SharedPreferences.Editor editor = prefs.edit();
							// Turning the flag off before opening the store page stops every later
							// launch from prompting again.
							editor.putString("controlar_uso", String.valueOf(false));
							editor.commit();

							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.evmerel.pasopalabra"));
							startActivity(browserIntent);

							dialogVoto.dismiss();
						}
					});
					dialogVoto.show();
				}
			}catch(Exception e){
			}
		}
	}
}
