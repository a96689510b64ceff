/*
 * Checks that every deck and interpretation array has one entry per card, and that readings 17 and
 * 18 in InfoCard ignore the card's orientation.
 */
package com.meldaza.tarotgratis;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.res.Resources;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LecturasTest {

    @Test
    public void cadaArrayTieneUnElementoPorCarta() throws Exception {
        Resources r = RuntimeEnvironment.getApplication().getResources();
        int cartas = r.getStringArray(R.array.nombre_carta).length;
        // The 22 names set the card count that every deck array and interpretation array must
        // match.
        assertEquals(22, cartas);
        for (int baraja : new int[]{R.array.barajaA, R.array.barajaB, R.array.barajaC}) {
            assertEquals(cartas, r.obtainTypedArray(baraja).length());
        }
        int lecturas = 0;
        // Walks the generated R.array fields by reflection. Every array whose name starts with
        // interp_ must have 22 entries, and exactly 98 such arrays must exist.
        for (Field array : R.array.class.getFields()) {
            if (array.getName().startsWith("interp_")) {
                // The array name is the assertion message, so a failure reports which array has
                // the wrong length.
                assertEquals(array.getName(), cartas, r.getStringArray(array.getInt(null)).length);
                lecturas++;
            }
        }
        assertEquals(98, lecturas);
    }

    @Test
    public void las17Y18LeenSoloLoBuenoOSoloLoMaloSeaCualSeaLaOrientacion() {
        Resources r = RuntimeEnvironment.getApplication().getResources();
        // For card 5, reading 17 shows the positive text for position 2 even when the card is
        // reversed, and reading 18 shows the negative text even when the card is upright.
        assertEquals(r.getStringArray(R.array.interp_pos2_pregunta_positiv)[5], lectura(17, false));
        assertEquals(r.getStringArray(R.array.interp_pos2_pregunta_negativ)[5], lectura(18, true));
    }

    /**
     * Opens InfoCard for the question section with card 5 and the given reading number. It checks
     * that the card image is rotated 0 degrees when upright and 180 when reversed, then returns
     * the interpretation text shown.
     */
    private static String lectura(int numero, boolean positiva) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoCard.class)
                .putExtra("idFotoCard", R.drawable.carta_a05)
                .putExtra("poscBaraja", 5)
                .putExtra("positiva", positiva)
                .putExtra("seccion", "pregunta")
                .putExtra("interpretacion", numero);
        InfoCard info = Robolectric.buildActivity(InfoCard.class, intent).setup().get();
        assertEquals(positiva ? 0f : 180f, info.findViewById(R.id.cardInfo).getRotation(), 0f);
        return ((TextView) info.findViewById(R.id.interpretacion)).getText().toString();
    }
}
