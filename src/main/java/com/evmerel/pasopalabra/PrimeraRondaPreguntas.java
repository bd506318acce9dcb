/*
 * Runs the first question round for one player: it reads the player's name and character number
 * from the launching intent, loads questions through the adapter, and shows them one at a time by
 * taking and removing the head of its list. Each typed answer is compared with the stored one
 * after both lose spaces and the lowercase accented vowels, ignoring case. A correct answer adds
 * 10 seconds to the running total, and either outcome opens a dialog whose button moves on to the
 * next question. When the list runs out, the name, character number and total go to the round
 * summary screen. A billing observer hides the optional banner area once the ad-removal item is
 * reported purchased.
 */
package com.evmerel.pasopalabra;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adsdk.sdk.Ad;
import com.adsdk.sdk.AdListener;
import com.adsdk.sdk.banner.AdView;

import net.robotmedia.billing.BillingController;
import net.robotmedia.billing.BillingRequest.ResponseCode;
import net.robotmedia.billing.helper.AbstractBillingObserver;
import net.robotmedia.billing.model.Transaction.PurchaseState;

public class PrimeraRondaPreguntas extends Activity implements AdListener {

	/**
	 * Question source whose preg list is consumed from the front, so its size is the number of
	 * questions still to be shown.
	 */
	private AdaptadorListaPrimerasPreguntas adapPreguntas;
	private String nombreJugador;
	private int numeroJugador;
	/**
	 * Seconds earned this round, raised by 10 per correct answer; getImageResourceAcumulado has
	 * distinct images only for 0 through 50.
	 */
	private int acumulado = 0;
	/**
	 * Question currently on screen, read by the answer check and by the error dialog to show the
	 * expected answer.
	 */
	private Pregunta pAux;
	/**
	 * Banner container, assigned only when ads are shown; removeBanner uses it to detach the
	 * banner.
	 */
	private RelativeLayout layout;

