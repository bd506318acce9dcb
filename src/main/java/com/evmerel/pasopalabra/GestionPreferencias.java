/*
 * Keeps a five-place high-score table and a few purchase flags in the private preferences file
 * "PasoPalabra", and shows the table in a dialog. guardarPuntuacion picks the slot a new score
 * belongs in; guardarPuntuacionEnTop shifts lower entries down one place through rebajarTop, from
 * slot 4 upward, and then writes the new entry. leerPuntuacion and leerTodasPuntuaciones read the
 * slots back. The two dialog methods build the same view from that list, filling a row with
 * mostrarPuntuacion when it has a name and with mostrarPuntuacionApagada when it is empty. Every
 * method reopens the preferences file, so stored values are the only state the methods share.
 */
package com.evmerel.pasopalabra;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Slot k (1 to 5) is stored under the keys PuntosTopk, NumAciertosTopk, NombreTopk and
 * PersonajeTopk, and slot 1 is the best; every read, write, shift and reset below uses this
 * naming.
 */
public class GestionPreferencias {

	public GestionPreferencias(){
		
	}

	/**
	 * Returns five entries in slot order, so list index 0 holds slot 1; none is null because only
	 * numbers 1 to 5 are requested.
	 */
	public ArrayList<Puntuacion> leerTodasPuntuaciones(Context ctx){
		ArrayList<Puntuacion> salida = new ArrayList<Puntuacion>();
		salida.add(leerPuntuacion(ctx, 1));
		salida.add(leerPuntuacion(ctx, 2));
		salida.add(leerPuntuacion(ctx, 3));
		salida.add(leerPuntuacion(ctx, 4));
		salida.add(leerPuntuacion(ctx, 5));
		return salida;
	}
	
	
	/**
	 * Esta rutina lee de sharedpreferences la puntuación indicada
	 * @param ctx
	 * @param numeroPuntuacion
	 * @return Puntuacion correspondiente a la solicitada
	 */
	public Puntuacion leerPuntuacion(Context ctx, int numeroPuntuacion) {
		// Keys never written yet read as 0 and "", so a fresh install yields five entries with
		// empty names.
		SharedPreferences prefs = ctx.getSharedPreferences("PasoPalabra",ctx.MODE_PRIVATE);
		Puntuacion salida = null;
		
		// Numbers outside 1 to 5 match no case and the method returns null.
		switch (numeroPuntuacion) {
		case 1:
			salida = new Puntuacion(prefs.getInt("PuntosTop1", 0),
					prefs.getInt("NumAciertosTop1", 0),
					prefs.getString("NombreTop1", ""),
					prefs.getInt("PersonajeTop1", 0));
			break;
		case 2:
			salida = new Puntuacion(prefs.getInt("PuntosTop2", 0),
					prefs.getInt("NumAciertosTop2", 0),
					prefs.getString("NombreTop2", ""),
					prefs.getInt("PersonajeTop2", 0));
			break;
		case 3:
			salida = new Puntuacion(prefs.getInt("PuntosTop3", 0),
					prefs.getInt("NumAciertosTop3", 0),
					prefs.getString("NombreTop3", ""),
					prefs.getInt("PersonajeTop3", 0));
			break;
		case 4:
			salida = new Puntuacion(prefs.getInt("PuntosTop4", 0),
					prefs.getInt("NumAciertosTop4", 0),
					prefs.getString("NombreTop4", ""),
					prefs.getInt("PersonajeTop4", 0));
			break;
		case 5:
			salida = new Puntuacion(prefs.getInt("PuntosTop5", 0),
					prefs.getInt("NumAciertosTop5", 0),
					prefs.getString("NombreTop5", ""),
					prefs.getInt("PersonajeTop5", 0));
			break;
		}
		
		return salida;
	}
	
