/*
 * Runs a six-card money spread. On creation it builds a Baraja for the chosen level, finds the six
 * card and label views, starts staggered entry animations, and records one PoscSobreLaMesa entry
 * per position. The list index matches each card view's tag. The first tap on a face-down card
 * draws a card, stores its drawable, orientation, index and name in that entry, and flips the view
 * to show the face. Later taps open InfoCard with a shared-element transition and pass it the
 * stored state. A result with request code 1 can clear the position's extended flag. A banner ad
 * is created during onCreate and follows the activity's pause, resume and destroy.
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

public class MesaDinero extends AppCompatActivity{
    boolean ampliarUltimaCarta; //recibe si se seleciono ampliar una carta con el boton de vimenos
    Context context;
    String BANNER_ID;
    int seleccionC;             //seleccion del nivel de cartas
    Baraja baraja;              //objeto baraja
    /**
     * Index of the last card drawn from the deck; it indexes both the deck's drawable array and
     * the nombre_carta name array, so both arrays must list cards in the same order.
     */
    int poscBaraja;             // int para la corresponsdencia con la carta
    boolean positiva;           //informacion si la carta es positiva
    /**
     * Set true while a flip's first half runs; clickCard returns early for unturned cards while it
     * is true, so only one card starts flipping at a time.
     */
    boolean isAnimated = false; //informacion de la carta si esta animada
    Animation aC0, aC250, aC500, aC750, aC1000, aC1250, aC1500, //animacion de entrada de las img de cartas
            aT250, aT500, aT750, aT1000, aT1250, aT1500, aT1750;//animacion de entrada de los texto
    ImageView cBackMeDirijo, cBackConsejoD, cBackContraD,
            cBackEstoy, cBackAFavorD, cBackVengo;               //vista imagen de las cartas
    TextView tMeDirijo, tConsejoD, tContraD, tEstoy,
            tAFavorD, tVengo, indicacion;                       //vista textos indicativos de las cartas

    /**
     * Updated on every tap so onActivityResult knows which position InfoCard was opened for; stays
     * -1 until the first tap.
     */
    int idUltPoscAbierta = -1;      //posicion de la ultima carta a la que se le solicito abrir info
    LinearLayout bannerContainer;   //contenedor de banner
    AdView adViewBanner;            //adview para inicializar el banner
    /**
     * Entry i belongs to the card view tagged i, so entries must be added in order 0 to 5 to match
     * the tags set in onCreate.
     */
    List<PoscSobreLaMesa> poscSobreLaMesa = new ArrayList<>(); //lista para guardar informcion sobre cada posicion en la mesa

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ventana_mesa_dinero);

        Intent i = getIntent();
        // Falls back to level 1 when the launching intent carries no level.
        seleccionC = i.getIntExtra("seleccionC", 1);

        bannerContainer = findViewById(R.id.banner_container_mesa_dinero);
        indicacion = findViewById(R.id.indicacion);
        context = this;

        // The banner is created before findView and createAnimation, and needs bannerContainer
        // assigned just above.
        initBannerAd(this);

        baraja = iniciarBaraja(seleccionC);
        baraja.setImageRespaldoDinero();

        // Views must be found before createAnimation and before the list is filled, because both
        // dereference these fields.
        findView();
        createAnimation();

          //iniciar list con  la informacion de la posicion en la mesa
        poscSobreLaMesa.add(new PoscSobreLaMesa(0, -1, cBackMeDirijo, tMeDirijo, "", 0,  false,false,false,true));
        poscSobreLaMesa.add(new PoscSobreLaMesa(1, -1, cBackConsejoD, tConsejoD, "", 0,false,false,false,true));
        poscSobreLaMesa.add(new PoscSobreLaMesa(2, -1, cBackContraD, tContraD, "", 0,false,false,false,true));
        poscSobreLaMesa.add(new PoscSobreLaMesa(3, -1, cBackEstoy, tEstoy, "", 0,false,false,false,true));
        poscSobreLaMesa.add(new PoscSobreLaMesa(4, -1, cBackAFavorD, tAFavorD, "", 0,false,false,false,true));
        poscSobreLaMesa.add(new PoscSobreLaMesa(5, -1, cBackVengo, tVengo, "", 0,false,false,false,true));

        // Tags equal the list indices so clickCard can turn a tapped view back into its entry.
        cBackMeDirijo.setTag(0);
        cBackConsejoD.setTag(1);
        cBackContraD.setTag(2);
        cBackEstoy.setTag(3);
        cBackAFavorD.setTag(4);
        cBackVengo.setTag(5);
        // Passing null removes the window's shared-element reenter transition used when coming
        // back from InfoCard.
        getWindow().setSharedElementReenterTransition(null);
    }
    @Override
    protected void onPause() {
        // The ad view is null-checked in every lifecycle callback before use.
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
        // Check which request we're responding to
        if (requestCode == 1) {
            ampliarUltimaCarta = data.getBooleanExtra("ampliarUltimaCarta", false);
            if (ampliarUltimaCarta & poscSobreLaMesa.get(idUltPoscAbierta).getTiradaExtendida()) {
                poscSobreLaMesa.get(idUltPoscAbierta).setTiradaExtendida(false);
            }

        }
    }

    /**
     * Level 1 selects barajaB with back respaldoc1, and 2 selects barajaC with respaldoc2. Any
     * other value, including 3 or an out-of-range number, selects barajaA with respaldoc3.
     */
    private Baraja iniciarBaraja(int seleccion) {
        if (seleccion == 1) {
            return new Baraja(1, R.array.barajaB, R.mipmap.respaldoc1, this);
        } else if (seleccion == 2){
            return  new Baraja(2, R.array.barajaC, R.mipmap.respaldoc2, this);
        } else {
            return new Baraja(3, R.array.barajaA, R.mipmap.respaldoc3, this);
        }
    }

    private void findView() {
        cBackMeDirijo = findViewById(R.id.card_dirjo);
        cBackConsejoD = findViewById(R.id.card_consejo_d);
        cBackContraD = findViewById(R.id.card_contra_d);
        cBackEstoy = findViewById(R.id.card_estoy);
        cBackAFavorD = findViewById(R.id.card_a_favor_d);
        cBackVengo = findViewById(R.id.card_vengo);

        tMeDirijo = findViewById(R.id.text_dirjo);
        tConsejoD = findViewById(R.id.text_consejo_d);
        tContraD = findViewById(R.id.text_contra_d);
        tEstoy = findViewById(R.id.text_estoy);
        tAFavorD = findViewById(R.id.text_a_favor_d);
        tVengo = findViewById(R.id.text_vengo);
    }

    /**
     * Each view gets its own Animation instance because one instance holds a single start offset.
     * Cards enter 250 ms apart, from 0 to 1250 ms, and each label fades in 250 ms after its own
     * card. For example, ContraD's card starts at 500 ms and its label at 750 ms.
     */
    private void createAnimation() {

        aC0    = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa  );
        aC250  = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa  );
        aC500  = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa  );
        aC750  = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa  );
        aC1000 = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa  );
        aC1250 = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa  );
        aC1500 = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa  );
        aT250  = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100    );
        aT500  = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100    );
        aT750  = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100    );
        aT1000 = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100    );
        aT1250 = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100    );
        aT1500 = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100    );
        aT1750 = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100    );

        aC0.setStartOffset(0);
        aC250.setStartOffset(250);
        aC500.setStartOffset(500);
        aC750.setStartOffset(750);
        aC1000.setStartOffset(1000);
        aC1250.setStartOffset(1250);
        aC1500.setStartOffset(1500);

        aT250.setStartOffset(250);
        aT500.setStartOffset(500);
        aT750.setStartOffset(750);
        aT1000.setStartOffset(1000);
        aT1250.setStartOffset(1250);
        aT1500.setStartOffset(1500);
        aT1750.setStartOffset(1750);

        cBackMeDirijo.startAnimation(aC0);
        cBackConsejoD.startAnimation(aC250);
        cBackContraD.startAnimation(aC500);
        cBackEstoy.startAnimation(aC750);
        cBackAFavorD.startAnimation(aC1000);
        cBackVengo.startAnimation(aC1250);

        tMeDirijo.startAnimation(aT250);
        tConsejoD.startAnimation(aT500);
        tContraD.startAnimation(aT750);
        tEstoy.startAnimation(aT1000);
        tAFavorD.startAnimation(aT1250);
        tVengo.startAnimation(aT1500);

    }

    /**
     * The target must be one of the six tagged card ImageViews, because it is cast to ImageView
     * and its tag is cast to Integer.
     */
    public void clickCard(View target) {
        ImageView v_target = (ImageView) target;
        int posc = (Integer)target.getTag();
        idUltPoscAbierta = posc;
        indicacion.setText(R.string.haga_click2);

        // A card already turned over opens the detail screen instead of drawing a new card.
        if (poscSobreLaMesa.get(posc).getYaGirada()){
            poscSobreLaMesa.get(posc).setYaVistaInfo(true);
            indicacion.setVisibility(View.GONE);
            Intent infoCardIntent = new Intent(this, InfoCard.class);
                infoCardIntent.putExtra("idFotoCard", poscSobreLaMesa.get(posc).getIdDrawableCarta());
                infoCardIntent.putExtra("tiradaExtendida", poscSobreLaMesa.get(posc).getTiradaExtendida());
                infoCardIntent.putExtra("idUltPoscAbierta", idUltPoscAbierta);
                infoCardIntent.putExtra("poscBaraja", poscSobreLaMesa.get(posc).getIdCardCorresponde());
                infoCardIntent.putExtra("positiva", poscSobreLaMesa.get(posc).getPositiva());
                infoCardIntent.putExtra("seccion", "dinero");

            // target.findViewById with the view's own id returns the view itself, so the tapped
            // card is the shared element named "detail:header:card".
            ActivityOptionsCompat options = ActivityOptionsCompat.
                    makeSceneTransitionAnimation(this, new Pair<View, String>(target.findViewById(v_target.getId()), "detail:header:card"));
            // Request code 1 is the value onActivityResult checks.
            ActivityCompat.startActivityForResult(this, infoCardIntent, 1,options.toBundle());
        } else {
            if (isAnimated) return; // otra carta se esta girando: este toque no reparte carta
            poscBaraja = baraja.getCardBaraja();
            // The typed array is recycled right after reading the one resource id it is needed
            // for.
            TypedArray images =  getResources().obtainTypedArray(baraja.getIdCartas()); //id de las carta a mostrar
            // Yields -1 if the drawn index has no resource in the deck's array.
            int idDrawableCarta = images.getResourceId(poscBaraja, -1); //id del drawable de la carta a mostrar
            images.recycle();
            String nombreCartas[] = getResources().getStringArray(R.array.nombre_carta);
            positiva = poscSobreLaMesa.get(posc).sortearPoN();
            // Positions 1 and 2 take the orientation stored at position 0, so both always follow
            // position 0 rather than the value sortearPoN just drew for them.
            if (posc ==1 || posc ==2) {
                positiva = poscSobreLaMesa.get(0).getPositiva(); //el consejo y la contra va tener la misma info del me dirijo
            }

            // yaGirada is stored here, before the flip starts. From then on any tap on this
            // position takes the detail branch.
            poscSobreLaMesa.get(posc).setPositiva(positiva);
            poscSobreLaMesa.get(posc).setIdDrawableCarta(idDrawableCarta);
            poscSobreLaMesa.get(posc).setYaGirada(true);
            poscSobreLaMesa.get(posc).setIdCardCorresponde(poscBaraja);
            poscSobreLaMesa.get(posc).setNombreCarta(nombreCartas[poscBaraja]);
            animarCarta(target,idDrawableCarta,positiva);
        }
    }

    /**
     * The in-animator runs first while the card back is still shown. When it ends, the face bitmap
     * is decoded at about 130x221, the view is turned 180 degrees for a negative card, and the
     * out-animator finishes the flip. The isAnimated guard keeps a second flip from starting while
     * one is already running.
     */
    private void animarCarta(View target, int drawable, boolean positiva){
        ImageView carta = (ImageView) target;
        if (!isAnimated) {
            isAnimated = true;
            final AnimatorSet mSetRightOut = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.carta_out_animation);
            final AnimatorSet mSetRightIn = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.carta_in_animation);
            mSetRightOut.setTarget(target);
            mSetRightIn.setTarget(target);
            mSetRightIn.start();
            // isAnimated is already set above, so it does not matter whether onAnimationStart
            // reaches this listener, which is added after start().
            mSetRightIn.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isAnimated = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The bitmap is swapped at the midpoint of the flip, so the face replaces the
                    // back while it cannot be seen.
                    carta.destroyDrawingCache();
                    carta.setImageBitmap(decodeSampledBitmapFromResource(getResources(),drawable,130,221));
                    if (!positiva){
                        carta.setRotation(180);
                    }
                    mSetRightOut.start();
                    // The flag clears as soon as the second half starts, not when it ends, so
                    // another card may begin flipping during this one's finish.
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
     * The first pass sets inJustDecodeBounds, which fills only the outWidth and outHeight fields
     * and allocates no pixels. Those sizes pick a sample size, and the second pass decodes the
     * scaled-down bitmap.
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res,int resId,int reqWidth,int reqHeight){
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options=new BitmapFactory.Options();
        options.inJustDecodeBounds=true;
        BitmapFactory.decodeResource(res,resId,options);

        // Calculate inSampleSize
        options.inSampleSize=calculateInSampleSize(options,reqWidth,reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds=false;
        return BitmapFactory.decodeResource(res,resId,options);
    }

    /**
     * Doubles the factor while half of each dimension, divided by it, is still larger than the
     * request. For a 520x884 image and a 130x221 request: the halves are 260 and 442, so 1 becomes
     * 2; then 442/2 = 221 is not above 221, so the result is 2 and the bitmap is 260x442. An image
     * already within the request in either dimension keeps 1 only if neither dimension exceeds it.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,int reqWidth,int reqHeight){
        // Raw height and width of image
        final int height=options.outHeight;
        final int width=options.outWidth;
        int inSampleSize=1;

        if(height>reqHeight||width>reqWidth){

            final int halfHeight=height/2;
            final int halfWidth=width/2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while((halfHeight/inSampleSize)>reqHeight
                    &&(halfWidth/inSampleSize)>reqWidth){
                inSampleSize*=2;
            }
        }

        return inSampleSize;
    }

    private void initBannerAd(Context context) {
        // The ad unit id comes from a string resource; the view is added to the container before
        // its size is set and the ad is loaded.
        BANNER_ID = context.getString(R.string.BANNER_ID);
        //ACTIVACION DEL BANNER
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

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent units, truncating. For example, 1080 px at
        // density 2.625 gives 411 dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

}
