/*
 * Runs a five-card reading table. On creation it picks a deck from the "seleccionC" extra, shows
 * the deck back, slides each card and its label in, and starts a banner ad. Each card view carries
 * a String tag "interpretation_position" that clickCard splits to find its PoscSobreLaMesa slot
 * and an interpretation number. The first tap on an unturned card draws from the Baraja, records
 * the result in the slot and calls animarCarta for the flip. The isAnimated flag, shared by both
 * methods, stops a second card being dealt while a flip runs. A later tap on a turned card opens
 * InfoCard with request code 1, and onActivityResult reads its reply.
 */
package com.meldaza.tarotgratis;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.DisplayMetrics;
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

public class MesaBienestar04Autoconocimiento extends AppCompatActivity {

    /**
     * One image view per position. findView must fill these before onCreate builds
     * poscSobreLaMesa, because each slot keeps the reference it was given at construction, even if
     * that reference is null.
     */
    ImageView mente, cuerpo, miedos, emociones, dana;
    TextView text_mente, text_cuerpo, text_miedos, text_emociones, text_dana;
    TextView indicacion;
    /**
     * Slot ids 0 to 4 equal their list indexes. clickCard relies on this when it calls get(id)
     * with the number taken from a tag.
     */
    List<PoscSobreLaMesa> poscSobreLaMesa = new ArrayList<>();
    /**
     * idUltPoscAbierta stays -1 until the first tap. poscBaraja holds the deck index of the most
     * recent deal.
     */
    int poscBaraja, seleccionC, idUltPoscAbierta = -1;
    /**
     * isAnimated is true from the moment a flip is requested until its in-half ends and the
     * out-half begins.
     */
    boolean positiva, ampliarUltimaCarta, isAnimated = false;
    Baraja baraja;

