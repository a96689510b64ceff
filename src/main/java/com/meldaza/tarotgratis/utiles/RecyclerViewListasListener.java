package com.meldaza.tarotgratis.utiles;

import android.view.View;

import com.meldaza.tarotgratis.adapters.ItemFuncionesAdapter;

public interface RecyclerViewListasListener {

    /**
     * Called when a list item is clicked, passing the clicked view's id, the item's position, the
     * view and the item.
     */
    void onViewClickedFuncion(int idVista, int posicion, View view, ItemFuncionesAdapter.ItemFuncion itemFuncion);
}
