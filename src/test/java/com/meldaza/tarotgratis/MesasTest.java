/*
 * End-to-end Robolectric tests for every reading table. abrirMesa goes from Home through
 * SeleccionTirada to the table, and girarYAbrir flips a card and captures the Intent for InfoCard.
 * lecturaEsperada works out which interpretation that Intent must show. Other tests cover a tap
 * during another card's flip, results returned from InfoCard, and the daily card's audio.
 * posiciones reads each table's card list by reflection.
 */
package com.meldaza.tarotgratis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldaza.tarotgratis.utiles.PoscSobreLaMesa;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MesasTest {

    // posicion de la lectura en Home, pregunta (tag de SeleccionTirada), mesa que abre y seccion que envia a InfoCard
    private static final Object[][] MESAS = {
            {1, 0, MesaSiNo.class, "general"},
            {5, 0, MesaAnual.class, "general"},
            {0, 0, MesaDiaria.class, "diaria"},
            {3, 0, MesaAmorPareja.class, "amorPareja"},
            {3, 1, MesaAmor01LeGusto.class, "pregunta"},
            {3, 2, MesaAmor02Mejorar.class, "pregunta"},
            {3, 3, MesaAmor03MejorEleccion.class, "pregunta"},
            {3, 4, MesaAmor04PorQueNo.class, "pregunta"},
            {4, 0, MesaBienestar.class, "bienestar"},
            {4, 1, MesaBienestar01ComoEstoy.class, "pregunta"},
            {4, 2, MesaBienestar02Mensaje.class, "pregunta"},
            {4, 3, MesaBienestar03MiKarma.class, "pregunta"},
            {4, 4, MesaBienestar04Autoconocimiento.class, "pregunta"},
            {2, 0, MesaDinero.class, "dinero"},
            {2, 1, MesaDinero01DeboInvertir.class, "pregunta"},
            {2, 2, MesaDinero02ComoVa.class, "pregunta"},
            {2, 3, MesaDinero03ComoSera.class, "pregunta"},
            {2, 4, MesaDinero04EsBuenaIdea.class, "pregunta"},
    };
    /**
     * Indexed by deck choice minus one, in the same order MesaSiNo.iniciarBaraja uses: 1 is
     * barajaB, 2 is barajaC and 3 is barajaA.
     */
    private static final int[] BARAJAS = {R.array.barajaB, R.array.barajaC, R.array.barajaA};

    private static void esperar() {
        // Two seconds of main-looper time let the flip animations run to their end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Desde la lectura de Home, elige la baraja y la pregunta y abre la mesa que SeleccionTirada inicia. */
    static Activity abrirMesa(int lectura, int pregunta, int baraja) throws Exception {
        // Deck choice 1 to 3 presses imgCartas1 to imgCartas3. The question is found by its tag as
        // a string, and the activity SeleccionTirada starts is rebuilt from its Intent.
        SeleccionTirada seleccion = SeleccionTiradaTest.abrirLectura(lectura);
        int[] botones = {R.id.imgCartas1, R.id.imgCartas2, R.id.imgCartas3};
        seleccion.findViewById(botones[baraja - 1]).performClick();
        seleccion.getWindow().getDecorView().findViewWithTag(String.valueOf(pregunta)).performClick();
        Intent intent = shadowOf(seleccion).getNextStartedActivity();
        Class<? extends Activity> mesa = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(mesa, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    static List<PoscSobreLaMesa> posiciones(Activity mesa) throws Exception {
        // getDeclaredField only finds fields the table class declares itself, so every table must
        // declare its own poscSobreLaMesa list.
        return (List<PoscSobreLaMesa>) mesa.getClass().getDeclaredField("poscSobreLaMesa").get(mesa);
    }

    /** Gira la carta y la vuelve a tocar: devuelve el Intent con que la mesa abre InfoCard. */
    static Intent girarYAbrir(Activity mesa, PoscSobreLaMesa posc) {
        ImageView carta = posc.getImageView();
        Drawable respaldo = carta.getDrawable();
        // The first tap must flip the card. After the wait, its back has been replaced and its
        // rotation matches its orientation, and the second tap must open InfoCard.
        carta.performClick();
        esperar();
        assertTrue(posc.getYaGirada());
        assertNotSame(respaldo, carta.getDrawable());
        assertEquals(posc.getPositiva() ? 0f : 180f, carta.getRotation(), 0f);
        carta.performClick();
        return shadowOf(mesa).getNextStartedActivity();
    }

    /** La frase que le toca a la carta segun la seccion, la posicion o el numero de lectura y la orientacion. */
    private static String lecturaEsperada(Resources r, Intent i) {
        // Builds the expected array name and takes the entry at the card's deck index. For
        // example, "pregunta" with reading 17 gives interp_pos2_pregunta_positiv, and reading 3
        // reversed gives interp_pos3_pregunta_negativ. "dinero" at position 1 upright gives
        // interp_pos1_dineror_postiv, and "general" at position 0 gives interp_pos0_postiv.
        boolean p = i.getBooleanExtra("positiva", true);
        String seccion = i.getStringExtra("seccion");
        String array;
        if (seccion.equals("diaria")) {
            array = "interp_diaria_" + (p ? "postiv" : "negtiv");
        } else if (seccion.equals("pregunta")) {
            int n = i.getIntExtra("interpretacion", -1);
            assertTrue(n >= 0 && n <= 18);
            array = "interp_pos" + (n > 16 ? 2 : n) + "_pregunta_" + (n == 17 || (n < 17 && p) ? "positiv" : "negativ");
        } else {
            String sufijo = seccion.equals("amorPareja") ? "_amor_pareja" : seccion.equals("bienestar") ? "_bienestar"
                    : seccion.equals("dinero") ? "_dineror" : "";
            array = "interp_pos" + i.getIntExtra("idUltPoscAbierta", -1) + sufijo + "_" + (p ? "postiv" : "negtiv");
        }
        return r.getStringArray(r.getIdentifier(array, "array", "com.meldaza.tarotgratis"))[i.getIntExtra("poscBaraja", -1)];
    }

    @Test
    public void recorreLasDieciochoMesas() throws Exception {
        for (int m = 0; m < MESAS.length; m++) {
            // The deck choice cycles through the tables. For example, m = 4 uses deck 2, which is
            // barajaC.
            int baraja = m % 3 + 1;
            Activity mesa = abrirMesa((int) MESAS[m][0], (int) MESAS[m][1], baraja);
            assertEquals(MESAS[m][2], mesa.getClass());
            Resources r = mesa.getResources();
            String[] nombres = r.getStringArray(R.array.nombre_carta);
            List<PoscSobreLaMesa> lista = posiciones(mesa);
            Set<Integer> repartidas = new HashSet<>();
            for (PoscSobreLaMesa posc : lista) {
                // Checked before each flip, so not even the annual table may set the flag before
                // its last card is turned.
                assertFalse(mesa.getSharedPreferences("PCALIF", Context.MODE_PRIVATE).getBoolean("mesaAnualCompleta", false));
                Intent info = girarYAbrir(mesa, posc);
                int carta = posc.getIdCardCorresponde();
                // add returns false for a repeat, so no card may be dealt twice on one table.
                assertTrue(repartidas.add(carta));

                assertEquals(InfoCard.class.getName(), info.getComponent().getClassName());
                assertEquals(MESAS[m][3], info.getStringExtra("seccion"));
                assertEquals(carta, info.getIntExtra("poscBaraja", -1));
                assertEquals(posc.getId(), info.getIntExtra("idUltPoscAbierta", -1));
                assertEquals(posc.getPositiva(), info.getBooleanExtra("positiva", true));
                assertEquals(r.obtainTypedArray(BARAJAS[baraja - 1]).getResourceId(carta, -1), info.getIntExtra("idFotoCard", 0));
                // Only the daily table asks InfoCard to read the card aloud on opening.
                assertEquals(mesa instanceof MesaDiaria, info.getBooleanExtra("leerAlAbrir", false));

                InfoCard infoCard = Robolectric.buildActivity(InfoCard.class, info).setup().get();
                assertEquals(nombres[carta], ((TextView) infoCard.findViewById(R.id.nombreCard)).getText().toString());
                assertEquals(lecturaEsperada(r, info), ((TextView) infoCard.findViewById(R.id.interpretacion)).getText().toString());
            }
            // la tirada anual completa arma la peticion de calificacion
            assertEquals(mesa instanceof MesaAnual, mesa.getSharedPreferences("PCALIF", Context.MODE_PRIVATE).getBoolean("mesaAnualCompleta", false));
            // The preferences are cleared so the next table starts without the annual flag.
            mesa.getSharedPreferences("PCALIF", Context.MODE_PRIVATE).edit().clear().apply();
        }
    }

    @Test
    public void unaCartaTocadaMientrasOtraGiraSigueBocaAbajoHastaOtroToque() throws Exception {
        for (Object[] datos : MESAS) {
            Activity mesa = abrirMesa((int) datos[0], (int) datos[1], 1);
            List<PoscSobreLaMesa> lista = posiciones(mesa);
            // Tables with fewer than two cards cannot test this and are skipped. The second tap,
            // made while the first card is still flipping, must leave that card face down, and a
            // later tap must flip it normally.
            if (lista.size() < 2) continue;
            lista.get(0).getImageView().performClick();
            lista.get(1).getImageView().performClick();
            esperar();
            assertFalse(lista.get(1).getYaGirada());
            girarYAbrir(mesa, lista.get(1));
        }
    }

    @Test
    public void cerrarYAmpliarInfoCardVuelvenALaMesa() throws Exception {
        // Both InfoCard buttons must finish it with result code 1. Passing that result back to the
        // money table, at its fourth card, must set ampliarUltimaCarta.
        for (String control : new String[]{"Cerrar", "Ampliar"}) {
            Activity mesa = abrirMesa(2, 0, 1);
            Intent info = girarYAbrir(mesa, posiciones(mesa).get(3));
            InfoCard infoCard = Robolectric.buildActivity(InfoCard.class, info).setup().get();

            ArrayList<View> botones = new ArrayList<>();
            infoCard.getWindow().getDecorView().findViewsWithText(botones, control, View.FIND_VIEWS_WITH_TEXT);
            botones.get(0).performClick();
            assertTrue(infoCard.isFinishing());
            assertEquals(1, shadowOf(infoCard).getResultCode());

            shadowOf(mesa).receiveResult(info, shadowOf(infoCard).getResultCode(), shadowOf(infoCard).getResultIntent());
            assertTrue(((MesaDinero) mesa).ampliarUltimaCarta);
        }
    }

    @Test
    @Config(qualifiers = "es")
    public void elAudioDeLaCartaDelDiaSuenaSiEstaYSePausa() throws Exception {
        // The "storage.dir" property points at a temporary folder, where the audio file is created
        // later in the test.
        File carpeta = Files.createTempDirectory("storage").toFile();
        System.setProperty("storage.dir", carpeta.getPath());
        // A 60,000 ms track with no preparation delay. No audio file exists yet, so estadoAudio
        // must stay 0 and the read button must be hidden.
        ShadowMediaPlayer.setMediaInfoProvider(fuente -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Activity mesa = abrirMesa(0, 0, 2);
        PoscSobreLaMesa carta = posiciones(mesa).get(0);
        Intent info = girarYAbrir(mesa, carta);

        InfoCard sinAudio = Robolectric.buildActivity(InfoCard.class, info).setup().get();
        esperar();
        assertEquals(0, sinAudio.estadoAudio);
        assertEquals(View.GONE, sinAudio.findViewById(R.id.btLeer).getVisibility());

        // The file name is c, then the card's deck index, then _diario_p.mp3 for an upright card
        // or _diario_n.mp3 for a reversed one.
        File audio = new File(carpeta, "interpretaciones/diario/c" + carta.getIdCardCorresponde()
                + (carta.getPositiva() ? "_diario_p.mp3" : "_diario_n.mp3"));
        audio.getParentFile().mkdirs();
        audio.createNewFile();
        // el reproductor no puede abrir el audio: el boton sigue en play
        ShadowMediaPlayer.setMediaInfoProvider(fuente -> null);
        InfoCard falla = Robolectric.buildActivity(InfoCard.class, info).setup().get();
        esperar();
        assertEquals(0, falla.estadoAudio);

        // With a 1,000 ms preparation delay, waiting brings estadoAudio to 1 and a tap on the read
        // button moves it to 2.
        ShadowMediaPlayer.setMediaInfoProvider(fuente -> new ShadowMediaPlayer.MediaInfo(60000, 1000));
        ActivityController<InfoCard> controlador = Robolectric.buildActivity(InfoCard.class, info).setup();
        InfoCard conAudio = controlador.get();
        esperar();
        assertEquals(1, conAudio.estadoAudio);
        conAudio.findViewById(R.id.btLeer).performClick();
        assertEquals(2, conAudio.estadoAudio);

        // al salir y volver, el boton vuelve a leer sin esperar en el hilo principal a que cargue el audio
        controlador.pause().resume();
        // The unchanged uptime shows the tap did not block the main thread. The state falls back
        // to 1 until the audio loads again after the wait.
        long antes = SystemClock.uptimeMillis();
        conAudio.findViewById(R.id.btLeer).performClick();
        assertEquals(antes, SystemClock.uptimeMillis());
        assertEquals(1, conAudio.estadoAudio);
        esperar();
        conAudio.findViewById(R.id.btLeer).performClick();
        assertEquals(2, conAudio.estadoAudio);
    }
}
