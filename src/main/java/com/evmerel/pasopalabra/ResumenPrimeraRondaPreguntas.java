/*
 * Shows the player's result after the first question round and launches the rosco round. onCreate
 * copies the player name, character number and accumulated seconds from the launching intent into
 * static fields. It then renders the summary text and two images chosen from those values, and
 * wires the start button to build the question list on a worker thread before starting Rosco. A
 * billing observer registered in onCreate forwards library callbacks to this activity's handlers,
 * so a completed ad-removal purchase is stored and the ad area is hidden; onDestroy unregisters it
 * and releases the banner. The back key asks for confirmation before returning to Principal.
 */
package com.evmerel.pasopalabra;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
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

public class ResumenPrimeraRondaPreguntas extends Activity implements AdListener {
	
	/**
	 * Static, so each onCreate overwrites the values left by any earlier instance; the start
	 * button's worker thread reads these fields when it runs, not when the listener was created.
	 */
	private static String nombreJugador;
	private static int numeroJugador = 0;
	/**
	 * Seconds earned in the first round: the summary divides it by 10 to show hits and Rosco
	 * receives it plus 200, e.g. 30 gives 3 hits and 230 seconds.
	 */
	private static int segundosAcumulados = 0;
	private RelativeLayout layout;
	/**
	 * Created only when GestionPreferencias allows ads and null otherwise; removeBanner and
	 * onDestroy test for null before touching it.
	 */
	private AdView mAdView;	
	/**
	 * Kept in a field so onDestroy unregisters the same instance and restoreTransactions can ask
	 * it whether a restore already happened.
	 */
	private AbstractBillingObserver mBillingObserver;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resumen_primera_ronda_preguntas);
		
		// The extras bundle must be present and carry NombreJugador: getString returns null for a
		// missing key, and the toUpperCase call below would then throw; missing int keys read as
		// 0.
		Bundle extras = getIntent().getExtras();
		nombreJugador = extras.getString("NombreJugador");
		numeroJugador = extras.getInt("NumeroPersonaje");
		segundosAcumulados = extras.getInt("SegundosAcumulados");
		
		TextView textViewResumenPrimeraRondaMensaje = (TextView)findViewById(R.id.textViewResumenPrimeraRondaMensaje);
		Typeface myTypeFace = Typeface.createFromAsset(getAssets(), "Comfortaa-Bold.ttf");
		textViewResumenPrimeraRondaMensaje.setTypeface(myTypeFace);
		// Hits come from integer division, so 35 seconds would show 3; the text shows the 200 base
		// and the bonus separately rather than their sum.
		textViewResumenPrimeraRondaMensaje.setText("Este es el resultado que has conseguido " + nombreJugador.toUpperCase() + ":\nAciertos: " + segundosAcumulados/10 + "\nParticipas en el rosco con 200 + " + segundosAcumulados + " segundos. SUERTE!!");
		
		ImageView imageView = (ImageView)findViewById(R.id.imageViewResumenPrimeraRondaAcumulado);
		imageView.setImageResource(getImageResourceAcumulado());
		imageView = (ImageView)findViewById(R.id.imageViewResumenPrimeraRondaJugador);
		imageView.setImageResource(getImageResource());
		
		imageView = (ImageView)findViewById(R.id.imageViewResumenPrimeraRondaComenzar);
		imageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				// The dialog is shown on the UI thread before the worker starts, so it stays
				// visible while the question list is generated.
				final ProgressDialog pd = new ProgressDialog(ResumenPrimeraRondaPreguntas.this);
				pd.setMessage("Cargando rosco...");
				pd.show();
				new Thread(new Runnable(){
				    @Override
				    public void run(){
					Intent intentSigRonda = new Intent(ResumenPrimeraRondaPreguntas.this, Rosco.class);
					intentSigRonda.putExtra("NombreJugador", nombreJugador);
					intentSigRonda.putExtra("NumeroPersonaje", numeroJugador);
					// Rosco receives the total time, the 200 base seconds plus the bonus, e.g. 40
					// becomes 240.
					intentSigRonda.putExtra("NumeroSegundos", segundosAcumulados + 200);
					// Rosco starts at the first letter and the first question index.
					intentSigRonda.putExtra("LetraActual", 0);
					intentSigRonda.putExtra("IndicePreguntaActual", 0);
					ListaPreguntas listaPreguntas = new ListaPreguntas();
					listaPreguntas.generarListaPreguntas(ResumenPrimeraRondaPreguntas.this);
					// Passing the list as an extra requires ListaPreguntas to be Serializable or
					// Parcelable for this putExtra overload to apply.
					intentSigRonda.putExtra("ListaPreguntas", listaPreguntas);
					
					pd.dismiss();
					ResumenPrimeraRondaPreguntas.this.startActivity(intentSigRonda);
				    }
				}).start();
			}

		});
		
		// Billing observer forwarding to this activity
		mBillingObserver = new AbstractBillingObserver(this) {
			public void onBillingChecked(boolean supported) {
				ResumenPrimeraRondaPreguntas.this.onBillingChecked(supported);
			}
			public void onPurchaseStateChanged(String itemId,
					Transaction.PurchaseState state) {
				ResumenPrimeraRondaPreguntas.this.onPurchaseStateChanged(itemId, state);

			}
			public void onRequestPurchaseResponse(String itemId,
					BillingRequest.ResponseCode response) {
				ResumenPrimeraRondaPreguntas.this.onRequestPurchaseResponse(itemId,	response);
			}
			public void onSubscriptionChecked(boolean supported) {
				ResumenPrimeraRondaPreguntas.this.onSubscriptionChecked(supported);
			}
		};
		// Register the observer		
		BillingController.registerObserver(mBillingObserver);
		
		// Whether ads show is decided once per onCreate; a later purchase only hides the area
		// through onPurchaseStateChanged.
		GestionPreferencias gestionPreferencias = new GestionPreferencias();
		if(gestionPreferencias.mostrarPubli(ResumenPrimeraRondaPreguntas.this)){					
			layout = (RelativeLayout)findViewById(R.id.linearLayoutResumenPrimeraRondaPubli);
			// Tapping the ad area requests the ad-removal item; the result arrives later through
			// the observer's onPurchaseStateChanged.
			layout.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					// Eliminar publi
					BillingController.requestPurchase(ResumenPrimeraRondaPreguntas.this, "pasopalabra_eliminar_publi", true, null);
				}
			});

			if (mAdView != null) {
				removeBanner();
			}		        
	        // The banner goes into the same layout that removeBanner uses, so layout must be
	        // assigned before this point.
	        mAdView = new AdView(this, "http://my.mobfox.com/request.php", "YOUR_MOBFOX_PUBLISHER_ID", true, true);
			mAdView.setAdListener(ResumenPrimeraRondaPreguntas.this);
			layout.addView(mAdView);
			
		} else {
			// INVISIBLE keeps the area's space in the layout, unlike GONE.
			View linearLayoutPubli = findViewById(R.id.linearLayoutResumenPrimeraRondaPubli);			
			linearLayoutPubli.setVisibility(View.INVISIBLE);
		}					
	}
	
	/**
	 * Exact multiples of 10 from 0 to 50 each have their own drawable; any other value, such as 60
	 * or 25, falls to acumulado60.
	 */
	private int getImageResourceAcumulado() {
        switch (segundosAcumulados) {
        	case 0: {
        		return R.drawable.acumulado0;
        	}
        	case 10: {
        		return R.drawable.acumulado10;
        	}
        	case 20: {
        		return R.drawable.acumulado20;
        	}
        	case 30: {
        		return R.drawable.acumulado30;
        	}
        	case 40: {
        		return R.drawable.acumulado40;
        	}
        	case 50: {
        		return R.drawable.acumulado50;
        	}
       	
        	default: {
        		return R.drawable.acumulado60;
        	}
        }
    }

	/**
	 * Characters 1 to 5 get their own unselected portrait; 6 and any other number, including 0
	 * from a missing extra, give concur6off.
	 */
	private int getImageResource() {
        switch (numeroJugador) {
        	case 1: {
        		return R.drawable.concur1off;
        	}
        	case 2: {
        		return R.drawable.concur2off;
        	}
        	case 3: {
        		return R.drawable.concur3off;
        	}
        	case 4: {
        		return R.drawable.concur4off;
        	}
        	case 5: {
        		return R.drawable.concur5off;
        	}	       	
        	default: {
        		return R.drawable.concur6off;
        	}
        }
    }
	
	/**
	 * Back never closes this screen directly; it only opens a confirmation dialog.
	 */
	public void onBackPressed() {
        final Dialog dialog = new Dialog(ResumenPrimeraRondaPreguntas.this);
	        
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.setContentView(R.layout.dialog_restart);
	    // Being cancelable, the back key simply closes the dialog and the player stays on this
	    // screen.
	    dialog.setCancelable(true);
	    
	    TextView textViewDialog = (TextView)dialog.findViewById(R.id.textViewDialog);
	    Typeface myTypeFace = Typeface.createFromAsset(getAssets(), "Comfortaa-Bold.ttf");
	    textViewDialog.setTypeface(myTypeFace);
	    textViewDialog.setText("¿Estas seguro de que deseas salir de la partida?");
	    
	    ImageView imageView = (ImageView)dialog.findViewById(R.id.imageViewDialog);
	    imageView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
	    
	    Button buttonDialogNO = (Button)dialog.findViewById(R.id.buttonDialogNO);
	    buttonDialogNO.setTypeface(Typeface.createFromAsset(getAssets(), "Comfortaa-Bold.ttf"));
	    buttonDialogNO.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();								
			}
		});
	    
	    Button ButtonDialogYES = (Button)dialog.findViewById(R.id.ButtonDialogYES);
	    ButtonDialogYES.setTypeface(Typeface.createFromAsset(getAssets(), "Comfortaa-Bold.ttf"));
	    ButtonDialogYES.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(ResumenPrimeraRondaPreguntas.this, Principal.class);
              	// CLEAR_TOP finishes the activities above an existing Principal in the task, so
              	// the game screens are dropped instead of stacked under a new menu.
              	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
              	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              	ResumenPrimeraRondaPreguntas.this.startActivity(intent);				
			}
		});
	
	    dialog.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true without inflating items leaves the options menu empty.
		return true;
	}
	
	/**
	 * Reached through the observer once billing support is known; earlier purchases are restored
	 * only when billing is supported.
	 */
	public void onBillingChecked(boolean supported) {
		if (supported) {
			restoreTransactions();
		}
		
	}

	/**
	 * Stores the paid state and hides the ad area; any other item or purchase state is ignored.
	 * The banner stays inside the hidden layout until onDestroy releases it.
	 */
	public void onPurchaseStateChanged(String itemId, Transaction.PurchaseState state) {
		if (state==Transaction.PurchaseState.PURCHASED &&itemId.equalsIgnoreCase("pasopalabra_eliminar_publi")) {
			GestionPreferencias gestionPreferencias = new GestionPreferencias();
			gestionPreferencias.setNivelPagoEliminarPubli(ResumenPrimeraRondaPreguntas.this);
			View linearLayoutPubli = findViewById(R.id.linearLayoutResumenPrimeraRondaPubli);
			linearLayoutPubli.setVisibility(View.INVISIBLE);			
		}
	}

	public void onRequestPurchaseResponse(String itemId, BillingRequest.ResponseCode response) {
	}

	public void onSubscriptionChecked(boolean supported) {
	}
	private void restoreTransactions() {
		// Skips the request when the observer reports that transactions were already restored.
		if (!mBillingObserver.isTransactionsRestored()) {
			BillingController.restoreTransactions(this);
		}
	}
	
	// remove banner
    private void removeBanner() {
    	// The null check makes this a no-op when no banner exists; clearing the field lets
    	// onDestroy skip release.
    	if (mAdView != null) {
    		layout.removeView(mAdView);
    		mAdView = null;
    	}
    }
    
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
	
	@Override
    protected void onDestroy() {
	    // Unregister the observer
        BillingController.unregisterObserver(mBillingObserver);
        // mAdView is null when ads were disabled, so release runs only if a banner was created.
        if (mAdView!=null) {
		    mAdView.release();
	    }
		super.onDestroy();
    }
}
