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

public class MesaAmorPareja extends AppCompatActivity {

    //Barajas
    int seleccionC;
    Baraja baraja;

    // Posiciones sobre la mesa
    List<PoscSobreLaMesa> poscSobreLaMesa = new ArrayList<>();
    int poscBaraja;

    // Elementos de la ventana
    TextView indicacion;
    TextView tDondeVa, tComoSoy, tComoEs, tMiRelacion;
    ImageView cBackDondeVa, cBackComoSoy, cBackComoEs, cBackMiRelacion;
    boolean positiva; //si es falso se muestra la carta invertida, esto hace que se le de la vuelta a la carta en pantalla

    // Animation para las carta de la mesa
    Animation animCardDelay0, animCardDelay250;
    Animation animTextDelay250, animTextDelay500;

    // Controlar si ha acabo la animacion de cada carta
    boolean isAnimated = false;
    int idUltPoscAbierta = -1;

    //banner
    Context context;
    AdView adViewBanner;
    LinearLayout bannerContainer;
    String BANNER_ID;

    //animacion
    boolean ampliarUltimaCarta; // se recibe de InfoCard al volver a la mesa


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ventana_mesa_amor_pereja);

        // tipo de baraja
        seleccionC = getIntent().getIntExtra("seleccionC", 1);

        bannerContainer = findViewById(R.id.banner_container_mesa_pareja);
        indicacion = findViewById(R.id.indicacion);
        context = this;
        initBannerAd(context);

        iniciarBaraja(seleccionC); // esto incializa el objeto baraja que luego podremos utilizar
        // Must follow iniciarBaraja, since baraja is null until then.
        baraja.setImageRespaldoAmorPareja(); // coloca las imagende las cartas del respaldo en la baraja correspondiente a seleccionC

        // findViewById
        findView();

        // Creamos la animacion
        createAnimation();

        // Inicializar imagenes
        setVisibility();

        //estados inicales de posSobreLaMesa
        poscSobreLaMesa.add(new PoscSobreLaMesa(0,
                -1, cBackMiRelacion, tMiRelacion, "", 0,
                false, false, true,true));
        poscSobreLaMesa.add(new PoscSobreLaMesa(1,
                -1, cBackComoEs, tComoEs, "", 0,
                false, false, false,true));
        poscSobreLaMesa.add(new PoscSobreLaMesa(2,
                -1, cBackComoSoy, tComoSoy, "", 0,
                false, false, false,true));
        poscSobreLaMesa.add(new PoscSobreLaMesa(3,
                -1, cBackDondeVa, tDondeVa, "", 0,
                false, false, false,true));

        // ---------------------------------------------------------------------

        // Identificamos a cada carta
        cBackMiRelacion.setTag(0);
        cBackComoEs.setTag(1);
        cBackComoSoy.setTag(2);
        cBackDondeVa.setTag(3);

        // Clearing the reenter transition keeps the shared element from animating back into the
        // table when InfoCard closes.
        getWindow().setSharedElementReenterTransition(null);


    }//fin de onCreate

        /* ---------------------
         ********************
         Metodos de la clase
         ********************
           --------------------*/

    //METODOS ADS PARA BANNER
    @Override
    protected void onPause() {
        // The banner is created in onCreate, but the null check keeps these callbacks safe if that
        // did not complete.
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

        /* Este metodo se ejecuta cuando se cierra la activity InfoCard,
         llamada mediante ActivityCompat.startActivityForResult.
         */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            ampliarUltimaCarta = data.getBooleanExtra("ampliarUltimaCarta",false); //reclbimos si se activa o no
            // idUltPoscAbierta is set in clickCard before InfoCard is started with request code 1,
            // so it is a valid index here rather than the initial -1. The returned value is not
            // stored; data is read without a null check, so a result without an Intent would
            // throw.
            poscSobreLaMesa.get(idUltPoscAbierta).getTiradaExtendida();

        }//fin requestcode
    }

    private void iniciarBaraja(int seleccionC) {
        if (seleccionC == 1) {
            baraja = new Baraja(1, R.array.barajaB, R.mipmap.respaldoc1, this);
        } else if (seleccionC == 2) {
            baraja = new Baraja(2, R.array.barajaC, R.mipmap.respaldoc2, this);
        } else {
            baraja = new Baraja(3, R.array.barajaA, R.mipmap.respaldoc3, this);
        }
    }

    private void findView() {
        // Instanciar las Image e TextView
        cBackDondeVa = findViewById(R.id.card_donde_va);
        cBackComoSoy = findViewById(R.id.card_como_soy);
        cBackComoEs = findViewById(R.id.card_como_es);
        cBackMiRelacion = findViewById(R.id.card_mi_relacion);

        tDondeVa = findViewById(R.id.text_donde_va);
        tComoSoy = findViewById(R.id.text_como_soy);
        tComoEs = findViewById(R.id.text_como_es);
        tMiRelacion = findViewById(R.id.text_mi_relacion);
    }

    private void createAnimation() {
        // asignamos la animacion creada en anim
        animCardDelay0 = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa);
        animCardDelay250 = AnimationUtils.loadAnimation(this, R.anim.carta_entra_mesa);
        animTextDelay250 = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100);
        animTextDelay500 = AnimationUtils.loadAnimation(this, R.anim.alpha_0_to_100);

        // ponemos un delay dependiendo la carta
        animCardDelay0.setStartOffset(0);
        animCardDelay250.setStartOffset(250);
        animTextDelay250.setStartOffset(250);
        animTextDelay500.setStartOffset(500);

        // iniciando la primera animacion
        cBackDondeVa.startAnimation(animCardDelay0);
        // Only "donde va" and "mi relacion" are animated at start; "como es" and "como soy" stay
        // hidden until position 0 is turned.
        cBackMiRelacion.startAnimation(animCardDelay250);
        tDondeVa.startAnimation(animTextDelay250);
        tMiRelacion.startAnimation(animTextDelay500);
    }

    private void traerAMesa(PoscSobreLaMesa posc1, PoscSobreLaMesa posc2) {
        posc1.getImageView().setVisibility(View.VISIBLE);
        posc1.getTextView().setVisibility(View.VISIBLE);
        posc1.getImageView().startAnimation(animCardDelay0);
        posc1.getTextView().startAnimation(animTextDelay250);
        posc2.getImageView().setVisibility(View.VISIBLE);
        posc2.getTextView().setVisibility(View.VISIBLE);
        posc2.getImageView().startAnimation(animCardDelay250);
        posc2.getTextView().startAnimation(animTextDelay500);
    }

    private void setVisibility() {
        //ocultamos las cartas "como es" y "como soy" hasta girar la primera
        cBackComoSoy.setVisibility(View.GONE);
        cBackComoEs.setVisibility(View.GONE);
        tComoSoy.setVisibility(View.GONE);
        tComoEs.setVisibility(View.GONE);
    }

        /*-----------------------------------------------------
         Con la funcion clickCard se usa las carta como boton:
         si la carta aun no se ha girado se le asigna una carta
         de la baraja; si ya se giro se abre InfoCard

         -----------------------------------------------------*/

    public void clickCard(View view) {
        final ImageView card = (ImageView) view;

        // The tag is the index into poscSobreLaMesa set in onCreate (0 to 3); a view without an
        // Integer tag would fail this cast.
        int id = (int) view.getTag();
        idUltPoscAbierta = id;

        indicacion.setText(R.string.haga_click2);

        // A card that is already turned opens InfoCard instead of drawing a new card, so each
        // position draws only once.
        if (poscSobreLaMesa.get(id).getYaGirada()){
            poscSobreLaMesa.get(id).setYaVistaInfo(true);
            indicacion.setVisibility(View.GONE);
            //------------------------------------------------------
            // Ventana carta */
            //------------------------------------------------------
            Intent intent = new Intent(this, InfoCard.class);
            //Enviamos credenciales.

            intent.putExtra("idFotoCard", poscSobreLaMesa.get(id).getIdDrawableCarta());
            intent.putExtra("tiradaExtendida",poscSobreLaMesa.get(id).getTiradaExtendida());
            intent.putExtra("idUltPoscAbierta", idUltPoscAbierta);
            intent.putExtra("poscBaraja",poscSobreLaMesa.get(id).getIdCardCorresponde());
            intent.putExtra("positiva", poscSobreLaMesa.get(id).getPositiva());
            intent.putExtra("seccion","amorPareja");

            //------------------------------------------------------
            // abrimos la carta en grande (InfoCard) con una transicion
            //------------------------------------------------------
                ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                        new Pair<View,String>(view.findViewById(card.getId()), "detail:header:card"));

                // Request code 1 is the value onActivityResult checks.
                ActivityCompat.startActivityForResult(this,intent, 1 ,activityOptions.toBundle());
        }

            else{// la carta aun no se ha girado
            if (isAnimated) return; // otra carta se esta girando: este toque no reparte carta

            //asignar el valor aleatorio para la carta

            poscBaraja = baraja.getCardBaraja(); // posicion de la carta en la baraja

            int idFrenteCartas = baraja.getIdCartas();

            /* getResources(): Devuelve el paquete de recursos del paquete de aplicaciones, usando su contexto. La clase
            R genera todos los recursos en la carpeta res.*/
            TypedArray ta = getResources().obtainTypedArray(idFrenteCartas);
            // The card front resource is looked up by the drawn deck position; -1 is returned if
            // the typed array has no resource at that index.
            int idCarta = ta.getResourceId(poscBaraja, -1);
            ta.recycle();
            String[] nombreCartas =  getResources().getStringArray(R.array.nombre_carta);

            positiva = poscSobreLaMesa.get(id).sortearPoN(); //determino una posicion positiva entre verdadero o falso

            // las posiciones 1 y 2 toman la misma orientacion que la posicion 0
            if (id == 1 || id == 2) {
                // Positions 1 and 2 reuse the orientation already stored for position 0, so
                // sortearPoN's result is overwritten for them; position 0 always exists because it is
                // added first in onCreate.
                positiva = poscSobreLaMesa.get(0).getPositiva();
            }

            poscSobreLaMesa.get(id).setPositiva(positiva); //se asigna la posicion al id correspondiente
            poscSobreLaMesa.get(id).setIdDrawableCarta(idCarta); //se asigna la imagen delantera de la carta al id correspondiente
            poscSobreLaMesa.get(id).setYaGirada(true);
            poscSobreLaMesa.get(id).setIdCardCorresponde(poscBaraja);
            // nombre_carta is indexed with the same position as the deck array, so both arrays
            // must list the cards in the same order and be at least as long.
            poscSobreLaMesa.get(id).setNombreCarta(nombreCartas[poscBaraja]);


            //gira la carta de respaldo y despues pone la carta obtenida
            animarCarta(view, idCarta,positiva);

            //trerAMesa
            if (id == 0) {
                // Turning position 0 reveals positions 1 and 2 with the same staggered animations
                // used at startup. Reusing the shared Animation objects restarts them on these
                // views.
                traerAMesa(poscSobreLaMesa.get(1),poscSobreLaMesa.get(2));
                // Placed after traerAMesa, so it runs only when position 0 (the current
                // last-opened one) is first turned; it clears the extended-spread flag that
                // InfoCard receives for this card.
                poscSobreLaMesa.get(idUltPoscAbierta).setTiradaExtendida(false);
            }

        }//fin del if (yaGirada)

    }

    private void animarCarta(View view, int idCarta, boolean positiva) {

        final ImageView carta = (ImageView) view;

        // girar la carta pulsada si no hay otra animacion en curso
        if (!isAnimated) {
            isAnimated = true;
            final AnimatorSet mSetRightOut = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.carta_out_animation);
            final AnimatorSet mSetLeftIn = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.carta_in_animation);

            mSetRightOut.setTarget(view);
            mSetLeftIn.setTarget(view);
            // The listener is added after start(); onAnimationStart may therefore be missed, which
            // is harmless because isAnimated is already true.
            mSetLeftIn.start();

            mSetLeftIn.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isAnimated = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    /* Función destroyDrawingCache elimina caché de la imagen*/
                    carta.destroyDrawingCache();

                    /*La función decodeSampledBitmapFromResource se encarga de redimensionar la imagen cargada,
                     * recibe como parámetros la referencia al recurso, el identificador del recurso y el ancho y el alto de la imagen.*/
                    carta.setImageBitmap(decodeSampledBitmapFromResource(getResources(), idCarta, 130, 221));

                    if (!positiva) {
                        // Reversed cards are shown upside down; the rotation is applied after the
                        // new bitmap so the reversed face is what ends up rotated.
                        carta.setRotation(180);
                    }

                    mSetRightOut.start();
                    // The flag is cleared when the in animation ends, not when the out animation
                    // ends, so another card can start flipping while this one finishes.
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

        /*Functions decodeSampledBitmapFromResource and calculateInSampleSize
        scale the image to the requested size.*/

    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId,
                                                         int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();

        // The first pass only reads outWidth and outHeight without allocating pixels, so the
        // sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        //This decodes bounds only, not the image.

        // Calculate inSampleSize, this scales image.
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeResource(res, resId, options);
    }

    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Images already within the requested size keep inSampleSize 1 and are decoded at full
        // size.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            /*Calculate the largest inSampleSize value that is a power of 2 and keeps both
            *  height and width larger than the requested height and width.*/
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

        /*-----------------------------------------------------------------------------
         Metodo utilizado para mostrar el adBanner
         ----------------------------------------------------------------------------*/
    private void initBannerAd(Context context) {
        BANNER_ID = context.getString(R.string.BANNER_ID);
        adViewBanner = new AdView(this);
        adViewBanner.setAdUnitId(BANNER_ID);

        // The banner is added to its container before size and request are set; the container must
        // be found first, which is why this runs after bannerContainer is assigned in onCreate.
        bannerContainer.addView(adViewBanner);
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // Determine the screen width (less decorations) to use for the ad width.
        AdSize adSize = getAdSize();

        // Set the adSize on the AdView and load the ad.
        adViewBanner.setAdSize(adSize);
        adViewBanner.loadAd(adRequest);

        adViewBanner.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {

            }
        });

    }

    private AdSize getAdSize() {

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Adaptive banners take their width in dp; for example 1080 pixels at density 3.0 gives
        // 360.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }



}//fin de la clase
