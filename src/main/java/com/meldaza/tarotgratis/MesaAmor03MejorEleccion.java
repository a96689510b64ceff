/*
 * Runs a ten-card spread on one screen: onCreate loads the layout, an adaptive banner ad and a
 * deck chosen by the "seleccionC" extra, then gives each card view a tag and a PoscSobreLaMesa
 * entry at the same list index. The first tap on a card draws a card from the deck, stores its
 * data in that entry and flips the view to its face. Any later tap opens InfoCard with the stored
 * data and a shared-element transition. The isAnimated flag lets only one flip run at a time, and
 * the banner follows the activity's pause, resume and destroy calls.
 */
package com.meldaza.tarotgratis;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.meldaza.tarotgratis.utiles.Baraja;
import com.meldaza.tarotgratis.utiles.PoscSobreLaMesa;

import java.util.ArrayList;
import java.util.List;

public class MesaAmor03MejorEleccion extends AppCompatActivity {

    /**
     * The ten card views and their ten captions, in the order of their poscSobreLaMesa entries
     * (situacion is 0, consejo is 9).
     */
    ImageView situacion, situacion_a, situacion_b, como_es_A, como_es_B, favor_A, favor_B, contra_A, contra_B, consejo;
    TextView text_situacion, text_situacion_a, text_situacion_b, text_como_es_A, text_como_es_B, text_favor_A, text_favor_B, text_contra_A, text_contra_B, text_consejo;
    TextView indicacion;
    /**
     * positiva holds the orientation of the card being drawn; ampliarUltimaCarta is filled from
     * InfoCard's result in onActivityResult.
     */
    boolean positiva, ampliarUltimaCarta;
    /**
     * One entry per table position; clickCard reads the list by the number after the underscore in
     * a view's tag, so entry k must belong to the view tagged "x_k".
     */
    List<PoscSobreLaMesa> poscSobreLaMesa= new ArrayList<>();
    /**
     * Index of the last card drawn, used both in the deck's drawable array and in
     * R.array.nombre_carta.
     */
    int poscBaraja;
    /**
     * Deck choice from the launching Intent: 1 and 2 pick specific decks, and any other value
     * falls through to the third deck in iniciarBaraja.
     */
    int seleccionC;
    Baraja baraja;

    Context context;

    String BANNER_ID;
    AdView adViewBanner;

