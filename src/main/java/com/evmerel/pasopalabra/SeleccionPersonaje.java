/*
 * Lets the player type a name and pick one of six characters, then starts IniciarPreguntas with
 * both values. onCreate starts an interstitial session and registers a billing observer that
 * forwards to this activity. It also shows or hides the ad banner area according to
 * GestionPreferencias, and wires the name field and the seven image buttons. Each character image
 * calls activarJugador, which stores the choice in personaje and redraws the portraits so only the
 * chosen one is highlighted. onStart, onStop and onBackPressed forward to the interstitial SDK,
 * and onDestroy unregisters the observer and releases the banner.
 */
package com.evmerel.pasopalabra;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adsdk.sdk.Ad;
import com.adsdk.sdk.AdListener;
import com.adsdk.sdk.banner.AdView;
import com.chartboost.sdk.Chartboost;

import net.robotmedia.billing.BillingController;
import net.robotmedia.billing.BillingRequest;
import net.robotmedia.billing.helper.AbstractBillingObserver;
import net.robotmedia.billing.model.Transaction;

public class SeleccionPersonaje extends Activity implements AdListener{
	
	/**
	 * Selected character, 1 to 6 from the portrait listeners; 0 means none chosen yet, which the
	 * continue button rejects.
	 */
	private int personaje = 0;
	private AdView mAdView;
	private RelativeLayout layout;
	private AbstractBillingObserver mBillingObserver;
	/**
	 * Shared interstitial instance; the activity's onStart, onStop and onBackPressed each forward
	 * to it.
	 */
	private Chartboost cb;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seleccionar_jugador);
        
        // The SDK is initialised with the app id and signature and its session started before
        // showInterstitial is called.
        cb = Chartboost.sharedChartboost(); 
        String appId = "YOUR_CHARTBOOST_APP_ID"; 
        String appSignature = "YOUR_CHARTBOOST_APP_SIGNATURE"; 
        cb.onCreate(this, appId, appSignature, null); 
        cb.startSession();
        cb.showInterstitial();
	                
        // Billing observer forwarding to this activity
		mBillingObserver = new AbstractBillingObserver(this) {
			public void onBillingChecked(boolean supported) {
				SeleccionPersonaje.this.onBillingChecked(supported);
			}
			public void onPurchaseStateChanged(String itemId,
					Transaction.PurchaseState state) {
				SeleccionPersonaje.this.onPurchaseStateChanged(itemId, state);

			}
			public void onRequestPurchaseResponse(String itemId,
					BillingRequest.ResponseCode response) {
				SeleccionPersonaje.this.onRequestPurchaseResponse(itemId,	response);
			}
			public void onSubscriptionChecked(boolean supported) {
				SeleccionPersonaje.this.onSubscriptionChecked(supported);
			}
		};
		// Register the observer		
		BillingController.registerObserver(mBillingObserver);
        
        // Whether ads show is decided once per onCreate; a later purchase only hides the area
        // through onPurchaseStateChanged.
        GestionPreferencias gestionPreferencias = new GestionPreferencias();
		if(gestionPreferencias.mostrarPubli(SeleccionPersonaje.this)){					
			layout = (RelativeLayout)findViewById(R.id.linearLayoutSeleccionarJugadorPubli);
			// Tapping the ad area requests the ad-removal item; the result arrives later through
			// the observer's onPurchaseStateChanged.
			layout.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					// Eliminar publi
					BillingController.requestPurchase(SeleccionPersonaje.this, "pasopalabra_eliminar_publi", true, null);
				}
			});

			if (mAdView != null) {
				removeBanner();
			}		        
	        // The banner goes into the same layout that removeBanner uses, so layout must be
	        // assigned before this point.
	        mAdView = new AdView(this, "http://my.mobfox.com/request.php", "YOUR_MOBFOX_PUBLISHER_ID", true, true);
			mAdView.setAdListener(SeleccionPersonaje.this);
			layout.addView(mAdView);
			
		} else {
			View linearLayoutPubli = findViewById(R.id.linearLayoutSeleccionarJugadorPubli);			
			// INVISIBLE keeps the area's space in the layout, unlike GONE.
			linearLayoutPubli.setVisibility(View.INVISIBLE);
		}
        
        TextView textViewSeleccionarJugadorCabecera = (TextView)findViewById(R.id.textViewSeleccionarJugadorCabecera);
        Typeface myTypeFace = Typeface.createFromAsset(getAssets(), "Comfortaa-Bold.ttf");
        textViewSeleccionarJugadorCabecera.setTypeface(myTypeFace);
        EditText editTextSeleccionarJugadorNombre = (EditText)findViewById(R.id.editTextSeleccionarJugadorNombre);
        editTextSeleccionarJugadorNombre.setTypeface(Typeface.createFromAsset(getAssets(), "Comfortaa-Bold.ttf"));
        
        // Only an Enter key-down is consumed, to hide the soft keyboard, so Enter inserts no
        // newline; other keys, and the Enter key-up, return false and are handled normally.
        editTextSeleccionarJugadorNombre.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                    (keyCode == KeyEvent.KEYCODE_ENTER)) {
                  // Hide Keyboard

                	InputMethodManager imm = (InputMethodManager)getSystemService(
            			    INPUT_METHOD_SERVICE);
            		imm.hideSoftInputFromWindow(findViewById(R.id.editTextSeleccionarJugadorNombre).getWindowToken(), 0);
                  return true;
                }
                return false;
            }
        });        
        
        ImageView imageView = (ImageView)findViewById(R.id.imageViewSeleccionarJugadorContinuar);
        imageView.setOnClickListener(new View.OnClickListener() {
           public void onClick(View v) {
        	   // Both checks must pass: an empty name, or personaje still 0, shows the toast
        	   // instead. A name made only of spaces has a length above 0 and is accepted.
        	   if (((EditText)findViewById(R.id.editTextSeleccionarJugadorNombre)).getText().toString().length() > 0 && personaje > 0) {
        		   Intent intent = new Intent(SeleccionPersonaje.this, IniciarPreguntas.class);
                   // The name is read from the field at click time, so the latest text is sent.
                   intent.putExtra("NombreJugador", ((EditText)findViewById(R.id.editTextSeleccionarJugadorNombre)).getText().toString());
                   intent.putExtra("NumeroPersonaje", personaje);
                   SeleccionPersonaje.this.startActivity(intent);
               	} else {
               		Toast.makeText(SeleccionPersonaje.this, "Debes indicar nombre y personaje", Toast.LENGTH_LONG).show();
               	}
           }
        });
        // Each portrait passes its fixed number, 1 to 6, to activarJugador.
        imageView = (ImageView)findViewById(R.id.imageViewPlayer1);
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
         	   activarJugador(1);
            }
         });
        imageView = (ImageView)findViewById(R.id.imageViewPlayer2);
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
         	   activarJugador(2);
            }
         });
        imageView = (ImageView)findViewById(R.id.imageViewPlayer3);
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
         	   activarJugador(3);
            }
         });
        imageView = (ImageView)findViewById(R.id.imageViewPlayer4);
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
         	   activarJugador(4);
            }
         });
        imageView = (ImageView)findViewById(R.id.imageViewPlayer5);
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
         	   activarJugador(5);
            }
         });
        imageView = (ImageView)findViewById(R.id.imageViewPlayer6);
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
         	   activarJugador(6);
            }
         });
	}
	
	/**
	 * All six portraits are first reset to their off image and then only the chosen one is
	 * switched on, so exactly one is highlighted after each tap. A number outside 1 to 6 is still
	 * stored but leaves all six off.
	 */
	protected void activarJugador(int numero) {
		personaje = numero;
		
		ImageView jugador1 = (ImageView)findViewById(R.id.imageViewPlayer1);
		ImageView jugador2 = (ImageView)findViewById(R.id.imageViewPlayer2);
		ImageView jugador3 = (ImageView)findViewById(R.id.imageViewPlayer3);
		ImageView jugador4 = (ImageView)findViewById(R.id.imageViewPlayer4);
		ImageView jugador5 = (ImageView)findViewById(R.id.imageViewPlayer5);
		ImageView jugador6 = (ImageView)findViewById(R.id.imageViewPlayer6);
		
		jugador1.setImageResource(R.drawable.concur1off);
		jugador2.setImageResource(R.drawable.concur2off);
		jugador3.setImageResource(R.drawable.concur3off);
		jugador4.setImageResource(R.drawable.concur4off);
		jugador5.setImageResource(R.drawable.concur5off);
		jugador6.setImageResource(R.drawable.concur6off);
		
		switch (numero) {
			case 1: {
				jugador1.setImageResource(R.drawable.concur1);
				break;
			}
			case 2: {
				jugador2.setImageResource(R.drawable.concur2);
				break;
			}
			case 3: {
				jugador3.setImageResource(R.drawable.concur3);
				break;
			}
			case 4: {
				jugador4.setImageResource(R.drawable.concur4);
				break;
			}
			case 5: {
				jugador5.setImageResource(R.drawable.concur5);
				break;
			}
			case 6: {
				jugador6.setImageResource(R.drawable.concur6);
				break;
			}
		}
	}
	
	/**
	 * Paired with onStart below, so the SDK receives both the start and the stop of this activity.
	 */
	@Override
	  public void onStop() {
	      super.onStop();
	      cb.onStop(this);
	  }
	
	@Override
    protected void onStart() {
        super.onStart();
        cb.onStart(this);
    }
	
	@Override
	  public void onBackPressed() {	    
	      // If an interstitial is on screen, close it. Otherwise continue as normal.
	      if (cb.onBackPressed())
	          return;
	      else
	          super.onBackPressed();
	  }
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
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
			gestionPreferencias.setNivelPagoEliminarPubli(SeleccionPersonaje.this);
			View linearLayoutPubli = findViewById(R.id.linearLayoutSeleccionarJugadorPubli);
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
