/*
 * Finds the launcher activity from the package manager instead of naming it, builds it, and prints
 * the collapsing toolbar title followed by the name of each row in its list.
 */
package com.meldaza.tarotgratis;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * Ejemplo del README: arranca la actividad de inicio del manifiesto en Robolectric e imprime lo que
 * muestra su primera pantalla. mvn -q test -Dtest=Inicio
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1280dp")
public class Inicio {
    @Test
    public void arrancar() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class name of the launch Intent's component is loaded and narrowed to Activity so
        // that Robolectric can build it with the same Intent.
        Class<? extends Activity> clase = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(clase, intent).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        System.out.println(((CollapsingToolbarLayout) activity.findViewById(R.id.collapsing_toolbar_layout)).getTitle());
        RecyclerView lista = activity.findViewById(R.id.recyclerFunciones);
        // Only rows the RecyclerView has laid out are printed, and the h1280dp screen gives it
        // room for every row.
        for (int i = 0; i < lista.getChildCount(); i++) {
            System.out.println("- " + ((TextView) lista.getChildAt(i).findViewById(R.id.nombreFuncion)).getText());
        }
    }
}
