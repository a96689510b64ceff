package com.meldaza.tarotgratis.utiles;

import android.view.View;

import com.meldaza.tarotgratis.adapters.ItemFuncionesAdapter;

public interface RecyclerViewListasListener {

    /**
     * Called when a list item is clicked, passing its position, jump id, view and item.
     */
    void onViewClickedFuncion(int position, int jumpId, View imageView, ItemFuncionesAdapter.ItemFuncion itemFuncion);
}
