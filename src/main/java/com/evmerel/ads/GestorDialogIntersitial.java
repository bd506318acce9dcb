/*
 * Shows a promotional dialog built from text saved in SharedPreferences on an earlier run, then
 * downloads fresh promotional text in the background for the next run. start reads the preferences
 * file named packageName + "Publi"; if a title is pending, crearDialog shows the dialog, loads the
 * icon on a worker thread and blanks the pending keys through limpiarInfo. cargarInfo then fetches
 * urlInfo with getUrlInfo, and parse stores the tagged fields only when the title differs from the
 * last one shown. The content shown therefore always comes from an earlier download, never from
 * the one started in the same call.
 */
package com.evmerel.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import net.robotmedia.billing.R;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class GestorDialogIntersitial {
	/**
	 * Static, so every instance shares it, and each constructor call overwrites it; the preference
	 * file and key names are all built from it.
	 */
	private static String packageName ;
	private static String urlInfo;
	
	private static Context ctx;
	private String urlImageIcon;
	private String urlButton;
	Bitmap bmpIcon;
	private Dialog dialog;

	private Activity act;
	public GestorDialogIntersitial(Context _ctx, Activity _act) {
		packageName = _ctx.getPackageName();
		act = _act;
		ctx = _ctx;
		// The query carries the package name and the device language code, for example "es".
		urlInfo = "http://www.promos.example/GestorPubli/gestorPubli.php?packagename=" + packageName+ "&language="
				+ Locale.getDefault().getLanguage();
		
	}
	/**
	 * If crearDialog throws, the catch also skips cargarInfo, so no new content is fetched on that
	 * call.
	 */
	public void start (){
		try {
		//LEEMOS LAS PREFERENCIAS
		SharedPreferences prefs= ctx.getSharedPreferences(packageName+"Publi", Context.MODE_PRIVATE); 
		//VERIFICAMOS SI TENEMOS INFORMACION PENDIENTE DE MOSTRAR
		if (hayInfoPendiente(prefs)){
			// Builds and shows a Dialog, so start has to be called on the UI thread with a context
			// that can host a dialog.
			crearDialog(prefs);
		}
		//EN CUALQUIER CASO HAY QUE CARGAR LA INFO.
		cargarInfo();
		} catch (Exception e){
			
		}
	}
	private void cargarInfo() {
		// The download runs off the main thread because Android rejects network calls on it; any
		// exception from the download or parse is swallowed, leaving the stored preferences
		// unchanged.
		Thread thread = new Thread(new Runnable(){
		    public void run() {
		    	try {
		    		// getUrlInfo returns "" on failure; parse then gets -1 from indexOf, substring
		    		// throws, and the catch below absorbs it.
		    		parse(getUrlInfo(urlInfo));
				} catch (Exception e) {
				}
		    }
		});
		thread.start();

	}
	
	private void parse(String info) {
		// 8 is the length of "<titulo>": for "<titulo>Hola</titulo>" the start is 0 + 8 and the
		// end is 12, giving "Hola"; only the first pair of tags is read.
		String tituloNuevo = info.substring(info.indexOf("<titulo>") + 8 ,info.indexOf("</titulo>"));
		//LEEMOS LAS PREFERENCIAS
		SharedPreferences prefs= ctx.getSharedPreferences(packageName+"Publi", Context.MODE_PRIVATE); 
		// Compared case-insensitively with the title limpiarInfo saved after the last showing, so
		// a promotion already shown is not queued again.
		if (!tituloNuevo.equalsIgnoreCase(prefs.getString(packageName+"PubliTituloAnterior",""))){
			SharedPreferences.Editor edPrefs = prefs.edit();
			edPrefs.putString(packageName+"PubliTitulo", tituloNuevo);
			// Each offset equals its opening tag's length: 7 for "<text1>", "<text2>" and
			// "<urlGP>", 6 for "<icon>", 12 for "<textoBoton>".
			edPrefs.putString(packageName+"PubliText1", info.substring(info.indexOf("<text1>") + 7 ,info.indexOf("</text1>")));
			edPrefs.putString(packageName+"PubliText2", info.substring(info.indexOf("<text2>") + 7 ,info.indexOf("</text2>")));
			edPrefs.putString(packageName+"PubliIcon", info.substring(info.indexOf("<icon>") + 6 ,info.indexOf("</icon>")));
			edPrefs.putString(packageName+"PubliURL", info.substring(info.indexOf("<urlGP>") + 7 ,info.indexOf("</urlGP>")));
			edPrefs.putString(packageName+"PubliTextButton", info.substring(info.indexOf("<textoBoton>") + 12 ,info.indexOf("</textoBoton>")));
			edPrefs.commit();
		}
		
		
	}
	/**
	 * A non-empty title marks pending content; an absent key reads as the "" default.
	 */
	private boolean hayInfoPendiente(SharedPreferences prefs) {
		if (prefs.getString(packageName+"PubliTitulo","").equalsIgnoreCase("")){
			return false;
		}
		return true;
	}
	private void crearDialog(SharedPreferences prefs) {
	
		dialog = new Dialog(ctx);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_gestor_dialog_intersitial);
	    dialog.setCancelable(true);
	    
	    // The icon URL and button URL are copied into fields because the worker thread and click
	    // listener read them after limpiarInfo has blanked the preferences.
	    urlImageIcon = prefs.getString(packageName+"PubliIcon","");
	    urlButton = prefs.getString(packageName+"PubliURL","");
	    
	    TextView title = (TextView) dialog.findViewById(R.id.textViewDialogIntersitialTitulo);
	    title.setTypeface(Typeface.createFromAsset(ctx.getAssets(), "Comfortaa-Bold.ttf"));
	    title.setText(prefs.getString(packageName+"PubliTitulo",""));
	    
	    TextView text1 = (TextView) dialog.findViewById(R.id.textViewDialogIntersitialTexto1);
	    text1.setTypeface(Typeface.createFromAsset(ctx.getAssets(), "Comfortaa-Bold.ttf"));
	    text1.setText(prefs.getString(packageName+"PubliText1",""));
	    
	    TextView text2 = (TextView) dialog.findViewById(R.id.textViewDialogIntersitialTexto2);
	    text2.setTypeface(Typeface.createFromAsset(ctx.getAssets(), "Comfortaa-Bold.ttf"));
	    text2.setText(prefs.getString(packageName+"PubliText2",""));
	    
	    Button botonDescarga = (Button) dialog.findViewById(R.id.buttonDialogIntersitial);
	    botonDescarga.setTypeface(Typeface.createFromAsset(ctx.getAssets(), "Comfortaa-Bold.ttf"));
	    botonDescarga.setText(prefs.getString(packageName+"PubliTextButton",""));
	    botonDescarga.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(urlButton));
				ctx.startActivity(i);
			}
		});
	    
	    
	    ImageView image = (ImageView) dialog.findViewById(R.id.imageViewDialogIntersitialIcon);
	    // The icon stays hidden until the download succeeds; on failure it remains GONE.
	    image.setVisibility(View.GONE);
	    Thread thread = new Thread(new Runnable(){
	    	public void run() {
	    	
	    		try {
	    			URL url = new URL(urlImageIcon);
	    			HttpURLConnection con = (HttpURLConnection) url.openConnection();
	    			InputStream is = con.getInputStream();
	    			bmpIcon = BitmapFactory.decodeStream(is);
	    			is.close();
	    			con.disconnect();
	    			
	    			
	    			// View changes must happen on the UI thread, which is why the Activity is
	    			// needed here.
	    			act.runOnUiThread(new Runnable() {
	    				public void run() {
	    					ImageView image = (ImageView) dialog.findViewById(R.id.imageViewDialogIntersitialIcon);
	    					image.setImageBitmap(bmpIcon);
	    					ProgressBar progreso = (ProgressBar) dialog.findViewById(R.id.progressBarDialogIntersitial);
	    					progreso.setVisibility(View.GONE);
	    					image.setVisibility(View.VISIBLE);
	    				}
	    			});
	    		} catch (Exception ex) { ex.printStackTrace();}

	    	}
	    });

	    thread.start(); 
	    dialog.show();
	    // Runs after show so the dialog is already filled; clearing the keys keeps the same
	    // promotion from appearing on the next start.
	    limpiarInfo(prefs);
	}
	
	
	/**
	 * Saves the shown title as PubliTituloAnterior before blanking it, which parse compares
	 * against.
	 */
	private void limpiarInfo(SharedPreferences prefs) {
		SharedPreferences.Editor prefsEditor = prefs.edit(); 
		prefsEditor.putString(packageName+"PubliTituloAnterior", prefs.getString(packageName+"PubliTitulo",""));
		prefsEditor.putString(packageName+"PubliTitulo", "");
		prefsEditor.putString(packageName+"PubliText1", "");
		prefsEditor.putString(packageName+"PubliText2", "");
		prefsEditor.putString(packageName+"PubliIcon", "");
		prefsEditor.putString(packageName+"PubliTextButton", "");
		prefsEditor.putString(packageName+"PubliURL", "");

		prefsEditor.commit();
		
	}

	/**
	 * Issues a GET and returns the body text, or "" when there is no entity or any exception
	 * occurs; the connection manager is shut down in both cases.
	 */
	public String getUrlInfo(String url) {
		String result = "";
		HttpClient httpclient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(url);
		try {
			HttpResponse response = httpclient.execute(httpget);
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				InputStream instream = entity.getContent();
				result = convertStreamToString(instream);
				instream.close();
			}
		} catch (Exception e) {
		}
		httpclient.getConnectionManager().shutdown();
		return result;
	}

	/**
	 * Appends "\n" after every line, so the result ends with a newline; an IOException stops
	 * reading and returns the lines read so far.
	 */
	private String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(
				new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		return sb.toString();
	}

}