	/**
	 * Esta rutina guarda la puntuación indicada en el Top correspondiente, devolviendo 0 si no entra en el Top o la posición en
	 * la que encaja en el Top
	 * @param ctx
	 * @param p
	 * @return
	 */
	public int guardarPuntuacion(Context ctx, Puntuacion p) {
		// Stays 0 when the score does not make the table, which is what the caller receives in
		// that case.
		int i = 0;
		SharedPreferences prefs = ctx.getSharedPreferences("PasoPalabra", ctx.MODE_PRIVATE);
		
		// The score enters only if it beats slot 5: more than PuntosTop5, or equal to it and more
		// than NumAciertosTop5. With an empty table and 0 aciertos both tests fail and nothing is
		// saved; with 7 aciertos the first test passes.
		if (p.aciertos>prefs.getInt("PuntosTop5", 0) || 
				(p.aciertos == prefs.getInt("PuntosTop5", 0) && p.aciertos > prefs.getInt("NumAciertosTop5", 0))							
				) {
				// Each level asks whether the score fails to beat slot k; if so it lands in slot
				// k+1, otherwise the test moves up one slot. A score equal to slot k on both
				// values does not beat it, so ties go below the existing entry: with slot 2 at 8/8
				// and slot 3 empty, a new 8 fails to beat slot 2 and lands in slot 3.
				if (
						(p.aciertos<=prefs.getInt("PuntosTop4", 0)) &&
						(p.aciertos!=prefs.getInt("PuntosTop4", 0) || p.aciertos<=prefs.getInt("NumAciertosTop4", 0))) {
					//Top 5
					guardarPuntuacionEnTop(ctx, p, 5);
					i = 5;
				} else {
					if (
							(p.aciertos<=prefs.getInt("PuntosTop3", 0)) &&
							(p.aciertos!=prefs.getInt("PuntosTop3", 0) || p.aciertos<=prefs.getInt("NumAciertosTop3", 0))) {
						//Top 4
						guardarPuntuacionEnTop(ctx, p, 4);
						i = 4;
					} else {
						if (
								(p.aciertos<=prefs.getInt("PuntosTop2", 0)) &&
								(p.aciertos!=prefs.getInt("PuntosTop2", 0) || p.aciertos<=prefs.getInt("NumAciertosTop2", 0))) {
							//Top 3
							guardarPuntuacionEnTop(ctx, p, 3);
							i = 3;
						} else {
							if (
									(p.aciertos<=prefs.getInt("PuntosTop1", 0)) &&
									(p.aciertos!=prefs.getInt("PuntosTop1", 0) || p.aciertos<=prefs.getInt("NumAciertosTop1", 0))){
								//Top 2
								guardarPuntuacionEnTop(ctx, p, 2);
								i = 2;
							} else{
								//Top 1
								guardarPuntuacionEnTop(ctx, p, 1);
								// Reached only when the score beats slot 1 as well, so it becomes
								// the new first place.
								i = 1;
							}
						}
					}
				}
		}
		// 1 to 5 for the slot taken, 0 when the score was not stored.
		return i;
	}
	
