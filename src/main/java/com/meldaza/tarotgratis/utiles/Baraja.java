/*
 * Keeps a deck of card indices taken from a typed-array resource, drawn at random without
 * repetition, and shows a card-back image on the card slots of each spread layout. The constructor
 * reads the array length to build the indices 0 to n-1. Each getCardBaraja call picks one
 * remaining index at random and removes it, so every index comes out exactly once until the deck
 * is empty. Each setImageRespaldo method looks up the slots of one spread in the activity's
 * current layout, stores them in the shared cardImage fields and sets each to the back image
 * idRespaldo.
 */
package com.meldaza.tarotgratis.utiles;

import android.app.Activity;
import android.content.res.TypedArray;
import android.widget.ImageView;

import com.meldaza.tarotgratis.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Baraja {

    Activity activity;
    /**
     * Indices still left in the deck; it shrinks by one per draw and is filled only in the
     * constructor, so a fresh deck needs a new Baraja.
     */
    List<Integer> numberCardsList;
    /**
     * idCartas is the array resource whose length sets the deck size, idRespaldo the drawable put
     * on every slot, and randomIndex the position picked by the latest draw.
     */
    int id, idCartas, idRespaldo, randomIndex;
    Random random;
    TypedArray cardsT;

    /**
     * These slot fields are shared by all setImageRespaldo methods: each call overwrites only the
     * fields it assigns, and the other fields keep views from an earlier call.
     */
    ImageView cardImage0, cardImage1, cardImage2, cardImage3, cardImage4, cardImage5, cardImage6, cardImage7, cardImage8, cardImage9, cardImage10,
            cardImage11, cardImage12, cardImage13;

    /**
     * idCartas must name an array resource; for an array of n entries the list becomes 0 through
     * n-1, so with 3 entries it is [0, 1, 2].
     */
    public Baraja(int id, int idCartas, int idRespaldo, Activity activity){
        this.id = id;
        this.idCartas = idCartas;
        this.idRespaldo = idRespaldo;
        this.activity  = activity;
        // The TypedArray is only read for its length and is recycled at the end of the constructor.
        this.cardsT = activity.getResources().obtainTypedArray(idCartas);

        random		   = new Random();
        // The capacity is preset to the array length because exactly that many indices are added.
        numberCardsList= new ArrayList<>(cardsT.length());
        for (int i = 0; i < cardsT.length(); i++){
            numberCardsList.add(i);
        }
        // After recycling, the TypedArray must not be read again, which is why its length is
        // copied into the list first.
        cardsT.recycle();
    }


    /**
     * Uses all fourteen slot fields, the most of any spread. The activity must already show the
     * layout that contains every one of these ids, since findViewById returns null for a missing
     * id and the matching setImageResource call below then throws NullPointerException.
     */
    public void setImageRespaldoAnual(){
        cardImage0  = activity.findViewById(R.id.card_emociones);
        cardImage1  = activity.findViewById(R.id.card_energia);
        cardImage2  = activity.findViewById(R.id.card_miedos);
        cardImage3  = activity.findViewById(R.id.card_no_veo);
        cardImage4  = activity.findViewById(R.id.card_dinero);
        cardImage5  = activity.findViewById(R.id.card_consejo);
        cardImage6  = activity.findViewById(R.id.card_a_favor);
        cardImage7  = activity.findViewById(R.id.card_bienestar);
        cardImage8  = activity.findViewById(R.id.card_en_contra);
        cardImage9  = activity.findViewById(R.id.card_tu);
        cardImage10 = activity.findViewById(R.id.card_tu_relacion);
        cardImage11 = activity.findViewById(R.id.card_tu_pareja);
        cardImage12 = activity.findViewById(R.id.card_por_que);
        cardImage13 = activity.findViewById(R.id.card_encontrare);

        // Every slot shows the same back image until the caller puts a drawn card on it.
        cardImage0.setImageResource(idRespaldo);
        cardImage1.setImageResource(idRespaldo);
        cardImage2.setImageResource(idRespaldo);
        cardImage3.setImageResource(idRespaldo);
        cardImage4.setImageResource(idRespaldo);
        cardImage5.setImageResource(idRespaldo);
        cardImage6.setImageResource(idRespaldo);
        cardImage7.setImageResource(idRespaldo);
        cardImage8.setImageResource(idRespaldo);
        cardImage9.setImageResource(idRespaldo);
        cardImage10.setImageResource(idRespaldo);
        cardImage11.setImageResource(idRespaldo);
        cardImage12.setImageResource(idRespaldo);
        cardImage13.setImageResource(idRespaldo);
    }

    /**
     * Three-slot spread: only cardImage0 to cardImage2 are reassigned, and the other fields keep
     * whatever an earlier call left in them.
     */
    public void setImageRespaldoSiNo(){
        cardImage0  = activity.findViewById(R.id.card_si_no0);
        cardImage1  = activity.findViewById(R.id.card_si_no1);
        cardImage2  = activity.findViewById(R.id.card_si_no2);

        cardImage0.setImageResource(idRespaldo);
        cardImage1.setImageResource(idRespaldo);
        cardImage2.setImageResource(idRespaldo);
    }

    /**
     * Four-slot spread; all four ids must exist in the current layout, or the setImageResource
     * calls throw NullPointerException.
     */
    public void setImageRespaldoAmorPareja(){

        cardImage0  = activity.findViewById(R.id.card_donde_va);
        cardImage1  = activity.findViewById(R.id.card_como_soy);
        cardImage2  = activity.findViewById(R.id.card_como_es);
        cardImage3  = activity.findViewById(R.id.card_mi_relacion);

        cardImage0.setImageResource(idRespaldo);
        cardImage1.setImageResource(idRespaldo);
        cardImage2.setImageResource(idRespaldo);
        cardImage3.setImageResource(idRespaldo);
    }

    /**
     * Four slots. Ids such as mejorar are also used by other spread methods, so findViewById
     * resolves them against whichever layout the activity shows at call time.
     */
    public void setImageRespaldoAmor01LeGusto(){

        cardImage0  = activity.findViewById(R.id.como_me_ve);
        cardImage1  = activity.findViewById(R.id.mejorar);
        cardImage2  = activity.findViewById(R.id.no_gusta);
        cardImage3  = activity.findViewById(R.id.gusta);

        cardImage0.setImageResource(idRespaldo);
        cardImage1.setImageResource(idRespaldo);
        cardImage2.setImageResource(idRespaldo);
        cardImage3.setImageResource(idRespaldo);
    }

    /**
     * Five slots, cardImage0 to cardImage4, with the same precondition that each id is present in
     * the current layout.
     */
    public void setImageRespaldoAmor02Mejorar(){

        cardImage0  = activity.findViewById(R.id.contra);
        cardImage1  = activity.findViewById(R.id.favor);
        cardImage2  = activity.findViewById(R.id.energia);
        cardImage3  = activity.findViewById(R.id.mejorar);
        cardImage4  = activity.findViewById(R.id.dirige);

        cardImage0.setImageResource(idRespaldo);
        cardImage1.setImageResource(idRespaldo);
        cardImage2.setImageResource(idRespaldo);
        cardImage3.setImageResource(idRespaldo);
        cardImage4.setImageResource(idRespaldo);
    }

    /**
     * Ten slots, cardImage0 to cardImage9; the situation and as-is ids are paired with A and B
     * variants, and each must exist in the current layout.
     */
    public void setImageRespaldoAmor03MejorEleccion(){

        cardImage0  = activity.findViewById(R.id.situacion);
        cardImage1  = activity.findViewById(R.id.situacion_a);
        cardImage2  = activity.findViewById(R.id.situacion_B);
        cardImage3  = activity.findViewById(R.id.como_es_A);
        cardImage4  = activity.findViewById(R.id.como_es_B);
        cardImage5  = activity.findViewById(R.id.favor_A);
        cardImage6  = activity.findViewById(R.id.favor_B);
        cardImage7  = activity.findViewById(R.id.contra_A);
        cardImage8  = activity.findViewById(R.id.contra_B);
        cardImage9  = activity.findViewById(R.id.consejo);

        cardImage0.setImageResource(idRespaldo);
        cardImage1.setImageResource(idRespaldo);
        cardImage2.setImageResource(idRespaldo);
        cardImage3.setImageResource(idRespaldo);
        cardImage4.setImageResource(idRespaldo);
        cardImage5.setImageResource(idRespaldo);
        cardImage6.setImageResource(idRespaldo);
        cardImage7.setImageResource(idRespaldo);
        cardImage8.setImageResource(idRespaldo);
        cardImage9.setImageResource(idRespaldo);
    }

    /**
     * Five slots; favor and consejo are shared with other spreads and resolve against the current
     * layout.
     */
    public void setImageRespaldoAmor04PorQueNo(){

        cardImage0  = activity.findViewById(R.id.razon);
        cardImage1  = activity.findViewById(R.id.como_eres);
        cardImage2  = activity.findViewById(R.id.emociones);
        cardImage3  = activity.findViewById(R.id.favor);
        cardImage4  = activity.findViewById(R.id.consejo);

        cardImage0.setImageResource(idRespaldo);
        cardImage1.setImageResource(idRespaldo);
        cardImage2.setImageResource(idRespaldo);
        cardImage3.setImageResource(idRespaldo);
        cardImage4.setImageResource(idRespaldo);
    }

    /**
     * Seven slots, cardImage0 to cardImage6; card_emociones, card_a_favor and card_consejo are
     * also used by setImageRespaldoAnual.
     */
    public void setImageRespaldoBienestar(){
        cardImage0  = activity.findViewById(R.id.card_mente);
        cardImage1  = activity.findViewById(R.id.card_cuerpo);
        cardImage2  = activity.findViewById(R.id.card_emociones);
        cardImage3  = activity.findViewById(R.id.card_contra);
        cardImage4  = activity.findViewById(R.id.card_a_favor);
        cardImage5  = activity.findViewById(R.id.card_consejo);
        cardImage6  = activity.findViewById(R.id.card_a_travajar);

        cardImage0.setImageResource(idRespaldo);
        cardImage1.setImageResource(idRespaldo);
        cardImage2.setImageResource(idRespaldo);
        cardImage3.setImageResource(idRespaldo);
        cardImage4.setImageResource(idRespaldo);
        cardImage5.setImageResource(idRespaldo);
        cardImage6.setImageResource(idRespaldo);
    }

    /**
     * Six slots, cardImage0 to cardImage5, all looked up in the current layout before any image is
     * set.
     */
    public void setImageRespaldoDinero(){
        cardImage0  = activity.findViewById(R.id.card_dirjo);
        cardImage1  = activity.findViewById(R.id.card_consejo_d);
        cardImage2  = activity.findViewById(R.id.card_contra_d);
        cardImage3  = activity.findViewById(R.id.card_estoy);
        cardImage4  = activity.findViewById(R.id.card_a_favor_d);
        cardImage5  = activity.findViewById(R.id.card_vengo);

        cardImage0.setImageResource(idRespaldo);
        cardImage1.setImageResource(idRespaldo);
        cardImage2.setImageResource(idRespaldo);
        cardImage3.setImageResource(idRespaldo);
        cardImage4.setImageResource(idRespaldo);
        cardImage5.setImageResource(idRespaldo);

    }

    /**
     * Ten slots, cardImage0 to cardImage9; energia, situacion, consejo and trabajar are shared
     * with other spreads.
     */
    public void setImageRespaldoDinero01DeboInvertir(){
        cardImage0  = activity.findViewById(R.id.energia);
        cardImage1  = activity.findViewById(R.id.situacion);
        cardImage2  = activity.findViewById(R.id.si);
        cardImage3  = activity.findViewById(R.id.no);
        cardImage4  = activity.findViewById(R.id.positivo_si);
        cardImage5  = activity.findViewById(R.id.positivo_no);
        cardImage6  = activity.findViewById(R.id.negativo_si);
        cardImage7  = activity.findViewById(R.id.negativo_no);
        cardImage8  = activity.findViewById(R.id.consejo);
        cardImage9  = activity.findViewById(R.id.trabajar);

        cardImage0.setImageResource(idRespaldo);
        cardImage1.setImageResource(idRespaldo);
        cardImage2.setImageResource(idRespaldo);
        cardImage3.setImageResource(idRespaldo);
        cardImage4.setImageResource(idRespaldo);
        cardImage5.setImageResource(idRespaldo);
        cardImage6.setImageResource(idRespaldo);
        cardImage7.setImageResource(idRespaldo);
        cardImage8.setImageResource(idRespaldo);
        cardImage9.setImageResource(idRespaldo);
    }

    /**
     * Eight slots, cardImage0 to cardImage7; cardImage8 and higher keep views from an earlier
     * call.
     */
    public void setImageRespaldoDinero02ComoVa(){
        cardImage0  = activity.findViewById(R.id.energia);
        cardImage1  = activity.findViewById(R.id.actual);
        cardImage2  = activity.findViewById(R.id.pasado);
        cardImage3  = activity.findViewById(R.id.futuro);
        cardImage4  = activity.findViewById(R.id.afavor);
        cardImage5  = activity.findViewById(R.id.contra);
        cardImage6  = activity.findViewById(R.id.consejo);
        cardImage7  = activity.findViewById(R.id.trabajar);


        cardImage0.setImageResource(idRespaldo);
        cardImage1.setImageResource(idRespaldo);
        cardImage2.setImageResource(idRespaldo);
        cardImage3.setImageResource(idRespaldo);
        cardImage4.setImageResource(idRespaldo);
        cardImage5.setImageResource(idRespaldo);
        cardImage6.setImageResource(idRespaldo);
        cardImage7.setImageResource(idRespaldo);
    }

    /**
     * Six slots, cardImage0 to cardImage5; afavor and contra also appear in
     * setImageRespaldoDinero02ComoVa.
     */
    public void setImageRespaldoDinero03ComoSera(){
        cardImage0  = activity.findViewById(R.id.companeros);
        cardImage1  = activity.findViewById(R.id.afavor);
        cardImage2  = activity.findViewById(R.id.primer);
        cardImage3  = activity.findViewById(R.id.contra);
        cardImage4  = activity.findViewById(R.id.miedo);
        cardImage5  = activity.findViewById(R.id.consejo);


        cardImage0.setImageResource(idRespaldo);
        cardImage1.setImageResource(idRespaldo);
        cardImage2.setImageResource(idRespaldo);
        cardImage3.setImageResource(idRespaldo);
        cardImage4.setImageResource(idRespaldo);
        cardImage5.setImageResource(idRespaldo);
    }

    /**
     * Eleven slots, cardImage0 to cardImage10, the second largest spread after
     * setImageRespaldoAnual.
     */
    public void setImageRespaldoDinero04EsBuenaIdea(){
        cardImage0  = activity.findViewById(R.id.energiaeco);
        cardImage1  = activity.findViewById(R.id.mente);
        cardImage2  = activity.findViewById(R.id.emociones);
        cardImage3  = activity.findViewById(R.id.mismied);
        cardImage4  = activity.findViewById(R.id.sicamb);
        cardImage5  = activity.findViewById(R.id.nocambio);
        cardImage6  = activity.findViewById(R.id.negsicamb);
        cardImage7  = activity.findViewById(R.id.negnocamb);
        cardImage8  = activity.findViewById(R.id.possicamb);
        cardImage9  = activity.findViewById(R.id.posnocamb);
        cardImage10  = activity.findViewById(R.id.consejo);

        cardImage0.setImageResource(idRespaldo);
        cardImage1.setImageResource(idRespaldo);
        cardImage2.setImageResource(idRespaldo);
        cardImage3.setImageResource(idRespaldo);
        cardImage4.setImageResource(idRespaldo);
        cardImage5.setImageResource(idRespaldo);
        cardImage6.setImageResource(idRespaldo);
        cardImage7.setImageResource(idRespaldo);
        cardImage8.setImageResource(idRespaldo);
        cardImage9.setImageResource(idRespaldo);
        cardImage10.setImageResource(idRespaldo);
    }

    /**
     * Five slots, cardImage0 to cardImage4; cuerpo, mente and emociones are shared with
     * setImageRespaldoBienestar04Autoconocimiento.
     */
    public void setImageRespaldoBienestar01ComoEstoy(){

        cardImage0  = activity.findViewById(R.id.cuerpo);
        cardImage1  = activity.findViewById(R.id.mente);
        cardImage2  = activity.findViewById(R.id.rodea);
        cardImage3  = activity.findViewById(R.id.emociones);
        cardImage4  = activity.findViewById(R.id.trabajar);


        cardImage0.setImageResource(idRespaldo);
        cardImage1.setImageResource(idRespaldo);
        cardImage2.setImageResource(idRespaldo);
        cardImage3.setImageResource(idRespaldo);
        cardImage4.setImageResource(idRespaldo);
    }

    /**
     * Four slots, cardImage0 to cardImage3; trabajar is shared with several other spreads.
     */
    public void setImageRespaldoBienestar02Mensaje(){

        cardImage0  = activity.findViewById(R.id.yofuturo);
        cardImage1  = activity.findViewById(R.id.pasando);
        cardImage2  = activity.findViewById(R.id.novez);
        cardImage3  = activity.findViewById(R.id.trabajar);


        cardImage0.setImageResource(idRespaldo);
        cardImage1.setImageResource(idRespaldo);
        cardImage2.setImageResource(idRespaldo);
        cardImage3.setImageResource(idRespaldo);
    }

    /**
     * Four slots, cardImage0 to cardImage3, with the same layout precondition as the other
     * spreads.
     */
    public void setImageRespaldoBienestar03MiKarma(){

        cardImage0  = activity.findViewById(R.id.energia);
        cardImage1  = activity.findViewById(R.id.positivo);
        cardImage2  = activity.findViewById(R.id.negativo);
        cardImage3  = activity.findViewById(R.id.trabajar);


        cardImage0.setImageResource(idRespaldo);
        cardImage1.setImageResource(idRespaldo);
        cardImage2.setImageResource(idRespaldo);
        cardImage3.setImageResource(idRespaldo);
    }

    /**
     * Five slots, cardImage0 to cardImage4, each looked up before any image is set.
     */
    public void setImageRespaldoBienestar04Autoconocimiento(){

        cardImage0  = activity.findViewById(R.id.mente);
        cardImage1  = activity.findViewById(R.id.cuerpo);
        cardImage2  = activity.findViewById(R.id.miedos);
        cardImage3  = activity.findViewById(R.id.emociones);
        cardImage4  = activity.findViewById(R.id.dana);


        cardImage0.setImageResource(idRespaldo);
        cardImage1.setImageResource(idRespaldo);
        cardImage2.setImageResource(idRespaldo);
        cardImage3.setImageResource(idRespaldo);
        cardImage4.setImageResource(idRespaldo);
    }


    /**
     * Picks a random position in the remaining list and removes that index, so nothing repeats.
     * With [0, 1, 2] and nextInt returning 1, the call returns 1 and leaves [0, 2]. After n calls
     * the list is empty, and later calls return 0 without touching randomIndex.
     */
    public int getCardBaraja(){
        int card = 0;
        if (numberCardsList.size() > 0) {
            randomIndex = random.nextInt(numberCardsList.size());
            card = numberCardsList.get(randomIndex);
            // randomIndex is an int, so this is remove by position, and it takes out the element
            // just read rather than one matched by value.
            numberCardsList.remove(randomIndex);
        }
        return card;
    }

    /**
     * Returns the array resource that the drawn indices point into.
     */
    public int getIdCartas(){
        return idCartas;
    }
}