    /**
     * True while a flip animation runs; clickCard refuses to draw a new card while it is set.
     */
    boolean isAnimated = false;
    /**
     * Position of the last tapped card, -1 until the first tap; it is passed to InfoCard.
     */
    int idUltPoscAbierta = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ventana_mesa_amor_pereja_03);
        // With no extra the default 1 selects barajaB.
        seleccionC = getIntent().getIntExtra("seleccionC", 1);

        // define linearLayout para el banner
        bannerContainer = findViewById(R.id.banner_container);
        indicacion = findViewById(R.id.indicacion);
        context = this;
        initBannerAd(context);

        // inicio la baraja según la selección y le asigno su respaldo
        baraja = iniciarBaraja(seleccionC);
        baraja.setImageRespaldoAmor03MejorEleccion();

        // Must run before createAnimation and before the list is built, since both read the view
        // fields this fills; otherwise they would hold null.
        findView();
        createAnimation();

        // inicia la lista para saber si cada carta ya fue girada o no
        poscSobreLaMesa.add(new PoscSobreLaMesa(0, -1, situacion, text_situacion, "", 0, false, false, false, true));
        poscSobreLaMesa.add(new PoscSobreLaMesa(1, -1, situacion_a, text_situacion_a, "", 0, false, false, false, true));
        poscSobreLaMesa.add(new PoscSobreLaMesa(2, -1, situacion_b, text_situacion_b, "", 0, false, false, false, true));
        poscSobreLaMesa.add(new PoscSobreLaMesa(3, -1, como_es_A, text_como_es_A, "", 0, false, false, false, true));
        poscSobreLaMesa.add(new PoscSobreLaMesa(4, -1, como_es_B, text_como_es_B, "", 0, false, false, false, true));
        poscSobreLaMesa.add(new PoscSobreLaMesa(5, -1, favor_A, text_favor_A, "", 0, false, false, false, true));
        poscSobreLaMesa.add(new PoscSobreLaMesa(6, -1, favor_B, text_favor_B, "", 0, false, false, false, true));
        poscSobreLaMesa.add(new PoscSobreLaMesa(7, -1, contra_A, text_contra_A, "", 0, false, false, false, true));
        poscSobreLaMesa.add(new PoscSobreLaMesa(8, -1, contra_B, text_contra_B, "", 0, false, false, false, true));
        poscSobreLaMesa.add(new PoscSobreLaMesa(9, -1, consejo, text_consejo, "", 0, false, false, false, true));

        // Tags have the form "interpretation_index". The first part goes to InfoCard as
        // "interpretacion" and the second indexes poscSobreLaMesa. For example, "7_5" on favor_A
        // means interpretation 7 and entry 5. The two cards of each A/B pair share an
        // interpretation number.
        situacion.setTag("4_0");

        situacion_a.setTag("1_1");
        situacion_b.setTag("1_2");

        como_es_A.setTag("2_3");
        como_es_B.setTag("2_4");

        favor_A.setTag("7_5");
        favor_B.setTag("7_6");

        contra_A.setTag("8_7");
        contra_B.setTag("8_8");

        consejo.setTag("9_9");

        // Clears the shared-element reenter transition, so no shared-element animation plays when
        // coming back from InfoCard.
        getWindow().setSharedElementReenterTransition(null);


    }

    @Override
    protected void onPause() {
        // adViewBanner is checked for null before each lifecycle call that is forwarded to it.
        if(adViewBanner !=null){
            adViewBanner.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume(){
        super.onResume();
        if(adViewBanner !=null){
            adViewBanner.resume();
        }
    }

    @Override
    protected void onDestroy() {
        if (adViewBanner != null) {
            adViewBanner.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one used by startActivityForResult in clickCard.
        if (requestCode == 1) {
            // InfoCard returns its Intent as the result on every exit, back included (onBackPressed
            // calls cerrar), so data is not null here.
            ampliarUltimaCarta = data.getBooleanExtra("ampliarUltimaCarta", false);
        }
    }

    /**
     * Maps the selection to a deck id, card array and back image. 1 gives barajaB with respaldoc1,
     * 2 gives barajaC with respaldoc2, and any other value, such as 0 or 4, gives barajaA with
     * respaldoc3.
     */
    private Baraja iniciarBaraja (int baraja){
        Baraja baraja0;
        AppCompatActivity context = this;
        if (baraja == 1){
            baraja0 = new Baraja(1, R.array.barajaB, R.mipmap.respaldoc1, context);
        }
        else if(baraja == 2){
            baraja0 = new Baraja(2, R.array.barajaC, R.mipmap.respaldoc2, context);
        }
        else{
            baraja0 = new Baraja(3, R.array.barajaA, R.mipmap.respaldoc3, context);
        }// fin if - else

        return baraja0;
    }// fin iniciarBaraja ()

    private void findView(){

        situacion = findViewById(R.id.situacion);
        situacion_a = findViewById(R.id.situacion_a);
        situacion_b = findViewById(R.id.situacion_B);
        como_es_A = findViewById(R.id.como_es_A);
        como_es_B = findViewById(R.id.como_es_B);
        favor_A = findViewById(R.id.favor_A);
        favor_B = findViewById(R.id.favor_B);
        contra_A = findViewById(R.id.contra_A);
        contra_B = findViewById(R.id.contra_B);
        consejo = findViewById(R.id.consejo);

        text_situacion = findViewById(R.id.situaciont);
        text_situacion_a = findViewById(R.id.situacion_at);
        text_situacion_b = findViewById(R.id.situacion_Bt);
        text_como_es_A = findViewById(R.id.como_es_At);
        text_como_es_B = findViewById(R.id.como_es_Bt);
        text_favor_A = findViewById(R.id.favor_At);
        text_favor_B = findViewById(R.id.favor_Bt);
        text_contra_A = findViewById(R.id.contra_At);
        text_contra_B = findViewById(R.id.contra_Bt);
        text_consejo = findViewById(R.id.consejot);

    }

    /**
     * Each view gets its own Animation instance because a start offset is set per object; one
     * shared instance would give every card the same delay.
     */
    Animation cardEntryAnimation1;
    Animation cardEntryAnimation2;
    Animation cardEntryAnimation3;
    Animation cardEntryAnimation4;
    Animation cardEntryAnimation5;
    Animation cardEntryAnimation6;
    Animation cardEntryAnimation7;
    Animation cardEntryAnimation8;
    Animation cardEntryAnimation9;
    Animation cardEntryAnimation10;
    Animation textFadeAnimation1;
    Animation textFadeAnimation2;
    Animation textFadeAnimation3;
    Animation textFadeAnimation4;
    Animation textFadeAnimation5;
    Animation textFadeAnimation6;
    Animation textFadeAnimation7;
    Animation textFadeAnimation8;
    Animation textFadeAnimation9;
    Animation textFadeAnimation10;

    private void createAnimation() {
        cardEntryAnimation1 = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa);
        cardEntryAnimation2 = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa);
        cardEntryAnimation3 = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa);
        cardEntryAnimation4 = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa);
        cardEntryAnimation5 = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa);
        cardEntryAnimation6 = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa);
        cardEntryAnimation7 = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa);
        cardEntryAnimation8 = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa);
        cardEntryAnimation9 = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa);
        cardEntryAnimation10 = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa);

        textFadeAnimation1 = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100);
        textFadeAnimation2 = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100);
        textFadeAnimation3 = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100);
        textFadeAnimation4 = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100);
        textFadeAnimation5 = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100);
        textFadeAnimation6 = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100);
        textFadeAnimation7 = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100);
        textFadeAnimation8 = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100);
        textFadeAnimation9 = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100);
        textFadeAnimation10 = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100);

        // Card entries are staggered 250 ms apart for the first five and 100 ms apart after that,
        // so the tenth starts at 1500 ms.
        cardEntryAnimation1.setStartOffset(0);
        cardEntryAnimation2.setStartOffset(250);
        cardEntryAnimation3.setStartOffset(500);
        cardEntryAnimation4.setStartOffset(750);
        cardEntryAnimation5.setStartOffset(1000);
        cardEntryAnimation6.setStartOffset(1100);
        cardEntryAnimation7.setStartOffset(1200);
        cardEntryAnimation8.setStartOffset(1300);
        cardEntryAnimation9.setStartOffset(1400);
        cardEntryAnimation10.setStartOffset(1500);

        // Each caption fades in one step after its card starts: 250 ms later for the first four
        // and 100 ms later for the rest (card 5 at 1000 ms, text 5 at 1100 ms).
        textFadeAnimation1.setStartOffset(250);
        textFadeAnimation2.setStartOffset(500);
        textFadeAnimation3.setStartOffset(750);
        textFadeAnimation4.setStartOffset(1000);
        textFadeAnimation5.setStartOffset(1100);
        textFadeAnimation6.setStartOffset(1200);
        textFadeAnimation7.setStartOffset(1300);
        textFadeAnimation8.setStartOffset(1400);
        textFadeAnimation9.setStartOffset(1500);
        textFadeAnimation10.setStartOffset(1600);

        // Inicia la animación
        situacion.startAnimation(cardEntryAnimation1);
        situacion_a.startAnimation(cardEntryAnimation2);
        situacion_b.startAnimation(cardEntryAnimation3);
        como_es_A.startAnimation(cardEntryAnimation4);
        como_es_B.startAnimation(cardEntryAnimation5);
        favor_A.startAnimation(cardEntryAnimation6);
        favor_B.startAnimation(cardEntryAnimation7);
        contra_A.startAnimation(cardEntryAnimation8);
        contra_B.startAnimation(cardEntryAnimation9);
        consejo.startAnimation(cardEntryAnimation10);

        text_situacion.startAnimation(textFadeAnimation1);
        text_situacion_a.startAnimation(textFadeAnimation2);
        text_situacion_b.startAnimation(textFadeAnimation3);
        text_como_es_A.startAnimation(textFadeAnimation4);
        text_como_es_B.startAnimation(textFadeAnimation5);
        text_favor_A.startAnimation(textFadeAnimation6);
        text_favor_B.startAnimation(textFadeAnimation7);
        text_contra_A.startAnimation(textFadeAnimation8);
        text_contra_B.startAnimation(textFadeAnimation9);
        text_consejo.startAnimation(textFadeAnimation10);
    }


    /**
     * Tap handler for a card: v must be an ImageView whose tag was set in onCreate, because the
     * cast and the split/parse fail otherwise.
     */
    public void clickCard(View v) {
        final ImageView card = (ImageView) v;
        String cardTag = (String) v.getTag();
        String[] idCard = cardTag.split("_");
        // definir el index de la carta. que corresponde al array poscSobreLaMesa
        int indexCarta = Integer.parseInt(idCard[1]);
        idUltPoscAbierta = indexCarta;
        Log.d("indexCarta ", indexCarta + "");
        idUltPoscAbierta = indexCarta;
        Log.d("idUltPoscAbierta", idUltPoscAbierta + "");

        indicacion.setText(R.string.haga_click2);
        // The first tap on a position draws and flips a card, and every later tap on it opens its
        // details.
        if (!poscSobreLaMesa.get(indexCarta).getYaGirada()) {
            if (isAnimated) return; // otra carta se esta girando: este toque no reparte carta
            // define los valores de la carta
            poscBaraja = baraja.getCardBaraja();
            TypedArray cards = getResources().obtainTypedArray(baraja.getIdCartas());
            // The TypedArray is read once and recycled right away; -1 is returned if the index
            // holds no resource.
            final int mipmapCard = cards.getResourceId(poscBaraja, -1);
            cards.recycle();
            String[] nombreCarta = getResources().getStringArray(R.array.nombre_carta);
            // The orientation comes from this entry's sortearPoN, unless the position is one of
            // the two overridden below.
            positiva = poscSobreLaMesa.get(indexCarta).sortearPoN();
            // para que las cartas paralelas tengan el mismo valor.
            if (indexCarta == 1) {
                positiva = poscSobreLaMesa.get(0).getPositiva();
            }
            if (indexCarta == 2) {
                positiva = poscSobreLaMesa.get(0).getPositiva();
            }

            // The state is stored before the flip finishes. A tap on the same card during its flip
            // therefore goes to the detail branch, because setYaGirada is already true.
            poscSobreLaMesa.get(indexCarta).setPositiva(positiva);
            poscSobreLaMesa.get(indexCarta).setIdDrawableCarta(mipmapCard);
            poscSobreLaMesa.get(indexCarta).setYaGirada(true);
            poscSobreLaMesa.get(indexCarta).setIdCardCorresponde(poscBaraja);
            poscSobreLaMesa.get(indexCarta).setNombreCarta(nombreCarta[poscBaraja]);

            // mostrar la carta con la animación
            animarCarta(v, mipmapCard, positiva);

        }
        else {
            Log.d("getInterpretacion mesa", "idUltPoscAbierta " + idUltPoscAbierta + ", poscBaraja " +poscBaraja);
            // The entry is marked as viewed and the hint text is hidden for the rest of the
            // screen's life.
            poscSobreLaMesa.get(indexCarta).setYaVistaInfo(true);
            indicacion.setVisibility(View.GONE);

            // InfoCard gets the stored drawable, card index and orientation of this entry, not the
            // globals of the last draw.
            Intent i = new Intent(this, InfoCard.class);
            i.putExtra("idFotoCard", poscSobreLaMesa.get(indexCarta).getIdDrawableCarta());
            i.putExtra("tiradaExtendida", poscSobreLaMesa.get(indexCarta).getTiradaExtendida());
            i.putExtra("idUltPoscAbierta", idUltPoscAbierta);
            i.putExtra("poscBaraja", poscSobreLaMesa.get(indexCarta).getIdCardCorresponde());
            i.putExtra("positiva", poscSobreLaMesa.get(indexCarta).getPositiva());
            i.putExtra("seccion", "pregunta");
            i.putExtra("interpretacion", Integer.parseInt(idCard[0]));      // primera parte del tag: interpretación de la posición
            // Request code 1 ties the result back to onActivityResult.
            // v.findViewById(card.getId()) returns v itself, so the tapped card is the shared
            // element named "detail:header:card".
            ActivityCompat.startActivityForResult(this, i, 1, ActivityOptionsCompat.makeSceneTransitionAnimation(this,

                            Pair.create((View) v.findViewById(card.getId()), "detail:header:card"))
                    .toBundle());
        }// fin else - if
    }



    /**
     * Plays the "in" animator on the view. When it ends, the face bitmap is swapped in (rotated
     * 180° when the card is reversed) and the "out" animator starts. isAnimated is cleared when
     * the "in" half ends, not after the "out" half.
     */
    private void animarCarta(View v, int mipmapCard, final boolean positiva){
        final ImageView carta = (ImageView) v;
        if (!isAnimated) {
            // Set here, before start, so a flip is already blocked even if the listener's
            // onAnimationStart is never reached.
            isAnimated = true;
            final AnimatorSet mSetRightOut = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.carta_out_animation);
            final AnimatorSet mSetLeftIn = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.carta_in_animation);
            mSetRightOut.setTarget(v);
            mSetLeftIn.setTarget(v);
            mSetLeftIn.start();
            mSetLeftIn.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isAnimated = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The face is decoded for a 130×221 target rather than at full size, to limit
                    // bitmap memory.
                    carta.destroyDrawingCache();
                    carta.setImageBitmap(
                            decodeSampledBitmapFromResource(getResources(), mipmapCard, 130, 221));
                    if (!positiva) {
                        carta.setRotation(180);
                    }
                    mSetRightOut.start();
                    isAnimated = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
    }

    /**
     * Decodes in two passes: the first with inJustDecodeBounds reads only the size, and the second
     * decodes with the sample factor computed from it.
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res,
                                                         int resId,
                                                         int reqWidth,
                                                         int reqHeight) {
        //() Primero se decodifican las dimensiones del mapa de bits con inJustDecodeBounds = true
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        //() Tenga en cuenta que el mapa de bits decodificado no será demasiado pequeño
        // Calcula un valor de inSampleSize que sea una potencia de 2
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        //() Decodificar mapa de bits con inSampleSize establecido
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }
    /**
     * Doubles the factor while both halved dimensions, divided by it, still exceed the request.
     * For example, 520×884 against 130×221 gives halves 260×442; 260>130 and 442>221 give 2, then
     * 130 is not above 130, so the result is 2 and the decode comes out as 260×442. An image
     * already within the request returns 1.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        //() Tamaño de la imagen
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while (halfHeight / inSampleSize > reqHeight
                    && halfWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }//fin while
        }//fin if
        return inSampleSize;
    }//fin calculateInSampleSize()

    /**
     * Layout that holds the banner; it is assigned in onCreate before initBannerAd uses it.
     */
    LinearLayout bannerContainer;

    /**
     * The banner must be added to bannerContainer and given its unit id and size before loadAd;
     * bannerContainer therefore has to be found before this method runs in onCreate.
     */
    private void initBannerAd(Context context) {
        // The ad unit id comes from a string resource and has to be set before loadAd.
        BANNER_ID = context.getString(R.string.BANNER_ID);
        adViewBanner = new AdView(this);
        adViewBanner.setAdUnitId(BANNER_ID);
        bannerContainer.addView(adViewBanner);
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adViewBanner.setAdSize(adSize);
        adViewBanner.loadAd(adRequest);
        // The listener is attached after loadAd, and both of its callbacks do nothing.
        adViewBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }
        });
    }

    /**
     * Converts the screen width from pixels to dp for the adaptive banner. For example, 1080 px at
     * density 3.0 gives 360 dp, truncated to an int.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

}// fin class
