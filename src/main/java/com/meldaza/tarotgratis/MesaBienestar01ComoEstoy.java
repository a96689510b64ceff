/*
 * Runs a five-card wellbeing tarot table: it picks a deck from the "seleccionC" extra, lays five
 * face-down cards with staggered entry animations and shows an adaptive banner ad. Each card
 * view's tag holds an interpretation index and a table position, and that position indexes
 * poscSobreLaMesa, whose entries onCreate adds in the same order. The first click on a card draws
 * from the deck, stores the result in its entry and flips it through animarCarta. A later click
 * opens InfoCard with a shared-element transition, and its result returns to onActivityResult. The
 * isAnimated flag, shared by clickCard and animarCarta, lets only one flip run at a time.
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

public class MesaBienestar01ComoEstoy extends AppCompatActivity {

    //BANNER
    AdView adViewBanner;
    LinearLayout bannerContainer;
    String BANNER_ID;

    Context context;
    boolean isAnimated = false;
    boolean ampliarUltimaCarta;
    Baraja baraja;
    ImageView cuerpo,mente,rodea,emociones,trabajar;
    TextView text_cuerpo,text_mente,text_rodea,text_emociones,text_trabajar;
    Animation aC0,aC250,aC500,aC750,aC1000;
    Animation aT250,aT500,aT750,aT1000,aT1250;
    /**
     * idUltPoscAbierta stays -1 until the first click; poscBaraja keeps the deck index of the most
     * recently drawn card.
     */
    int idUltPoscAbierta=-1,seleccionC,poscBaraja;
    /**
     * One entry per table position; the list index equals the second part of the matching view's
     * tag.
     */
    List<PoscSobreLaMesa> poscSobreLaMesa = new ArrayList<>();
    /**
     * Orientation of the last drawn card; false makes animarCarta show the face rotated 180
     * degrees.
     */
    boolean positiva;
    TextView indicacion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ventana_mesa_bienestar_01);

        // Defaults to 1 when the extra is absent; iniciarBaraja sends any value other than 1 or 2
        // to the third deck.
        seleccionC = getIntent().getIntExtra("seleccionC", 1);
        bannerContainer = findViewById(R.id.banner_container);
        indicacion = findViewById(R.id.indicacion);


        context=MesaBienestar01ComoEstoy.this;

        initBannerAd(MesaBienestar01ComoEstoy.this);
        baraja=iniciarBaraja(seleccionC);
        baraja.setImageRespaldoBienestar01ComoEstoy();

        // findView must run before createAnimation, which starts animations on these views, and
        // before the list below, which stores them.
        findView();
        createAnimation();


        // The first argument is the position, equal to the second half of the view's tag, so
        // clickCard can use the tag as the list index.
        poscSobreLaMesa.add(new PoscSobreLaMesa(0,-1,cuerpo,text_cuerpo,"",0,false,false,false,true));
        poscSobreLaMesa.add(new PoscSobreLaMesa(1,-1,mente,text_mente,"",0,false,false,false,true));
        poscSobreLaMesa.add(new PoscSobreLaMesa(2,-1,rodea,text_rodea,"",0,false,false,false,true));
        poscSobreLaMesa.add(new PoscSobreLaMesa(3,-1,emociones,text_emociones,"",0,false,false,false,true));
        poscSobreLaMesa.add(new PoscSobreLaMesa(4,-1,trabajar,text_trabajar,"",0,false,false,false,true));

        // Tag format is interpretation_position: "11_0" sends interpretacion 11 to InfoCard and
        // selects poscSobreLaMesa entry 0.
        cuerpo.setTag("11_0");
        mente.setTag("10_1");
        rodea.setTag("3_2");
        emociones.setTag("12_3");
        trabajar.setTag("14_4");

        // Turns off the shared-element reenter transition when coming back from InfoCard.
        getWindow().setSharedElementReenterTransition(null);


    }

    @Override
    protected void onPause() {
        // adViewBanner is assigned in onCreate; the null checks keep these lifecycle calls from
        // failing if it was never created.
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
    /*MESA*/
    //recibe información de InfoCard una vez cerrado
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one clickCard passes when it opens InfoCard.
        if (requestCode == 1) {
            ampliarUltimaCarta=data.getBooleanExtra("ampliarUltimaCarta",false);
        }
    }

    /*MESA*/
    private Baraja iniciarBaraja(int seleccion){
        Baraja baraja;

        // 1 uses barajaB with respaldoc1, 2 uses barajaC with respaldoc2, and anything else uses
        // barajaA with respaldoc3.
        if(seleccion==1){
            baraja=new Baraja(1, R.array.barajaB, R.mipmap.respaldoc1,MesaBienestar01ComoEstoy.this);
        }else if(seleccion==2){
            baraja=new Baraja(2, R.array.barajaC, R.mipmap.respaldoc2,MesaBienestar01ComoEstoy.this);
        }else{
            baraja=new Baraja(3, R.array.barajaA, R.mipmap.respaldoc3,MesaBienestar01ComoEstoy.this);
        }
        return  baraja;
    }


    /*MESA*/
    private void findView(){

        cuerpo=findViewById(R.id.cuerpo);
        mente=findViewById(R.id.mente);
        rodea=findViewById(R.id.rodea);
        emociones=findViewById(R.id.emociones);
        trabajar=findViewById(R.id.trabajar);

        text_cuerpo=findViewById(R.id.cuerpot);
        text_mente=findViewById(R.id.mentet);
        text_rodea=findViewById(R.id.rodeat);
        text_emociones=findViewById(R.id.emocionest);
        text_trabajar=findViewById(R.id.trabajart);
    }

    /*MESA*/
    private void createAnimation(){
        // Each view gets its own Animation instance because setStartOffset changes the object; one
        // shared instance would give every view the same offset.
        aC0 = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa);
        aC250 = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa);
        aC500 = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa);
        aC750 = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa);
        aC1000 = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa);

        aT250 = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100);
        aT500 = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100);
        aT750 = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100);
        aT1000 = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100);
        aT1250 = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100);

        // Cards enter 250 ms apart, and each label fades in 250 ms after its own card.
        aC0.setStartOffset(0);
        aC250.setStartOffset(250);
        aC500.setStartOffset(500);
        aC750.setStartOffset(750);
        aC1000.setStartOffset(1000);

        aT250.setStartOffset(250);
        aT500.setStartOffset(500);
        aT750.setStartOffset(750);
        aT1000.setStartOffset(1000);
        aT1250.setStartOffset(1250);


        cuerpo.startAnimation(aC0);
        mente.startAnimation(aC250);
        rodea.startAnimation(aC500);
        emociones.startAnimation(aC750);
        trabajar.startAnimation(aC1000);

        text_cuerpo.startAnimation(aT250);
        text_mente.startAnimation(aT500);
        text_rodea.startAnimation(aT750);
        text_emociones.startAnimation(aT1000);
        text_trabajar.startAnimation(aT1250);

    }

    /*MESA*/
    // funcion que contiene infoCard.class, intent, contenedor de cartas seleccionadas
    public void clickCard(final View view){
        // indexCarta id de la carta seleccionada
        //tag de carta formado por idCarta Id '_' posiciónSobreLaMesa
        //idCardCorresponde= posicion de carta en baraja
        //posiciónSobreLaMesa es el sitio de la loseta que ocupa en la mesa y ademas coincide con el idSobreLaMesa del PoscSobreLaMesa, por eso no hace falta hacer compareFacades
        ImageView cardView = (ImageView) view;

        int indexCarta;
        String tagCarta;
        String[] arrayTag;

        tagCarta=(String)view.getTag();
        // arrayTag[0] is the interpretation index and arrayTag[1] the table position.
        arrayTag=tagCarta.split("_");

        indexCarta=Integer.parseInt(arrayTag[1]);
        idUltPoscAbierta=indexCarta;
        Log.d("indexCarta ", ""+indexCarta);

        idUltPoscAbierta = indexCarta;
        Log.d("idUltPoscAbierta", ""+ idUltPoscAbierta);

        indicacion.setText(R.string.haga_click2);

        //si ya se abrió la carta
        if(poscSobreLaMesa.get(indexCarta).getYaGirada()){
            Log.d("getInterpretacion mesa", "idUltPoscAbierta "+ idUltPoscAbierta+", poscBaraja "+poscBaraja);
            poscSobreLaMesa.get(indexCarta).setYaVistaInfo(true);
            indicacion.setVisibility(View.GONE);

            Intent inicioTiradaGeneral = new Intent(MesaBienestar01ComoEstoy.this,InfoCard.class);
            inicioTiradaGeneral.putExtra("idFotoCard",poscSobreLaMesa.get(indexCarta).getIdDrawableCarta());
            inicioTiradaGeneral.putExtra("tiradaExtendida", poscSobreLaMesa.get(indexCarta).getTiradaExtendida());
            inicioTiradaGeneral.putExtra("idUltPoscAbierta", idUltPoscAbierta);
            inicioTiradaGeneral.putExtra("poscBaraja",poscSobreLaMesa.get(indexCarta).getIdCardCorresponde());
            inicioTiradaGeneral.putExtra("positiva", poscSobreLaMesa.get(indexCarta).getPositiva());
            inicioTiradaGeneral.putExtra("seccion", "pregunta");
            inicioTiradaGeneral.putExtra("interpretacion",Integer.parseInt(arrayTag[0]));
            // Request code 1 routes the result to onActivityResult; the pair links the tapped card
            // view to the transition name "detail:header:card".
            ActivityCompat.startActivityForResult(MesaBienestar01ComoEstoy.this,inicioTiradaGeneral,1,
                    ActivityOptionsCompat.makeSceneTransitionAnimation(MesaBienestar01ComoEstoy.this,
                            new Pair<View, String>(view.findViewById(cardView.getId()), "detail:header:card"))
                            .toBundle());
        }else{
            // Returning before getCardBaraja leaves the deck untouched, so the card can still be
            // drawn on a later click.
            if (isAnimated) return; // otra carta se esta girando: este toque no reparte carta
            //obtencion del drawable de la carta que se quiere amostrar

            poscBaraja = baraja.getCardBaraja();
            // The deck's typed array maps a deck index to a drawable id, with -1 if the slot holds
            // none; it is recycled once read.
            TypedArray imgCartaMesa = getResources().obtainTypedArray(baraja.getIdCartas());
            int drawCartaMesa = imgCartaMesa.getResourceId(poscBaraja, -1);
            imgCartaMesa.recycle();
            //Obtener el nombre de la carta para guardarlo
            String[] nombre_carta = getResources().getStringArray(R.array.nombre_carta);

            positiva = poscSobreLaMesa.get(indexCarta).sortearPoN();

            //pone el centro positiva igual al centro de la iterpretacion general
            if(indexCarta==1||indexCarta==2){
                // Positions 1 and 2 copy the orientation stored for position 0 instead of their
                // own draw.
                positiva = poscSobreLaMesa.get(0).getPositiva();
            }

            // State is stored before the flip starts, so a click on this same card during its flip
            // already takes the InfoCard branch.
            poscSobreLaMesa.get(indexCarta).setPositiva(positiva);
            poscSobreLaMesa.get(indexCarta).setIdDrawableCarta(drawCartaMesa);
            poscSobreLaMesa.get(indexCarta).setYaGirada(true);
            poscSobreLaMesa.get(indexCarta).setIdCardCorresponde(poscBaraja);
            poscSobreLaMesa.get(indexCarta).setNombreCarta(nombre_carta[poscBaraja]);
            animarCarta(view,drawCartaMesa,positiva);
        }

    }

    /*MESA*/
    // animacion de cambio de foto para las cards de mesa
    private void animarCarta(final View view, final int idImg, final boolean positiva){
        final ImageView carta = (ImageView) view;
        // Only one flip runs at a time. clickCard ignores a click on another card during a flip,
        // so that card stays face down until it is clicked again.
        if (!isAnimated){
            // Set at once so a click arriving before the animator's start callback is still
            // ignored by clickCard.
            isAnimated=true;
            //Inicializar carga de las animaciones
            final AnimatorSet mSetRightOut = (AnimatorSet)AnimatorInflater.loadAnimator(this,R.animator.carta_out_animation);
            AnimatorSet mSetLeftIn = (AnimatorSet)AnimatorInflater.loadAnimator(this,R.animator.carta_in_animation);
            //Setear los objetivos de las animaciones
            mSetRightOut.setTarget(view);
            mSetLeftIn.setTarget(view);
            // Iniciar in-animation para die carta
            mSetLeftIn.start();
            // Listener para poner la imagemn correcta cuando termine la animación de return
            mSetLeftIn.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    isAnimated = true;
                }

                @Override
                public void onAnimationEnd(Animator animator)
                {
                    carta.destroyDrawingCache();
                    // Decoding against 130x221 lets calculateInSampleSize shrink large card images
                    // before they are set.
                    carta.setImageBitmap(decodeSampledBitmapFromResource(getResources(),idImg, 130,221));
                    // Reversed cards are shown upside down.
                    if (!positiva) {
                        carta.setRotation(180);
                    }
                    mSetRightOut.start();
                    // Cleared when the in-animation ends, while the out-animation is still
                    // running, so another card may begin flipping then.
                    isAnimated = false;
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });




        }
    }
    /**
     * Two passes: the first reads only the image size into options, the second decodes pixels with
     * the sample size derived from it.
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * Example: a 1000x1700 image requested at 130x221 gives halves 500 and 850; size 1 passes
     * (850>221, 500>130), size 2 passes (425, 250), size 4 fails (212 is not above 221), so 4 is
     * returned. A 100x150 image exceeds neither bound and gets 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth)
        {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    private void initBannerAd(Context context){
        //BANNER - ANUNCIO (PUBLICIDAD)
        BANNER_ID = context.getString(R.string.BANNER_ID);
        // The view is added to the container before its size is set and the ad is loaded.
        adViewBanner = new AdView(MesaBienestar01ComoEstoy.this);
        adViewBanner.setAdUnitId(BANNER_ID);
        bannerContainer.addView(adViewBanner);
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adViewBanner.setAdSize(adSize);
        adViewBanner.loadAd(adRequest);
        adViewBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {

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

        // Converts pixels to dp for the adaptive size; 1080 px at density 3.0 gives 360.
        int adWidth = (int) (widthPixels / density);

        // Return the anchored adaptive banner size for the current orientation
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(MesaBienestar01ComoEstoy.this, adWidth);
    }
}
