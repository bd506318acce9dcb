package com.evmerel.pasopalabra;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adsdk.sdk.Ad;
import com.adsdk.sdk.AdListener;
import com.adsdk.sdk.banner.AdView;

import java.util.Date;

import net.robotmedia.billing.BillingController;
import net.robotmedia.billing.BillingRequest;
import net.robotmedia.billing.helper.AbstractBillingObserver;
import net.robotmedia.billing.model.Transaction;

public class RondaPreguntasRosco extends Activity implements AdListener {

	private String nombreJugador;
	private int numeroJugador;
	/**
	 * Written by the timer thread and read on the UI thread, hence volatile. It can drop below
	 * zero, which is why readers clamp it with Math.max before showing it or passing it on.
	 */
	private volatile int segundosRestantes;
	private int indicePreguntaActual;
	private ListaPreguntas preguntas;
	/**
	 * The question on screen. After siguientePreguntaSinAcertar runs, its position in the list is
	 * indicePreguntaActual, which the mark methods rely on.
	 */
	private Pregunta pAux;
	//variables usadas para el funcionamiento del segundero
	private int segundosInicio;//para realizar el calculo del segundero se tiene esta variable
	/**
	 * Wall-clock start of the count in milliseconds, where zero means not started. It is set only
	 * once per screen, so later resumes keep counting from the first start.
	 */
	private long inicioContador = 0;
	//identifica el hilo del segundero que está activo
	private volatile int segunderoActivo = (int)(Math.random() *  1000);
	//varibles relacionadas con la publicidad
	private AdView mAdView;
	private RelativeLayout layout;

	//para usar monetización con Android Market
	private AbstractBillingObserver mBillingObserver;

