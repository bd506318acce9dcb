/*
 * Shows a purchase screen with four image buttons: one opens a tweet intent, and three start
 * in-app purchases for two question packs and for ad removal. A billing observer registered in
 * onCreate forwards the billing library's callbacks to the activity's own methods, and earlier
 * transactions are restored once billing is reported as supported. Each successful purchase, and
 * each return from the tweet intent, is saved through GestionPreferencias. actualizarLayouts then
 * reads those saved flags back to swap each owned item's image and turn its click into a notice,
 * and onDestroy unregisters the observer.
 */
package com.evmerel.pasopalabra;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import net.robotmedia.billing.BillingController;
import net.robotmedia.billing.BillingRequest;
import net.robotmedia.billing.helper.AbstractBillingObserver;
import net.robotmedia.billing.model.Transaction;

public class ComprarPreguntas extends Activity {

	/**
	 * Built in onCreate and unregistered in onDestroy, so the billing controller stops calling
	 * into this activity once it is destroyed.
	 */
	private AbstractBillingObserver mBillingObserver;
	/**
	 * Request code that lets onActivityResult recognise the return from the tweet intent.
	 */
	private int TWITTER_REQ_CODE= 1793;  
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comprar_pregunta);
		
		// Each override only delegates to the same-named public method of the activity, so the
		// billing handling lives in the outer class.
		mBillingObserver = new AbstractBillingObserver(this) {
			
			@Override
			public void onBillingChecked(boolean supported) {
		        ComprarPreguntas.this.onBillingChecked(supported);
			}

			@Override
			public void onPurchaseStateChanged(String itemId,
					Transaction.PurchaseState state)  {
				ComprarPreguntas.this.onPurchaseStateChanged(itemId, state);
			}

			@Override
			public void onRequestPurchaseResponse(String itemId,
					BillingRequest.ResponseCode response) {

				ComprarPreguntas.this.onRequestPurchaseResponse(itemId, response);
			}

			@Override
			public void onSubscriptionChecked(boolean supported) {

		        ComprarPreguntas.this.onSubscriptionChecked(supported);
				
			}
		};
		
		// Registration comes before the two checks so the observer is in place when their answers
		// arrive.
		BillingController.registerObserver(mBillingObserver);
		BillingController.checkBillingSupported(this);
		BillingController.checkSubscriptionSupported(this);
			
		((ImageView)findViewById(R.id.imageViewButtonEnviarTweet)).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String tweetUrl 
				  = "https://twitter.com/intent/tweet?text=PasoPalabra, nueva app para Android ¡Échale un ojo! &url=https://play.google.com/store/apps/details?id=com.evmerel.pasopalabra";
				Uri uri = Uri.parse(tweetUrl);
				// Started for a result so that onActivityResult can record the tweet as sent.
				startActivityForResult(new Intent(Intent.ACTION_VIEW, uri), TWITTER_REQ_CODE);
			}
		});	
		
		((ImageView)findViewById(R.id.imageViewButtonComprarDefs1)).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {				      
			    // The product id must match the ids compared in onPurchaseStateChanged and
			    // onRequestPurchaseResponse, or a completed purchase is not recorded.
			    BillingController.requestPurchase(ComprarPreguntas.this, "pasopalabra_nivel1", true, null);
			}
		});	
		
		((ImageView)findViewById(R.id.imageViewButtonComprarDefs2)).setOnClickListener(new OnClickListener() {
					
			@Override
			public void onClick(View v) {				      
					BillingController.requestPurchase(ComprarPreguntas.this, "pasopalabra_nivel2", true, null);
			}
		});	
		
		((ImageView)findViewById(R.id.imageViewButtonQuitarPubli)).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {				      
					BillingController.requestPurchase(ComprarPreguntas.this, "pasopalabra_eliminar_publi", true, null);
			}
		});	
		
		// Runs after the purchase listeners are set, so for items already owned the listeners it
		// installs replace them.
		actualizarLayouts();

	}
	
	/**
	 * Reads the stored flags and, for each owned item, shows the bought image and replaces the
	 * click handler with a toast. Items not owned are left as they are, so a button is never
	 * turned back into a purchase button; calling it again just reapplies the same image and toast
	 * for every owned item.
	 */
	private void actualizarLayouts() {
		GestionPreferencias gpfs = new GestionPreferencias();
		
		if (gpfs.getNivelPagoTwitter(this)==1) {
			((ImageView)findViewById(R.id.imageViewButtonEnviarTweet)).setImageResource(R.drawable.pack_defs_tweet_comprado);
			((ImageView)findViewById(R.id.imageViewButtonEnviarTweet)).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Toast.makeText(ComprarPreguntas.this, "Ya has enviado el tweet", Toast.LENGTH_LONG).show();
				}
			});
		}
		
		if (gpfs.getNivelPago1(this)==1) {
			((ImageView)findViewById(R.id.imageViewButtonComprarDefs1)).setImageResource(R.drawable.pack_defs_comprado);
			((ImageView)findViewById(R.id.imageViewButtonComprarDefs1)).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Toast.makeText(ComprarPreguntas.this, "Ya has comprado el pack 1", Toast.LENGTH_LONG).show();
				}
			});
		}	
		
		if (gpfs.getNivelPago2(this)==1) {
			((ImageView)findViewById(R.id.imageViewButtonComprarDefs2)).setImageResource(R.drawable.pack_defs_2_comprado);
			((ImageView)findViewById(R.id.imageViewButtonComprarDefs2)).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Toast.makeText(ComprarPreguntas.this, "Ya has comprado el pack 2", Toast.LENGTH_LONG).show();
				}
			});
		}	
		
		// Ad removal counts as owned when mostrarPubli returns false, not when a level equals 1.
		if (!gpfs.mostrarPubli(this)) {
			((ImageView)findViewById(R.id.imageViewButtonQuitarPubli)).setImageResource(R.drawable.quitar_publi_comprado);
			((ImageView)findViewById(R.id.imageViewButtonQuitarPubli)).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Toast.makeText(ComprarPreguntas.this, "Ya has eliminado la publicidad.", Toast.LENGTH_LONG).show();
				}
			});
		}	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    // resultCode and data are not read, so any return from the tweet intent with this request
	    // code records the tweet.
	    if (requestCode == TWITTER_REQ_CODE) {
	    	new GestionPreferencias().setNivelPagoTwitter(this);
	    	actualizarLayouts();
	    }
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	/**
	 * Reached through the observer once the support check answers; nothing happens when billing is
	 * unsupported.
	 */
	public void onBillingChecked(boolean supported) {
		 if (supported) {
		       restoreTransactions();
		   }
		}
	
	private void restoreTransactions() {
	     // The observer remembers whether a restore already ran, so repeated support answers do
	     // not request it again.
	     if (!mBillingObserver.isTransactionsRestored()) {
	    	 BillingController.restoreTransactions(this);
	     }
	 }
	
	@Override
	protected void onDestroy() {
	    BillingController.unregisterObserver(mBillingObserver);
	    super.onDestroy();
	}

	public void onPurchaseStateChanged(String itemId,
			Transaction.PurchaseState state) {		
		
		// Any state other than PURCHASED is ignored; ids are compared case-insensitively, and an
		// unknown id has no effect.
		if (state==Transaction.PurchaseState.PURCHASED) {		
			if (itemId.equalsIgnoreCase("pasopalabra_nivel1")) {
				new GestionPreferencias().setNivelPago1(this);
				actualizarLayouts();
			}
			else if (itemId.equalsIgnoreCase("pasopalabra_nivel2")) {
				new GestionPreferencias().setNivelPago2(this);
				actualizarLayouts();
			}
			else if (itemId.equalsIgnoreCase("pasopalabra_eliminar_publi")) {
				new GestionPreferencias().setNivelPagoEliminarPubli(this);
				actualizarLayouts();
			}
		}
	}

	public void onRequestPurchaseResponse(String itemId,
			BillingRequest.ResponseCode response) {
	
		// Records the same flags as onPurchaseStateChanged, keyed on an OK response instead, so an
		// item may be recorded here and again there; actualizarLayouts gives the same layout
		// either way.
		if (response==BillingRequest.ResponseCode.RESULT_OK) {
			if (itemId.equalsIgnoreCase("pasopalabra_nivel1")) {
				new GestionPreferencias().setNivelPago1(this);
				actualizarLayouts();
			}
			else if (itemId.equalsIgnoreCase("pasopalabra_nivel2")) {
				new GestionPreferencias().setNivelPago2(this);
				actualizarLayouts();
			}
			else if (itemId.equalsIgnoreCase("pasopalabra_eliminar_publi")) {
				new GestionPreferencias().setNivelPagoEliminarPubli(this);
				actualizarLayouts();
			}
			}
	}

	/**
	 * Subscription support is checked in onCreate, but the answer is not used.
	 */
	public void onSubscriptionChecked(boolean supported) { }
}
