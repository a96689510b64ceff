/*
 * Runs a ten-position card spread: onCreate picks a deck from the "seleccionC" extra, adds a
 * banner ad, staggers the entrance of each card and caption, and registers each position in
 * poscSobreLaMesa with a tag "<n>_<index>" on its image view. clickCard reads that tag. On an
 * unturned position it draws a card from baraja, picks its orientation, stores both in the
 * position's record and hands the view to animarCarta for a two-part flip. On a turned position it
 * opens InfoCard with that record's data. The isAnimated flag is shared by clickCard and
 * animarCarta, so only one flip can run at a time.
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

/**
 * Each position's state lives in a PoscSobreLaMesa entry, and each view's tag links that view to
 * its entry.
 */
public class MesaDinero01DeboInvertir extends AppCompatActivity {

    /**
     * Deck built by iniciarBaraja from seleccionC; clickCard draws each new card from it through
     * getCardBaraja.
     */
    Baraja baraja;

    /**
     * Deck choice from the launching intent, defaulting to 1; 1 and 2 select their own decks and
     * any other value selects the third.
     */
    int seleccionC;

    /**
     * Set true when a flip starts. While it is true, clickCard ignores taps on unturned positions,
     * so two cards are never drawn and flipped at once.
     */
    boolean isAnimated = false;

    /**
     * List index of the most recently tapped position, -1 before the first tap; sent to InfoCard.
     */
    int idUltPoscAbierta = -1;

    /**
     * Index into the deck's drawable array of the card drawn last; the same index picks the card
     * name from nombre_carta.
     */
    int poscBaraja;

    /**
     * Written from InfoCard's result under request code 1.
     */
    boolean ampliarUltimaCarta;
    /**
     * Orientation of the card drawn last; false makes animarCarta turn the face 180 degrees.
     */
    boolean positiva;

    /**
     * Entry i must describe the view whose tag ends in "_i", because clickCard looks positions up
     * by that number.
     */
    List<PoscSobreLaMesa> poscSobreLaMesa = new ArrayList<>();

    /**
     * One image view per table position, in the same order as the entries added in onCreate.
     */
    ImageView energia, situacion,
            si, no, positivo_si, positivo_no, negativo_si, negativo_no,
            consejo, trabajar;

    /**
     * Captions under the cards; each fades in shortly after its card.
     */
    TextView text_energia, text_situacion,
            text_si, text_no, text_positivo_si, text_positivo_no, text_negativo_si, text_negativo_no,
            text_consejo, text_trabajar;

    /**
     * Hint line, reset on every tap and hidden once a turned card is opened.
     */
    TextView indicacion;

    /**
     * A separate Animation per view, because the start offset belongs to the Animation object; one
     * shared instance would give every view the same offset.
     */
    Animation animCarta0, animCarta250, animCarta500, animCarta750, animCarta1000,
            animCarta1020, animCarta1040, animCarta1060, animCarta1080, animCarta1100,
            animTexto250, animTexto500, animTexto750, animTexto1000,
            animTexto1250, animTexto1280, animTexto1300, animTexto1320, animTexto1340, animTexto1360;

    //ANUNCIOS
    Context context;

