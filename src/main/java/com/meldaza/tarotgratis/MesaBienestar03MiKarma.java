/*
 * Runs a four-card tarot spread screen: it deals one card per position when that position is
 * tapped, and opens a detail screen for a card that is already face up. onCreate reads the deck
 * choice from the launching intent, builds the Baraja, binds the views, starts staggered entrance
 * animations and registers one PoscSobreLaMesa per position, whose list index matches the second
 * part of each card's tag. clickCard draws from the deck, fixes the card's orientation, stores the
 * result on the position and hands the view to animarCarta to flip it. Card faces are downsampled
 * through decodeSampledBitmapFromResource, and a banner ad is created in onCreate and paused,
 * resumed and destroyed with the activity lifecycle.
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

public class MesaBienestar03MiKarma extends AppCompatActivity {
    Baraja baraja;
    List<PoscSobreLaMesa> poscSobreLaMesa = new ArrayList<>();

    ImageView energia, positivo, negativo, trabajar;
    TextView text_energia, text_positivo, text_negativo, text_trabajar;
    Animation aC0, aC250, aC500, aC750;
    Animation aT250, aT500, aT750, aT1000;
    /**
     * idUltPoscAbierta holds -1 until the first tap. poscBaraja is the deck index of the most
     * recent draw, and seleccionC is the deck number taken from the intent.
     */
    int poscBaraja, seleccionC, idUltPoscAbierta = -1;
    /**
     * isAnimated is true while a flip's first half is running. clickCard and animarCarta check it
     * so that two flips cannot overlap.
     */
    boolean positiva, ampliarUltimaCarta, isAnimated = false;

    Context context;
    TextView indicacion;

    AdView adViewBanner;
    LinearLayout bannerContainer;
    String BANNER_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ventana_mesa_bienestar_03);
        // If the extra is missing, the value 1 selects the first deck branch in iniciarBaraja.
        seleccionC = getIntent().getIntExtra("seleccionC", 1);
        // The container must be bound before initBannerAd, which adds the AdView to it.
        bannerContainer = findViewById(R.id.banner_container);
        indicacion = findViewById(R.id.indicacion);

        context = this;

        initBannerAd(this);

        baraja = iniciarBaraja(seleccionC);
        baraja.setImageRespaldoBienestar03MiKarma();
        findView();
        // Must run after findView, because it starts animations directly on the bound views.
        createAnimation();

        // The first argument equals the list index. The trailing note is the interpretation number
        // that the matching view tag carries.
        poscSobreLaMesa.add(new PoscSobreLaMesa(0, -1, energia, text_energia, "", 0, false, false, false, true));  // pos 3
        poscSobreLaMesa.add(new PoscSobreLaMesa(1, -1, positivo, text_positivo, "", 0, false, false, false, true));  // pos 7
        poscSobreLaMesa.add(new PoscSobreLaMesa(2, -1, negativo, text_negativo, "", 0, false, false, false, true));  // pos 8
        poscSobreLaMesa.add(new PoscSobreLaMesa(3, -1, trabajar, text_trabajar, "", 0, false, false, false, true));  // pos 14

        // Tags use the form "interpretation_index". For example, "7_1" makes clickCard use
        // poscSobreLaMesa.get(1) and pass 7 as the "interpretacion" extra.
        energia.setTag("3_0");
        positivo.setTag("7_1");
        negativo.setTag("8_2");
        trabajar.setTag("14_3");

        // Clears the shared-element reenter transition used when coming back from InfoCard.
        getWindow().setSharedElementReenterTransition(null);

    }

    /**
     * Metodos sobreescritos del ciclo de vida de un activity para operar el AdMob Banner
     */
    @Override
    protected void onPause() {
        // The banner is built in onCreate, so these lifecycle hooks only forward pause, resume and
        // destroy to it when it exists.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the one clickCard uses when launching InfoCard. The returned flag is
        // only stored here.
        switch(requestCode){
            case 1:
                ampliarUltimaCarta = data.getBooleanExtra("ampliarUltimaCarta", false);

                break;
        }
    }

    /** Main
     * Implementación de la creación de la baraja
     **/
    private Baraja iniciarBaraja(int seleccion) {
        // A value of 1 maps to barajaB with respaldoc1, 2 maps to barajaC with respaldoc2, and any
        // other value falls through to barajaA with respaldoc3.
        if (seleccion ==1) {
            return new Baraja(1,R.array.barajaB, R.mipmap.respaldoc1, MesaBienestar03MiKarma.this);
        }
        else if (seleccion == 2) {
            return new Baraja(2,R.array.barajaC, R.mipmap.respaldoc2, MesaBienestar03MiKarma.this);
        }
        else {
            return new Baraja(3,R.array.barajaA, R.mipmap.respaldoc3, MesaBienestar03MiKarma.this);
        }
    }

    /** Main
     * Asignación de los elementos de la aplicación.
     **/
    private void findView() {
        energia = findViewById(R.id.energia);
        positivo = findViewById(R.id.positivo);
        negativo = findViewById(R.id.negativo);
        trabajar = findViewById(R.id.trabajar);

        text_energia = findViewById(R.id.energiat);
        text_positivo = findViewById(R.id.positivot);
        text_negativo = findViewById(R.id.negativot);
        text_trabajar = findViewById(R.id.trabajart);
    }

    /** Main
     * Animación de entrada de las 4 cartas
     **/
    private void createAnimation() {
        // Each view gets its own Animation instance because setStartOffset changes the instance.
        // Sharing one would give every card the same delay.
        aC0 = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa);
        aC250 = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa);
        aC500 = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa);
        aC750 = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa);

        aT250 = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100);
        aT500 = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100);
        aT750 = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100);
        aT1000 = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100);

        // The cards enter at 0, 250, 500 and 750 ms. Each label fades in 250 ms after its own
        // card.
        aC0.setStartOffset(0);
        aC250.setStartOffset(250);
        aC500.setStartOffset(500);
        aC750.setStartOffset(750);

        aT250.setStartOffset(250);
        aT500.setStartOffset(500);
        aT750.setStartOffset(750);
        aT1000.setStartOffset(1000);

        energia.startAnimation(aC0);
        positivo.startAnimation(aC250);
        negativo.startAnimation(aC500);
        trabajar.startAnimation(aC750);

        text_energia.startAnimation(aT250);
        text_positivo.startAnimation(aT500);
        text_negativo.startAnimation(aT750);
        text_trabajar.startAnimation(aT1000);
    }

    /** Main
     * Animación de las 2 cartas, respaldo y carta solicitada
     **/
    public void clickCard(View view) {
        ImageView card = (ImageView) view;

        String tag = (String) card.getTag();
        String[] parts = tag.split("_");
        // The second tag field indexes poscSobreLaMesa. The first field is kept in parts[0] for
        // the detail screen.
        int indexCarta = Integer.parseInt(parts[1]);
        idUltPoscAbierta = indexCarta;
        Log.d("indexCarta ", indexCarta + "");

        idUltPoscAbierta = indexCarta;
        Log.d("idUltPoscAbierta", idUltPoscAbierta + "");

        // The hint text is updated on every tap, before branching.
        indicacion.setText(R.string.haga_click2);

        // A card that is already turned opens its detail screen. Otherwise this tap deals and
        // flips a new card.
        if (poscSobreLaMesa.get(indexCarta).getYaGirada()) {
            Log.d("getInterpretacion mesa" , "idUltPoscAbierta "  + idUltPoscAbierta + ", poscBaraja " + poscBaraja);

            // Records that this position's detail has been opened.
            poscSobreLaMesa.get(indexCarta).setYaVistaInfo(true); // lo marca como consultada

            indicacion.setVisibility(View.GONE);

            Intent intent = new Intent (this, InfoCard.class);
            intent.putExtra("idFotoCard", poscSobreLaMesa.get(indexCarta).getIdDrawableCarta());
            intent.putExtra("tiradaExtendida", poscSobreLaMesa.get(indexCarta).getTiradaExtendida());
            intent.putExtra("idUltPoscAbierta", idUltPoscAbierta);
            // This sends the deck index stored on the position, not the poscBaraja field, which
            // may belong to a later draw.
            intent.putExtra("poscBaraja", poscSobreLaMesa.get(indexCarta).getIdCardCorresponde());
            intent.putExtra("positiva", poscSobreLaMesa.get(indexCarta).getPositiva());
            intent.putExtra("seccion", "pregunta");
            intent.putExtra("interpretacion", Integer.parseInt(parts[0]));

            // Uses request code 1 and pairs the tapped view with the transition name
            // "detail:header:card" for the shared-element animation.
            ActivityCompat.startActivityForResult(this,
                    intent,
                    1,
                    ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                            new Pair<View, String>(view.findViewById(card.getId()), "detail:header:card")).toBundle());

        } else {
            // Returning here, before drawing, means no card is consumed while another flip is in
            // progress.
            if (isAnimated) return; // otra carta se esta girando: este toque no reparte carta
            poscBaraja = baraja.getCardBaraja(); // --- > baraja
            // The deck's card array is read to turn the drawn index into a drawable id, with -1 if
            // no entry exists. The TypedArray is recycled immediately afterwards.
            TypedArray cartas = getResources().obtainTypedArray(baraja.getIdCartas());
            int idDrawableCarta = cartas.getResourceId(poscBaraja, -1);
            cartas.recycle();
            String[] nombreCartas = getResources().getStringArray(R.array.nombre_carta);
            // Positions 1 and 2 discard their own draw and copy whatever orientation position 0
            // currently holds, so they follow the first card.
            positiva = poscSobreLaMesa.get(indexCarta).sortearPoN();
            if(indexCarta == 1 ||indexCarta == 2) {
                positiva = poscSobreLaMesa.get(0).getPositiva();
            }
            poscSobreLaMesa.get(indexCarta).setPositiva(positiva);

            // All card data is stored before the animation starts, so a later tap sees the card as
            // turned even while it is still flipping.
            poscSobreLaMesa.get(indexCarta).setIdDrawableCarta(idDrawableCarta);
            poscSobreLaMesa.get(indexCarta).setYaGirada(true);
            poscSobreLaMesa.get(indexCarta).setIdCardCorresponde(poscBaraja);
            poscSobreLaMesa.get(indexCarta).setNombreCarta(nombreCartas[poscBaraja]);

            animarCarta(view, idDrawableCarta, positiva);
        }
    }

    /** Main
     * Voltea carta por animación
     **/
    private void animarCarta(View view, int idCarta, boolean positiva) {
        Context context = this;
        ImageView carta = (ImageView) view;

        // isAnimated stays true from here until the first animator set ends.
        if (!isAnimated) {
            isAnimated = true;
            AnimatorSet mSetRightOut = (AnimatorSet) AnimatorInflater.loadAnimator(context,
                    R.animator.carta_out_animation);
            AnimatorSet mSetLeftIn = (AnimatorSet) AnimatorInflater.loadAnimator(context,
                    R.animator.carta_in_animation);
            // Both sets target the same view. The in-set plays first, and the out-set is started
            // from its end callback.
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
                    // The face image replaces the back at the midpoint of the flip. It is decoded
                    // to at least about 130x221 px to limit memory.
                    carta.setImageBitmap(decodeSampledBitmapFromResource(MesaBienestar03MiKarma.this.getResources(), idCarta, 130, 221));
                    // Reversed cards are shown upside down. Upright cards keep their current
                    // rotation.
                    if (!positiva) {
                        carta.setRotation(180);
                    }
                    mSetRightOut.start();
                    // The flag is cleared as soon as the second half starts, not when it finishes.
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

    //   ------------   Optimizar el tamaño de las imágenes   ---------------- //

    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {

        //creamos la opciones del decode
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass decodes no pixels. It only fills options.outWidth and options.outHeight.
        options.inJustDecodeBounds = true; //le decimos que sólo decodifique los bounds, la imagen y su tamaño

        BitmapFactory.decodeResource(res, resId, options);

        //calculamos el value del inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        //ponemos la caracteristica inJustDecodeBounds a false para luego decodificar totalmente el bitmap
        options.inJustDecodeBounds = false;

        //retornamos el bitmap
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Returns the largest power of two that keeps both halved dimensions above the request. For
     * example, a 1000x1700 image requested at 130x221 gives halves of 500x850: step 1 gives 2,
     * step 2 gives 4, then 850/4=212 is not greater than 221, so the result is 4 and the image
     * decodes to about 250x425.
     */
    public static int calculateInSampleSize( BitmapFactory.Options options, int reqWidth, int reqHeight) {

        //valor con el tamaño real de la imagen
        final int height = options.outHeight;
        final int width = options.outWidth;

        //valor para la nueva muestra para que nos sea cargado correctamente
        int inSampleSize = 1;

        //si el valor de la anchura/alto es mayor al valor recibido, cálculamos el inSampleSize
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            //calculamos el valor más grande de inSampleSize, por treas que sea potencia de 2 y deje la anchura y altura más grande que la solicitada
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        // Stays 1 when the image is already no larger than the request in both dimensions.
        return inSampleSize;
    }

    /** Main
     * Inicia el banner publicitario.
     **/
    private void initBannerAd(Context context){
        //AdMob Banner
        BANNER_ID = context.getString(R.string.BANNER_ID);
        // The AdView is created in code and placed in the layout container rather than declared in
        // XML.
        adViewBanner = new AdView(this);
        adViewBanner.setAdUnitId(BANNER_ID);
        bannerContainer.addView(adViewBanner);

        //Request para el anuncio
        AdRequest mAdRequest = new AdRequest.Builder().build();

        //Medida del banner (XXX x YYY)
        AdSize tAdSize = getAdSize();
        //Configurar el tamaño dependiendo de si es horizontal o vertical.
        adViewBanner.setAdSize(tAdSize);
        // The load is requested before the listener is attached. Both listener callbacks are
        // empty.
        adViewBanner.loadAd(mAdRequest);

        adViewBanner.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                //Si se carga el banner
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                //Si no se carga el banner
            }
        });
    }

    /**
     * Obtiene el tamaño (Ancho x Alto) del anuncio (Horizontal o Vertical)
     * @return el tamaño adaptativo del anuncio para el ancho de la pantalla
     **/
    private AdSize getAdSize() {
        //Determinar la pantalla para aplicar el ancho al anuncio.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        // Converts the screen width from pixels to dp. For example, 1080 px at density 2.75 gives
        // 392 dp.
        int width = (int) (outMetrics.widthPixels / density);
        // Returns an anchored adaptive banner size for that width in the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, width);
    }
}
