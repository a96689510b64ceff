/*
 * An activity where the user picks a card deck and a reading before a table screen opens. onCreate
 * reads the section id, resource ids and a question flag from the Intent extras. It fills the
 * header, and either hides the question entries or fills five of them for sections 4 to 6. The
 * saved deck is restored through clickImaCartas, which also writes each choice back to
 * preferences. clickIrMesa stores the tapped view's tag and reaches irAMesa either directly or
 * from the interstitial's callbacks, so irAMesa relies on the shared fields tag, idSeccion and
 * seleccionC.
 */
package com.meldaza.tarotgratis;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.meldaza.tarotgratis.utiles.PedirCalificacion;

public class SeleccionTirada extends AppCompatActivity {

    /**
     * Shared-element transition names; onCreate gives VIEW_FOTO_FUNCION to linearTransition.
     */
    public static final String VIEW_NOMBRE_FUNCION = "detail:header:title";
    public static final String VIEW_FOTO_FUNCION = "detail:header:funcion";
    LinearLayout linearTransition, bannerContainer;
    AdView adViewBanner;
    Context contexto;
    ImageView fotoTransition, fotofull, iconItem, iconItem1, iconItem2, iconItem3, iconItem4;
    TextView tituloSeleccion, descripcionSeleccion, pregunta, tPregunta0, tPregunta1, tPregunta2, tPregunta3, tPregunta4;
    /**
     * seleccionC is the deck choice (1, 2 or 3) stored under "baraja"; idSeccion picks the table
     * family (1 to 6); tag holds the question index written by clickIrMesa and read later by
     * irAMesa, possibly from an ad callback.
     */
    int seleccionC, idSeccion, idNombre, idDescripcion, idFoto, idBaner, idSimbolo,tag,idPreguntas;
    /**
     * Boxed, but always assigned from getBooleanExtra in onCreate, so it is non-null before it is
     * first read.
     */
    Boolean tienePreguntas;
    Button imaCartas1, imaCartas2, imaCartas3, imaCartas4, imaCartas5;
    ConstraintLayout btPregunta1,btPregunta2,btPregunta3,btPregunta4;
    View seleccionC1, seleccionC2, seleccionC3;
    private SharedPreferences mPreferences;
    String BANNER_ID, INTERSTITIAL_ID;
    /**
     * Holds a loaded ad only while it waits to be shown; the load-failure, dismiss and
     * show-failure paths set it back to null.
     */
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ventana_seleccion_tirada);
        fotoTransition = findViewById(R.id.transition);
        linearTransition = findViewById(R.id.linearTransitionSeleccion);
        fotofull = findViewById(R.id.fotofull);

        iconItem = findViewById(R.id.icon_item);
        iconItem1 = findViewById(R.id.icon_item1);
        iconItem2 = findViewById(R.id.icon_item2);
        iconItem3 = findViewById(R.id.icon_item3);
        iconItem4 = findViewById(R.id.icon_item4);

        tituloSeleccion = findViewById(R.id.tituloSeleccion);
        descripcionSeleccion = findViewById(R.id.descripcionSeleccion);
        bannerContainer = findViewById(R.id.banner_container_seleccion);
        imaCartas1 = findViewById(R.id.imgCartas1);
        imaCartas2 = findViewById(R.id.imgCartas2);
        imaCartas3 = findViewById(R.id.imgCartas3);
        seleccionC1 = findViewById(R.id.seleccionC1);
        seleccionC2 = findViewById(R.id.seleccionC2);
        seleccionC3 = findViewById(R.id.seleccionC3);

        pregunta = findViewById(R.id.pregunta);
        btPregunta1= findViewById(R.id.btPregunta1);
        btPregunta2= findViewById(R.id.btPregunta2);
        btPregunta3= findViewById(R.id.btPregunta3);
        btPregunta4= findViewById(R.id.btPregunta4);
        tPregunta0= findViewById(R.id.tPregunta0);
        tPregunta1= findViewById(R.id.tPregunta1);
        tPregunta2= findViewById(R.id.tPregunta2);
        tPregunta3= findViewById(R.id.tPregunta3);
        tPregunta4= findViewById(R.id.tPregunta4);

        // Shared Preferences
        mPreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
        // Defaults to deck 1 when no choice has been saved yet.
        seleccionC = mPreferences.getInt("baraja", 1);

        // Missing extras fall back to 0; callers must pass real resource ids for idNombre and
        // idDescripcion, because getText below resolves them as resources.
        idSeccion = getIntent().getIntExtra("id", 0);
        idNombre = getIntent().getIntExtra("idNombre", 0);
        idDescripcion = getIntent().getIntExtra("idDescripcion", 0);
        tienePreguntas = getIntent().getBooleanExtra("tienePreguntas", false);
        idFoto = getIntent().getIntExtra("idFoto", 0);
        idBaner = getIntent().getIntExtra("idBaner", 0);
        idSimbolo = getIntent().getIntExtra("idSimbolo", 0);
        idPreguntas = getIntent().getIntExtra("idPreguntas", 0);

        // Must be set before initInterstitialAd, which passes contexto to InterstitialAd.load.
        contexto = this;
        // Runs after bannerContainer is looked up, because the banner view is added to it.
        initBannerAd(this);
        initInterstitialAd();

        ViewCompat.setTransitionName(linearTransition, VIEW_FOTO_FUNCION);
        // The same drawable is both placeholder and source, so the banner shows at once while
        // Glide loads it.
        Glide.with(contexto).load(idBaner).placeholder(idBaner).into(fotoTransition);
        Glide.with(contexto).load(idFoto).placeholder(idFoto).into(fotofull);

        tituloSeleccion.setText(getText(idNombre));
        descripcionSeleccion.setText(getText(idDescripcion));

        // Fades the full photo from transparent to opaque over 500 ms after a 250 ms delay,
        // finishing 750 ms after the start.
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f , 1.0f ) ;
        fadeIn.setDuration(500);
        fadeIn.setStartOffset(250);
        fadeIn.setFillAfter(true);
        fotofull.startAnimation(fadeIn);
        // At the end the animation is cleared, which drops the filled-after state and leaves the
        // view at its own opaque alpha.
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation)
            {
                fotofull.clearAnimation();
            }
            public void onAnimationRepeat(Animation animation) {}
            public void onAnimationStart(Animation animation) {}
        });

        // Without questions, tPregunta0 is the only entry and is relabelled to go to the table;
        // sections 1 to 3 only set the header icon, and any other id leaves it unchanged.
        if (!tienePreguntas) {
            tPregunta0.setText(R.string.irMesa);
            pregunta.setVisibility(View.GONE);
            btPregunta1.setVisibility(View.GONE);
            btPregunta2.setVisibility(View.GONE);
            btPregunta3.setVisibility(View.GONE);
            btPregunta4.setVisibility(View.GONE);
            switch (idSeccion) {
                //MesaAnual
                case 2:
                    iconItem.setImageResource(R.mipmap.icon_mesa_anual);
                    break;
                //MesaSiNo
                case 1:
                    iconItem.setImageResource(R.mipmap.icon_mesa_sino);
                    break;
                //MesaDiaria
                case 3:
                    iconItem.setImageResource(R.mipmap.icon_mesa_hoy);
                    break;
            }
        }else{
            // Sections 4 to 6 fill five entries: index 0 is the general reading and 1 to 4 are
            // specific questions, matching the tag values 0 to 4 that irAMesa maps to activities.
            switch (idSeccion) {

                //MesaAmor
                case 4:
                    tPregunta0.setText(R.string.pregunta_amor_0);
                    tPregunta1.setText(R.string.pregunta_amor_1);
                    tPregunta2.setText(R.string.pregunta_amor_2);
                    tPregunta3.setText(R.string.pregunta_amor_3);
                    tPregunta4.setText(R.string.pregunta_amor_4);
                    iconItem.setImageResource(R.mipmap.icon_mesa_amor);
                    iconItem1.setImageResource(R.mipmap.icon_mesa_amor_01);
                    iconItem2.setImageResource(R.mipmap.icon_mesa_amor_02);
                    iconItem3.setImageResource(R.mipmap.icon_mesa_amor_03);
                    iconItem4.setImageResource(R.mipmap.icon_mesa_amor_04);
                    break;

            case 5:
                    tPregunta0.setText(R.string.pregunta_bienestar_0);
                    tPregunta1.setText(R.string.pregunta_bienestar_1);
                    tPregunta2.setText(R.string.pregunta_bienestar_2);
                    tPregunta3.setText(R.string.pregunta_bienestar_3);
                    tPregunta4.setText(R.string.pregunta_bienestar_4);
                    iconItem.setImageResource(R.mipmap.icon_mesa_bienestar);
                    iconItem1.setImageResource(R.mipmap.icon_mesa_bienestar_01);
                    iconItem2.setImageResource(R.mipmap.icon_mesa_bienestar_02);
                    iconItem3.setImageResource(R.mipmap.icon_mesa_bienestar_03);
                    iconItem4.setImageResource(R.mipmap.icon_mesa_bienestar_04);
                    break;
     case 6:
        tPregunta0.setText(R.string.pregunta_dinero_0);
        tPregunta1.setText(R.string.pregunta_dinero_1);
        tPregunta2.setText(R.string.pregunta_dinero_2);
        tPregunta3.setText(R.string.pregunta_dinero_3);
        tPregunta4.setText(R.string.pregunta_dinero_4);
        iconItem.setImageResource(R.mipmap.icon_mesa_dinero);
        iconItem1.setImageResource(R.mipmap.icon_mesa_dinero_01);
        iconItem2.setImageResource(R.mipmap.icon_mesa_dinero_02);
        iconItem3.setImageResource(R.mipmap.icon_mesa_dinero_03);
        iconItem4.setImageResource(R.mipmap.icon_mesa_dinero_04);
        break;
            }
        }

        // Reapplies the saved deck through the click handler, which highlights it and saves it
        // again; any stored value other than 1 or 2 selects deck 3.
        if (seleccionC == 1) {
            clickImaCartas(imaCartas1);
        }else if(seleccionC == 2){
            clickImaCartas(imaCartas2);
        }else{
            clickImaCartas(imaCartas3);
        }
    }

    /**
     * The tag must be a numeric string; a non-numeric tag makes parseInt throw. It is kept in a
     * field because irAMesa may only run later, after the ad closes.
     */
    public void clickIrMesa(View view){
        tag= Integer.parseInt(view.getTag().toString());
        // Section 1 may open its table without a connection. Every other section needs one, and
        // offline they only get the dialog. When an interstitial is loaded, navigation does not
        // happen here; it runs from the ad's callback once the ad is closed or fails to show.
        if (isConnected() || idSeccion == 1) {
            if (interstitialAd != null) {
                interstitialAd.show(this);
            }else {
                irAMesa();
            }
        }else{
            // The offline dialog only dismisses itself; no navigation follows, although tag has
            // already been updated.
            AlertDialog dialog = new AlertDialog.Builder(this, R.style.AlertDialogTheme).create();
            dialog.setTitle(getResources().getString(R.string.titulo_alert_internet));
            dialog.setMessage(getResources().getString(R.string.mensaje_alert_internet));
            dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            dialog.show();
        }
    }

    /**
     * Picks the target activity from idSeccion, and for sections 4 to 6 also from tag. Sections 1
     * to 3 ignore tag. Any pair that matches no case keeps the MesaSiNo default, for example
     * idSeccion 4 with tag 7.
     */
    public void irAMesa() {
        Class clase = MesaSiNo.class;
        switch(idSeccion) {
            //MesaSiNo
            case 1:
                clase = MesaSiNo.class;
                break;
            //MesaAnual
            case 2:
                clase = MesaAnual.class;
                break;
                //MesaDiaria
            case 3:
                clase = MesaDiaria.class;
                break;

            case 4:
                switch(tag) {
                    case 0:
                        clase = MesaAmorPareja.class;
                        break;
                    case 1:
                        clase = MesaAmor01LeGusto.class;
                        break;
                    case 2:
                        clase = MesaAmor02Mejorar.class;
                        break;
                    case 3:
                        clase = MesaAmor03MejorEleccion.class;
                        break;
                    case 4:
                        clase = MesaAmor04PorQueNo.class;
                        break;
                }
                break;
            case 5:
                switch(tag) {
                    case 0:
                        clase = MesaBienestar.class;
                        break;
                    case 1:
                        clase = MesaBienestar01ComoEstoy.class;
                        break;
                    case 2:
                        clase = MesaBienestar02Mensaje.class;
                        break;
                    case 3:
                        clase = MesaBienestar03MiKarma.class;
                        break;
                    case 4:
                        clase = MesaBienestar04Autoconocimiento.class;
                        break;
                }
                break;
            case 6:
                switch(tag) {
                    case 0:
                        clase = MesaDinero.class;
                        break;
                    case 1:
                        clase = MesaDinero01DeboInvertir.class;
                        break;
                    case 2:
                        clase = MesaDinero02ComoVa.class;
                        break;
                    case 3:
                        clase = MesaDinero03ComoSera.class;
                        break;
                    case 4:
                        clase = MesaDinero04EsBuenaIdea.class;
                        break;
                }
                break;
        }
        // Only the deck choice is forwarded, under the extra name "seleccionC".
        Intent intent = new Intent(this, clase);
        intent.putExtra("seleccionC", seleccionC);
        startActivity(intent);
    }

    /**
     * Clears all three highlights, then highlights the tapped deck. A view id outside the three
     * decks leaves seleccionC as it was, yet it is still saved. apply writes asynchronously, so
     * the next onCreate can read the new value.
     */
    public void clickImaCartas(View view){
        int id = view.getId();
        seleccionC1.setBackgroundColor(getResources().getColor(R.color.transparetn));
        seleccionC2.setBackgroundColor(getResources().getColor(R.color.transparetn));
        seleccionC3.setBackgroundColor(getResources().getColor(R.color.transparetn));
        switch (id) {
            case R.id.imgCartas1:
                seleccionC = 1;
                seleccionC1.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                break;
            case R.id.imgCartas2:
                seleccionC = 2;
                seleccionC2.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                break;
            case R.id.imgCartas3:
                seleccionC = 3;
                seleccionC3.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                break;

        }
        SharedPreferences.Editor preferencesEditor = mPreferences.edit();
        preferencesEditor.putInt("baraja", seleccionC);
        preferencesEditor.apply();
    }

    /**
     * getActiveNetworkInfo returns null when there is no active network; a network that is still
     * connecting counts as connected.
     */
    public boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    @Override
    protected void onPause() {
        // The banner is paused before super.onPause and resumed after super.onResume, so it stops
        // loading while the activity is hidden.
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

    /**
     * Each return from the stopped state, such as coming back from a table screen, creates a
     * PedirCalificacion and calls calificar.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        //manejoCalificacion
        PedirCalificacion pedirCalificacion = new PedirCalificacion(this);
        pedirCalificacion.calificar();
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed before super.onDestroy to release its resources with the
        // activity.
        if (adViewBanner != null) {
            adViewBanner.destroy();
        }
        super.onDestroy();
    }

    /**
     * Builds the banner in code, adds it to the container, sizes it from the screen width and
     * starts a load. The listener's callbacks have empty bodies, so a failed load just leaves the
     * container with an unfilled ad view.
     */
    private void initBannerAd(Context contexto){
        BANNER_ID = contexto.getString(R.string.BANNER_ID);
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
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }
        });

    }
    /**
     * Converts the screen width from pixels to dp for the adaptive size, truncating. For example,
     * 1080 px at density 2.75 gives 392.7, which becomes 392 dp.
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
    /**
     * Loads one interstitial at a time. Once it is loaded, it is stored and given a callback.
     * Dismissing it or failing to show it clears the field, starts the next load, then opens the
     * table. A failed load leaves the field null, so clickIrMesa navigates directly.
     */
    private void initInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(contexto,getString(R.string.INTERSTITIAL_ID), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interAd) {
                interstitialAd = interAd;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Cuando se Cierra el anuncio
                        interstitialAd = null;
                        // The next ad starts loading before navigating, so a later tap on this
                        // screen may find one ready.
                        initInterstitialAd();
                        irAMesa();
                    }
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Cuando el anuncio no se abre
                        interstitialAd = null;
                        initInterstitialAd();
                        // Navigation still happens when the ad cannot be shown, so the user is
                        // never left on this screen after tapping.
                        irAMesa();
                    }
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when ad is shown.
                    }
                });

            }
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                interstitialAd = null;
            }
        });
    }
}