	/**
	 * Esta rutina guarda la puntuación indicada en la posición del Top indicada
	 * @param ctx
	 * @param p
	 * @param posicionTop
	 */
	private void guardarPuntuacionEnTop(Context ctx, Puntuacion p, int posicionTop) {
		SharedPreferences prefs = ctx.getSharedPreferences("PasoPalabra", ctx.MODE_PRIVATE);
		// This editor only ever holds the new entry's keys, and it is committed after the shifts,
		// so it overwrites the target slot after its old content has been copied down.
		SharedPreferences.Editor ed=prefs.edit();
		// Shifting runs from slot 4 down to the target so each entry is copied before the slot
		// above it is moved onto it: for target 2 the order is 4→5, 3→4, 2→3. Running upward would
		// copy slot 2 into every lower slot. Slot 5's old entry is dropped; for target 5 no shift
		// happens and slot 5 is simply replaced.
		if (posicionTop<=4) {
			//Hay que mover de la posicionTop hasta la 4ª (índice máximo) a la siguiente posición
			for (int i=4;i>=posicionTop;i--) {
				rebajarTop(ctx, i);
			}
		}
		
		// The same p.aciertos value is written to both the Puntos and NumAciertos keys of the
		// slot.
		switch (posicionTop) {
		case 1:
			ed.putInt("PuntosTop1", p.aciertos);
			ed.putInt("NumAciertosTop1", p.aciertos);
			ed.putString("NombreTop1", p.nombreJugador);
			ed.putInt("PersonajeTop1", p.tipoPersonaje);
			break;
		case 2:
			ed.putInt("PuntosTop2", p.aciertos);
			ed.putInt("NumAciertosTop2", p.aciertos);
			ed.putString("NombreTop2", p.nombreJugador);
			ed.putInt("PersonajeTop2", p.tipoPersonaje);
			break;
		case 3:
			ed.putInt("PuntosTop3", p.aciertos);
			ed.putInt("NumAciertosTop3", p.aciertos);
			ed.putString("NombreTop3", p.nombreJugador);
			ed.putInt("PersonajeTop3", p.tipoPersonaje);
			break;
		case 4:
			ed.putInt("PuntosTop4", p.aciertos);
			ed.putInt("NumAciertosTop4", p.aciertos);
			ed.putString("NombreTop4", p.nombreJugador);
			ed.putInt("PersonajeTop4", p.tipoPersonaje);
			break;
		case 5:
			ed.putInt("PuntosTop5", p.aciertos);
			ed.putInt("NumAciertosTop5", p.aciertos);
			ed.putString("NombreTop5", p.nombreJugador);
			ed.putInt("PersonajeTop5", p.tipoPersonaje);
			break;
		}
		// Each rebajarTop call has already committed its own copy, so this commit is the last
		// write of the insertion.
		ed.commit();
	}
	
	/**
	 * Esta rutina mueve la puntuación de la posicion posicionARebajar a la posición siguiente del Top
	 * @param ctx
	 * @param posicionARebajar
	 */
	private void rebajarTop(Context ctx,int posicionARebajar) {
		// Copies slot k into slot k+1 and leaves slot k as it was; both hold the same entry until
		// the caller writes the new one into slot k.
		SharedPreferences prefs = ctx.getSharedPreferences("PasoPalabra", ctx.MODE_PRIVATE);
		SharedPreferences.Editor ed=prefs.edit();
		
		// Only 1 to 4 are handled because slot 5 has no slot after it; any other value commits an
		// empty editor and changes nothing.
		switch (posicionARebajar) {
		case 1:
			ed.putInt("PuntosTop2", prefs.getInt("PuntosTop1", 0));
			ed.putInt("NumAciertosTop2", prefs.getInt("NumAciertosTop1", 0));
			ed.putString("NombreTop2", prefs.getString("NombreTop1", ""));
			ed.putInt("PersonajeTop2", prefs.getInt("PersonajeTop1", 0));
			break;
		case 2:
			ed.putInt("PuntosTop3", prefs.getInt("PuntosTop2", 0));
			ed.putInt("NumAciertosTop3", prefs.getInt("NumAciertosTop2", 0));
			ed.putString("NombreTop3", prefs.getString("NombreTop2", ""));
			ed.putInt("PersonajeTop3",  prefs.getInt("PersonajeTop2", 0));
			break;
		case 3:
			ed.putInt("PuntosTop4", prefs.getInt("PuntosTop3", 0));
			ed.putInt("NumAciertosTop4", prefs.getInt("NumAciertosTop3", 0));
			ed.putString("NombreTop4", prefs.getString("NombreTop3", ""));
			ed.putInt("PersonajeTop4",  prefs.getInt("PersonajeTop3", 0));
			break;
		case 4:
			ed.putInt("PuntosTop5", prefs.getInt("PuntosTop4", 0));
			ed.putInt("NumAciertosTop5", prefs.getInt("NumAciertosTop4", 0));
			ed.putString("NombreTop5", prefs.getString("NombreTop4", ""));
			ed.putInt("PersonajeTop5",  prefs.getInt("PersonajeTop4", 0));
			break;
		}
		ed.commit();
	}
	
