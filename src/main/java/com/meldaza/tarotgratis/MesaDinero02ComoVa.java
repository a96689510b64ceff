/*
 * Runs an eight-position money card spread with a banner ad. onCreate reads the deck choice from
 * the launching intent, builds a Baraja, binds the views, starts staggered entry animations,
 * registers one PoscSobreLaMesa per position and tags each card view with "interpretation_index".
 * The first tap on a position deals it: clickCard draws a deck index, resolves its drawable and
 * name, picks an orientation and stores all of it on that position, then animarCarta flips the
 * view and swaps in the image. A later tap on the same position opens InfoCard with a
 * shared-element transition. The isAnimated flag, shared by clickCard and animarCarta, blocks
 * dealing while a flip is running.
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
import android.transition.Transition;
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

public class MesaDinero02ComoVa extends AppCompatActivity {

    ImageView energia, actual, pasado, futuro, afavor, contra, consejo, trabajar;
    TextView text_energia, text_actual, text_pasado, text_futuro, text_afavor, text_contra, text_consejo, text_trabajar, indicacion;
    Animation cardAnimEnergia, cardAnimActual, cardAnimPasado, cardAnimFuturo, textAnimFuturo, cardAnimAfavor, cardAnimContra, cardAnimConsejo, cardAnimTrabajar,
            textAnimEnergia, textAnimActual, textAnimPasado, textAnimAfavor, textAnimContra, textAnimConsejo, textAnimTrabajar;
    /**
     * isAnimated is true from the start of a flip until its in-animation ends; ampliarUltimaCarta
     * is only written from the InfoCard result.
     */
    boolean ampliarUltimaCarta, isAnimated = false, positiva ;
    LinearLayout bannerContainer;
    /**
     * idUltPoscAbierta stays -1 until the first tap; poscBaraja holds the deck index of the most
     * recently dealt card.
     */
    int seleccionC, poscBaraja, idUltPoscAbierta = -1;
    Context context;
    String BANNER_ID;
    AdView adViewBanner;
    Baraja baraja;

    /**
     * Indexed by position 0 to 7: the list index must equal the number after "_" in each view tag,
     * because clickCard looks positions up with get(indexCarta).
     */
    List<PoscSobreLaMesa> poscSobreLaMesa = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ventana_mesa_dinero_02);

        Intent intent = getIntent();
        // A missing extra defaults to 1, which iniciarBaraja maps to barajaB.
        seleccionC = intent.getIntExtra("seleccionC",1 );

        bannerContainer = findViewById(R.id.banner_container);
        indicacion = findViewById(R.id.indicacion);

        context = this;
        // Must run after bannerContainer is bound, since the new AdView is added to it.
        initBannerAd(context);

        /* comprobamos que baraja a generar */
        baraja = iniciarBaraja(seleccionC);
        baraja.setImageRespaldoDinero02ComoVa();
        // Views must be bound before createAnimation starts animations on them and before the
        // PoscSobreLaMesa entries below capture them; otherwise both would hold null.
        findView();
        createAnimation();


        // The first argument repeats the list index for each entry.
        poscSobreLaMesa.add(new PoscSobreLaMesa(0, -1, energia, text_energia, "", 0,false, false, false,true ));
        poscSobreLaMesa.add(new PoscSobreLaMesa(1, -1, actual, text_actual, "", 0,false, false, false,true ));
        poscSobreLaMesa.add(new PoscSobreLaMesa(2, -1, pasado, text_pasado, "", 0,false, false, false,true ));
        poscSobreLaMesa.add(new PoscSobreLaMesa(3, -1, futuro, text_futuro, "", 0,false, false, false,true ));

        poscSobreLaMesa.add(new PoscSobreLaMesa(4, -1, afavor, text_afavor, "", 0,false, false, false,true ));
        poscSobreLaMesa.add(new PoscSobreLaMesa(5, -1, contra, text_contra, "", 0 ,false, false, false,true));
        poscSobreLaMesa.add(new PoscSobreLaMesa(6, -1, consejo, text_consejo, "", 0,false, false, false,true ));
        poscSobreLaMesa.add(new PoscSobreLaMesa(7, -1, trabajar, text_trabajar, "", 0,false, false, false,true ));

        // The part before "_" is sent to InfoCard as "interpretacion", the part after is the list
        // index; for example trabajar's "14_7" gives interpretation 14 at position 7.
        energia.setTag("3_0");
        actual.setTag("4_1");
        pasado.setTag("5_2");
        futuro.setTag("6_3");

        afavor.setTag("7_4");
        contra.setTag("8_5");
        consejo.setTag("9_6");
        trabajar.setTag("14_7");

        Transition ts = null;
        // Replaces the window's shared-element re-enter transition with null for the return from
        // InfoCard.
        getWindow().setSharedElementReenterTransition(ts);
    }

    @Override
    protected void onPause() {
        // The ad is paused before super.onPause and resumed after super.onResume.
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
        if (adViewBanner != null) {
            adViewBanner.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one clickCard uses when it starts InfoCard.
        switch (requestCode) {
            case 1:
                ampliarUltimaCarta = data.getBooleanExtra("ampliarUltimaCarta", false);
                break;
        }
    }

    /**
     * Maps 1 to deck 1 with barajaB, 2 to deck 2 with barajaC, and any other value to deck 3 with
     * barajaA; for example seleccionC 5 yields deck 3.
     */
    private Baraja iniciarBaraja(int seleccionC) {
        Baraja baraja;
        if (seleccionC == 1){
            baraja = new Baraja(1, R.array.barajaB,  R.mipmap.respaldoc1,this);
        }else if (seleccionC == 2){
            baraja = new Baraja(2, R.array.barajaC,  R.mipmap.respaldoc2,this);
        }else {
            baraja = new Baraja(3, R.array.barajaA, R.mipmap.respaldoc3, this);
        }
        return baraja;
    }

    private void findView(){
        energia = findViewById(R.id.energia);
        actual = findViewById(R.id.actual);
        pasado = findViewById(R.id.pasado);
        futuro = findViewById(R.id.futuro);
        afavor = findViewById(R.id.afavor);
        contra = findViewById(R.id.contra);
        consejo = findViewById(R.id.consejo);
        trabajar = findViewById(R.id.trabajar);

        text_energia = findViewById(R.id.energiat);
        text_actual = findViewById(R.id.actualt);
        text_pasado = findViewById(R.id.pasadot);
        text_futuro = findViewById(R.id.futurot);
        text_afavor = findViewById(R.id.afovort);
        text_contra = findViewById(R.id.contrat);
        text_consejo = findViewById(R.id.consejot);
        text_trabajar = findViewById(R.id.trabajart);
    }

    /**
     * Each view gets its own Animation instance because the start offset is stored on the
     * instance; one shared instance would give every view the same delay.
     */
    private void createAnimation(){

        cardAnimEnergia = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa);
        cardAnimActual = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa);
        cardAnimPasado = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa);
        cardAnimFuturo = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa);
        cardAnimAfavor = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa);
        cardAnimContra = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa);
        cardAnimConsejo = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa);
        cardAnimTrabajar = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa);

        textAnimEnergia = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100);
        textAnimActual = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100);
        textAnimPasado = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100);
        textAnimFuturo = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100);
        textAnimAfavor = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100);
        textAnimContra = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100);
        textAnimConsejo = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100);
        textAnimTrabajar = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100);

        // Cards enter 250 ms apart for the first four (0 to 750), then 100 ms apart (1000 to
        // 1300).
        cardAnimEnergia.setStartOffset(0);cardAnimActual.setStartOffset(250);cardAnimPasado.setStartOffset(500);
        cardAnimFuturo.setStartOffset(750);
        cardAnimAfavor.setStartOffset(1000);cardAnimContra.setStartOffset(1100);cardAnimConsejo.setStartOffset(1200);
        cardAnimTrabajar.setStartOffset(1300);

        // Each label fades in after its card: 250 ms later for the first four positions, 100 ms
        // later for the rest; for example afavor's card starts at 1000 and its text at 1100.
        textAnimEnergia.setStartOffset(250);textAnimActual.setStartOffset(500); textAnimPasado.setStartOffset(750);textAnimFuturo.setStartOffset(1000);textAnimAfavor.setStartOffset(1100); textAnimContra.setStartOffset(1200);
        textAnimConsejo.setStartOffset(1300);
        textAnimTrabajar.setStartOffset(1400);

        energia.startAnimation(cardAnimEnergia); actual.startAnimation(cardAnimActual); pasado.startAnimation(cardAnimPasado);
        futuro.startAnimation(cardAnimFuturo); afavor.startAnimation(cardAnimAfavor); contra.startAnimation(cardAnimContra);
        consejo.startAnimation(cardAnimConsejo); trabajar.startAnimation(cardAnimTrabajar);

        text_energia.startAnimation(textAnimEnergia); text_actual.startAnimation(textAnimActual);text_pasado.startAnimation(textAnimPasado);
        text_futuro.startAnimation(textAnimFuturo); text_afavor.startAnimation(textAnimAfavor);text_contra.startAnimation(textAnimContra);
        text_consejo.startAnimation(textAnimConsejo);text_trabajar.startAnimation(textAnimTrabajar);

    }

    /**
     * Receives the tapped card view; its tag, such as "5_2", splits into parte[0] = "5"
     * (interpretation) and parte[1] = "2" (position).
     */
    public void clickCard(View v){

        ImageView card = (ImageView) v;
        String tag = (String)v.getTag();
        String [] parte = tag.split("_");
        int indexCarta = Integer.parseInt(parte[1]);
        idUltPoscAbierta = indexCarta;
        Log.d("indexCarta ",""+indexCarta);
        idUltPoscAbierta = indexCarta;
        Log.d("idUltPoscAbierta",""+idUltPoscAbierta);
        indicacion.setText(R.string.haga_click2);

        // A position already dealt opens its details instead of dealing again, and the hint is
        // hidden for good.
        if (poscSobreLaMesa.get(indexCarta).getYaGirada()) {
            Log.d("getInterpretacion mesa","idUltPoscAbierta "+idUltPoscAbierta +", poscBaraja " + poscBaraja);
            poscSobreLaMesa.get(indexCarta).setYaVistaInfo(true);
            indicacion.setVisibility(View.GONE);
            Intent intent = new Intent(this, InfoCard.class);
            intent.putExtra("idFotoCard", poscSobreLaMesa.get(indexCarta).getIdDrawableCarta());
            intent.putExtra("tiradaExtendida", poscSobreLaMesa.get(indexCarta).getTiradaExtendida());
            intent.putExtra("idUltPoscAbierta", idUltPoscAbierta);
            intent.putExtra("poscBaraja",poscSobreLaMesa.get(indexCarta).getIdCardCorresponde());
            intent.putExtra("positiva", poscSobreLaMesa.get(indexCarta).getPositiva());
            intent.putExtra("seccion", "pregunta");
            intent.putExtra("interpretacion", Integer.parseInt(parte[0]));
            // The transition name "detail:header:card" pairs this card view with the shared
            // element in the started activity.
            ActivityCompat.startActivityForResult(this, intent, 1, ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                    new Pair<View, String>(v.findViewById(card.getId()), "detail:header:card")).toBundle());
        }
        else {
            if (isAnimated) return; // otra carta se esta girando: este toque no reparte carta
            /* obtenemos un número */
            poscBaraja = baraja.getCardBaraja();

            // The deck's typed array maps the drawn index to a drawable id, with -1 if the entry
            // has none; it is recycled straight after the single read.
            TypedArray cartasBaraja = getResources().obtainTypedArray(baraja.getIdCartas());
            int idFotoCard = cartasBaraja.getResourceId(poscBaraja, -1);
            cartasBaraja.recycle();

            // poscBaraja indexes both this name array and the deck array, so the two must list
            // cards in the same order.
            String [] arrayNombre_carta = getResources().getStringArray(R.array.nombre_carta);

            // sortearPoN draws the orientation for this position.
            positiva = poscSobreLaMesa.get(indexCarta).sortearPoN();

            // Positions 1 and 2 take the orientation stored at position 0, so they read the same
            // way as the first card. The value from sortearPoN is then overwritten. If position 0 has
            // not been turned yet, they copy whatever position 0 holds at that moment.
            if (indexCarta == 1 || indexCarta == 2) {
                positiva = poscSobreLaMesa.get(0).getPositiva();
            }
            poscSobreLaMesa.get(indexCarta).setPositiva(positiva);

            // The position is marked as dealt before the flip runs, so a second tap during the
            // animation already takes the InfoCard branch.
            poscSobreLaMesa.get(indexCarta).setIdDrawableCarta(idFotoCard);
            poscSobreLaMesa.get(indexCarta).setYaGirada(true);
            poscSobreLaMesa.get(indexCarta).setIdCardCorresponde(poscBaraja);
            poscSobreLaMesa.get(indexCarta).setNombreCarta(arrayNombre_carta[poscBaraja]);
            animarCarta(v, idFotoCard, positiva);
        }
    }

    /**
     * Flips the card with two animators on the same view: the in-set runs first, and when it ends
     * the face image is set and the out-set completes the turn. A call while isAnimated is true
     * does nothing.
     */
    private void animarCarta(View v, int idFotoCard, boolean positiva){
        final ImageView carta = (ImageView) v;

        if (!isAnimated) {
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
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                   /* ponemos la imagen que corresponde */
                    carta.destroyDrawingCache();
                    // The image is decoded down toward 130 x 221 pixels rather than at full
                    // resource size.
                    carta.setImageBitmap(decodeSampledBitmapFromResource(getResources(), idFotoCard,
                            130, 221));
                    /* si es negativa ponemos cabeza abajo */
                    if (!positiva) {
                        // Rotation is only ever set, never reset, which holds because a position
                        // is dealt once.
                        carta.setRotation(180);
                    }
                    mSetRightOut.start();
                    // Clearing the flag here lets the next tap deal another card while the
                    // out-animation is still playing.
                    isAnimated = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }
            });
        }
    }

    /**
     * Decodes in two passes: the first reads only the image bounds into options, the second
     * decodes pixels with the sample size computed from them.
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight){        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Returns the largest power of two that keeps both halved dimensions above the request.
     * Example: 1040 x 1768 with request 130 x 221 gives halves 520 x 884; factor 2 passes (260 >
     * 130, 442 > 221), factor 4 fails (130 is not > 130), so the result is 4 and the decoded
     * bitmap is 260 x 442.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {        final int height = options.outHeight;
        // An image no larger than the request in either dimension keeps a sample size of 1.
        final int width = options.outWidth;        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;            }
        }
        return inSampleSize;
    }

    private void initBannerAd(Context context) {
        // The ad unit id comes from a string resource. The view is attached to the container
        // before it is sized and loaded.
        BANNER_ID = context.getString(R.string.BANNER_ID);
        adViewBanner = new AdView(this);
        adViewBanner.setAdUnitId(BANNER_ID);
        bannerContainer.addView(adViewBanner);

        AdRequest adRequest =
                new AdRequest.Builder().build();

        AdSize adSize = getAdSize();
        adViewBanner.setAdSize(adSize);
        adViewBanner.loadAd(adRequest);

        // Both callbacks are empty, so load success and failure change nothing on screen.
        adViewBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }
        });
    }

    /**
     * Computes an anchored adaptive banner size for the full screen width in dp.
     */
    private AdSize getAdSize() {        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();

        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The width is converted from pixels to dp; for example 1080 px at density 2.75 gives 392.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

}
