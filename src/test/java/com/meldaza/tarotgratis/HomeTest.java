/*
 * Robolectric tests for Home: the six readings in the list, where the list and drawer menu lead,
 * back-press handling with an open drawer, and when the rating request writes its "PCALIF"
 * preferences. The tall h1280dp screen lets the RecyclerView lay out all six rows as children, so
 * the tests can read them by index.
 */
package com.meldaza.tarotgratis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1280dp")
public class HomeTest {

    private Home abrirHome() {
        // setup() runs create, start and resume. Idling the main looper then runs the posted work
        // that fills the list.
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void listaLasSeisLecturasYAbreLaPulsada() {
        Home home = abrirHome();
        RecyclerView lista = home.findViewById(R.id.recyclerFunciones);
        String[] nombres = {"Carta del día", "Sí o No", "Dinero y trabajo", "Amor", "Bienestar", "Tirada anual"};
        assertEquals(6, lista.getChildCount());
        for (int i = 0; i < 6; i++) {
            assertEquals(nombres[i], ((TextView) lista.getChildAt(i).findViewById(R.id.nombreFuncion)).getText().toString());
        }

        // The fourth row, Amor, must open SeleccionTirada with id 4, the amor name resource and
        // its questions enabled.
        lista.getChildAt(3).findViewById(R.id.cvFuncion).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SeleccionTirada.class.getName(), intent.getComponent().getClassName());
        assertEquals(4, intent.getIntExtra("id", 0));
        assertEquals(R.string.amor, intent.getIntExtra("idNombre", 0));
        assertTrue(intent.getBooleanExtra("tienePreguntas", false));
    }

    @Test
    public void elMenuAbreSuLecturaYAcercaDeLaPrivacidad() {
        Home home = abrirHome();
        NavigationView menu = home.findViewById(R.id.nav_view);
        int[] items = {R.id.nav_1, R.id.nav_2, R.id.nav_3, R.id.nav_4, R.id.nav_5, R.id.nav_6};
        // The menu items do not follow the list order. For example, nav_1 opens section 3 and
        // nav_6 opens section 2.
        int[] secciones = {3, 1, 6, 4, 5, 2};
        for (int i = 0; i < items.length; i++) {
            menu.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(secciones[i], shadowOf(home).getNextStartedActivity().getIntExtra("id", 0));
        }

        menu.getMenu().performIdentifierAction(R.id.acercade, 0);
        Intent politica = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, politica.getAction());
        // The about item must start a view Intent on an https address instead of an activity of
        // the app.
        assertEquals("https", politica.getData().getScheme());
    }

    @Test
    public void atrasCierraElMenuAbiertoAntesQueLaApp() {
        Home home = abrirHome();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();

        // The first back press must only close the drawer, and the second must finish Home.
        home.onBackPressed();
        // el menu se cierra deslizandose: cada dibujo avanza la animacion
        Canvas lienzo = new Canvas(Bitmap.createBitmap(320, 1280, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            home.getWindow().getDecorView().draw(lienzo);
        }
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(home.isFinishing());

        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void laSextaAperturaArmaLaCalificacion() {
        SharedPreferences cali = prefs();
        for (int i = 1; i <= 6; i++) {
            ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
            // Each round builds a new Home and sends it through stop, restart and a second resume.
            // The count still rises by exactly one per round.
            controller.pause().stop().restart().start().resume();
            assertEquals(i, cali.getInt("vecesAbiertaApp", 0));
            // hasta la sexta apertura no se pide calificar ni se guarda la fecha
            assertEquals(i == 6, cali.contains("dateUltimo"));
        }
    }

    @Test
    public void laCalificacionSePideUnaVezAlDia() {
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
        SharedPreferences cali = prefs();
        // One hour back is 3,600,000 ms, less than a day, so the stored date must stay unchanged.
        long haceUnaHora = System.currentTimeMillis() - 60 * 60 * 1000;
        cali.edit().putBoolean("calificarVecesAbierta", true).putLong("dateUltimo", haceUnaHora).apply();
        controller.pause().stop().restart().start().resume();
        assertEquals(haceUnaHora, cali.getLong("dateUltimo", 0));

        // Twenty-five hours back is 90,000,000 ms, more than a day, so resuming must replace the
        // date with a newer one.
        long ayer = System.currentTimeMillis() - 25 * 60 * 60 * 1000;
        cali.edit().putLong("dateUltimo", ayer).apply();
        controller.pause().stop().restart().start().resume();
        assertTrue(cali.getLong("dateUltimo", 0) > ayer);

        // sin la primera apertura registrada no se pide aunque el aviso este armado
        controller.get().getSharedPreferences("FTIME", Context.MODE_PRIVATE).edit().clear().apply();
        cali.edit().putLong("dateUltimo", ayer).apply();
        controller.pause().stop().restart().start().resume();
        assertEquals(ayer, cali.getLong("dateUltimo", 0));
    }

    /**
     * The app-wide "PCALIF" file, which Home writes its counters and rating date into.
     */
    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("PCALIF", Context.MODE_PRIVATE);
    }
}