    /**
     * Created and sized in initBannerAd, then forwarded the lifecycle calls below.
     */
    AdView adViewBanner;
    LinearLayout bannerContainer;
    String BANNER_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ventana_mesa_dinero_01);

        // Missing extra falls back to 1, the first deck in iniciarBaraja.
        seleccionC = getIntent().getIntExtra("seleccionC", 1);

        //ANUNCIOS
        bannerContainer = findViewById(R.id.banner_container);

        indicacion = findViewById(R.id.indicacion);

        context = this;

        // The banner is created after bannerContainer is found, because initBannerAd adds the ad
        // view to it.
        initBannerAd(this);


        // The back image is set on the deck right after it is built, before any view is shown or
        // animated.
        baraja = iniciarBaraja(seleccionC);
        baraja.setImageRespaldoDinero01DeboInvertir();

        // Views must be found before createAnimation starts animations on them and before the
        // entries below keep references to them.
        findView();

        createAnimation();

        // Every position starts from the same initial values; its first argument matches its place
        // in the list.
        poscSobreLaMesa.add(new PoscSobreLaMesa(0, -1, energia, text_energia, "", 0, false, false, false, true));
        poscSobreLaMesa.add(new PoscSobreLaMesa(1, -1, situacion, text_situacion, "", 0, false, false, false, true));
        poscSobreLaMesa.add(new PoscSobreLaMesa(2, -1, si, text_si, "", 0, false, false, false, true));
        poscSobreLaMesa.add(new PoscSobreLaMesa(3, -1, no, text_no, "", 0, false, false, false, true));
        poscSobreLaMesa.add(new PoscSobreLaMesa(4, -1, positivo_si, text_positivo_si, "", 0, false, false, false, true));
        poscSobreLaMesa.add(new PoscSobreLaMesa(5, -1, positivo_no, text_positivo_no, "", 0, false, false, false, true));
        poscSobreLaMesa.add(new PoscSobreLaMesa(6, -1, negativo_si, text_negativo_si, "", 0, false, false, false, true));
        poscSobreLaMesa.add(new PoscSobreLaMesa(7, -1, negativo_no, text_negativo_no, "", 0, false, false, false, true));
        poscSobreLaMesa.add(new PoscSobreLaMesa(8, -1, consejo, text_consejo, "", 0, false, false, false, true));
        poscSobreLaMesa.add(new PoscSobreLaMesa(9, -1, trabajar, text_trabajar, "", 0, false, false, false, true));


        // The part after "_" is the list index used by clickCard; the part before is parsed to an
        // int and sent to InfoCard as "interpretacion". Several positions share it, for example si
        // and no both carry 6.
        energia.setTag("3_0");
        situacion.setTag("4_1");
        si.setTag("6_2");
        no.setTag("6_3");
        positivo_si.setTag("7_4");
        positivo_no.setTag("7_5");
        negativo_si.setTag("8_6");
        negativo_no.setTag("8_7");
        consejo.setTag("9_8");
        trabajar.setTag("14_9");


        // Clears the shared-element reenter transition used when coming back from InfoCard.
        getWindow().setSharedElementReenterTransition(null);
    }


    @Override
    protected void onPause() {
        // Pauses the banner while the activity is not in front; resumed in onResume and released
        // in onDestroy.
        if(adViewBanner != null) adViewBanner.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(adViewBanner != null) adViewBanner.resume();
    }

    /** Called before the activity is destroyed. */
    @Override
    protected void onDestroy() {
        if(adViewBanner != null) adViewBanner.destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one clickCard uses when it opens InfoCard.
        if(requestCode == 1){
            ampliarUltimaCarta = data.getBooleanExtra("ampliarUltimaCarta", false);
        }
    }

    /**
     * Mapping: 1 gives barajaB with respaldoc1, 2 gives barajaC with respaldoc2, and anything else
     * gives barajaA with respaldoc3.
     */
    private Baraja iniciarBaraja(int seleccionC){
        if(seleccionC == 1) return new Baraja(1, R.array.barajaB, R.mipmap.respaldoc1, this);
        else if (seleccionC == 2) return new Baraja(2, R.array.barajaC, R.mipmap.respaldoc2, this);
        else return new Baraja(3, R.array.barajaA, R.mipmap.respaldoc3, this);
    }


    private void findView(){
        energia = findViewById(R.id.energia);
        situacion = findViewById(R.id.situacion);
        si = findViewById(R.id.si);
        no = findViewById(R.id.no);
        positivo_si = findViewById(R.id.positivo_si);
        positivo_no = findViewById(R.id.positivo_no);
        negativo_si = findViewById(R.id.negativo_si);
        negativo_no = findViewById(R.id.negativo_no);
        consejo = findViewById(R.id.consejo);
        trabajar = findViewById(R.id.trabajar);

        // Caption ids carry a trailing "t" after the id of their card.
        text_energia = findViewById(R.id.energiat);
        text_situacion = findViewById(R.id.situaciont);
        text_si = findViewById(R.id.sit);
        text_no = findViewById(R.id.not);
        text_positivo_si = findViewById(R.id.positivo_sit);
        text_positivo_no = findViewById(R.id.positivo_not);
        text_negativo_si = findViewById(R.id.negativo_sit);
        text_negativo_no = findViewById(R.id.negativo_not);
        text_consejo = findViewById(R.id.consejot);
        text_trabajar = findViewById(R.id.trabajart);

    }

    private void createAnimation(){

        // Every card uses carta_entra_mesa and every caption uses alpha_0_to_100; only the offsets
        // differ.
        animCarta0 = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa);
        animCarta250 = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa);
        animCarta500 = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa);
        animCarta750 = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa);
        animCarta1000 = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa);
        animCarta1020 = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa);
        animCarta1040 = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa);
        animCarta1060 = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa);
        animCarta1080 = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa);
        animCarta1100 = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa);

        animTexto250 = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100);
        animTexto500 = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100);
        animTexto750 = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100);
        animTexto1000 = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100);
        animTexto1250 = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100);
        animTexto1280 = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100);
        animTexto1300 = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100);
        animTexto1320 = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100);
        animTexto1340 = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100);
        animTexto1360 = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100);


        // The offsets run by the values set here, not by the field names. Cards enter at 0, 250,
        // 500, 750 and 1000 ms, then every 100 ms up to 1500. Captions enter at 250, 500, 750 and
        // 1000, then every 100 ms up to 1600, so each caption trails its card by 250 ms for the
        // first four and by 100 ms after that.
        animCarta0.setStartOffset(0);
        animCarta250.setStartOffset(250);
        animCarta500.setStartOffset(500);
        animCarta750.setStartOffset(750);
        animCarta1000.setStartOffset(1000);
        animCarta1020.setStartOffset(1100);
        animCarta1040.setStartOffset(1200);
        animCarta1060.setStartOffset(1300);
        animCarta1080.setStartOffset(1400);
        animCarta1100.setStartOffset(1500);


        animTexto250.setStartOffset(250);
        animTexto500.setStartOffset(500);
        animTexto750.setStartOffset(750);
        animTexto1000.setStartOffset(1000);
        animTexto1250.setStartOffset(1100);
        animTexto1280.setStartOffset(1200);
        animTexto1300.setStartOffset(1300);
        animTexto1320.setStartOffset(1400);
        animTexto1340.setStartOffset(1500);
        animTexto1360.setStartOffset(1600);

        // Cards are paired with offsets in table order, energia first and trabajar last.
        energia.startAnimation(animCarta0);
        situacion.startAnimation(animCarta250);
        si.startAnimation(animCarta500);
        no.startAnimation(animCarta750);
        positivo_si.startAnimation(animCarta1000);
        positivo_no.startAnimation(animCarta1020);
        negativo_si.startAnimation(animCarta1040);
        negativo_no.startAnimation(animCarta1060);
        consejo.startAnimation(animCarta1080);
        trabajar.startAnimation(animCarta1100);



        // Caption i starts with the caption offset of position i, as in the list above.
        text_energia.startAnimation(animTexto250);
        text_situacion.startAnimation(animTexto500);
        text_si.startAnimation(animTexto750);
        text_no.startAnimation(animTexto1000);
        text_positivo_si.startAnimation(animTexto1250);
        text_positivo_no.startAnimation(animTexto1280);
        text_negativo_si.startAnimation(animTexto1300);
        text_negativo_no.startAnimation(animTexto1320);
        text_consejo.startAnimation(animTexto1340);
        text_trabajar.startAnimation(animTexto1360);

    }

    /**
     * Handles a tap on any of the ten card views. The view must be an ImageView whose tag is a
     * "<n>_<index>" string, as set in onCreate.
     */
    public void clickCard(View view){
        final ImageView carta = (ImageView) view;

        int idCarta = 0;

        // For tag "6_3", parts[0] is "6" (the "interpretacion" value) and parts[1] is "3" (the
        // index of position no).
        final String[] parts = ((String) view.getTag()).split("_");
        idCarta = Integer.parseInt(parts[1]);
        idUltPoscAbierta = idCarta;

        Log.d("indexCarta ", String.valueOf(idCarta));
        idUltPoscAbierta = idCarta;
        Log.d("idUltPoscAbierta", String.valueOf(idUltPoscAbierta));

        indicacion.setText(R.string.haga_click2);

        // A position already turned opens its detail screen instead of drawing again.
        if(poscSobreLaMesa.get(idCarta).getYaGirada()){

            Log.d("getInterpretacion mesa", "idUltPoscAbierta " + idUltPoscAbierta + ", "+
                    "poscBaraja " + poscBaraja );


            // Marks the position as opened, and the hint disappears from then on.
            poscSobreLaMesa.get(idCarta).setYaVistaInfo(true);
            indicacion.setVisibility(View.GONE);

            // All card data comes from the tapped position's stored record, not from the
            // poscBaraja and positiva fields, which hold only the card drawn last.
            Intent intent = new Intent(this, InfoCard.class);
            intent.putExtra("idFotoCard", poscSobreLaMesa.get(idCarta).getIdDrawableCarta());
            intent.putExtra("tiradaExtendida", poscSobreLaMesa.get(idCarta).getTiradaExtendida());
            intent.putExtra("idUltPoscAbierta", idUltPoscAbierta);
            intent.putExtra("poscBaraja", poscSobreLaMesa.get(idCarta).getIdCardCorresponde());
            intent.putExtra("positiva", poscSobreLaMesa.get(idCarta).getPositiva());
            intent.putExtra("seccion", "pregunta");
            intent.putExtra("interpretacion", Integer.parseInt(parts[0]));


            // Request code 1 brings InfoCard's result back to onActivityResult. The tapped view is
            // the shared element, under the name "detail:header:card".
            ActivityCompat.startActivityForResult(this,
                    intent,
                    1,
                    ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                            new Pair<>(view.findViewById(carta.getId()), "detail:header:card"))
                            .toBundle());


        } else {
            if (isAnimated) return; // otra carta se esta girando: este toque no reparte carta
            // Draws the next card as an index into the deck's drawable array.
            poscBaraja = baraja.getCardBaraja();

            // Resolves the drawable at that index, or -1 if there is none, and recycles the
            // TypedArray right after reading.
            TypedArray drawableImage = getResources().obtainTypedArray(baraja.getIdCartas());
            final int poscCartaDrawable = drawableImage.getResourceId(poscBaraja , -1);
            drawableImage.recycle();
            // nombre_carta is read with the same index, so it needs an entry for every index the
            // deck can return.
            String[] nombreCartas = getResources().getStringArray(R.array.nombre_carta);

            // Each position draws its own orientation, but positions 1 and 2 then take position
            // 0's stored value. If position 0 is still unturned, that is the value its entry was
            // created with.
            positiva = poscSobreLaMesa.get(idCarta).sortearPoN();

            if(idCarta == 1 || idCarta == 2){
                positiva = poscSobreLaMesa.get(0).getPositiva();
            }

            // The record is filled before the flip starts. A second tap on this view during the
            // flip therefore takes the turned branch and opens InfoCard.
            poscSobreLaMesa.get(idCarta).setPositiva(positiva);
            poscSobreLaMesa.get(idCarta).setIdDrawableCarta(poscCartaDrawable);
            poscSobreLaMesa.get(idCarta).setYaGirada(true);
            poscSobreLaMesa.get(idCarta).setIdCardCorresponde(poscBaraja);
            poscSobreLaMesa.get(idCarta).setNombreCarta(nombreCartas[poscBaraja]);

            animarCarta(view, poscCartaDrawable, positiva);


        }

    }

    /**
     * Flips the card in two halves around the moment the face image is swapped in. A call made
     * while isAnimated is true does nothing.
     */
    private void animarCarta(final View view, final int poscCartaDrawable, final boolean positiva){
        final ImageView cardView = (ImageView) view;
        if (!isAnimated) {
            isAnimated = true;

            // Fresh animator sets are inflated for each flip, so no state carries over between
            // cards.
            final AnimatorSet mSetRightOut = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.carta_out_animation);
            final AnimatorSet mSetLeftIn = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.carta_in_animation);

            mSetRightOut.setTarget(view);
            mSetLeftIn.setTarget(view);

            // The in half runs first; its end listener swaps the image and then starts the out
            // half.
            mSetLeftIn.start();
            mSetLeftIn.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The face is decoded for a 130x221 target and turned 180 degrees when the
                    // card is negative. isAnimated is cleared once the out half is started, so a
                    // new card can be drawn while this one finishes turning.
                    cardView.destroyDrawingCache();
                    cardView.setImageBitmap(decodeSampledBitmapFromResource(getResources(), poscCartaDrawable, 130, 221));
                    if(positiva == false) cardView.setRotation(180);
                    mSetRightOut.start();
                    isAnimated = false;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    isAnimated = true;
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
     * Decodes in two passes. The first pass reads only the image size into options,
     * calculateInSampleSize picks the scale, and the second pass decodes the real bitmap at that
     * scale.
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId,
                                                         int reqWidth, int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Returns the largest power of two that keeps both halved sides above the request. Example: a
     * 520x884 image with a 130x221 request gives halves 260 and 442. At 1 both exceed the request,
     * so the size doubles to 2. At 2, 442/2 = 221 is not above 221, so it returns 2 and the image
     * is decoded at 260x442.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    //AdMod
    private void initBannerAd(Context context){
        // Takes the ad unit id from a string resource and adds the view to bannerContainer. The
        // size is set before loadAd, which the ads library requires; the listener is attached
        // afterwards and both of its handlers are empty.
        BANNER_ID = context.getString(R.string.BANNER_ID);
        adViewBanner = new AdView(this);
        adViewBanner.setAdUnitId(BANNER_ID);
        bannerContainer.addView(adViewBanner);

        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adViewBanner.setAdSize(adSize);
        adViewBanner.loadAd(adRequest);
        adViewBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
            }
        });
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        // Example: 1080 px wide at density 2.625 gives an ad width of 411 dp after the int cast
        // drops the fraction.
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
