/*
 * Robolectric tests for SeleccionTirada opened from Home: which questions each section shows, how
 * the chosen deck is highlighted and kept, and the offline warning, which the yes/no reading
 * skips. abrirLectura is also used by MesasTest to reach every table.
 */
package com.meldaza.tarotgratis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SeleccionTiradaTest {

    /** Abre la lectura de la lista de Home en esa posicion, como lo hace el menu. */
    static SeleccionTirada abrirLectura(int posicion) {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Starts the reading from Home's method, then rebuilds SeleccionTirada from the Intent
        // Home started.
        home.irSeleccionTirada(null, posicion, false);
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(SeleccionTirada.class, intent).setup().get();
    }

    private static String texto(SeleccionTirada seleccion, int id) {
        return ((TextView) seleccion.findViewById(id)).getText().toString();
    }

    @Test
    public void muestraLasPreguntasDeLaSeccionOSoloIrALaMesa() {
        // The love section shows all five questions, while the daily section keeps only "Ir a la
        // mesa" and hides the other question rows.
        SeleccionTirada amor = abrirLectura(3);
        assertEquals("Amor", texto(amor, R.id.tituloSeleccion));
        assertEquals("Tirada general de pareja", texto(amor, R.id.tPregunta0));
        assertEquals("¿Por qué no encuentro pareja?", texto(amor, R.id.tPregunta4));
        assertEquals(View.VISIBLE, amor.findViewById(R.id.btPregunta4).getVisibility());

        SeleccionTirada diaria = abrirLectura(0);
        assertEquals("Ir a la mesa", texto(diaria, R.id.tPregunta0));
        for (int id : new int[]{R.id.pregunta, R.id.btPregunta1, R.id.btPregunta2, R.id.btPregunta3, R.id.btPregunta4}) {
            assertEquals(View.GONE, diaria.findViewById(id).getVisibility());
        }
    }

    @Test
    public void laBarajaElegidaSeResaltaYSeRecuerda() {
        SeleccionTirada seleccion = abrirLectura(1);
        // Deck 1 is highlighted at first. After imgCartas2 is chosen, a new SeleccionTirada for
        // another section still highlights deck 2, so the choice outlasts the activity.
        assertResaltada(seleccion, R.id.seleccionC1);
        seleccion.findViewById(R.id.imgCartas2).performClick();
        assertResaltada(seleccion, R.id.seleccionC2);

        assertResaltada(abrirLectura(4), R.id.seleccionC2);
    }

    /**
     * Exactly one of the three deck markers must have the accent colour as its ColorDrawable
     * background, and it must be the expected one.
     */
    private static void assertResaltada(SeleccionTirada seleccion, int marcada) {
        int acento = seleccion.getResources().getColor(R.color.colorAccent);
        for (int id : new int[]{R.id.seleccionC1, R.id.seleccionC2, R.id.seleccionC3}) {
            int color = ((ColorDrawable) seleccion.findViewById(id).getBackground()).getColor();
            assertEquals(id == marcada, color == acento);
        }
    }

    @Test
    public void sinConexionAvisaSalvoEnSiONo() {
        ConnectivityManager red = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a love question must show a dialog instead of starting a table,
        // while the yes/no row, tapped through the parent of its text, still opens MesaSiNo.
        shadowOf(red).setActiveNetworkInfo(null);

        SeleccionTirada amor = abrirLectura(3);
        amor.findViewById(R.id.btPregunta1).performClick();
        assertNull(shadowOf(amor).getNextStartedActivity());
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        SeleccionTirada siNo = abrirLectura(1);
        ((View) siNo.findViewById(R.id.tPregunta0).getParent()).performClick();
        assertEquals(MesaSiNo.class.getName(), shadowOf(siNo).getNextStartedActivity().getComponent().getClassName());
    }
}
