/*
 * Binds a list of Funcion entries to RecyclerView rows, each showing a banner image and a
 * localized name, and forwards row clicks to a RecyclerViewListasListener. onCreateViewHolder
 * inflates a row and wires its click handler once per holder. onBindViewHolder fills that row from
 * the item at the given position. getItemCount reads the size of the same list passed to the
 * constructor, so the row count follows that list.
 */
package com.meldaza.tarotgratis.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.meldaza.tarotgratis.R;
import com.meldaza.tarotgratis.utiles.Funcion;
import com.meldaza.tarotgratis.utiles.RecyclerViewListasListener;

import java.util.List;

public class ItemFuncionesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    Context contexto;
    Resources resources;
    List<Object> listaItem;
    private RecyclerViewListasListener listener;
    TextView txtItem;

    public ItemFuncionesAdapter (Context contexto, List<Object> listaItem, RecyclerViewListasListener listener, Resources resources) {
        this.contexto	  		= contexto;
        this.listaItem 	  	 	= listaItem;
        this.listener			= listener;
        this.resources			= resources;
    }

    @NonNull
    @Override
    public ItemFuncion onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view				   = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_funcion, null, false);
        final ItemFuncion itemFuncion  = new ItemFuncion(view);

        // The listener is attached once per holder, and the position is read with
        // getAdapterPosition at click time, so a recycled holder reports the row it currently
        // shows rather than the one it was created for; v.getId() is the id of the clicked row
        // container.
        itemFuncion.cvFuncion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onViewClickedFuncion(v.getId(),  itemFuncion.getAdapterPosition(), v, itemFuncion);
            }
        });

        return itemFuncion;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemFuncion itemFuncion  = ((ItemFuncion) holder);
        // Every element of listaItem must be a Funcion; any other type makes this cast throw
        // ClassCastException.
        Funcion objeto 			 = (Funcion) listaItem.get(position);

        // The banner resource serves as both the image and its placeholder, so the drawable
        // appears at once while Glide loads it.
        Glide.with(contexto)
                .load(objeto.getIdBaner())
                .placeholder(objeto.getIdBaner())
                .into(itemFuncion.fotoFuncion);
        // idNombre holds a string resource id, resolved here through the adapter's context.
        itemFuncion.nombreFuncion.setText(contexto.getString(objeto.getIdNombre()));
    }




    @Override
    public int getItemCount() {
        return listaItem.size();
    }

    public class ItemFuncion extends RecyclerView.ViewHolder {
        View vista;
        ImageView fotoFuncion;
        ImageView simboloFuncion;
        TextView nombreFuncion;
        RelativeLayout cvFuncion;

        public ItemFuncion(View vista) {
            super(vista);
            nombreFuncion	 = vista.findViewById(R.id.nombreFuncion);
            fotoFuncion  	 = vista.findViewById(R.id.fotoFuncion);
            cvFuncion		 = vista.findViewById(R.id.cvFuncion);
            this.vista	   	 = vista;
        }
    }


}
