/*
 * Shows the letter ring between question rounds of the word game: it reads the player, remaining
 * seconds, question list and current index from the launching intent, colours each letter by its
 * result, and finds the next unanswered letter. If a letter is left and time remains, the continue
 * button opens the next question round; otherwise it opens the final summary. The activity also
 * shows an ad banner unless the player has paid to remove it. A billing observer registered in
 * onCreate and unregistered in onDestroy forwards purchase events to this class, which records the
 * purchase in preferences and hides the ad panel.
 */
package com.evmerel.pasopalabra;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adsdk.sdk.Ad;
import com.adsdk.sdk.AdListener;
import com.adsdk.sdk.banner.AdView;

import net.robotmedia.billing.BillingController;
import net.robotmedia.billing.BillingRequest;
import net.robotmedia.billing.helper.AbstractBillingObserver;
import net.robotmedia.billing.model.Transaction;

/**
 * Implements the ad listener so the banner created in onCreate can report its events here; all
 * those callbacks are left empty.
 */
public class Rosco extends Activity implements AdListener {
	
	/**
	 * Seconds left for the player, shown in the header and passed on unchanged to the next round;
	 * a value of zero or less ends the ring.
	 */
	private static int numeroSegundos;
	/**
	 * Character number chosen by the player; it selects the avatar image and is forwarded to the
	 * next screen.
	 */
	private static int numeroJugador;
	private static String nombreJugador;
	/**
	 * Deserialized question list for the whole ring; the status of each question (1 right, -1
	 * wrong, 0 pending) drives both the ring colours and the search for the next letter.
	 */
	private ListaPreguntas preguntas;
	/**
	 * Position in preguntas.preguntas where the search for the next pending letter starts;
	 * ProximaLetraSinAcertar moves it to the letter it finds, and that updated value is what gets
	 * forwarded.
	 */
	private int indicePreguntaActual;
	
