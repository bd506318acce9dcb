/*
 * Runs a settings screen that offers ad removal, rating the app in the market app, an about
 * dialog, a score reset with confirmation and a dialog of top scores. While GestionPreferencias
 * reports ads as shown, the ad area carries a banner, and tapping the area starts the ad-removal
 * purchase. A billing observer relays the library's callbacks to the activity, which stores a
 * completed purchase and hides the area at once. A support answer triggers a one-time restore of
 * earlier transactions, and onDestroy unregisters the observer and releases the banner.
 */
package com.evmerel.pasopalabra;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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

public class Configuracion extends Activity implements AdListener {

	/**
	 * Relays billing callbacks; it is registered in onCreate and unregistered in onDestroy.
	 */
	private AbstractBillingObserver mBillingObserver;
	/**
	 * Current banner, or null when ads are hidden; removeBanner and onDestroy check it before use.
	 */
	private AdView mAdView; 
	/**
	 * Assigned only in the branch that shows ads, so it stays null when ads are off.
	 */
	private RelativeLayout layout;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_configuracion);

		mBillingObserver = new AbstractBillingObserver(this) {

			@Override
			public void onBillingChecked(boolean supported) {
				Configuracion.this.onBillingChecked(supported);
			}

			@Override
			public void onPurchaseStateChanged(String itemId,
					Transaction.PurchaseState state) {
				Configuracion.this.onPurchaseStateChanged(itemId, state);
			}

			@Override
			public void onRequestPurchaseResponse(String itemId,
					BillingRequest.ResponseCode response) {

				Configuracion.this.onRequestPurchaseResponse(itemId, response);
			}

			@Override
			public void onSubscriptionChecked(boolean supported) {

				Configuracion.this.onSubscriptionChecked(supported);

			}
		};

		BillingController.registerObserver(mBillingObserver);			
		
		// When ads are off, the whole ad area is hidden and no banner is created.
		if (new GestionPreferencias().mostrarPubli(this)) {
			layout = (RelativeLayout) findViewById(R.id.linearLayoutConfigPubli);
			
			// A tap anywhere in the ad area starts the purchase; the id must match the one
			// compared in both billing callbacks.
			layout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					BillingController.requestPurchase(Configuracion.this, "pasopalabra_eliminar_publi", true, null);
				}
			});

			if (mAdView!=null) {
				removeBanner();
			}
				
			mAdView = new AdView(this, "http://my.mobfox.com/request.php", "YOUR_MOBFOX_PUBLISHER_ID", true, true);		    	          
			// Banner events come back to this activity, whose listener methods below are empty.
			mAdView.setAdListener(this);
			// Added as a child of the ad area so removeBanner can detach it from the same layout.
			layout.addView(mAdView);
		} else {				
			((RelativeLayout)findViewById(R.id.linearLayoutConfigPubli)).setVisibility(View.INVISIBLE);
		}
		
		ImageView valorarApp = (ImageView) findViewById(R.id.imageViewConfiguracionValorarApp);
		
		valorarApp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			    // Starting the market URI throws when no app can handle it; the exception is
			    // swallowed, so the tap then does nothing.
			    try {
			    	Intent intent = new Intent(Intent.ACTION_VIEW);
			    	intent.setData(Uri.parse("market://details?id=com.evmerel.pasopalabra"));
			    	startActivity(intent);
			    } catch (Exception e) {
			    }				
			}
		});
		
		ImageView infoApp = (ImageView) findViewById(R.id.imageViewConfiguracionInformacion);
		
		infoApp.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				// A fresh untitled, cancelable dialog is built on every tap, and the bundled font
				// is applied to both text views before it is shown.
				final Dialog dialog = new Dialog(Configuracion.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_about);
				dialog.setCancelable(true);
				
				TextView text = (TextView) dialog.findViewById(R.id.textViewDialogAbout1);
				// A new Typeface is loaded from the assets folder for each view that uses it.
				Typeface tipo = Typeface.createFromAsset(Configuracion.this.getAssets(), 
				        "Comfortaa-Bold.ttf");
				text.setTypeface(tipo);
				
				text = (TextView) dialog.findViewById(R.id.textViewDialogAbout2);
				tipo = Typeface.createFromAsset(Configuracion.this.getAssets(), 
				        "Comfortaa-Bold.ttf");
				text.setTypeface(tipo);

				   			
				dialog.show();
			}

		});
		
		ImageView reiniciarPuntuaciones = (ImageView) findViewById(R.id.imageViewConfiguracionReiniciar);
		
		reiniciarPuntuaciones.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(final View v) {
				
				// Confirmation dialog: NO only dismisses, YES resets the stored scores and then
				// dismisses, and cancelling with back leaves the scores unchanged.
				final Dialog dialog = new Dialog(Configuracion.this);


				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_restart);
				dialog.setCancelable(true);
				
				TextView text = (TextView) dialog.findViewById(R.id.textViewDialog);
				Typeface tipo = Typeface.createFromAsset(Configuracion.this.getAssets(), 
				        "Comfortaa-Bold.ttf");
				text.setTypeface(tipo);
				
				Button buttonNO = (Button) dialog.findViewById(R.id.buttonDialogNO);	
				tipo = Typeface.createFromAsset(Configuracion.this.getAssets(), 
				        "Comfortaa-Bold.ttf");
				buttonNO.setTypeface(tipo);
				buttonNO.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				
				Button buttonYES = (Button) dialog.findViewById(R.id.ButtonDialogYES);	
				tipo = Typeface.createFromAsset(Configuracion.this.getAssets(), 
				        "Comfortaa-Bold.ttf");
				buttonYES.setTypeface(tipo);					
				buttonYES.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						new GestionPreferencias().reiniciarPuntuaciones(Configuracion.this);
						dialog.dismiss();
					}
				});

				
				dialog.show();
			}
		});
		
		ImageView estadisticas = (ImageView) findViewById(R.id.imageViewConfiguracionEstadisticas);
		
		estadisticas.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				// GestionPreferencias builds and shows the top-scores dialog itself, using this
				// activity as context.
				new GestionPreferencias().cargarDialogTops(Configuracion.this);
				
			}

		});
		
	}
	
    /**
     * Reached through the observer; a restore is requested only when billing is supported.
     */
    public void onBillingChecked(boolean supported) {
        if (supported) {
            restoreTransactions();
        }
    }
    
	public void onPurchaseStateChanged(String itemId,
			Transaction.PurchaseState state) {		
		
		// Only a PURCHASED state for the ad-removal id is acted on: the flag is saved and the ad
		// area hidden at once. The banner stays attached inside the hidden area until onDestroy
		// releases it.
		if (state==Transaction.PurchaseState.PURCHASED) {		
		if (itemId.equalsIgnoreCase("pasopalabra_eliminar_publi")) {
				new GestionPreferencias().setNivelPagoEliminarPubli(this);
				((RelativeLayout)findViewById(R.id.linearLayoutConfigPubli)).setVisibility(View.INVISIBLE);
			}
		}
	}

	public void onRequestPurchaseResponse(String itemId,
			BillingRequest.ResponseCode response) {
	
		// Same handling as onPurchaseStateChanged, keyed on an OK purchase response, so whichever
		// callback comes first hides the area; hiding it again changes nothing.
		if (response==BillingRequest.ResponseCode.RESULT_OK) {
			
			if (itemId.equalsIgnoreCase("pasopalabra_eliminar_publi")) {
				new GestionPreferencias().setNivelPagoEliminarPubli(this);
				((RelativeLayout)findViewById(R.id.linearLayoutConfigPubli)).setVisibility(View.INVISIBLE);
			}
			}
	}

	/**
	 * The subscription answer is ignored.
	 */
	public void onSubscriptionChecked(boolean supported) { }
	
    private void restoreTransactions() {
        // The restore is skipped when the observer already reports transactions as restored.
        if (!mBillingObserver.isTransactionsRestored()) {
            BillingController.restoreTransactions(this);
        }
    }	
    
    /**
     * Detaches the banner and clears the field, so later null checks such as the one in onDestroy
     * skip it.
     */
    private void removeBanner() {
    	if (mAdView!=null) {
	        layout.removeView(mAdView);
	        mAdView = null;
    	}
	}
    
	  /**
	   * The ad listener callbacks are empty, so banner events change nothing on this screen.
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
	  
	@Override
	protected void onDestroy() {
    	BillingController.unregisterObserver(mBillingObserver);
    	// Releases the banner only if one was created, which happens only when ads were shown in
    	// onCreate.
    	if (mAdView!=null) {
    		mAdView.release();
    	}
    	super.onDestroy();
	}
	}