    //banner
    Context context;
    AdView adViewBanner;
    LinearLayout bannerContainer;
    String BANNER_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ventana_mesa_bienestar_04);
        // tipo de baraja
        seleccionC = getIntent().getIntExtra("seleccionC", 1);
        bannerContainer = findViewById(R.id.banner_container);
        indicacion = findViewById(R.id.indicacion);
        context = this;
        initBannerAd(context);

        baraja = iniciarBaraja(seleccionC);
        baraja.setImageRespaldoBienestar04Autoconocimiento(); // coloca el respaldo de la baraja elegida
        findView();

        //estados inicales de posSobreLaMesa
        poscSobreLaMesa.add(new PoscSobreLaMesa(0, -1, mente, text_mente, "", 0, false, false, false, true));
        poscSobreLaMesa.add(new PoscSobreLaMesa(1, -1, cuerpo, text_cuerpo, "", 0, false, false, false, true));
        poscSobreLaMesa.add(new PoscSobreLaMesa(2, -1, miedos, text_miedos, "", 0, false, false, false, true));
        poscSobreLaMesa.add(new PoscSobreLaMesa(3, -1, emociones, text_emociones, "", 0, false, false, false, true));
        poscSobreLaMesa.add(new PoscSobreLaMesa(4, -1, dana, text_dana, "", 0, false, false, false, true));
        // Must run after all five slots are added, because the animation loop reads the list.
        createAnimation();

        // For example, "10_0" means slot 0 opens interpretation 10. The second number must match
        // the slot's index in poscSobreLaMesa.
        mente.setTag("10_0");
        cuerpo.setTag("11_1");
        miedos.setTag("13_2");
        emociones.setTag("12_3");
        dana.setTag("8_4");
        // Passing null means no shared-element transition is set for when this window re-enters
        // from InfoCard.
        getWindow().setSharedElementReenterTransition(null);
    }

    @Override
    protected void onPause() {
        // Pauses the ad view before the activity pauses; onResume resumes it only after
        // super.onResume has run.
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
        // The ad view is destroyed before super.onDestroy, while the activity is still alive.
        if (adViewBanner != null) {
            adViewBanner.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the code clickCard uses to open InfoCard. The reply's "ampliarUltimaCarta"
        // flag is stored and defaults to false when the flag is absent.
        if (requestCode == 1) {
            ampliarUltimaCarta = data.getBooleanExtra("ampliarUltimaCarta", false);
        }
    }

    /**
     * Maps 1 to barajaB with respaldoc1 and 2 to barajaC with respaldoc2. Any other value,
     * including 0 or a negative number, gives barajaA with respaldoc3.
     */
    private Baraja iniciarBaraja(int seleccion) {
        if (seleccion == 1) {
            return new Baraja(1, R.array.barajaB, R.mipmap.respaldoc1, this);
        } else if (seleccion == 2) {
            return new Baraja(2, R.array.barajaC, R.mipmap.respaldoc2, this);
        } else {
            return new Baraja(3, R.array.barajaA, R.mipmap.respaldoc3, this);
        }
    }

    private void findView() {
        mente = findViewById(R.id.mente);
        cuerpo = findViewById(R.id.cuerpo);
        miedos = findViewById(R.id.miedos);
        emociones = findViewById(R.id.emociones);
        dana = findViewById(R.id.dana);

        text_mente = findViewById(R.id.mentet);
        text_cuerpo = findViewById(R.id.cuerpot);
        text_miedos = findViewById(R.id.miedost);
        text_emociones = findViewById(R.id.emocionest);
        text_dana = findViewById(R.id.danat);
    }

    /**
     * With ids 0 to 4, the cards start at 0, 250, 500, 750 and 1000 ms. Their labels start at 250
     * to 1250 ms.
     */
    private void createAnimation() {
        // cada carta entra 250 ms despues de la anterior y su texto 250 ms despues de ella
        for (PoscSobreLaMesa posc : poscSobreLaMesa) {
            Animation animCard = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa);
            Animation animText = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100);
            animCard.setStartOffset(250 * posc.getId());
            animText.setStartOffset(250 * (posc.getId() + 1));
            posc.getImageView().startAnimation(animCard);
            posc.getTextView().startAnimation(animText);
        }
    }

    /**
     * The view must be an ImageView whose tag is a String of two integers joined by "_". Otherwise
     * the cast, the index or parseInt throws.
     */
    public void clickCard(View view) {
        ImageView card = (ImageView) view;
        // tag "interpretacion_posicion"
        String[] parts = ((String) view.getTag()).split("_");
        int id = Integer.parseInt(parts[1]);
        // Recorded before either branch so that InfoCard is told which slot was opened.
        idUltPoscAbierta = id;
        indicacion.setText(R.string.haga_click2);

        // A turned card opens its detail. setYaVistaInfo marks this slot's info as seen, and the
        // hint line is hidden.
        if (poscSobreLaMesa.get(id).getYaGirada()) {
            poscSobreLaMesa.get(id).setYaVistaInfo(true);
            indicacion.setVisibility(View.GONE);
            Intent intent = new Intent(this, InfoCard.class);
            intent.putExtra("idFotoCard", poscSobreLaMesa.get(id).getIdDrawableCarta());
            intent.putExtra("tiradaExtendida", poscSobreLaMesa.get(id).getTiradaExtendida());
            intent.putExtra("idUltPoscAbierta", idUltPoscAbierta);
            intent.putExtra("poscBaraja", poscSobreLaMesa.get(id).getIdCardCorresponde());
            intent.putExtra("positiva", poscSobreLaMesa.get(id).getPositiva());
            intent.putExtra("seccion", "pregunta");
            // Takes the first part of the tag, for example 13 from miedos's "13_2", as the
            // interpretation number.
            intent.putExtra("interpretacion", Integer.parseInt(parts[0]));
            // Request code 1 routes the reply to onActivityResult. The tapped view is passed as
            // the shared element under "detail:header:card".
            ActivityCompat.startActivityForResult(this, intent, 1,
                    ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                            new Pair<View, String>(view.findViewById(card.getId()), "detail:header:card")).toBundle());
        } else {
            if (isAnimated) return; // otra carta se esta girando: este toque no reparte carta
            // la carta aun no se ha girado: se le asigna una carta de la baraja
            poscBaraja = baraja.getCardBaraja();
            TypedArray cartas = getResources().obtainTypedArray(baraja.getIdCartas());
            // getResourceId returns -1 if that entry is not a resource. The array is recycled as
            // soon as the id is read.
            int idCarta = cartas.getResourceId(poscBaraja, -1);
            cartas.recycle();
            String[] nombreCartas = getResources().getStringArray(R.array.nombre_carta);
            positiva = poscSobreLaMesa.get(id).sortearPoN();
            // las posiciones 1 y 2 toman la misma orientacion que la posicion 0
            if (id == 1 || id == 2) {
                // If slot 0 has not been turned yet, slots 1 and 2 copy whatever orientation slot
                // 0 was created with.
                positiva = poscSobreLaMesa.get(0).getPositiva();
            }
            poscSobreLaMesa.get(id).setPositiva(positiva);
            poscSobreLaMesa.get(id).setIdDrawableCarta(idCarta);
            // The slot is marked turned before the flip starts. A second tap on it during the flip
            // therefore takes the InfoCard branch instead of dealing again.
            poscSobreLaMesa.get(id).setYaGirada(true);
            poscSobreLaMesa.get(id).setIdCardCorresponde(poscBaraja);
            poscSobreLaMesa.get(id).setNombreCarta(nombreCartas[poscBaraja]);
            animarCarta(view, idCarta, positiva);
        }
    }

    /**
     * Flips the view in two halves. carta_in runs first; when it ends, the face bitmap replaces
     * the back and carta_out runs.
     */
    private void animarCarta(View view, int idCarta, boolean positiva) {
        ImageView carta = (ImageView) view;
        // girar la carta pulsada si no hay otra animacion en curso
        if (!isAnimated) {
            // The flag is set before start(), so taps that arrive before onAnimationStart already
            // see a flip in progress.
            isAnimated = true;
            AnimatorSet mSetRightOut = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.carta_out_animation);
            AnimatorSet mSetLeftIn = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.carta_in_animation);
            mSetRightOut.setTarget(view);
            mSetLeftIn.setTarget(view);
            mSetLeftIn.start();
            mSetLeftIn.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isAnimated = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    carta.destroyDrawingCache();
                    // Decodes the face through MesaAmorPareja's helper at a requested 130 by 221
                    // pixels rather than loading the full resource.
                    carta.setImageBitmap(MesaAmorPareja.decodeSampledBitmapFromResource(getResources(), idCarta, 130, 221));
                    // A reversed card is shown upside down by rotating the view 180 degrees. The
                    // rotation is not cleared, because yaGirada stops a slot from being dealt
                    // twice.
                    if (!positiva) {
                        carta.setRotation(180);
                    }
                    mSetRightOut.start();
                    // Cleared when the out-half starts, not when it ends, so another card can be
                    // dealt while this one finishes.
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
     * Reads the ad unit id from R.string.BANNER_ID and adds the view to bannerContainer. The
     * adaptive size is set before loadAd. The listener's callbacks do nothing.
     */
    private void initBannerAd(Context context) {
        BANNER_ID = context.getString(R.string.BANNER_ID);
        adViewBanner = new AdView(this);
        adViewBanner.setAdUnitId(BANNER_ID);
        bannerContainer.addView(adViewBanner);
        AdRequest adRequest = new AdRequest.Builder().build();
        adViewBanner.setAdSize(getAdSize());
        adViewBanner.loadAd(adRequest);
        adViewBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }
        });
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Converts pixels to dp. For example, 1080 px at density 3.0 gives 360, and 1080 px at
        // density 2.75 gives 392.7, which the cast truncates to 392.
        int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