	/**
	 * Esta rutina borra todas las puntuaciones y pone sus valores por defecto
	 * @param ctx
	 */
	public void reiniciarPuntuaciones(Context ctx){
		// Writes the same values a fresh install reads as defaults, so every row afterwards shows
		// as an empty placeholder in the dialog. The purchase keys are not touched.
		SharedPreferences prefs = ctx.getSharedPreferences("PasoPalabra", ctx.MODE_PRIVATE);
		SharedPreferences.Editor ed=prefs.edit();
		
		ed.putInt("PuntosTop1", 0);
		ed.putInt("NumAciertosTop1", 0);
		ed.putString("NombreTop1", "");
		ed.putInt("PersonajeTop1", 0);
		ed.putInt("PuntosTop2", 0);
		ed.putInt("NumAciertosTop2", 0);
		ed.putString("NombreTop2", "");
		ed.putInt("PersonajeTop2", 0);
		ed.putInt("PuntosTop3", 0);
		ed.putInt("NumAciertosTop3", 0);
		ed.putString("NombreTop3", "");
		ed.putInt("PersonajeTop3", 0);
		ed.putInt("PuntosTop4", 0);
		ed.putInt("NumAciertosTop4", 0);
		ed.putString("NombreTop4", "");
		ed.putInt("PersonajeTop4", 0);
		ed.putInt("PuntosTop5", 0);
		ed.putInt("NumAciertosTop5", 0);
		ed.putString("NombreTop5", "");
		ed.putInt("PersonajeTop5", 0);
		ed.commit();
	}
	
	Dialog dialogTops;
	
	/**
	 * Esta rutina muestra el dialog de los Tops.
	 * @param ctx
	 */
	public void cargarDialogTops(final Context ctx){
		// requestWindowFeature has to come before setContentView, since the platform rejects
		// feature requests once content is set.
		Dialog dialogTops = new Dialog(ctx);

		dialogTops.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogTops.setContentView(R.layout.dialog_tops);
		dialogTops.setCancelable(true);
		
		// Needs the layout set first, since it looks up the row views through findViewById.
		modificarTipoLetra(dialogTops);	
		
		// getAttributes returns WindowManager.LayoutParams, which is why the cast back is allowed;
		// widening to FILL_PARENT makes the dialog span the screen width.
		ViewGroup.LayoutParams params = dialogTops.getWindow().getAttributes();//Ajustamos el ancho del Dialog
        params.width = ViewGroup.LayoutParams.FILL_PARENT;
        dialogTops.getWindow().setAttributes((WindowManager.LayoutParams) params);
        
        // The list index and posicion move together, so list entry n fills row n+1 of the layout.
        ArrayList<Puntuacion> ts = leerTodasPuntuaciones(ctx);
        int posicion=1;
        for (Puntuacion p:ts) {
        	// An empty name marks a slot that was never filled or was reset, so the row shows as a
        	// placeholder.
        	if (p.nombreJugador.length()>0) {
        		mostrarPuntuacion(dialogTops, p, posicion++);
        	} else {
        		mostrarPuntuacionApagada(dialogTops, posicion++);
        	}
        }
		
		dialogTops.show();
	}
	