	// DATOS DE PUBLICIDAD Y BILLING API
	private AdView mAdView;
	/**
	 * Forwards every billing callback to the activity method of the same name, so the purchase
	 * logic lives in the activity.
	 */
	private AbstractBillingObserver mBillingObserver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_primera_ronda_preguntas);

		// The intent must carry NombreJugador and NumeroPersonaje; the name is later upper-cased
		// and the number selects the character image.
		Bundle extras = getIntent().getExtras();
		nombreJugador = extras.getString("NombreJugador");
		numeroJugador = extras.getInt("NumeroPersonaje");

		// The database is started before the first question is loaded; onResume starts it again
		// and onPause and onStop pause it.
		adapPreguntas = new AdaptadorListaPrimerasPreguntas(this, null);
		adapPreguntas.startBBDD();
		adapPreguntas.actualizarPregunta();

		// Shows the first question, which sets pAux before the check button can be tapped.
		actualizarInfoMostradaPregunta();

		((ImageView) findViewById(R.id.imageViewPrimeraRondaPreguntasConcursante)).setImageResource(getImageResource());

		((ImageView) findViewById(R.id.imageViewRondaPreguntasCheck)).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both sides are normalised the same way before comparing: spaces removed and á,
				// é, í, ó, ú replaced by plain vowels. For example, typing "riotinto" matches a
				// stored "Río Tinto".
				String respuesta = ((EditText) findViewById(R.id.editTextRondaPreguntasSolucion)).getText().toString()
						.replaceAll(" ", "").replaceAll("á", "a").replaceAll("é", "e").replaceAll("í", "i").replaceAll("ó", "o").replaceAll("ú", "u");
				boolean acierto = respuesta.equalsIgnoreCase(pAux.respuesta.replaceAll(" ", "").replaceAll("á", "a").replaceAll("é", "e").replaceAll("í", "i")
						.replaceAll("ó", "o").replaceAll("ú", "u"));
				if (acierto) {
					mostrarDialogAcierto();
				} else {
					mostrarDialogError();
				}
			}
		});

		// Controlamos las compras que se produzcan
		mBillingObserver = new AbstractBillingObserver(this) {
			public void onBillingChecked(boolean supported) {
				PrimeraRondaPreguntas.this.onBillingChecked(supported);
			}

			public void onPurchaseStateChanged(String itemId, PurchaseState state) {
				PrimeraRondaPreguntas.this.onPurchaseStateChanged(itemId, state);
			}

			public void onRequestPurchaseResponse(String itemId, ResponseCode response) {
				PrimeraRondaPreguntas.this.onRequestPurchaseResponse(itemId, response);
			}

			public void onSubscriptionChecked(boolean supported) {
				PrimeraRondaPreguntas.this.onSubscriptionChecked(supported);
			}

		};
		// Registered here and unregistered in onDestroy, so callbacks reach this activity only
		// while it exists.
		BillingController.registerObserver(mBillingObserver);

		// Comprobamos si mostrar o no banner
		if (new GestionPreferencias().mostrarPubli(this)) {
			layout = (RelativeLayout) findViewById(R.id.linearLayoutPrimeraRondaPreguntasPubli);
			layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Starts the ad-removal purchase; its outcome comes back through
					// onPurchaseStateChanged.
					BillingController.requestPurchase(PrimeraRondaPreguntas.this, "pasopalabra_eliminar_publi", true, null);
				}
			});

			if (mAdView != null) {
				removeBanner();
			}

			// The banner reports to this activity's AdListener methods, none of which act on the
			// events.
			mAdView = new AdView(this, "http://my.mobfox.com/request.php", "YOUR_MOBFOX_PUBLISHER_ID", true, true);
			mAdView.setAdListener(this);
			layout.addView(mAdView);

		} else {
			((RelativeLayout) findViewById(R.id.linearLayoutPrimeraRondaPreguntasPubli)).setVisibility(View.INVISIBLE);
		}

		((TextView) findViewById(R.id.textViewNombreJugador)).setTypeface(Typeface.createFromAsset(getAssets(), "Comfortaa-Bold.ttf"));
		((TextView) findViewById(R.id.textViewNombreJugador)).setText(nombreJugador.toUpperCase());

		((TextView) findViewById(R.id.textViewRondaPreguntasTitulo)).setTypeface(Typeface.createFromAsset(getAssets(), "Comfortaa-Bold.ttf"));
		((TextView) findViewById(R.id.textViewRondaPreguntasPregunta)).setTypeface(Typeface.createFromAsset(getAssets(), "Comfortaa-Bold.ttf"));
		((EditText) findViewById(R.id.editTextRondaPreguntasSolucion)).setTypeface(Typeface.createFromAsset(getAssets(), "Comfortaa-Bold.ttf"));

		((EditText) findViewById(R.id.editTextRondaPreguntasSolucion)).setOnKeyListener(new OnKeyListener() {
			// Enter only hides the soft keyboard and consumes the key; answers are submitted
			// through the check image. Other keys return false so the text field still handles
			// them.
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// if the event is a key down event on the enter button
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
					// Cerrar el teclado
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(((EditText) findViewById(R.id.editTextRondaPreguntasSolucion)).getWindowToken(), 0);
					return true;
				}
				return false;
			}
		});
	}

	@Override
	protected void onResume() {
		// The database is restarted before the superclass resumes, so questions are reachable
		// again after a pause.
		adapPreguntas.startBBDD();
		super.onResume();
	}

	@Override
	public void onPause() {
		adapPreguntas.pausarBBDD();
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		adapPreguntas.pausarBBDD();
	}

	@Override
	public void onBackPressed() {
		// Replaces the default back behaviour with a confirmation dialog; choosing no just
		// dismisses it and the round continues.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_restart);
		dialog.setCancelable(true);

		TextView text = (TextView) dialog.findViewById(R.id.textViewDialog);
		text.setTypeface(Typeface.createFromAsset(getAssets(), "Comfortaa-Bold.ttf"));
		text.setText("¿Estas seguro de que deseas salir de la partida?");

		((ImageView) dialog.findViewById(R.id.imageViewDialog)).setImageResource(android.R.drawable.ic_menu_close_clear_cancel);

		Button buttonNO = (Button) dialog.findViewById(R.id.buttonDialogNO);
		buttonNO.setTypeface(Typeface.createFromAsset(getAssets(), "Comfortaa-Bold.ttf"));
		buttonNO.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Button buttonYES = (Button) dialog.findViewById(R.id.ButtonDialogYES);
		buttonYES.setTypeface(Typeface.createFromAsset(getAssets(), "Comfortaa-Bold.ttf"));
		buttonYES.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// CLEAR_TOP makes the main screen close the activities above it if it is already
				// in the stack, returning the player to the menu.
				Intent intent = new Intent(PrimeraRondaPreguntas.this, Principal.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});

		dialog.show();
	}

	/**
	 * Cannot be cancelled, so the only way out is its button, which credits the 10 seconds and
	 * then advances.
	 */
	private void mostrarDialogAcierto() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.setContentView(R.layout.dialog_acierto);
		dialog.setCancelable(false);

		((TextView) dialog.findViewById(R.id.textViewDialogAcierto1)).setTypeface(Typeface.createFromAsset(getAssets(), "Comfortaa-Bold.ttf"));
		((TextView) dialog.findViewById(R.id.textViewDialogAcierto2)).setTypeface(Typeface.createFromAsset(getAssets(), "Comfortaa-Bold.ttf"));

		((ImageView) dialog.findViewById(R.id.imageViewDialogAcierto)).setImageResource(getImageResource());

		((Button) dialog.findViewById(R.id.buttonDialogAcierto)).setTypeface(Typeface.createFromAsset(getAssets(), "Comfortaa-Bold.ttf"));
		((Button) dialog.findViewById(R.id.buttonDialogAcierto)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Added before the next question is shown so its accumulated image reflects the
				// new total; after three correct answers the value is 30 and acumulado30 is
				// displayed.
				acumulado += 10;
				dialog.dismiss();
				actualizarInfoMostradaPregunta();
			}
		});

		dialog.show();
	}

	/**
	 * Reuses the success layout, replacing the first text with the correct answer in capitals and
	 * the bonus image with the zero-seconds one. The total is left unchanged before advancing.
	 */
	private void mostrarDialogError() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.setContentView(R.layout.dialog_acierto);
		dialog.setCancelable(false);
		
		((TextView) dialog.findViewById(R.id.textViewDialogAcierto1)).setTypeface(Typeface.createFromAsset(getAssets(), "Comfortaa-Bold.ttf"));
		((TextView) dialog.findViewById(R.id.textViewDialogAcierto1)).setText("Has fallado! La respuesta correcta era: '"+pAux.respuesta.toUpperCase()+"'");
		
		((TextView) dialog.findViewById(R.id.textViewDialogAcierto2)).setTypeface(Typeface.createFromAsset(getAssets(), "Comfortaa-Bold.ttf"));

		((ImageView) dialog.findViewById(R.id.imageViewDialogAcierto)).setImageResource(getImageResource());
		((ImageView) dialog.findViewById(R.id.imageViewDiezSegundosMas)).setImageResource(R.drawable.cero_segundos_mas);

		((Button) dialog.findViewById(R.id.buttonDialogAcierto)).setTypeface(Typeface.createFromAsset(getAssets(), "Comfortaa-Bold.ttf"));
		((Button) dialog.findViewById(R.id.buttonDialogAcierto)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				actualizarInfoMostradaPregunta();
			}
		});

		dialog.show();
	}

	/**
	 * Characters 1 to 5 map to their own images; any other number, including 6, gets the sixth
	 * image.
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

	/**
	 * Removes the head question as it is shown, so each question appears once. It clears the
	 * answer box and picks a numeric or text keyboard. With no questions left, it opens the
	 * summary screen instead.
	 */
	private void actualizarInfoMostradaPregunta() {
		if (adapPreguntas.preg.size() > 0) {
			pAux = adapPreguntas.preg.get(0);
			adapPreguntas.preg.remove(0);
			((TextView) findViewById(R.id.textViewRondaPreguntasPregunta)).setText(pAux.pregunta);
			((TextView) findViewById(R.id.textViewRondaPreguntasTitulo)).setText("Empieza por '" + pAux.letra.toUpperCase() + "'");
			((EditText) findViewById(R.id.editTextRondaPreguntasSolucion)).setText("");

			// An answer such as "1492" gets a numeric keyboard, while "Roma" gets a text keyboard.
			if (esNumero(pAux.respuesta)) {
				((EditText) findViewById(R.id.editTextRondaPreguntasSolucion)).setInputType(InputType.TYPE_CLASS_NUMBER);
			} else {
				((EditText) findViewById(R.id.editTextRondaPreguntasSolucion)).setInputType(InputType.TYPE_CLASS_TEXT);
			}

			((ImageView) findViewById(R.id.imageViewPrimeraRondaPreguntasAcumulado)).setImageResource(getImageResourceAcumulado());
		} else {

			// Carries the seconds earned this round to the summary screen along with the player's
			// name and character.
			Intent sigRonda = new Intent(this, ResumenPrimeraRondaPreguntas.class);
			sigRonda.putExtra("NombreJugador", nombreJugador);
			sigRonda.putExtra("NumeroPersonaje", numeroJugador);
			sigRonda.putExtra("SegundosAcumulados", acumulado);
			startActivity(sigRonda);
		}
	}

	/**
	 * Only the values 0, 10, 20, 30, 40 and 50 have their own image; 60 and any other value fall
	 * through to acumulado60.
	 */
	private int getImageResourceAcumulado() {
		switch (acumulado) {
		case 0:
			return R.drawable.acumulado0;
		case 10:
			return R.drawable.acumulado10;
		case 20:
			return R.drawable.acumulado20;
		case 30:
			return R.drawable.acumulado30;
		case 40:
			return R.drawable.acumulado40;
		case 50:
			return R.drawable.acumulado50;
		}
		return R.drawable.acumulado60;
	}

	/**
	 * Counts as numeric anything Float.parseFloat accepts, such as "3.5" or "-2"; any exception,
	 * including one for null, yields false.
	 */
	private boolean esNumero(String cadena) {
		boolean resultado;
		try {
			Float.parseFloat(cadena);
			resultado = true;
		} catch (Exception excepcion) {
			resultado = false;
		}
		return resultado;
	}

	/**
	 * Returns true without inflating anything, so the menu has no items.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * AdListener requires this callback and the ones that follow; each is left empty.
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

	/**
	 * Once billing is reported as supported, earlier purchases are restored, which can arrive
	 * through onPurchaseStateChanged.
	 */
	public void onBillingChecked(boolean supported) {
		if (supported)
			restoreTransactions();
	}

	public void onPurchaseStateChanged(String itemId, PurchaseState state) {
		// Only a PURCHASED state for the ad-removal item counts. The payment is recorded in
		// preferences and the banner area is hidden immediately.
		if (state == PurchaseState.PURCHASED && itemId.equalsIgnoreCase("pasopalabra_eliminar_publi")) {
			new GestionPreferencias().setNivelPagoEliminarPubli(this);
			((RelativeLayout) findViewById(R.id.linearLayoutPrimeraRondaPreguntasPubli)).setVisibility(View.INVISIBLE);
		}
	}

	public void onRequestPurchaseResponse(String itemId, ResponseCode response) {}

	public void onSubscriptionChecked(boolean supported) {}

	/**
	 * Asks for restoration only when the observer does not yet report transactions as restored.
	 */
	private void restoreTransactions() {
		if (!mBillingObserver.isTransactionsRestored())
			BillingController.restoreTransactions(this);
	}

	/**
	 * Detaches the banner and clears the reference so a new one can be added.
	 */
	private void removeBanner() {
		if (mAdView != null) {
			layout.removeView(mAdView);
			mAdView = null;
		}
	}

	@Override
	protected void onDestroy() {
		// The observer is unregistered before teardown, and the banner is released only if one was
		// created.
		BillingController.unregisterObserver(mBillingObserver);
		if (mAdView != null) {
			mAdView.release();
		}
		super.onDestroy();
	}
}
