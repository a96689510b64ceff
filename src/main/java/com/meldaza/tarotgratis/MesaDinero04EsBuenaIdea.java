/*
 * Runs an eleven-position card spread screen. onCreate picks a deck from the "seleccionC" extra,
 * finds the views, starts the staggered entry animations and builds poscSobreLaMesa, whose entries
 * line up with each card's tag. A tap on a face-down card draws a deck index, stores drawable,
 * name and orientation in that position, then flips the card with animarCarta. A tap on a face-up
 * card opens InfoCard with a shared-element transition. isAnimated is shared by clickCard and
 * animarCarta so only one flip runs at a time, and an adaptive banner ad follows the activity
 * lifecycle.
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

import androidx.annotation.NonNull;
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

public class MesaDinero04EsBuenaIdea extends AppCompatActivity {

    Context context;

    /**
     * True from the moment a flip starts until its first half ends and the image is swapped;
     * clickCard reads it to refuse to deal another card meanwhile.
     */
    boolean isAnimated = false;
    /**
     * Orientation of the card dealt last; false makes animarCarta turn the image upside down.
     */
    boolean positiva;
    boolean ampliarUltimaCarta;

    int seleccionC;
    /**
     * Index of the last tapped position, or -1 before any tap; it is forwarded to InfoCard.
     */
    int idUltPoscAbierta = -1;
    /**
     * Index drawn from the deck for the last dealt card; it selects both the drawable in the
     * deck's array and the name in R.array.nombre_carta.
     */
    int poscBaraja;

    String BANNER_ID;

    AdView adViewBanner;
    LinearLayout bannerContainer;
    Baraja baraja;
    /**
     * One entry per table position, at the list index equal to the number after "_" in the
     * matching ImageView's tag.
     */
    List<PoscSobreLaMesa> poscSobreLaMesa = new ArrayList<>();
    /**
     * Each card and label gets its own Animation instance because each needs a different start
     * offset.
     */
    Animation cardInAnimAt0, cardInAnimAt250, cardInAnimAt500, cardInAnimAt750, cardInAnimAt1000, cardInAnimAt1100, cardInAnimAt1200, cardInAnimAt1300, cardInAnimAt1400, cardInAnimAt1500, cardInAnimAt1600;
    ImageView energiaeco, mente, emociones, mismied, sicamb, nocambio, negsicamb, negnocamb, possicamb, posnocamb, consejo;
    Animation textFadeAnimAt250, textFadeAnimAt500, textFadeAnimAt750, textFadeAnimAt1000, textFadeAnimAt1100, textFadeAnimAt1200, textFadeAnimAt1300, textFadeAnimAt1400, textFadeAnimAt1500, textFadeAnimAt1600, textFadeAnimAt1700;
    TextView text_energiaeco, text_mente, text_emociones, text_mismied, text_sicamb, text_nocambio, text_negsicamb, text_negnocamb, text_possicamb, text_posnocamb, text_consejo;
    TextView indicacion;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.ventana_mesa_dinero_04);

        // A missing extra defaults to 1, which iniciarBaraja maps to R.array.barajaB.
        seleccionC = getIntent().getIntExtra("seleccionC", 1);
        bannerContainer = findViewById(R.id.banner_container);
        indicacion = findViewById(R.id.indicacion);

        context = this;

        // Runs after bannerContainer is assigned above, because initBannerAd adds the ad view to
        // that container.
        initBannerAd(this);

        //barajar
        baraja = iniciarBaraja(seleccionC);
        //Cambiar imagenRespaldo
        baraja.setImageRespaldoDinero04EsBuenaIdea();

        // findView must run before createAnimation and the list below, since both use the
        // ImageView and TextView fields it fills.
        findView();
        createAnimation();

        // The first constructor argument repeats the list index, so the eleven adds must stay in
        // this order for get(indexCarta) in clickCard to reach the right position.
        poscSobreLaMesa.add(new PoscSobreLaMesa(0, -1, energiaeco, text_energiaeco, "", 0, false, false, false, true));
        poscSobreLaMesa.add(new PoscSobreLaMesa(1, -1, mente, text_mente, "", 0, false, false, false, true));
        poscSobreLaMesa.add(new PoscSobreLaMesa(2, -1, emociones, text_emociones, "", 0, false, false, false, true));
        poscSobreLaMesa.add(new PoscSobreLaMesa(3, -1, mismied, text_mismied, "", 0, false, false, false, true));
        poscSobreLaMesa.add(new PoscSobreLaMesa(4, -1, sicamb, text_sicamb, "", 0, false, false, false, true));
        poscSobreLaMesa.add(new PoscSobreLaMesa(5, -1, nocambio, text_nocambio, "", 0, false, false, false, true));
        poscSobreLaMesa.add(new PoscSobreLaMesa(6, -1, negsicamb, text_negsicamb, "", 0, false, false, false, true));
        poscSobreLaMesa.add(new PoscSobreLaMesa(7, -1, negnocamb, text_negnocamb, "", 0, false, false, false, true));
        poscSobreLaMesa.add(new PoscSobreLaMesa(8, -1, possicamb, text_possicamb, "", 0, false, false, false, true));
        poscSobreLaMesa.add(new PoscSobreLaMesa(9, -1, posnocamb, text_posnocamb, "", 0, false, false, false, true));
        poscSobreLaMesa.add(new PoscSobreLaMesa(10, -1, consejo, text_consejo, "", 0, false, false, false, true));

        // The part after "_" is the list index, and the part before it is sent to InfoCard as
        // "interpretacion". Several positions share the first number, for example sicamb and
        // nocambio both use 6.
        energiaeco.setTag("3_0");
        mente.setTag("10_1");
        emociones.setTag("12_2");
        mismied.setTag("13_3");
        sicamb.setTag("6_4");
        nocambio.setTag("6_5");
        negsicamb.setTag("8_6");
        negnocamb.setTag("8_7");
        possicamb.setTag("7_8");
        posnocamb.setTag("7_9");
        consejo.setTag("9_10");

        // Sets the shared-element reenter transition for the return from the InfoCard transition
        // started in clickCard.
        getWindow().setSharedElementReenterTransition(null);
    }

    @Override
    protected void onPause() {
        // The ad view is paused while the activity is not in the foreground and resumed in
        // onResume.
        if (adViewBanner != null) {
            adViewBanner.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adViewBanner != null) {
            adViewBanner.resume();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the ad view before the activity is torn down.
        if (adViewBanner != null) {
            adViewBanner.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        switch (reqCode){
            // Request code 1 is the one clickCard passes when opening InfoCard.
            case 1:
                ampliarUltimaCarta = data.getBooleanExtra("ampliarUltimaCarta", false);
                break;
        }
    }

    //__________________________________________________________________________________________________
    //
    // Iniciar baraja con la selección recibida
    //__________________________________________________________________________________________________

    private Baraja iniciarBaraja(int seleccionC) {
        // A selection of 1 or 2 picks its own deck array and card back. Every other value,
        // including 0 or negatives, falls through to barajaA with the third back.
        Baraja ini;

        if (seleccionC == 1) {
            ini = new Baraja(1, R.array.barajaB, R.mipmap.respaldoc1, this);
        } else if (seleccionC == 2) {
            ini = new Baraja(2, R.array.barajaC, R.mipmap.respaldoc2, this);
        } else {
            ini = new Baraja(3, R.array.barajaA, R.mipmap.respaldoc3, this);
        }

        return ini;
    }

    //_______________________________________________________________________________________________
    //
    //  Encontrar los Views
    //_______________________________________________________________________________________________

    private void findView() {

        // Each ImageView here has a label TextView whose id adds a trailing "t".
        energiaeco = findViewById(R.id.energiaeco);
        mente = findViewById(R.id.mente);
        emociones = findViewById(R.id.emociones);
        mismied = findViewById(R.id.mismied);
        sicamb = findViewById(R.id.sicamb);
        nocambio = findViewById(R.id.nocambio);
        negsicamb = findViewById(R.id.negsicamb);
        negnocamb = findViewById(R.id.negnocamb);
        possicamb = findViewById(R.id.possicamb);
        posnocamb = findViewById(R.id.posnocamb);
        consejo = findViewById(R.id.consejo);

        text_energiaeco = findViewById(R.id.energiaecot);
        text_mente = findViewById(R.id.mentet);
        text_emociones = findViewById(R.id.emocionest);
        text_mismied = findViewById(R.id.mismiedt);
        text_sicamb = findViewById(R.id.sicambt);
        text_nocambio = findViewById(R.id.nocambiot);
        text_negsicamb = findViewById(R.id.negsicambt);
        text_negnocamb = findViewById(R.id.negnocambt);
        text_possicamb = findViewById(R.id.possicambt);
        text_posnocamb = findViewById(R.id.posnocambt);
        text_consejo = findViewById(R.id.consejot);

    }

    //_______________________________________________________________________________________________
    //
    // Crear Animación entrada cartas
    //_______________________________________________________________________________________________

    private void createAnimation() {

        // Cards enter 250 ms apart for the first four positions, then 100 ms apart. Each label
        // starts one step after its card: energiaeco's card at 0 and its label at 250, sicamb's
        // card at 1000 and its label at 1100, consejo's card at 1600 and its label at 1700.
        cardInAnimAt0 = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa);
        cardInAnimAt250 = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa);
        cardInAnimAt500 = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa);
        cardInAnimAt750 = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa);
        cardInAnimAt1000 = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa);
        cardInAnimAt1100 = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa);
        cardInAnimAt1200 = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa);
        cardInAnimAt1300 = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa);
        cardInAnimAt1400 = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa);
        cardInAnimAt1500 = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa);
        cardInAnimAt1600 = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa);

        textFadeAnimAt250 = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100);
        textFadeAnimAt500 = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100);
        textFadeAnimAt750 = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100);
        textFadeAnimAt1000 = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100);
        textFadeAnimAt1100 = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100);
        textFadeAnimAt1200 = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100);
        textFadeAnimAt1300 = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100);
        textFadeAnimAt1400 = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100);
        textFadeAnimAt1500 = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100);
        textFadeAnimAt1600 = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100);
        textFadeAnimAt1700 = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100);

        cardInAnimAt0.setStartOffset(0);
        cardInAnimAt250.setStartOffset(250);
        cardInAnimAt500.setStartOffset(500);
        cardInAnimAt750.setStartOffset(750);
        cardInAnimAt1000.setStartOffset(1000);
        cardInAnimAt1100.setStartOffset(1100);
        cardInAnimAt1200.setStartOffset(1200);
        cardInAnimAt1300.setStartOffset(1300);
        cardInAnimAt1400.setStartOffset(1400);
        cardInAnimAt1500.setStartOffset(1500);
        cardInAnimAt1600.setStartOffset(1600);


        textFadeAnimAt250.setStartOffset(250);
        textFadeAnimAt500.setStartOffset(500);
        textFadeAnimAt750.setStartOffset(750);
        textFadeAnimAt1000.setStartOffset(1000);
        textFadeAnimAt1100.setStartOffset(1100);
        textFadeAnimAt1200.setStartOffset(1200);
        textFadeAnimAt1300.setStartOffset(1300);
        textFadeAnimAt1400.setStartOffset(1400);
        textFadeAnimAt1500.setStartOffset(1500);
        textFadeAnimAt1600.setStartOffset(1600);
        textFadeAnimAt1700.setStartOffset(1700);

        energiaeco.startAnimation(cardInAnimAt0);
        mente.startAnimation(cardInAnimAt250);
        emociones.startAnimation(cardInAnimAt500);
        mismied.startAnimation(cardInAnimAt750);
        sicamb.startAnimation(cardInAnimAt1000);
        nocambio.startAnimation(cardInAnimAt1100);
        negsicamb.startAnimation(cardInAnimAt1200);
        negnocamb.startAnimation(cardInAnimAt1300);
        possicamb.startAnimation(cardInAnimAt1400);
        posnocamb.startAnimation(cardInAnimAt1500);
        consejo.startAnimation(cardInAnimAt1600);

        text_energiaeco.startAnimation(textFadeAnimAt250);
        text_mente.startAnimation(textFadeAnimAt500);
        text_emociones.startAnimation(textFadeAnimAt750);
        text_mismied.startAnimation(textFadeAnimAt1000);
        text_sicamb.startAnimation(textFadeAnimAt1100);
        text_nocambio.startAnimation(textFadeAnimAt1200);
        text_negsicamb.startAnimation(textFadeAnimAt1300);
        text_negnocamb.startAnimation(textFadeAnimAt1400);
        text_possicamb.startAnimation(textFadeAnimAt1500);
        text_posnocamb.startAnimation(textFadeAnimAt1600);
        text_consejo.startAnimation(textFadeAnimAt1700);

    }

    //_______________________________________________________________________________________________
    //
    //  Clicks on card
    //_______________________________________________________________________________________________

    public void clickCard(View view) {

        // The view must be one of the eleven ImageViews tagged in onCreate; any other tag format
        // fails in split or parseInt.
        final ImageView carta = (ImageView) view;
        String cartaTag = (String) view.getTag();

        // Tag: "<interpretacion>_<posición en la mesa>"
        final String[] aux = cartaTag.split("_");
        int indexCarta = Integer.parseInt(aux[1]);

        idUltPoscAbierta = indexCarta;
        // Traces the parsed position index in the log.
        Log.d("indexCarta ", "" + indexCarta);

        idUltPoscAbierta = indexCarta;
        Log.d("idUltPoscAbierta", "" + idUltPoscAbierta);

        // The hint text is reset on every tap and is hidden only when a face-up card's info is
        // opened.
        indicacion.setText(R.string.haga_click2);

        //Carta ya girada: mostrar su información
        if (poscSobreLaMesa.get(indexCarta).getYaGirada()) {

            Log.d("getInterpretacion mesa", "idUltPoscAbierta " + idUltPoscAbierta + ", poscBaraja " + poscBaraja);
            // Marks that this position's interpretation has been viewed.
            poscSobreLaMesa.get(indexCarta).setYaVistaInfo(true);

            indicacion.setVisibility(View.GONE);

            Intent cardIntent = new Intent(this, InfoCard.class);
            // All card data comes from the stored position entry, not from the poscBaraja field,
            // because that field only reflects the card dealt last.
            cardIntent.putExtra("idFotoCard", poscSobreLaMesa.get(indexCarta).getIdDrawableCarta());
            cardIntent.putExtra("tiradaExtendida", poscSobreLaMesa.get(indexCarta).getTiradaExtendida());
            cardIntent.putExtra("idUltPoscAbierta", idUltPoscAbierta);
            cardIntent.putExtra("poscBaraja", poscSobreLaMesa.get(indexCarta).getIdCardCorresponde());
            cardIntent.putExtra("positiva", poscSobreLaMesa.get(indexCarta).getPositiva());
            cardIntent.putExtra("seccion", "pregunta");
            cardIntent.putExtra("interpretacion", Integer.parseInt(aux[0]));

            // View.findViewById checks the view itself first, so this resolves to the tapped card,
            // which becomes the shared element.
            View viewCarta = view.findViewById(carta.getId());
            Pair<View, String> p1 = Pair.create(viewCarta, "detail:header:card");

            ActivityOptionsCompat options = ActivityOptionsCompat.
                    makeSceneTransitionAnimation(this, p1);
            // Request code 1 ties the result to the case in onActivityResult.
            ActivityCompat.startActivityForResult(this, cardIntent, 1, options.toBundle());

        } else {
            // Because of this return, the position stays not turned and can be tapped again once
            // the running flip has ended.
            if (isAnimated) return; // otra carta se esta girando: este toque no reparte carta
            //Seleccionar carta de la baraja y girarla
            poscBaraja = baraja.getCardBaraja();
            // Reads the resource id at the drawn index, giving -1 if that entry has none. The
            // TypedArray is recycled as soon as the id has been read.
            TypedArray cartasTipadas = getResources().obtainTypedArray(baraja.getIdCartas());

            int elegida = cartasTipadas.getResourceId(poscBaraja, -1);
            cartasTipadas.recycle();
            String[] nombreCarta = getResources().getStringArray(R.array.nombre_carta);

            // Each position first gets its own random orientation from sortearPoN.
            positiva = poscSobreLaMesa.get(indexCarta).sortearPoN();

            //Mente y emociones siguen la orientación de la energía económica
            if (indexCarta == 2 || indexCarta == 1) {
                // Positions 1 and 2 overwrite that draw with whatever orientation is stored at
                // position 0 at this moment.
                positiva = poscSobreLaMesa.get(0).getPositiva();
            }

            // The position's state is written before the flip starts, so a second tap during the
            // animation already finds getYaGirada true and opens InfoCard.
            poscSobreLaMesa.get(indexCarta).setPositiva(positiva);
            poscSobreLaMesa.get(indexCarta).setIdDrawableCarta(elegida);
            poscSobreLaMesa.get(indexCarta).setYaGirada(true);
            poscSobreLaMesa.get(indexCarta).setIdCardCorresponde(poscBaraja);
            poscSobreLaMesa.get(indexCarta).setNombreCarta(nombreCarta[poscBaraja]);

            //animar carta
            animarCarta(view, elegida, positiva);
        }
    }

    //_______________________________________________________________________________________________
    //
    //  Animar carta
    //_______________________________________________________________________________________________


    private void animarCarta(final View viewOnTouch, final int idCard, final boolean positiva) {

        // The cast requires the tapped view to be an ImageView.
        final ImageView carta = (ImageView) viewOnTouch;

        // A tap that comes while another flip is running is ignored in clickCard, so that card
        // stays face down until the user taps it again.
        if (!isAnimated) {
            // Set before the animator starts so that taps arriving in the same frame are already
            // refused.
            isAnimated = true;

            // Both animator sets target the same card. The "in" set plays first, and the "out" set
            // is started from its end callback once the face has been swapped.
            final AnimatorSet mSetRightOut = (AnimatorSet) AnimatorInflater.loadAnimator(this,
                    R.animator.carta_out_animation);
            final AnimatorSet mSetLeftIn = (AnimatorSet) AnimatorInflater.loadAnimator(this,
                    R.animator.carta_in_animation);

            mSetRightOut.setTarget(viewOnTouch);
            mSetLeftIn.setTarget(viewOnTouch);
            mSetLeftIn.start();
            mSetLeftIn.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isAnimated = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    // The face is swapped at the end of the first half of the flip, so the old
                    // image is shown until that point.
                    carta.destroyDrawingCache();
                    // The face is decoded at about 130 by 221 pixels instead of full size, to keep
                    // memory low.
                    carta.setImageBitmap(decodeSampledBitmapFromResource(getResources(), idCard, 130, 221));

                    if (!positiva) {
                        // Reversed cards are shown by rotating the whole view 180 degrees; nothing
                        // in this class resets the rotation.
                        carta.setRotation(180);
                    }

                    mSetRightOut.start();
                    // Cleared once the image is swapped, while the "out" set is still running.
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
     * Decodes in two passes: the first reads only the bounds into options, the second decodes
     * pixels downsampled by the factor computed from those bounds.
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId,
                                                         int reqWidth, int reqHeight) {

        // Primero decodificamos con inJustDecodeBounds=true para revisar
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call fills outWidth and outHeight without allocating
        // pixels; its return value is ignored.
        BitmapFactory.decodeResource(res, resId, options);

        //Calculamos factor de escala
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // Decodes using the same options object, now carrying the sample size.
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Returns 1 when the image fits in both dimensions. Otherwise it returns the largest power of
     * two that keeps both half-dimensions, divided by it, above the request.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int alto = options.outHeight;
        final int ancho = options.outWidth;
        int inSampleSize = 1;

        // Downsampling is considered if either side exceeds the request, but the loop below only
        // doubles while both halves, divided by the current factor, are still larger.
        if (alto > reqHeight || ancho > reqWidth) {

            final int halfheight = alto / 2;
            final int halfwidht = ancho / 2;

            //Calculate the largest inSampleSize value that is a power of 2 and
            //keeps both half height and half width larger than the requested height and width
            while ((halfheight / inSampleSize) > reqHeight && (halfwidht / inSampleSize) > reqWidth) {
                // Worked example for a 1040 by 1768 image and a 130 by 221 request: the halves are
                // 520 and 884. The factor goes to 2 and then to 4, and stops because 884 / 4 = 221
                // is not above 221. The decode then comes out at about 260 by 442.
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    private void initBannerAd(Context context) {
        AdRequest adRequest;

        // The ad unit id comes from a string resource.
        BANNER_ID = context.getString(R.string.BANNER_ID);

        // The ad view is created in code and attached to the container found in onCreate.
        adViewBanner = new AdView(this);
        adViewBanner.setAdUnitId(BANNER_ID);
        this.bannerContainer.addView(adViewBanner);
        adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        // Size and unit id are both set before loadAd, which needs them.
        adViewBanner.setAdSize(adSize);
        adViewBanner.loadAd(adRequest);
        // Both callbacks are empty, so a failed load leaves the container without an ad and shows
        // nothing else.
        adViewBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
            }
        });
    }

    /**
     * Gives the banner the full display width converted to density-independent pixels.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Worked example: 1080 pixels at density 2.75 gives 392.7, which the cast truncates to
        // 392.
        int adWidth = (int) (widthPixels / density);

        // Height is chosen by the ads library for this width in the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
