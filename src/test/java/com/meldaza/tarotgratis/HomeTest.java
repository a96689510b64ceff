package com.meldaza.tarotgratis;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Test
    public void listaLasSeisLecturas() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        RecyclerView lista = home.findViewById(R.id.recyclerFunciones);
        assertEquals(6, lista.getAdapter().getItemCount());
    }
}
