/*
 * Provides the launch helper arrancar(), which PrincipalTest and AjustesTiendaTest reuse to get
 * the first screen. It also has a test that prints that screen's view tree to standard output, one
 * indented line for each view that has an app id, giving its class, resource entry name and, for
 * text views, its text.
 */
package com.evmerel.pasopalabra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Arranque de la app en su anfitrión, Robolectric: resuelve la actividad MAIN/LAUNCHER del
 * manifest, la levanta como lo hace el lanzador y muestra sus vistas.
 * mvn -B test -Dtest=Arrancar
 */
@RunWith(RobolectricTestRunner.class)
public class Arrancar {

	/**
	 * The launcher query is limited to the app's own package, and the resolved class is then set
	 * on the intent so the activity gets the same explicit intent a launch would. setup() drives
	 * the activity through creation, start and resume before it is returned.
	 */
	public static Activity arrancar() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
		ResolveInfo launcher = ctx.getPackageManager().resolveActivity(intent, 0);
		intent.setClassName(ctx, launcher.activityInfo.name);
		return Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
	}

	@Test
	public void arrancarPrincipal() throws Exception {
		Activity actividad = arrancar();
		System.out.println("Pantalla: " + actividad.getClass().getName());
		mostrar(actividad.getWindow().getDecorView(), "");
	}

	/**
	 * Walks the tree depth first and adds two spaces of indent per level. Views without an id are
	 * skipped by the > 0 test, and ids whose top byte is not 0x7f are skipped too, so
	 * getResourceEntryName is called only for ids in that range.
	 */
	private static void mostrar(View v, String sangria) {
		if (v.getId() > 0 && (v.getId() >>> 24) == 0x7f) {
			String texto = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
			System.out.println(sangria + v.getClass().getSimpleName() + " " + v.getResources().getResourceEntryName(v.getId()) + texto);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				mostrar(((ViewGroup) v).getChildAt(i), sangria + "  ");
			}
		}
	}
}