	/**
	 * Esta rutina muestra el dialog de los Tops. Al cancelarlo se vuelve a la pantalla Principal.
	 * @param ctx
	 */
	public void cargarDialogTopsFinal(final Context ctx){
		Dialog dialogTops = new Dialog(ctx);

		dialogTops.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogTops.setContentView(R.layout.dialog_tops);
		dialogTops.setCancelable(true);
		// Same dialog as cargarDialogTops, except that cancelling it returns to Principal instead
		// of to the current screen.
		dialogTops.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				Intent intent = new Intent(ctx, Principal.class);
				// CLEAR_TOP closes the activities above an existing Principal in the task rather
				// than stacking a new one on top of them.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// NEW_TASK lets startActivity work when ctx is not an Activity, as the platform
				// requires for such contexts.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(intent);
			}
		});
		
		modificarTipoLetra(dialogTops);	
		
		ViewGroup.LayoutParams params = dialogTops.getWindow().getAttributes();//Ajustamos el ancho del Dialog
        params.width = ViewGroup.LayoutParams.FILL_PARENT;
        dialogTops.getWindow().setAttributes((WindowManager.LayoutParams) params);
        
        ArrayList<Puntuacion> ts = leerTodasPuntuaciones(ctx);
        int posicion=1;
        for (Puntuacion p:ts) {
        	if (p.nombreJugador.length()>0) {
        		mostrarPuntuacion(dialogTops, p, posicion++);
        	} else {
        		mostrarPuntuacionApagada(dialogTops, posicion++);
        	}
        }
		
		dialogTops.show();
	}
	
	/**
	 * Esta rutina muestra una puntuación en el dialog de Tops
	 * @param dialogTops
	 * @param p
	 * @param posicion
	 */
	private void mostrarPuntuacion(Dialog dialogTops, Puntuacion p, int posicion) {
		// Personaje types 1 to 6 map to their "off" picture; any other value leaves 0, which is
		// then passed to setImageResource.
		int resourceImagen = 0;
		switch (p.tipoPersonaje) {
		case 1:
			resourceImagen = R.drawable.concur1off;
			break;
		case 2:
			resourceImagen = R.drawable.concur2off;
			break;
		case 3:
			resourceImagen = R.drawable.concur3off;
			break;
		case 4:
			resourceImagen = R.drawable.concur4off;
			break;
		case 5:
			resourceImagen = R.drawable.concur5off;
			break;
		case 6:
			resourceImagen = R.drawable.concur6off;
			break;			
		}
		
		// Each posicion has its own three views in dialog_tops, so a posicion outside 1 to 5
		// updates nothing. The name text is prefixed with the place number, for example "3: "
		// followed by the name.
		switch (posicion) {
		case 1:
			((ImageView)dialogTops.findViewById(R.id.imageViewDialogTops1)).setImageResource(resourceImagen);
			((TextView)dialogTops.findViewById(R.id.textViewDialogTopsNombre1)).setText(posicion+": "+p.nombreJugador);
			((TextView)dialogTops.findViewById(R.id.textViewDialogTopsAciertos1)).setText("Aciertos: "+p.aciertos);
			break;
		case 2:
			((ImageView)dialogTops.findViewById(R.id.imageViewDialogTops2)).setImageResource(resourceImagen);
			((TextView)dialogTops.findViewById(R.id.textViewDialogTopsNombre2)).setText(posicion+": "+p.nombreJugador);
			((TextView)dialogTops.findViewById(R.id.textViewDialogTopsAciertos2)).setText("Aciertos: "+p.aciertos);
			break;
		case 3:
			((ImageView)dialogTops.findViewById(R.id.imageViewDialogTops3)).setImageResource(resourceImagen);
			((TextView)dialogTops.findViewById(R.id.textViewDialogTopsNombre3)).setText(posicion+": "+p.nombreJugador);
			((TextView)dialogTops.findViewById(R.id.textViewDialogTopsAciertos3)).setText("Aciertos: "+p.aciertos);
			break;
		case 4:
			((ImageView)dialogTops.findViewById(R.id.imageViewDialogTops4)).setImageResource(resourceImagen);
			((TextView)dialogTops.findViewById(R.id.textViewDialogTopsNombre4)).setText(posicion+": "+p.nombreJugador);
			((TextView)dialogTops.findViewById(R.id.textViewDialogTopsAciertos4)).setText("Aciertos: "+p.aciertos);
			break;
		case 5:
			((ImageView)dialogTops.findViewById(R.id.imageViewDialogTops5)).setImageResource(resourceImagen);
			((TextView)dialogTops.findViewById(R.id.textViewDialogTopsNombre5)).setText(posicion+": "+p.nombreJugador);
			((TextView)dialogTops.findViewById(R.id.textViewDialogTopsAciertos5)).setText("Aciertos: "+p.aciertos);
			break;
		}
	}
	
	/**
	 * Esta rutina muestra una fila de puntuación vacía en el dialog de Tops
	 * @param dialogTops
	 * @param posicion
	 */
	private void mostrarPuntuacionApagada(Dialog dialogTops, int posicion) {
		
		// Fills the row with the unknown-contestant picture and "---" text so an empty slot still
		// shows its place number.
		switch (posicion) {
		case 1:
			((ImageView)dialogTops.findViewById(R.id.imageViewDialogTops1)).setImageResource(R.drawable.concurdesconocido);
			((TextView)dialogTops.findViewById(R.id.textViewDialogTopsNombre1)).setText(posicion+": ---");
			((TextView)dialogTops.findViewById(R.id.textViewDialogTopsAciertos1)).setText("Aciertos: ---");
			break;
		case 2:
			((ImageView)dialogTops.findViewById(R.id.imageViewDialogTops2)).setImageResource(R.drawable.concurdesconocido);
			((TextView)dialogTops.findViewById(R.id.textViewDialogTopsNombre2)).setText(posicion+": ---");
			((TextView)dialogTops.findViewById(R.id.textViewDialogTopsAciertos2)).setText("Aciertos: ---");
			break;
		case 3:
			((ImageView)dialogTops.findViewById(R.id.imageViewDialogTops3)).setImageResource(R.drawable.concurdesconocido);
			((TextView)dialogTops.findViewById(R.id.textViewDialogTopsNombre3)).setText(posicion+": ---");
			((TextView)dialogTops.findViewById(R.id.textViewDialogTopsAciertos3)).setText("Aciertos: ---");
			break;
		case 4:
			((ImageView)dialogTops.findViewById(R.id.imageViewDialogTops4)).setImageResource(R.drawable.concurdesconocido);
			((TextView)dialogTops.findViewById(R.id.textViewDialogTopsNombre4)).setText(posicion+": ---");
			((TextView)dialogTops.findViewById(R.id.textViewDialogTopsAciertos4)).setText("Aciertos: ---");
			break;
		case 5:
			((ImageView)dialogTops.findViewById(R.id.imageViewDialogTops5)).setImageResource(R.drawable.concurdesconocido);
			((TextView)dialogTops.findViewById(R.id.textViewDialogTopsNombre5)).setText(posicion+": ---");
			((TextView)dialogTops.findViewById(R.id.textViewDialogTopsAciertos5)).setText("Aciertos: ---");
			break;
		}
	}
	
	/**
	 * Esta rutina modifica la fuente de las letras del dialog de Tops
	 * @param dialogTops
	 */
	private void modificarTipoLetra(Dialog dialogTops) {
				
		// Any exception, such as a missing font asset, is caught. Views set before the failure
		// keep Comfortaa and the rest keep the layout's font, so the dialog still opens.
		try{
			((TextView) dialogTops.findViewById(R.id.textViewDialogTopsNombre1)).setTypeface(Typeface.createFromAsset(dialogTops.getContext().getAssets(), "Comfortaa-Bold.ttf"));
			((TextView) dialogTops.findViewById(R.id.textViewDialogTopsNombre2)).setTypeface(Typeface.createFromAsset(dialogTops.getContext().getAssets(), "Comfortaa-Bold.ttf"));
			((TextView) dialogTops.findViewById(R.id.textViewDialogTopsNombre3)).setTypeface(Typeface.createFromAsset(dialogTops.getContext().getAssets(), "Comfortaa-Bold.ttf"));
			((TextView) dialogTops.findViewById(R.id.textViewDialogTopsNombre4)).setTypeface(Typeface.createFromAsset(dialogTops.getContext().getAssets(), "Comfortaa-Bold.ttf"));
			((TextView) dialogTops.findViewById(R.id.textViewDialogTopsNombre5)).setTypeface(Typeface.createFromAsset(dialogTops.getContext().getAssets(), "Comfortaa-Bold.ttf"));
			
			((TextView) dialogTops.findViewById(R.id.textViewDialogTopsAciertos1)).setTypeface(Typeface.createFromAsset(dialogTops.getContext().getAssets(), "Comfortaa-Bold.ttf"));
			((TextView) dialogTops.findViewById(R.id.textViewDialogTopsAciertos2)).setTypeface(Typeface.createFromAsset(dialogTops.getContext().getAssets(), "Comfortaa-Bold.ttf"));
			((TextView) dialogTops.findViewById(R.id.textViewDialogTopsAciertos3)).setTypeface(Typeface.createFromAsset(dialogTops.getContext().getAssets(), "Comfortaa-Bold.ttf"));
			((TextView) dialogTops.findViewById(R.id.textViewDialogTopsAciertos4)).setTypeface(Typeface.createFromAsset(dialogTops.getContext().getAssets(), "Comfortaa-Bold.ttf"));
			((TextView) dialogTops.findViewById(R.id.textViewDialogTopsAciertos5)).setTypeface(Typeface.createFromAsset(dialogTops.getContext().getAssets(), "Comfortaa-Bold.ttf"));

		} catch (Exception e){
			
		}
	}
	
	
	/**
	 * Rutinas de pago
	 */
	
	public int getNivelPago1(Context ctx) {
		// Purchase flags read 0 until their setter has run once; this class only ever writes 1 to
		// them.
		SharedPreferences prefs = ctx.getSharedPreferences("PasoPalabra", ctx.MODE_PRIVATE);
		return prefs.getInt("NivelPago1", 0);
	}
	
	public int getNivelPago2(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences("PasoPalabra", ctx.MODE_PRIVATE);
		return prefs.getInt("NivelPago2", 0);
	}
	
	public int getNivelPagoTwitter(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences("PasoPalabra", ctx.MODE_PRIVATE);
		return prefs.getInt("NivelPagoTwitter", 0);
	}

	/**
	 * Each setter writes 1 under its key and commits at once; calling it again leaves the same
	 * value.
	 */
	public void setNivelPago1(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences("PasoPalabra", ctx.MODE_PRIVATE);
		SharedPreferences.Editor ed=prefs.edit();
		ed.putInt("NivelPago1", 1);
		ed.commit();
	}
	
	public void setNivelPago2(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences("PasoPalabra", ctx.MODE_PRIVATE);
		SharedPreferences.Editor ed=prefs.edit();
		ed.putInt("NivelPago2", 1);
		ed.commit();
	}
	
	public void setNivelPagoTwitter(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences("PasoPalabra", ctx.MODE_PRIVATE);
		SharedPreferences.Editor ed=prefs.edit();
		ed.putInt("NivelPagoTwitter", 1);
		ed.commit();
	}
	
	public void setNivelPagoEliminarPubli(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences("PasoPalabra", ctx.MODE_PRIVATE);
		SharedPreferences.Editor ed=prefs.edit();
		ed.putInt("NivelPagoEliminarPubli", 1);
		ed.commit();
	}
	
	/**
	 * Ads are shown until setNivelPagoEliminarPubli has stored 1; this class has no method that
	 * clears the flag again, and reiniciarPuntuaciones leaves it alone.
	 */
	public boolean mostrarPubli(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences("PasoPalabra", ctx.MODE_PRIVATE);
		if (prefs.getInt("NivelPagoEliminarPubli", 0) == 0)
			return true;
		else
			return false;
	}
}
