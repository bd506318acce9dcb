/*
 * Shows the game introduction for the player named in the launching intent and, from its start
 * button, opens PrimeraRondaPreguntas with the same player name and character number. Pressing
 * back opens a confirmation dialog whose yes button returns to Principal. A billing observer
 * registered in onCreate forwards its callbacks to this activity, which requests restoration of
 * earlier purchases when billing is supported and, once the ad-removal item is bought, stores that
 * through GestionPreferencias and hides the ad area. When preferences allow ads, the ad area holds
 * a banner and a tap on it starts that purchase; onDestroy unregisters the observer and releases
 * the banner.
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

public class IniciarPreguntas extends Activity implements AdListener {

	// =================================================================================================================
	private static String nombreJugador;
	private static int numeroJugador;

	/**
	 * Set only in the ad branch of onCreate; removeBanner depends on it being set whenever mAdView
	 * is non-null.
	 */
	private RelativeLayout layout;

	/**
	 * Kept so onDestroy unregisters the same instance that was registered and restoreTransactions
	 * can ask whether restoration already ran.
	 */
	private AbstractBillingObserver mBillingObserver;

	private AdView mAdView;

	// =================================================================================================================

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_iniciar_preguntas);

		// The launching intent must carry extras, since getExtras returns null otherwise and the
		// next lines throw. A missing NumeroPersonaje reads as 0, and a missing name prints as
		// null in the greeting.
		Bundle miBundle = this.getIntent().getExtras();
		nombreJugador = miBundle.getString("NombreJugador");
		numeroJugador = miBundle.getInt("NumeroPersonaje");

		TextView MensajePresentador = (TextView) findViewById(R.id.textViewIniciarPreguntasMensaje);
		MensajePresentador.setTypeface(Typeface.createFromAsset(getAssets(),
				"Comfortaa-Bold.ttf"));

		MensajePresentador
				.setText("Hola "
						+ nombreJugador
						+ ", soy el presentador de PasoPalabra. Te explico como va esto:\n\n"
						+ "1- Ronda de 6 preguntas, cada acierto te sumará 10 seg extra\n\n"
						+ "2- Rosco final!");

		ImageView boton = (ImageView) findViewById(R.id.imageViewIniciarPreguntasComenzar);
		boton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both values go out under the same keys they were read with, so the next screen
				// reads them the same way.
				Intent i = new Intent(IniciarPreguntas.this,
						PrimeraRondaPreguntas.class);
				i.putExtra("NombreJugador", nombreJugador);
				i.putExtra("NumeroPersonaje", numeroJugador);

				startActivity(i);
			}
		});

		// Creamos el observers y registramos
		mBillingObserver = new AbstractBillingObserver(this) {
			// Each callback delegates to the activity's public method of the same name, so the
			// purchase handling lives in the activity.
			@Override
			public void onBillingChecked(boolean supported) {
				IniciarPreguntas.this.onBillingChecked(supported);
			}

			@Override
			public void onPurchaseStateChanged(String itemId, Transaction.PurchaseState state) {
				IniciarPreguntas.this.onPurchaseStateChanged(itemId, state);
			}

			@Override
			public void onRequestPurchaseResponse(String itemId,
					BillingRequest.ResponseCode response) {
				IniciarPreguntas.this.onRequestPurchaseResponse(itemId,
						response);
			}

			@Override
			public void onSubscriptionChecked(boolean supported) {
				IniciarPreguntas.this.onSubscriptionChecked(supported);
			}

		};

		// Registered before the ad area can request a purchase, so responses to that request reach
		// this observer.
		BillingController.registerObserver(mBillingObserver);

		// GESTION PUBLICIDAD -----------------------------------
		GestionPreferencias gpref = new GestionPreferencias();

		// When mostrarPubli is false the ad area is only hidden, and layout and mAdView stay null.
		if (gpref.mostrarPubli(IniciarPreguntas.this)) {

			layout = (RelativeLayout) findViewById(R.id.linearLayoutIniciarPreguntasPubli);

			// Ponemos el el listener para realizar compra al pulsar sobre
			// el layout
			layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Requests the same item id that onPurchaseStateChanged and
					// onRequestPurchaseResponse check, so a successful purchase hides this area.
					BillingController.requestPurchase(IniciarPreguntas.this,
							"pasopalabra_eliminar_publi", true,
							null);
				}

			});

			if (mAdView != null) {
				removeBanner();
			}

			mAdView = new AdView(this, "http://my.mobfox.com/request.php",
					"YOUR_MOBFOX_PUBLISHER_ID", true, true);

			mAdView.setAdListener(this);
			// The banner becomes a child of the clickable ad area, so removeBanner has to take it
			// out of this same layout.
			layout.addView(mAdView);

		} else {
			((RelativeLayout) findViewById(R.id.linearLayoutIniciarPreguntasPubli))
					.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void onBackPressed() {

		final Dialog dialog = new Dialog(IniciarPreguntas.this);

		// Must come before setContentView, because window features can't be requested once the
		// content is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_restart);
		// Cancelable, so the back key just closes the dialog and the player stays on this screen.
		dialog.setCancelable(true);

		TextView text = (TextView) dialog.findViewById(R.id.textViewDialog);
		text.setTypeface(Typeface.createFromAsset(getAssets(),
				"Comfortaa-Bold.ttf"));
		text.setText("¿Estas seguro de que deseas salir de la partida?");

		ImageView image = (ImageView) dialog.findViewById(R.id.imageViewDialog);
		image.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);

		Button buttonNO = (Button) dialog.findViewById(R.id.buttonDialogNO);
		buttonNO.setTypeface(Typeface.createFromAsset(getAssets(),
				"Comfortaa-Bold.ttf"));
		// if button is clicked, close the custom dialog
		buttonNO.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Button buttonYES = (Button) dialog.findViewById(R.id.ButtonDialogYES);
		buttonYES.setTypeface(Typeface.createFromAsset(getAssets(),
				"Comfortaa-Bold.ttf"));
		// if button is clicked, go back to the main screen
		buttonYES.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

				Intent intent = new Intent(IniciarPreguntas.this,
						Principal.class);
				// With CLEAR_TOP, if Principal is already in the task, every activity above it,
				// this one included, is finished and that Principal is brought forward.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);

			}
		});

		dialog.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items, so the menu has nothing in it.
		return true;
	}

	// =================================================================================================================

	public void onBillingChecked(boolean supported) {
		// Restoration is requested only when billing is supported; otherwise nothing happens.
		if (supported) {
			// Restauramos las transacciones para recuperar compras previas
			restoreTransactions();
		}
	}

	/**
	 * This and onRequestPurchaseResponse apply the same change for the ad-removal item: the paid
	 * level is stored and this screen's ad area is hidden.
	 */
	public void onPurchaseStateChanged(String itemId,
			Transaction.PurchaseState purchaseState) {
		// Si el estado es PURCHASED quitamos la publicidad
		if (purchaseState == Transaction.PurchaseState.PURCHASED) {
			if (itemId.equalsIgnoreCase("pasopalabra_eliminar_publi")) {
				GestionPreferencias gpref = new GestionPreferencias();
				gpref.setNivelPagoEliminarPubli(IniciarPreguntas.this);

				((RelativeLayout) findViewById(R.id.linearLayoutIniciarPreguntasPubli))
						.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Acts on RESULT_OK alone, so ads go away as soon as the request succeeds; any other response
	 * code leaves them as they are.
	 */
	public void onRequestPurchaseResponse(String itemId,
			BillingRequest.ResponseCode requestResponse) {
		if (requestResponse == BillingRequest.ResponseCode.RESULT_OK) {
			if (itemId.equalsIgnoreCase("pasopalabra_eliminar_publi")) {
				GestionPreferencias gpref = new GestionPreferencias();
				gpref.setNivelPagoEliminarPubli(IniciarPreguntas.this);

				((RelativeLayout) findViewById(R.id.linearLayoutIniciarPreguntasPubli))
						.setVisibility(View.INVISIBLE);

			}
		}
	}

	/**
	 * Subscriptions play no part here, so the callback does nothing.
	 */
	public void onSubscriptionChecked(boolean supported) {
	}

	private void restoreTransactions() {
		// Guarded so restoration is requested only while the observer reports it hasn't already
		// run, not again on each billing check.
		if (!mBillingObserver.isTransactionsRestored()) {

			BillingController.restoreTransactions(this);
		}
	}

	// =================================================================================================================

	// PARA LA PUBLICIDAD -----------------------------------------------

	private void removeBanner() {
		// mAdView is only non-null after the ad branch of onCreate has set layout, so layout is
		// set here as well.
		if (mAdView != null) {
			layout.removeView(mAdView);
			mAdView = null;
		}
	}

	/**
	 * The ad listener callbacks take no action; they exist to satisfy AdListener.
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
		// Unregistering first stops the billing controller from calling back into this destroyed
		// activity; the banner is then released before the superclass teardown.
		BillingController.unregisterObserver(mBillingObserver);
		if (mAdView != null) {
			mAdView.release();
		}

		super.onDestroy();
	}

}