	// Objeto relativo a la publicidad
	private AdView mAdView = null;
	/**
	 * Panel that hosts the banner; it is only assigned when ads are shown, and removeBanner relies
	 * on it being set whenever mAdView is not null.
	 */
	private RelativeLayout layout;
	/**
	 * Kept as a field so the same observer instance can be unregistered in onDestroy and queried
	 * in restoreTransactions.
	 */
	private AbstractBillingObserver mBillingObserver;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rosco);
		// Must run after setContentView, because it looks up the letter views from the inflated
		// layout.
		inicializarTypefaces();	
		
		// The caller must supply these extras; getExtras returns null when the intent carries
		// none, and the reads below would then fail.
		Bundle bundle = this.getIntent().getExtras();
		nombreJugador = bundle.getString("NombreJugador");
		numeroJugador = bundle.getInt("NumeroPersonaje");
		numeroSegundos = bundle.getInt("NumeroSegundos");
		indicePreguntaActual = bundle.getInt("IndicePreguntaActual");
		preguntas = (ListaPreguntas) bundle.getSerializable("ListaPreguntas");	
		
		((TextView)findViewById(R.id.textViewRoscoMensaje)).setTypeface(Typeface.createFromAsset(getAssets(),"Comfortaa-Bold.ttf"));
		((TextView)findViewById(R.id.textViewRoscoMensaje)).setText(nombreJugador.toUpperCase() + ": quedan "+numeroSegundos+" segs");
		
		((TextView)findViewById(R.id.textViewRoscoProximaLetra)).setTypeface(Typeface.createFromAsset(getAssets(),"Comfortaa-Bold.ttf"));
		
		// Icono del personaje que ha acertado/fallado la pregunta anterior
		((ImageView)findViewById(R.id.imageViewRoscoConcursante)).setImageResource(getImageResource());
		
		// Obtenemos la siguiente letra sin acertar
		String nuevaLetra = ProximaLetraSinAcertar();
		
		// Both conditions are needed: an unanswered letter with no time left, or time left with
		// every letter answered, both end the ring.
		if ((nuevaLetra != null) && (numeroSegundos > 0))
		{
			((TextView)findViewById(R.id.textViewRoscoProximaLetra)).setText("Proxima letra: "+nuevaLetra);
			// Pasa a la ronda de preguntas
			((ImageView)findViewById(R.id.imageViewRoscoContinuar)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener reads the fields when clicked, so it forwards the index already
					// advanced by ProximaLetraSinAcertar, not the one received in the extras.
					Intent intent= new Intent(Rosco.this, RondaPreguntasRosco.class);
					intent.putExtra("NombreJugador",nombreJugador);     	
					intent.putExtra("NumeroPersonaje",numeroJugador);
					intent.putExtra("NumeroSegundos",numeroSegundos);
					intent.putExtra("ListaPreguntas",preguntas);
					intent.putExtra("IndicePreguntaActual",indicePreguntaActual);
					startActivity(intent);
				}});
		} else
		{
	      ((TextView)findViewById(R.id.textViewRoscoProximaLetra)).setText("Rosco Finalizado!");
	      ((ImageView)findViewById(R.id.imageViewRoscoContinuar)).setImageResource(R.drawable.guardar_puntuacion);
	      // Pasa al resumen final de la partida
			((ImageView)findViewById(R.id.imageViewRoscoContinuar)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The summary only receives the player and the questions; seconds and index
					// are not needed once the ring is over.
					Intent intent= new Intent(Rosco.this, ResumenFinal.class);
					intent.putExtra("NombreJugador",nombreJugador);     	
					intent.putExtra("NumeroPersonaje",numeroJugador);
					intent.putExtra("ListaPreguntas",preguntas);
					startActivity(intent);
				}});		
		}
		
		// Inicializamos los aciertos para mostrar el rosco
		inicializarAciertos();
	    
	    // billing observer
	    mBillingObserver = new AbstractBillingObserver(this) {
			@Override
			public void onBillingChecked(boolean supported) {
				Rosco.this.onBillingChecked(supported);
			}
				
			@Override
			public void onPurchaseStateChanged(String itemId, Transaction.PurchaseState state) {
				Rosco.this.onPurchaseStateChanged(itemId, state);
			}
			
			@Override
			public void onRequestPurchaseResponse(String itemId, BillingRequest.ResponseCode response) {
				Rosco.this.onRequestPurchaseResponse(itemId, response);
			}
			
			@Override
			public void onSubscriptionChecked(boolean supported) {
				Rosco.this.onSubscriptionChecked(supported);
			}
	    };
	    
		//Registramos el observador que atenderá las peticiones futuras
		BillingController.registerObserver(mBillingObserver);	  		
		
	    // Mostramos la publicidad si procede
	    GestionPreferencias gestion = new GestionPreferencias();
	    // Decided from stored preferences, so once the removal purchase has been saved no banner
	    // is created on later visits.
	    boolean mostrarPubli = gestion.mostrarPubli(this);
	    
	    if (mostrarPubli)
	    {
	    	// Tapping anywhere on the ad panel starts the in-app purchase that removes ads; the
	    	// result arrives through the observer callbacks.
	    	layout = (RelativeLayout)findViewById(R.id.linearLayoutRoscoPubli);
	    	
	    	// Establece el listener para pago in app
	        layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					BillingController.requestPurchase(Rosco.this, "pasopalabra_eliminar_publi", true, null);
				}
			});
	    	
	        // Detaches any existing banner first so the panel never holds two banner views.
	        if (mAdView != null) {
	        	removeBanner();
	        }
	    	// The banner is added to the panel and reports its events to this activity through the
	    	// empty listener methods below.
	    	mAdView = new AdView(this, "http://my.mobfox.com/request.php",  "YOUR_PUBLISHER_ID", true, true);
	    	mAdView.setAdListener(this);
			layout.addView(mAdView);
	    } else
	    {
	    	// When ads are off the panel is hidden but keeps its space in the layout, because
	    	// INVISIBLE, unlike GONE, still lays the view out.
	    	RelativeLayout linearLayout = (RelativeLayout)findViewById(R.id.linearLayoutRoscoPubli);
	    	linearLayout.setVisibility(View.INVISIBLE);
	    }
	}

	/**
	 * Returns the letter of the first question with status 0, searching cyclically from
	 * indicePreguntaActual, or null when none is pending. If the start index is out of range the
	 * first get fails. Example with 25 questions: starting at 23 with 23 and 24 answered and 0
	 * pending, the index goes 23 to 24 to 0 and the method returns the letter of question 0.
	 */
	private String ProximaLetraSinAcertar() {
		Pregunta pregunta = preguntas.preguntas.get(indicePreguntaActual);
		
		// bucle hasta encontrar una letra sin contestar, recorriendo como máximo el rosco completo
		int i = 0;
		// The counter caps the search at one full turn plus one step, so a ring where every
		// question is answered ends the loop instead of cycling forever.
		while ((pregunta.getAcertada() != 0) && (i<=preguntas.preguntas.size()))
		{
			// The modulo wraps from the last question back to index 0, which is what makes the
			// ring circular.
			indicePreguntaActual = (indicePreguntaActual+1)%(preguntas.preguntas.size()); 
			pregunta = preguntas.preguntas.get(indicePreguntaActual);
			i++;
		}
		// Checked again because the loop can stop on the counter limit while still on an answered
		// question; that case means no letter is left.
		if (pregunta.getAcertada() != 0)
		{
			return null;
		} else
		{
			return pregunta.letra;
		}
	}
	
	/**
	 * Characters 1 to 5 map to their own image; any other number, including 6, 0 or negatives,
	 * falls through to the sixth image.
	 */
	private int getImageResource() {
		switch (numeroJugador)
		{
			case 1: return R.drawable.concur1off;
			case 2: return R.drawable.concur2off;
			case 3: return R.drawable.concur3off;
			case 4: return R.drawable.concur4off;
			case 5: return R.drawable.concur5off;
		}
		
		return R.drawable.concur6off;
	}	

	// 1 = letra acertada, -1 = letra fallada
	private void inicializarAciertos() {
		// Expects at least 25 questions in ring order; index 10 is L and index 22 is X because the
		// ring has no K or W cells, and index 13 is the ENHE cell. Status 0 leaves the layout's
		// default background.
		if (preguntas.preguntas.get(0).getAcertada() == 1)
		{
			((TextView)findViewById(R.id.TextViewLetraA)).setBackgroundResource(R.drawable.rounded_corners_letra_acertada);
		} else if (preguntas.preguntas.get(0).getAcertada() == -1)
		{
			((TextView)findViewById(R.id.TextViewLetraA)).setBackgroundResource(R.drawable.rounded_corners_letra_fallada);
		}
		if (preguntas.preguntas.get(1).getAcertada() == 1)
		{
			((TextView)findViewById(R.id.TextViewLetraB)).setBackgroundResource(R.drawable.rounded_corners_letra_acertada);				
		} else if (preguntas.preguntas.get(1).getAcertada() == -1)
		{
			((TextView)findViewById(R.id.TextViewLetraB)).setBackgroundResource(R.drawable.rounded_corners_letra_fallada);
		}
		if (preguntas.preguntas.get(2).getAcertada() == 1)
		{
			((TextView)findViewById(R.id.TextViewLetraC)).setBackgroundResource(R.drawable.rounded_corners_letra_acertada);								
		} else if  (preguntas.preguntas.get(2).getAcertada() == -1)
		{
			((TextView)findViewById(R.id.TextViewLetraC)).setBackgroundResource(R.drawable.rounded_corners_letra_fallada);					
		}
		if (preguntas.preguntas.get(3).getAcertada() == 1)
		{
			((TextView)findViewById(R.id.TextViewLetraD)).setBackgroundResource(R.drawable.rounded_corners_letra_acertada);				
		} else if (preguntas.preguntas.get(3).getAcertada() == -1)
		{
			((TextView)findViewById(R.id.TextViewLetraD)).setBackgroundResource(R.drawable.rounded_corners_letra_fallada);					
		}
		if (preguntas.preguntas.get(4).getAcertada() == 1)
		{
			((TextView)findViewById(R.id.TextViewLetraE)).setBackgroundResource(R.drawable.rounded_corners_letra_acertada);				
		} else if (preguntas.preguntas.get(4).getAcertada() == -1)
		{
			((TextView)findViewById(R.id.TextViewLetraE)).setBackgroundResource(R.drawable.rounded_corners_letra_fallada);					
		}
		if (preguntas.preguntas.get(5).getAcertada() == 1)
		{
			((TextView)findViewById(R.id.TextViewLetraF)).setBackgroundResource(R.drawable.rounded_corners_letra_acertada);				
		} else if (preguntas.preguntas.get(5).getAcertada() == -1)
		{
			((TextView)findViewById(R.id.TextViewLetraF)).setBackgroundResource(R.drawable.rounded_corners_letra_fallada);					
		}
		if (preguntas.preguntas.get(6).getAcertada() == 1)
		{
			((TextView)findViewById(R.id.TextViewLetraG)).setBackgroundResource(R.drawable.rounded_corners_letra_acertada);				
		} else if (preguntas.preguntas.get(6).getAcertada() == -1)
		{
			((TextView)findViewById(R.id.TextViewLetraG)).setBackgroundResource(R.drawable.rounded_corners_letra_fallada);					
		}
		if (preguntas.preguntas.get(7).getAcertada() == 1)
		{
			((TextView)findViewById(R.id.TextViewLetraH)).setBackgroundResource(R.drawable.rounded_corners_letra_acertada);				
		} else if (preguntas.preguntas.get(7).getAcertada() == -1)
		{
			((TextView)findViewById(R.id.TextViewLetraH)).setBackgroundResource(R.drawable.rounded_corners_letra_fallada);					
		}
		if (preguntas.preguntas.get(8).getAcertada() == 1)
		{
			((TextView)findViewById(R.id.TextViewLetraI)).setBackgroundResource(R.drawable.rounded_corners_letra_acertada);				
		} else if (preguntas.preguntas.get(8).getAcertada() == -1)
		{
			((TextView)findViewById(R.id.TextViewLetraI)).setBackgroundResource(R.drawable.rounded_corners_letra_fallada);					
		}
		if (preguntas.preguntas.get(9).getAcertada() == 1)
		{
			((TextView)findViewById(R.id.TextViewLetraJ)).setBackgroundResource(R.drawable.rounded_corners_letra_acertada);				
		} else if (preguntas.preguntas.get(9).getAcertada() == -1)
		{
			((TextView)findViewById(R.id.TextViewLetraJ)).setBackgroundResource(R.drawable.rounded_corners_letra_fallada);					
		}
		if (preguntas.preguntas.get(10).getAcertada() == 1)
		{
			((TextView)findViewById(R.id.TextViewLetraL)).setBackgroundResource(R.drawable.rounded_corners_letra_acertada);				
		} else if (preguntas.preguntas.get(10).getAcertada() == -1)
		{
			((TextView)findViewById(R.id.TextViewLetraL)).setBackgroundResource(R.drawable.rounded_corners_letra_fallada);					
		}
		if (preguntas.preguntas.get(11).getAcertada() == 1)
		{
			((TextView)findViewById(R.id.TextViewLetraM)).setBackgroundResource(R.drawable.rounded_corners_letra_acertada);				
		} else if (preguntas.preguntas.get(11).getAcertada() == -1)
		{
			((TextView)findViewById(R.id.TextViewLetraM)).setBackgroundResource(R.drawable.rounded_corners_letra_fallada);					
		}
		if (preguntas.preguntas.get(12).getAcertada() == 1)
		{
			((TextView)findViewById(R.id.TextViewLetraN)).setBackgroundResource(R.drawable.rounded_corners_letra_acertada);				
		} else if (preguntas.preguntas.get(12).getAcertada() == -1)
		{
			((TextView)findViewById(R.id.TextViewLetraN)).setBackgroundResource(R.drawable.rounded_corners_letra_fallada);					
		}
		if (preguntas.preguntas.get(13).getAcertada() == 1)
		{
			((TextView)findViewById(R.id.TextViewLetraENHE)).setBackgroundResource(R.drawable.rounded_corners_letra_acertada);				
		} else if (preguntas.preguntas.get(13).getAcertada() == -1)
		{
			((TextView)findViewById(R.id.TextViewLetraENHE)).setBackgroundResource(R.drawable.rounded_corners_letra_fallada);					
		}
		if (preguntas.preguntas.get(14).getAcertada() == 1)
		{
			((TextView)findViewById(R.id.TextViewLetraO)).setBackgroundResource(R.drawable.rounded_corners_letra_acertada);				
		} else if (preguntas.preguntas.get(14).getAcertada() == -1)
		{
			((TextView)findViewById(R.id.TextViewLetraO)).setBackgroundResource(R.drawable.rounded_corners_letra_fallada);					
		}
		if (preguntas.preguntas.get(15).getAcertada() == 1)
		{
			((TextView)findViewById(R.id.TextViewLetraP)).setBackgroundResource(R.drawable.rounded_corners_letra_acertada);				
		} else if (preguntas.preguntas.get(15).getAcertada() == -1)
		{
			((TextView)findViewById(R.id.TextViewLetraP)).setBackgroundResource(R.drawable.rounded_corners_letra_fallada);					
		}
		if (preguntas.preguntas.get(16).getAcertada() == 1)
		{
			((TextView)findViewById(R.id.TextViewLetraQ)).setBackgroundResource(R.drawable.rounded_corners_letra_acertada);				
		} else if (preguntas.preguntas.get(16).getAcertada() == -1)
		{
			((TextView)findViewById(R.id.TextViewLetraQ)).setBackgroundResource(R.drawable.rounded_corners_letra_fallada);					
		}
		if (preguntas.preguntas.get(17).getAcertada() == 1)
		{
			((TextView)findViewById(R.id.TextViewLetraR)).setBackgroundResource(R.drawable.rounded_corners_letra_acertada);				
		} else if (preguntas.preguntas.get(17).getAcertada() == -1)
		{
			((TextView)findViewById(R.id.TextViewLetraR)).setBackgroundResource(R.drawable.rounded_corners_letra_fallada);					
		}
		if (preguntas.preguntas.get(18).getAcertada() == 1)
		{
			((TextView)findViewById(R.id.TextViewLetraS)).setBackgroundResource(R.drawable.rounded_corners_letra_acertada);				
		} else if (preguntas.preguntas.get(18).getAcertada() == -1)
		{
			((TextView)findViewById(R.id.TextViewLetraS)).setBackgroundResource(R.drawable.rounded_corners_letra_fallada);					
		}
		if (preguntas.preguntas.get(19).getAcertada() == 1)
		{
			((TextView)findViewById(R.id.TextViewLetraT)).setBackgroundResource(R.drawable.rounded_corners_letra_acertada);				
		} else if (preguntas.preguntas.get(19).getAcertada() == -1)
		{
			((TextView)findViewById(R.id.TextViewLetraT)).setBackgroundResource(R.drawable.rounded_corners_letra_fallada);					
		}
		if (preguntas.preguntas.get(20).getAcertada() == 1)
		{
			((TextView)findViewById(R.id.TextViewLetraU)).setBackgroundResource(R.drawable.rounded_corners_letra_acertada);				
		} else if (preguntas.preguntas.get(20).getAcertada() == -1)
		{
			((TextView)findViewById(R.id.TextViewLetraU)).setBackgroundResource(R.drawable.rounded_corners_letra_fallada);					
		}
		if (preguntas.preguntas.get(21).getAcertada() == 1)
		{
			((TextView)findViewById(R.id.TextViewLetraV)).setBackgroundResource(R.drawable.rounded_corners_letra_acertada);				
		} else if (preguntas.preguntas.get(21).getAcertada() == -1)
		{
			((TextView)findViewById(R.id.TextViewLetraV)).setBackgroundResource(R.drawable.rounded_corners_letra_fallada);					
		}
		if (preguntas.preguntas.get(22).getAcertada() == 1)
		{
			((TextView)findViewById(R.id.TextViewLetraX)).setBackgroundResource(R.drawable.rounded_corners_letra_acertada);				
		} else if (preguntas.preguntas.get(22).getAcertada() == -1)
		{
			((TextView)findViewById(R.id.TextViewLetraX)).setBackgroundResource(R.drawable.rounded_corners_letra_fallada);					
		}
		if (preguntas.preguntas.get(23).getAcertada() == 1)
		{
			((TextView)findViewById(R.id.TextViewLetraY)).setBackgroundResource(R.drawable.rounded_corners_letra_acertada);				
		} else if (preguntas.preguntas.get(23).getAcertada() == -1)
		{
			((TextView)findViewById(R.id.TextViewLetraY)).setBackgroundResource(R.drawable.rounded_corners_letra_fallada);					
		}
		if (preguntas.preguntas.get(24).getAcertada() == 1)
		{
			((TextView)findViewById(R.id.TextViewLetraZ)).setBackgroundResource(R.drawable.rounded_corners_letra_acertada);				
		} else if (preguntas.preguntas.get(24).getAcertada() == -1)
		{
			((TextView)findViewById(R.id.TextViewLetraZ)).setBackgroundResource(R.drawable.rounded_corners_letra_fallada);					
		}		
	}	
	
	/**
	 * Applies the bold font from the app assets to each of the 25 letter cells, A to Z without K
	 * and W, matching the cells coloured in inicializarAciertos.
	 */
	private void inicializarTypefaces() {
		((TextView)findViewById(R.id.TextViewLetraA)).setTypeface(Typeface.createFromAsset(getAssets(),"Comfortaa-Bold.ttf"));
		((TextView)findViewById(R.id.TextViewLetraB)).setTypeface(Typeface.createFromAsset(getAssets(),"Comfortaa-Bold.ttf"));
		((TextView)findViewById(R.id.TextViewLetraC)).setTypeface(Typeface.createFromAsset(getAssets(),"Comfortaa-Bold.ttf"));
		((TextView)findViewById(R.id.TextViewLetraD)).setTypeface(Typeface.createFromAsset(getAssets(),"Comfortaa-Bold.ttf"));
		((TextView)findViewById(R.id.TextViewLetraE)).setTypeface(Typeface.createFromAsset(getAssets(),"Comfortaa-Bold.ttf"));
		((TextView)findViewById(R.id.TextViewLetraF)).setTypeface(Typeface.createFromAsset(getAssets(),"Comfortaa-Bold.ttf"));
		((TextView)findViewById(R.id.TextViewLetraG)).setTypeface(Typeface.createFromAsset(getAssets(),"Comfortaa-Bold.ttf"));
		((TextView)findViewById(R.id.TextViewLetraH)).setTypeface(Typeface.createFromAsset(getAssets(),"Comfortaa-Bold.ttf"));
		((TextView)findViewById(R.id.TextViewLetraI)).setTypeface(Typeface.createFromAsset(getAssets(),"Comfortaa-Bold.ttf"));
		((TextView)findViewById(R.id.TextViewLetraJ)).setTypeface(Typeface.createFromAsset(getAssets(),"Comfortaa-Bold.ttf"));
		((TextView)findViewById(R.id.TextViewLetraL)).setTypeface(Typeface.createFromAsset(getAssets(),"Comfortaa-Bold.ttf"));
		((TextView)findViewById(R.id.TextViewLetraM)).setTypeface(Typeface.createFromAsset(getAssets(),"Comfortaa-Bold.ttf"));
		((TextView)findViewById(R.id.TextViewLetraN)).setTypeface(Typeface.createFromAsset(getAssets(),"Comfortaa-Bold.ttf"));
		((TextView)findViewById(R.id.TextViewLetraENHE)).setTypeface(Typeface.createFromAsset(getAssets(),"Comfortaa-Bold.ttf"));
		((TextView)findViewById(R.id.TextViewLetraO)).setTypeface(Typeface.createFromAsset(getAssets(),"Comfortaa-Bold.ttf"));
		((TextView)findViewById(R.id.TextViewLetraP)).setTypeface(Typeface.createFromAsset(getAssets(),"Comfortaa-Bold.ttf"));
		((TextView)findViewById(R.id.TextViewLetraQ)).setTypeface(Typeface.createFromAsset(getAssets(),"Comfortaa-Bold.ttf"));
		((TextView)findViewById(R.id.TextViewLetraR)).setTypeface(Typeface.createFromAsset(getAssets(),"Comfortaa-Bold.ttf"));
		((TextView)findViewById(R.id.TextViewLetraS)).setTypeface(Typeface.createFromAsset(getAssets(),"Comfortaa-Bold.ttf"));
		((TextView)findViewById(R.id.TextViewLetraT)).setTypeface(Typeface.createFromAsset(getAssets(),"Comfortaa-Bold.ttf"));
		((TextView)findViewById(R.id.TextViewLetraU)).setTypeface(Typeface.createFromAsset(getAssets(),"Comfortaa-Bold.ttf"));
		((TextView)findViewById(R.id.TextViewLetraV)).setTypeface(Typeface.createFromAsset(getAssets(),"Comfortaa-Bold.ttf"));
		((TextView)findViewById(R.id.TextViewLetraX)).setTypeface(Typeface.createFromAsset(getAssets(),"Comfortaa-Bold.ttf"));
		((TextView)findViewById(R.id.TextViewLetraY)).setTypeface(Typeface.createFromAsset(getAssets(),"Comfortaa-Bold.ttf"));
		((TextView)findViewById(R.id.TextViewLetraZ)).setTypeface(Typeface.createFromAsset(getAssets(),"Comfortaa-Bold.ttf"));
	}

	/**
	 * Replaces the default back action with a confirmation dialog; because super is not called,
	 * back never finishes this screen directly.
	 */
	@Override
	public void onBackPressed() {
	    final Dialog dialog = new Dialog(this);
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.setContentView(R.layout.dialog_restart);
	    // Cancelable, so pressing back again or tapping outside closes the dialog and leaves the
	    // game running.
	    dialog.setCancelable(true);
	    
		((TextView)dialog.findViewById(R.id.textViewDialog)).setTypeface(Typeface.createFromAsset(getAssets(),"Comfortaa-Bold.ttf"));
		((TextView)dialog.findViewById(R.id.textViewDialog)).setText("¿Estas seguro de que deseas salir de la partida?");
		((ImageView)dialog.findViewById(R.id.imageViewDialog)).setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
	    
		// The NO button only closes the dialog, keeping the current ring state.
		Button buttonNO = ((Button)dialog.findViewById(R.id.buttonDialogNO));
		buttonNO.setTypeface(Typeface.createFromAsset(getAssets(),"Comfortaa-Bold.ttf"));
		buttonNO.setOnClickListener(new View.OnClickListener() {
		  @Override
		  public void onClick(View v) {
			  dialog.dismiss();
		  }
		});
		
		Button buttonYES = ((Button)dialog.findViewById(R.id.ButtonDialogYES));
		buttonYES.setTypeface(Typeface.createFromAsset(getAssets(),"Comfortaa-Bold.ttf"));
		buttonYES.setOnClickListener(new View.OnClickListener() {
		  @Override
		  public void onClick(View v) {			  
			  // Entra en la sección principal de la aplicación
			  dialog.dismiss();
			  Intent intent= new Intent(Rosco.this, Principal.class);
			  // CLEAR_TOP closes the activities above the main screen when it is already in the
			  // task, so back from there does not return to this game.
			  intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			  startActivity(intent);
		  }
		});
		dialog.show();
	}
	
	
	/**
	 * Returns true without adding items, so the options menu is empty.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	
	/**
	 * Ad events are not acted on; the banner works without any handling here.
	 */
	@Override
	public void adClicked() {
	}


	@Override
	public void adClosed(Ad arg0, boolean arg1) {
	}


	@Override
	public void adLoadSucceeded(Ad arg0) {
	}


	@Override
	public void adShown(Ad arg0, boolean arg1) {
	}


	@Override
	public void noAdFound() {
	}
	
	// Listener de acción de checking 
	public void onBillingChecked(boolean supported) {
		if (supported) {
			restoreTransactions();
		}
	}
	
	// Listener de estado de compra del pago in-app
	public void onPurchaseStateChanged(final String itemId, Transaction.PurchaseState state) {
		if ((state == Transaction.PurchaseState.PURCHASED) &&(itemId.equalsIgnoreCase("pasopalabra_eliminar_publi"))) {
			// Se guarda en las preferencias que no hay que mostrar más la publicidad
	    	GestionPreferencias gestion = new GestionPreferencias();
	    	gestion.setNivelPagoEliminarPubli(this);

	    	RelativeLayout linearLayout = (RelativeLayout)findViewById(R.id.linearLayoutRoscoPubli);
	    	linearLayout.setVisibility(View.INVISIBLE);
		}
	}	
	
	// Listener de respuesta a la petición de compra
	public void onRequestPurchaseResponse(final String itemId,
			final BillingRequest.ResponseCode response) {
		// Handles the direct reply to a purchase request with the same effect as a PURCHASED state
		// change, so either callback alone is enough to remove ads.
		if ((response == BillingRequest.ResponseCode.RESULT_OK) &&(itemId.equalsIgnoreCase("pasopalabra_eliminar_publi"))) {
			// Se guarda en las preferencias que no hay que mostrar más la publicidad
	    	GestionPreferencias gestion = new GestionPreferencias();
	    	gestion.setNivelPagoEliminarPubli(this);
	    	
	    	RelativeLayout linearLayout = (RelativeLayout)findViewById(R.id.linearLayoutRoscoPubli);
	    	linearLayout.setVisibility(View.INVISIBLE);
		}
	}	

	// Listener de acción de checking de subscription
	public void onSubscriptionChecked(boolean supported) {
	}
	
	// Restaura las transacciones realizadas en caso de que no se hayan restaurado previamente
	private void restoreTransactions() {
		// Restores purchases only once per observer, avoiding repeated restore requests each time
		// billing support is confirmed.
		if (!mBillingObserver.isTransactionsRestored()) {
			BillingController.restoreTransactions(this);
		}
	}	
	
	/** Removes the banner */
	private void removeBanner() {
		if (mAdView != null) {
			layout.removeView(mAdView);
			mAdView = null;
		}
	}
	
	/**
	 * The observer is unregistered before the activity is destroyed so the billing controller
	 * stops calling into a finished screen, and the banner is released only if one was created.
	 */
	@Override
	protected void onDestroy() {
	    //Se elimina el observador
		BillingController.unregisterObserver(mBillingObserver);
		
		if (mAdView != null) mAdView.release();
		
		super.onDestroy();
	}
	
}