	//un fallo o el fin del tiempo paran el segundero hasta salir de la pantalla
	private boolean segunderoDetenido = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ronda_preguntas_rosco);

		//Obtenemos parámetros pasados por la actividad anterior
		final Bundle extras= this.getIntent().getExtras();
		nombreJugador = extras.getString("NombreJugador");
		numeroJugador = extras.getInt("NumeroPersonaje");
		segundosRestantes = extras.getInt("NumeroSegundos");
		// Base for the clock-based count in the timer thread.
		segundosInicio = segundosRestantes;
		//actualizamos el segundero leyendo el valor de segundos restantes
		((TextView) findViewById(R.id.TextViewRondaPreguntasSegundero)).setText(segundosRestantes+" s");

		//leemos la lista de preguntas, guiándonos por el índice seleccionado en extras
		indicePreguntaActual = extras.getInt("IndicePreguntaActual");
		// The list carries each question's acertada mark between rounds.
		preguntas = (ListaPreguntas) extras.getSerializable("ListaPreguntas");

		//leemos pregunta actual (que no haya sido acertada inicialmente) y mostramos la información por pantalla
		actualizarInfoMostradaPregunta();
		//actualizar la imagen mostrada del usuario
		((ImageView)this.findViewById(R.id.imageViewRondaPreguntasConcursante)).setImageResource(getImageResource());

		//LISTENERS PARA USAR EL TECLADO Y EVENTOS DERIVADOS DE LA INTERACCIÓN DEL USUARIO
		//listener para el botón check
		((ImageView)this.findViewById(R.id.imageViewRondaPreguntasCheck)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Spaces and lowercase acute accents are dropped from both sides and case is
				// ignored, so "el pais" matches "El País".
				String solucionIntroducida = ((EditText)findViewById(R.id.editTextRondaPreguntasSolucion)).getText().toString().replaceAll(" ","").replaceAll("á","a").replaceAll("é","e").replaceAll("í","i").replaceAll("ó","o").replaceAll("ú","u");
				boolean esAcierto = solucionIntroducida.equalsIgnoreCase(pAux.respuesta.replaceAll(" ", "").replaceAll("á","a").replaceAll("é","e").replaceAll("í","i").replaceAll("ó","o").replaceAll("ú","u"));
				if(esAcierto){
					// Must run before actualizarInfoMostradaPregunta, otherwise the same question
					// would be found again as unanswered.
					marcarPreguntaComoAcertada();
					//mostrar un toast de acierto y actualizar toda la información
					LayoutInflater inflater = getLayoutInflater();
					View layout = inflater.inflate(R.layout.toast_acierto,
					                               (ViewGroup) findViewById(R.id.toast_layout_rootokko));
					TextView toastokko = (TextView) layout.findViewById(R.id.textokko);
					Typeface font = Typeface.createFromAsset(getAssets(),"Comfortaa-Bold.ttf");
					toastokko.setTypeface(font);

					Toast toast = new Toast(getApplicationContext());
					toast.setDuration(Toast.LENGTH_SHORT);
					toast.setView(layout);
					toast.show();

					actualizarInfoMostradaPregunta();
				}else{
					marcarPreguntaComoFallada();
					mostrarDialogError();
				}
			}
		});
		//listener para el botón pasopalabra
		((ImageView)this.findViewById(R.id.imageViewRondaPreguntasPasar)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent nuevaRonda = new Intent(RondaPreguntasRosco.this, Rosco.class);
				nuevaRonda.putExtra("NombreJugador",nombreJugador);
				nuevaRonda.putExtra("NumeroPersonaje",numeroJugador);
				// Clamped because the clock-based count can go below zero.
				nuevaRonda.putExtra("NumeroSegundos",Math.max(segundosRestantes, 0));
				// Continue at the next position, wrapping to 0 after the last. Example: with 25
				// questions, index 24 becomes 0.
				nuevaRonda.putExtra("IndicePreguntaActual",(indicePreguntaActual + 1) % preguntas.preguntas.size());
				nuevaRonda.putExtra("ListaPreguntas",preguntas);
				startActivity(nuevaRonda);
			}
		});

		//INTEGRACIÓN CON GOOGLE BILLING PARA OPCIONES DE MONETIZACIÓN
		// Create an observer that extends AbstractBillingObserver
        mBillingObserver = new AbstractBillingObserver(this) {
            @Override
            public void onBillingChecked(boolean supported) {
            	RondaPreguntasRosco.this.onBillingChecked(supported);
            }
            @Override
            public void onPurchaseStateChanged(String itemId, Transaction.PurchaseState state) {
            	RondaPreguntasRosco.this.onPurchaseStateChanged(itemId,  state);
            }
            @Override
            public void onRequestPurchaseResponse(String itemId, BillingRequest.ResponseCode response) {
            	RondaPreguntasRosco.this.onRequestPurchaseResponse(itemId,  response);
            }
            @Override
            public void onSubscriptionChecked(boolean supported) {
            	RondaPreguntasRosco.this.onSubscriptionChecked(supported);
            }
        };
        // Register the observer
        BillingController.registerObserver(mBillingObserver);

        //mostrar publi en función del pago del usuario
        if(new GestionPreferencias().mostrarPubli(this)){
        	// Tapping the ad area starts the purchase that removes ads.
        	layout = (RelativeLayout)findViewById(R.id.linearLayoutRondaPreguntasPubli);
        	layout.setOnClickListener(new View.OnClickListener() {
        		@Override
        		public void onClick(View v) {
        			BillingController.requestPurchase(RondaPreguntasRosco.this, "pasopalabra_eliminar_publi", true, null);
        		}
        	});
        	if (mAdView != null) { removeBanner(); }
            mAdView = new AdView(this, "http://my.mobfox.com/request.php", "YOUR_MOBFOX_PUBLISHER_ID", true, true);
            mAdView.setAdListener(this);
            layout.addView(mAdView);
        }else{
        	((RelativeLayout)findViewById(R.id.linearLayoutRondaPreguntasPubli)).setVisibility(View.INVISIBLE);
        }

        //activar letra fuente
        ((TextView)this.findViewById(R.id.textViewRondaPreguntasNombreJugador)).setTypeface(Typeface.createFromAsset(getAssets(),"Comfortaa-Bold.ttf"));
        ((TextView)this.findViewById(R.id.textViewRondaPreguntasNombreJugador)).setText(nombreJugador.toUpperCase());
        ((TextView)this.findViewById(R.id.textViewRondaPreguntasTitulo)).setTypeface(Typeface.createFromAsset(getAssets(),"Comfortaa-Bold.ttf"));
        ((TextView)this.findViewById(R.id.TextViewRondaPreguntasSegundero)).setTypeface(Typeface.createFromAsset(getAssets(),"Comfortaa-Bold.ttf"));
        ((TextView)this.findViewById(R.id.textViewRondaPreguntasPregunta)).setTypeface(Typeface.createFromAsset(getAssets(),"Comfortaa-Bold.ttf"));
        ((EditText)this.findViewById(R.id.editTextRondaPreguntasSolucion)).setTypeface(Typeface.createFromAsset(getAssets(),"Comfortaa-Bold.ttf"));
		((EditText)this.findViewById(R.id.editTextRondaPreguntasSolucion)).setOnKeyListener(new View.OnKeyListener() {
			@Override
		    public boolean onKey(View v, int keyCode, KeyEvent event) {
		        // Enter only hides the keyboard. Returning true consumes the key so no newline
		        // reaches the field; answers are checked only through the check button.
		        if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
		            (keyCode == KeyEvent.KEYCODE_ENTER)) {
		        	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		        	imm.hideSoftInputFromWindow(((EditText)findViewById(R.id.editTextRondaPreguntasSolucion)).getWindowToken(), 0);
		        	return true;
		        }
		        return false;
		    }
		});
	}

	private void mostrarDialogError(){
		// Invalidates the running timer and blocks onResume from restarting it, so the clock stops
		// while the player decides.
		segunderoActivo = segunderoActivo + 1; //detiene el segundero en marcha
		segunderoDetenido = true;
		final Dialog dialog = new Dialog(this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.setContentView(R.layout.dialog_acierto);
		// Not cancelable, so the player must choose between continuing and the wildcard.
		dialog.setCancelable(false);
		//mostrar mensaje y poner fuente en botón
		((TextView)dialog.findViewById(R.id.textViewDialogAcierto1)).setTypeface(Typeface.createFromAsset(getAssets(),"Comfortaa-Bold.ttf"));
		((TextView)dialog.findViewById(R.id.textViewDialogAcierto1)).setText("Has fallado! La respuesta correcta era: '"+pAux.respuesta.toUpperCase()+"'");
		((TextView)dialog.findViewById(R.id.textViewDialogAcierto2)).setVisibility(View.GONE);
		((ImageView)dialog.findViewById(R.id.imageViewDialogAcierto)).setImageResource(getImageResource());
		((ImageView)dialog.findViewById(R.id.imageViewDiezSegundosMas)).setVisibility(View.GONE);
		((Button)dialog.findViewById(R.id.buttonDialogAcierto)).setTypeface(Typeface.createFromAsset(getAssets(),"Comfortaa-Bold.ttf"));
		((Button)dialog.findViewById(R.id.buttonDialogAcierto)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent nuevaRonda = new Intent(RondaPreguntasRosco.this, Rosco.class);
				nuevaRonda.putExtra("NombreJugador",nombreJugador);
				nuevaRonda.putExtra("NumeroPersonaje",numeroJugador);
				nuevaRonda.putExtra("NumeroSegundos",Math.max(segundosRestantes, 0));
				nuevaRonda.putExtra("IndicePreguntaActual",(indicePreguntaActual + 1) % preguntas.preguntas.size());
				nuevaRonda.putExtra("ListaPreguntas",preguntas);
				startActivity(nuevaRonda);
			}
		});
		((Button)dialog.findViewById(R.id.ButtonDialogComodin)).setTypeface(Typeface.createFromAsset(getAssets(),"Comfortaa-Bold.ttf"));
		((Button)dialog.findViewById(R.id.ButtonDialogComodin)).setVisibility(View.VISIBLE);
		((Button)dialog.findViewById(R.id.ButtonDialogComodin)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//se solicita la compra del comodín; al confirmarse se marca como acertada la pregunta activa (pAux)
				BillingController.requestPurchase(RondaPreguntasRosco.this, "pasopalabra_comodin", true, null);
			}
		});
		dialog.show();

	}

	private void marcarPreguntaComoAcertada(){
		//marcamos la pregunta como acertada, para ello borramos la actual y la volvemos a insertar
		this.preguntas.preguntas.remove(indicePreguntaActual);
		pAux.setAcertada(1);
		this.preguntas.preguntas.add(indicePreguntaActual, pAux);
	}

	private void marcarPreguntaComoFallada(){
		//marcamos la pregunta como fallada, para ello borramos la actual y la volvemos a insertar
		this.preguntas.preguntas.remove(indicePreguntaActual);
		pAux.setAcertada(-1); //Falló...
		this.preguntas.preguntas.add(indicePreguntaActual, pAux);
	}

	@Override
	public void onBackPressed() {
		try {
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_restart);
			dialog.setCancelable(true);
			//mostrar mensaje y poner fuente en botón	
			TextView textDialog = (TextView)dialog.findViewById(R.id.textViewDialog);
			textDialog.setTypeface(Typeface.createFromAsset(getAssets(),"Comfortaa-Bold.ttf"));
			textDialog.setText("¿Estas seguro de que deseas salir de la partida?");
			((ImageView)dialog.findViewById(R.id.imageViewDialog)).setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
			//listener del botón
			Button buttonNO = ((Button)dialog.findViewById(R.id.buttonDialogNO));
			buttonNO.setTypeface(Typeface.createFromAsset(getAssets(),"Comfortaa-Bold.ttf"));
			buttonNO.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//cancelar dialog y seguir en el juego
					dialog.dismiss();                  
				}
			});
			//listener del botón
			Button buttonYES = ((Button)dialog.findViewById(R.id.ButtonDialogYES));
			buttonYES.setTypeface(Typeface.createFromAsset(getAssets(),"Comfortaa-Bold.ttf"));
			buttonYES.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					Intent mPIntent = new Intent(RondaPreguntasRosco.this, Principal.class);
					// CLEAR_TOP returns to an existing Principal and closes the screens above it.
					mPIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mPIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(mPIntent);
				}
			});
			dialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Values 1 to 5 pick their own image; any other value, including 6, falls to concur6off.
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
		default:
			return R.drawable.concur6off;
		}
	}

	/**
	 * Hides the keyboard, then shows the next unanswered question from indicePreguntaActual
	 * onward, or returns to the rosco when none remain.
	 */
	private void actualizarInfoMostradaPregunta() {		
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(((EditText)findViewById(R.id.editTextRondaPreguntasSolucion)).getWindowToken(), 0);

		//obtenemos la pregunta siguiente. Si se devuelve null quiere decir que el
		//  juego ha terminado
		pAux = siguientePreguntaSinAcertar();
		if(pAux != null){
			(((TextView) findViewById(R.id.textViewRondaPreguntasPregunta))).setText(pAux.pregunta);
			//determinar si mostramos 'empieza por' o 'contiene'
			if (pAux.letra.equalsIgnoreCase("ñ")||pAux.letra.equalsIgnoreCase("q")||pAux.letra.equalsIgnoreCase("x")||pAux.letra.equalsIgnoreCase("y")) {
				((TextView) findViewById(R.id.textViewRondaPreguntasTitulo)).setText("Contiene la '"+ pAux.letra +"'");
			}else{
				((TextView) findViewById(R.id.textViewRondaPreguntasTitulo)).setText("Empieza por '"+pAux.letra+"'");
			}
			((EditText)findViewById(R.id.editTextRondaPreguntasSolucion)).setText("");	
		}else{
			//terminar con el juego
			mostrarDialogFinRosco();
		}
	}

	//lanza un hilo para el segundero, éste comprueba mediante una variable, su valor antes de decrementar el segundero, así
	//  hasta que ese valor no vuelva a ser seleccionado de nuevo éste seguirá su ejecución
	private void lanzarHiloSegundero(){
		// Bumping the generation makes any earlier timer thread see a mismatch on its next check,
		// so it exits without touching the UI.
		segunderoActivo = segunderoActivo + 1; //invalida cualquier segundero anterior
		if (inicioContador==0)
			inicioContador = new Date().getTime();
		// This thread's own copy of the generation, compared against the shared counter. The
		// counter starts at a random value, so only equality matters, not the number itself.
		final int numSegundero = segunderoActivo;
		new Thread(new Runnable() {public void run() {
			// The first update comes one second after launch.
			try{Thread.sleep(1000);}catch(Exception e){}
			// Runs until time reaches zero or a newer generation supersedes this thread through a
			// pause, stop, failure or relaunch.
			while(soySegunderoActivo(numSegundero) && segundosRestantes>0){
				//fijar segundosRestantes en base al date que mantiene el contador
				segundosRestantes = (int)(segundosInicio - (new Date().getTime()-inicioContador)/1000);
				//una vez restado actualiza el contador en el tiempo restante
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						((TextView) findViewById(R.id.TextViewRondaPreguntasSegundero)).setText(Math.max(segundosRestantes, 0)+" s");         
					}
				});
				try{Thread.sleep(1000);}catch(Exception e){}
			}
			//mostrar resultados y preguntar si quiere tiempo extra
			if (soySegunderoActivo(numSegundero)){
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						lanzarDialogFinTiempo();
					}
				});
			}
		}//Fin del bloque NEW RUNNABLE
		}).start();
	}

	protected void lanzarDialogFinTiempo() {		
		// Keeps onResume from starting a new timer once the time is up.
		segunderoDetenido = true;
		final Dialog dialog = new Dialog(this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.setContentView(R.layout.dialog_fin_tiempo);
		dialog.setCancelable(false);
		//mostrar mensaje y poner fuente en botón	
		((TextView)dialog.findViewById(R.id.textViewDialogFinTiempo1)).setTypeface(Typeface.createFromAsset(getAssets(),"Comfortaa-Bold.ttf"));
		((TextView)dialog.findViewById(R.id.textViewDialogFinTiempo1)).setText(nombreJugador.toUpperCase()+" se ha terminado tu tiempo...");
		((ImageView)dialog.findViewById(R.id.imageViewDialogFinTiempo)).setImageResource(getImageResource());
		((Button)dialog.findViewById(R.id.buttonDialogFinTiempo)).setTypeface(Typeface.createFromAsset(getAssets(),"Comfortaa-Bold.ttf"));
		((Button)dialog.findViewById(R.id.buttonDialogFinTiempo)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent nuevaRonda = new Intent(RondaPreguntasRosco.this, Rosco.class);
				nuevaRonda.putExtra("NombreJugador",nombreJugador);
				nuevaRonda.putExtra("NumeroPersonaje",numeroJugador);
				nuevaRonda.putExtra("NumeroSegundos",Math.max(segundosRestantes, 0));
				nuevaRonda.putExtra("IndicePreguntaActual",(indicePreguntaActual + 1) % preguntas.preguntas.size());
				nuevaRonda.putExtra("ListaPreguntas",preguntas);
				startActivity(nuevaRonda);
			}
		});
		((Button)dialog.findViewById(R.id.buttonDialogFinTiempoComprarMinuto)).setTypeface(Typeface.createFromAsset(getAssets(),"Comfortaa-Bold.ttf"));
		((Button)dialog.findViewById(R.id.buttonDialogFinTiempoComprarMinuto)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//codigo para comprar la extensión de tiempo
				BillingController.requestPurchase(RondaPreguntasRosco.this, "pasopalabra_minuto_extra", true, null);

			}
		});
		dialog.show();
	}

	private boolean soySegunderoActivo(int numSegundero){
		return numSegundero == segunderoActivo;
	}

	@Override
	protected void onResume() {	
		// The timer stays off once a failure or time-out has stopped it, so coming back from the
		// purchase screen does not restart it.
		if (!segunderoDetenido)
			lanzarHiloSegundero();
		super.onResume();
	}
	@Override
	public void onPause() {
		// Leaving the foreground invalidates the running timer; onResume starts a new one.
		segunderoActivo = segunderoActivo + 1; //detiene el segundero en marcha
		super.onPause();
	}

	@Override
	public void onStop() {
		segunderoActivo = segunderoActivo + 1; //detiene el segundero en marcha
		super.onStop();
	}

	//si no quedan preguntas sin contestar se vuelve al rosco
	private void mostrarDialogFinRosco(){
		// Also used when no questions remain; Rosco receives the list with every mark.
		Intent nuevaRonda = new Intent(RondaPreguntasRosco.this, Rosco.class);
		nuevaRonda.putExtra("NombreJugador", nombreJugador);
		nuevaRonda.putExtra("NumeroPersonaje", numeroJugador);
		nuevaRonda.putExtra("NumeroSegundos", Math.max(segundosRestantes, 0));
		nuevaRonda.putExtra("IndicePreguntaActual",(indicePreguntaActual + 1) % preguntas.preguntas.size());
		nuevaRonda.putExtra("ListaPreguntas", preguntas);
		startActivity(nuevaRonda);
	}

	//obtenemos la siguiente pregunta que no ha sido previamente contestada
	private Pregunta siguientePreguntaSinAcertar(){
		// acertada 0 means unanswered, 1 correct and -1 failed. The scan treats both non-zero
		// values as done.
		Pregunta p = this.preguntas.preguntas.get(indicePreguntaActual);
		//recorremos el resto de la lista hasta encontrar una no contestada previamente
		int numElementoscontestados = 0;
		// The scan moves circularly and gives up after size + 1 steps, leaving
		// indicePreguntaActual on the question found. Example: with size 3, index 1 answered and
		// index 2 unanswered, the index ends at 2.
		while(p.getAcertada()!=0 && numElementoscontestados <= this.preguntas.preguntas.size()){
			indicePreguntaActual = (indicePreguntaActual + 1) % this.preguntas.preguntas.size();
			p = this.preguntas.preguntas.get(indicePreguntaActual);
			//incrementar el número de elementos recorridos(contestados)
			numElementoscontestados++;
		}
		//si tras recorrer la lista circular no queda ninguna sin contestar, devolvemos null
		if (p.getAcertada() != 0) {
			p = null;
		}
		return p;
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected void onDestroy() {
		// Destroy the observer and the ad
		BillingController.unregisterObserver(mBillingObserver);
		if (mAdView != null) { mAdView.release(); }

		super.onDestroy();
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
	public void onBillingChecked(boolean supported) {
		// Past purchases are restored only when billing is supported and they have not been
		// restored already.
		if (supported) { restoreTransactions(); }
	}

	/**
	 * Handles purchases reported by the billing service. The item ids match those in
	 * onRequestPurchaseResponse, and both paths do the same work for each item.
	 */
	public void onPurchaseStateChanged(String itemId, Transaction.PurchaseState state) {
		if(state == Transaction.PurchaseState.PURCHASED){
			if (itemId.equalsIgnoreCase("pasopalabra_eliminar_publi")) {
				GestionPreferencias pref = new GestionPreferencias();
				pref.setNivelPagoEliminarPubli(this);
				((RelativeLayout)findViewById(R.id.linearLayoutRondaPreguntasPubli)).setVisibility(View.INVISIBLE);
			}
			if (itemId.equalsIgnoreCase("pasopalabra_minuto_extra")) {
				Intent nuevaRonda = new Intent(RondaPreguntasRosco.this, Rosco.class);
				nuevaRonda.putExtra("NombreJugador", nombreJugador);
				nuevaRonda.putExtra("NumeroPersonaje", numeroJugador);
				// The extra minute replaces whatever time was left with 60 seconds.
				nuevaRonda.putExtra("NumeroSegundos",60);
				nuevaRonda.putExtra("IndicePreguntaActual",(indicePreguntaActual + 1) % preguntas.preguntas.size());
				nuevaRonda.putExtra("ListaPreguntas", preguntas);
				startActivity(nuevaRonda);
			}
			if (itemId.equalsIgnoreCase("pasopalabra_comodin")) {
				//marcar como acertada la pregunta
				this.marcarPreguntaComoAcertada();
				Intent nuevaRonda = new Intent(RondaPreguntasRosco.this, Rosco.class);
				nuevaRonda.putExtra("NombreJugador", nombreJugador);
				nuevaRonda.putExtra("NumeroPersonaje", numeroJugador);
				nuevaRonda.putExtra("NumeroSegundos",segundosRestantes);
				nuevaRonda.putExtra("IndicePreguntaActual",(indicePreguntaActual + 1) % preguntas.preguntas.size());
				nuevaRonda.putExtra("ListaPreguntas", preguntas);
				startActivity(nuevaRonda);
			}

		}
	}

	public void onRequestPurchaseResponse(String itemId, BillingRequest.ResponseCode response) {
		if (response == BillingRequest.ResponseCode.RESULT_OK) {
			if(itemId.equalsIgnoreCase("pasopalabra_eliminar_publi")){
				//guardar pago realizado con preferencia
				GestionPreferencias pref = new GestionPreferencias();
				pref.setNivelPagoEliminarPubli(this);
				((RelativeLayout)findViewById(R.id.linearLayoutRondaPreguntasPubli)).setVisibility(View.INVISIBLE);
			}
			if(itemId.equalsIgnoreCase("pasopalabra_minuto_extra")){
				//volver al rosco con un minuto extra
				Intent nuevaRonda = new Intent(RondaPreguntasRosco.this, Rosco.class);
				nuevaRonda.putExtra("NombreJugador", nombreJugador);
				nuevaRonda.putExtra("NumeroPersonaje", numeroJugador);
				nuevaRonda.putExtra("NumeroSegundos",60);
				nuevaRonda.putExtra("IndicePreguntaActual",(indicePreguntaActual + 1) % preguntas.preguntas.size());
				nuevaRonda.putExtra("ListaPreguntas", preguntas);
				startActivity(nuevaRonda);
			}
			if(itemId.equalsIgnoreCase("pasopalabra_comodin")){
				//marcar como acertada la pregunta
				this.marcarPreguntaComoAcertada();
				Intent nuevaRonda = new Intent(RondaPreguntasRosco.this, Rosco.class);
				nuevaRonda.putExtra("NombreJugador", nombreJugador);
				nuevaRonda.putExtra("NumeroPersonaje", numeroJugador);
				nuevaRonda.putExtra("NumeroSegundos",segundosRestantes);
				nuevaRonda.putExtra("IndicePreguntaActual",(indicePreguntaActual + 1) % preguntas.preguntas.size());
				nuevaRonda.putExtra("ListaPreguntas", preguntas);
				startActivity(nuevaRonda);
			}
		}
	}

	public void onSubscriptionChecked(boolean supported) {
	}
	private void restoreTransactions() {
		if (!mBillingObserver.isTransactionsRestored()) {
			BillingController.restoreTransactions(RondaPreguntasRosco.this);
		}
	}
	private void removeBanner(){
		if (mAdView != null) {
			// quitamos el banner del layout
			layout.removeView(mAdView);
			mAdView = null;
		}
	}
}
