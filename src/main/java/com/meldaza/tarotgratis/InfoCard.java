/*
 * Shows one tarot card full-screen with the reading text for the spread section it came from, and
 * optionally plays a recorded reading of the daily card. onCreate reads the launching intent's
 * extras, loads the card image with Glide, starts the banner and interstitial ad loads, sets the
 * title, and then fills the reading through one of the getInterpretacion* lookups chosen by the
 * "seccion" extra. Only the "diaria" branch fetches an audio URL from Firebase Storage; lectura,
 * playAudio and killMediaPlayer then share mediaPlayer, estadoAudio and playbackPosition to run
 * play, pause and resume. Closing goes through cerrar, which shows the interstitial first if one
 * has loaded and finishes once it is dismissed.
 */
package com.meldaza.tarotgratis;

import android.content.Context;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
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
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

/**
 * Each closing path defined here (back press, cerrar, clickAmpliar and the interstitial's dismiss
 * or show-failure callbacks) ends by setting result code 1 on the launching intent with
 * "ampliarUltimaCarta" set to true and calling finishAfterTransition, so the caller gets the same
 * result whichever way the screen closes.
 */
public class InfoCard extends AppCompatActivity {

    /**
     * Shared-element transition name given to the enlarged card image in onCreate;
     * finishAfterTransition on close plays the reverse transition on the view carrying this name.
     */
    public static final String VIEW_FOTO_CARTA = "detail:header:card";

    // Variables de audio
    private static final int SINREPRO = 0;
    /**
     * The three audio states used by lectura: SINREPRO means no playback is running (never
     * started, finished, or reset by onPause), REPRO is set once playback has been requested or
     * resumed, and PAUSE means paused with the position kept in playbackPosition.
     */
    private static final int REPRO = 1;
    private static final int PAUSE = 2;
    /**
     * Current audio state, one of SINREPRO, REPRO or PAUSE; lectura branches on it, while the
     * completion listener and onPause put it back to SINREPRO.
     */
    int estadoAudio;
    /**
     * Null whenever no player exists; playAudio creates a new one each time it runs and
     * killMediaPlayer releases it and sets it back to null.
     */
    private MediaPlayer mediaPlayer;

    // posicion del audio al pausar
    private int playbackPosition = 0;

    /**
     * Drawable resource id of the card picture; Glide loads it both as the image and as its
     * placeholder. Defaults to 0 when the extra is missing.
     */
    int idFotoCard;
    /**
     * Spread position that picks which family of string arrays the text comes from; the default of
     * -1 matches no case in any lookup, which leaves the reading empty.
     */
    int idUltPoscAbierta;
    /**
     * Card index used in every string array lookup, nombre_carta included, so it must be a valid
     * index into those arrays; the default of -1 would throw ArrayIndexOutOfBoundsException.
     */
    int poscBaraja;
    boolean positiva;
    /**
     * Download URL of the daily reading audio, as text; it stays null until the Firebase Storage
     * request succeeds.
     */
    String audUri;
    /**
     * Reading number used only by the "pregunta" section, where it takes the place of the spread
     * position.
     */
    int interpretacionNum;
    String seccion;
    boolean tiradaExtendida;
    /**
     * When true, playback starts by itself as soon as the audio URL has been obtained.
     */
    boolean leerAlAbrir;

    //lifestorage
    FirebaseStorage storage;
    /**
     * Root reference of the default Firebase Storage bucket; AUDIO_PATH is resolved against it.
     */
    StorageReference storageRef;

    //refs
    ImageView cardInfo;
    TextView titulo;
    TextView interpretacion;
    /**
     * Play/pause button; it is hidden in every section except "diaria" when the system language is
     * Spanish and the URL lookup succeeds.
     */
    ImageButton botonLeer;

    /**
     * Storage path of the daily audio file. getInterpretacionDiaria writes it, so it must run
     * before storageRef.child(AUDIO_PATH) in onCreate.
     */
    String AUDIO_PATH;

    //AD-MOB
    String BANNER_ID;
    String INTERSTITIAL_ID;
    AdView adViewBanner;
    LinearLayout bannerContainer;
    /**
     * Null until an interstitial finishes loading, and set back to null when loading or showing
     * fails; cerrar uses it to choose between showing the ad first and closing at once.
     */
    InterstitialAd interstitialAd;
    /**
     * Set in onCreate before initInterstitialAd runs, because that method passes this field to
     * InterstitialAd.load.
     */
    Context contexto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.ventana_info_card);

        //Id elementos
        cardInfo = findViewById(R.id.cardInfo);
        titulo = findViewById(R.id.nombreCard);
        interpretacion = findViewById(R.id.interpretacion);
        bannerContainer = findViewById(R.id.banner_container_info);
        botonLeer = findViewById(R.id.btLeer);

        //carga de parametros de la actividad que abre esta
        idFotoCard = getIntent().getIntExtra("idFotoCard", 0);
        idUltPoscAbierta = getIntent().getIntExtra("idUltPoscAbierta", -1);
        poscBaraja = getIntent().getIntExtra("poscBaraja", -1);
        interpretacionNum = getIntent().getIntExtra("interpretacion", -1);
        tiradaExtendida = getIntent().getBooleanExtra("tiradaExtendida", false);
        // A missing "positiva" extra counts as an upright card.
        positiva = getIntent().getBooleanExtra("positiva", true);
        seccion = getIntent().getStringExtra("seccion");
        leerAlAbrir = getIntent().getBooleanExtra("leerAlAbrir", false);


        //conseguir foto ampliada
        ViewCompat.setTransitionName(cardInfo, VIEW_FOTO_CARTA);
        contexto = this;
        // The same resource serves as image and placeholder, so the card shows at once while Glide
        // completes the load.
        Glide.with(this).load(idFotoCard).placeholder(idFotoCard).into(cardInfo);

        //INICIAR BANNERS
        initBannerAd(this);
        initInterstitialAd();

        // lifestorage
        storage = FirebaseStorage.getInstance();
        storageRef = storage.getReference();



        // STRINGS CORRESPONDIENTES A CADA CARTA
        titulo.setText(getTitulo(poscBaraja));

        //ADD INTERPRETACION SEGUN SECION
        estadoAudio = SINREPRO;
        // seccion picks both the lookup method and whether audio is offered; any other value falls
        // to the general reading.
        switch (seccion) {
            case "diaria":
                // Besides returning the text, this call sets AUDIO_PATH, which the storage request
                // just below depends on.
                interpretacion.setText(getInterpretacionDiaria(poscBaraja, positiva));//setear interpretacion diaria
                //comprobar si es es para cargar el audio
                Log.d("idioma", Resources.getSystem().getConfiguration().locale.getLanguage());
                // Reads the device-wide locale from Resources.getSystem(), not the app's own
                // configuration; only Spanish gets the audio button.
                if (Resources.getSystem().getConfiguration().locale.getLanguage().equals("es")) {
                    // The URL is fetched asynchronously; the button stays visible meanwhile, and
                    // until success audUri is still null.
                    storageRef.child(AUDIO_PATH)
                            .getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                        @Override
                        public void onSuccess(Uri uri) {
                            audUri = uri.toString();
                            // Passing the button itself makes the view id check in lectura pass,
                            // so this starts playback as if the user had tapped it.
                            if (leerAlAbrir)
                                lectura(botonLeer);
                        }

                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            //no hay indicado audio
                            botonLeer.setVisibility(View.GONE);
                        }
                    });
                } else {
                    botonLeer.setVisibility(View.GONE);
                }
                break;

            case "amorPareja":
                interpretacion.setText(getInterpretacionAmorPareja(idUltPoscAbierta, poscBaraja, positiva));
                botonLeer.setVisibility(View.GONE);
                break;

            case "bienestar":
                interpretacion.setText(getInterpretacionBienestar(idUltPoscAbierta, poscBaraja, positiva));
                botonLeer.setVisibility(View.GONE);
                break;

            case "dinero":
                interpretacion.setText(getInterpretacionDinero(idUltPoscAbierta, poscBaraja, positiva));
                botonLeer.setVisibility(View.GONE);
                break;

            case "pregunta":
                interpretacion.setText(getInterpretacionPregunta(interpretacionNum, poscBaraja, positiva));
                botonLeer.setVisibility(View.GONE);
                break;

            // Any other section, including the general spread, uses idUltPoscAbierta with the 0 to
            // 13 arrays.
            default:
                interpretacion.setText(getInterpretacion(idUltPoscAbierta, poscBaraja, positiva));
                botonLeer.setVisibility(View.GONE);
                break;
        }


        // Reversed cards are shown upside down; the text was already chosen from the negative
        // arrays through positiva.
        if (!positiva) {
            // Rotation only changes how the image is drawn; the text was already chosen from the
            // negative arrays through positiva.
            cardInfo.setRotation(180);
        }
    }

    @Override
    public void onBackPressed() {
        // Routes the back press through cerrar so that the interstitial can be shown and the same
        // result is returned.
        cerrar(null);
    }


    @Override
    protected void onPause() {
        // metodos para el control del ciclo de vida de la activity relacionados con el banner y el audio
        if (adViewBanner != null)
            adViewBanner.pause();
        // The player is released rather than paused. Leaving the screen stops the audio, so the
        // button goes back to play and the next press starts the audio again.
        killMediaPlayer();
        estadoAudio = SINREPRO;
        // The icon is reset together with the state so that button and estadoAudio stay in
        // agreement when the user comes back.
        botonLeer.setImageDrawable(ContextCompat.getDrawable(this, android.R.drawable.ic_media_play));
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adViewBanner != null)
            adViewBanner.resume();
    }

    @Override
    protected void onDestroy() {
        if (adViewBanner != null)
            adViewBanner.destroy();
        // Releases the player in case the screen is destroyed without a prior onPause having
        // cleared it; killMediaPlayer does nothing when it is already null.
        killMediaPlayer();
        super.onDestroy();

    }

    // mostrar anuncio entersticial cuando se cierra
    public void cerrar(View view) {
        //si se cierra la activite muestra el anuncio.
        if (interstitialAd != null) {
            // Closing is deferred: the dismiss callback set in initInterstitialAd sets the result
            // and finishes the activity.
            interstitialAd.show(this);
        } else {
            // With no loaded ad, the result is set and the activity finishes at once.
            getIntent().putExtra("ampliarUltimaCarta", true);
            setResult(1, getIntent());
            finishAfterTransition();
        }
    }

    /**
     * Click handler that returns the same result as closing does, but never shows the
     * interstitial.
     */
    public void clickAmpliar(View view) {
        getIntent().putExtra("ampliarUltimaCarta", true);
        setResult(1, getIntent());
        finishAfterTransition();
    }

    //metodos para rellenar los objetos con los textos correspondientes
    private String getTitulo(int pos) {
        // pos indexes nombre_carta directly, so it has to lie within that array's bounds.
        return getResources().getStringArray(R.array.nombre_carta)[pos];
    }

    //DEVUELVE EL TEXTO CORRESPONDIETE A LA INTERPRETACION GENERAL
    private String getInterpretacion(int poscTirada, int pos, boolean positiva) {
        // Starts empty and stays empty when poscTirada matches no case (for example the default
        // -1); otherwise it takes the entry at pos from the one array picked by poscTirada and
        // positiva.
        String ret = "";

        // Upright cards read the _postiv arrays and reversed ones the _negtiv arrays; spread
        // positions 0 to 13 each have their own pair of arrays.
        if (positiva) {
            switch (poscTirada) {
                case 0:
                    // Each call loads the whole array and keeps one entry; for poscTirada 3 and
                    // pos 10 the text is element 10 of interp_pos3_postiv.
                    ret += getResources().getStringArray(R.array.interp_pos0_postiv)[pos];
                    break;
                case 1:
                    ret += getResources().getStringArray(R.array.interp_pos1_postiv)[pos];
                    break;
                case 2:
                    ret += getResources().getStringArray(R.array.interp_pos2_postiv)[pos];
                    break;
                case 3:
                    ret += getResources().getStringArray(R.array.interp_pos3_postiv)[pos];
                    break;
                case 4:
                    ret += getResources().getStringArray(R.array.interp_pos4_postiv)[pos];
                    break;
                case 5:
                    ret += getResources().getStringArray(R.array.interp_pos5_postiv)[pos];
                    break;
                case 6:
                    ret += getResources().getStringArray(R.array.interp_pos6_postiv)[pos];
                    break;
                case 7:
                    ret += getResources().getStringArray(R.array.interp_pos7_postiv)[pos];
                    break;
                case 8:
                    ret += getResources().getStringArray(R.array.interp_pos8_postiv)[pos];
                    break;
                case 9:
                    ret += getResources().getStringArray(R.array.interp_pos9_postiv)[pos];
                    break;
                case 10:
                    ret += getResources().getStringArray(R.array.interp_pos10_postiv)[pos];
                    break;
                case 11:
                    ret += getResources().getStringArray(R.array.interp_pos11_postiv)[pos];
                    break;
                case 12:
                    ret += getResources().getStringArray(R.array.interp_pos12_postiv)[pos];
                    break;
                case 13:
                    ret += getResources().getStringArray(R.array.interp_pos13_postiv)[pos];
                    break;
            }
        } else {
            switch (poscTirada) {
                case 0:
                    ret += getResources().getStringArray(R.array.interp_pos0_negtiv)[pos];
                    break;
                case 1:
                    ret += getResources().getStringArray(R.array.interp_pos1_negtiv)[pos];
                    break;
                case 2:
                    ret += getResources().getStringArray(R.array.interp_pos2_negtiv)[pos];
                    break;
                case 3:
                    ret += getResources().getStringArray(R.array.interp_pos3_negtiv)[pos];
                    break;
                case 4:
                    ret += getResources().getStringArray(R.array.interp_pos4_negtiv)[pos];
                    break;
                case 5:
                    ret += getResources().getStringArray(R.array.interp_pos5_negtiv)[pos];
                    break;
                case 6:
                    ret += getResources().getStringArray(R.array.interp_pos6_negtiv)[pos];
                    break;
                case 7:
                    ret += getResources().getStringArray(R.array.interp_pos7_negtiv)[pos];
                    break;
                case 8:
                    ret += getResources().getStringArray(R.array.interp_pos8_negtiv)[pos];
                    break;
                case 9:
                    ret += getResources().getStringArray(R.array.interp_pos9_negtiv)[pos];
                    break;
                case 10:
                    ret += getResources().getStringArray(R.array.interp_pos10_negtiv)[pos];
                    break;
                case 11:
                    ret += getResources().getStringArray(R.array.interp_pos11_negtiv)[pos];
                    break;
                case 12:
                    ret += getResources().getStringArray(R.array.interp_pos12_negtiv)[pos];
                    break;
                case 13:
                    ret += getResources().getStringArray(R.array.interp_pos13_negtiv)[pos];
                    break;
            }

        }

        return ret;
    }

    //DEVUELVE EL TEXTO CORRESPONDIETE A LA INTERPRETACION DE AMOR Y PAREJA
    private String getInterpretacionAmorPareja(int poscTirada, int pos, boolean positiva) {
        // Same lookup scheme as the general reading, but the love spread only defines positions 0
        // to 3; any other position returns an empty string.
        String ret = "";

        if (positiva) {
            switch (poscTirada) {
                case 0:
                    ret += getResources().getStringArray(R.array.interp_pos0_amor_pareja_postiv)[pos];
                    break;
                case 1:
                    ret += getResources().getStringArray(R.array.interp_pos1_amor_pareja_postiv)[pos];
                    break;
                case 2:
                    ret += getResources().getStringArray(R.array.interp_pos2_amor_pareja_postiv)[pos];
                    break;
                case 3:
                    ret += getResources().getStringArray(R.array.interp_pos3_amor_pareja_postiv)[pos];
                    break;
            }
        } else {
            switch (poscTirada) {
                case 0:
                    ret += getResources().getStringArray(R.array.interp_pos0_amor_pareja_negtiv)[pos];
                    break;
                case 1:
                    ret += getResources().getStringArray(R.array.interp_pos1_amor_pareja_negtiv)[pos];
                    break;
                case 2:
                    ret += getResources().getStringArray(R.array.interp_pos2_amor_pareja_negtiv)[pos];
                    break;
                case 3:
                    ret += getResources().getStringArray(R.array.interp_pos3_amor_pareja_negtiv)[pos];
                    break;
            }
        }

        return ret;
    }

    //DEVUELVE EL TEXTO CORRESPONDIETE A LA INTERPRETACION DE EL BIENESTAR Y LA SALUD
    private String getInterpretacionBienestar(int poscTirada, int pos, boolean positiva) {
        // Wellbeing spread lookup covering positions 0 to 6; positions outside that range return
        // an empty string.
        String ret = "";

        if (positiva) {
            switch (poscTirada) {
                case 0:
                    ret += getResources().getStringArray(R.array.interp_pos0_bienestar_postiv)[pos];
                    break;
                case 1:
                    ret += getResources().getStringArray(R.array.interp_pos1_bienestar_postiv)[pos];
                    break;
                case 2:
                    ret += getResources().getStringArray(R.array.interp_pos2_bienestar_postiv)[pos];
                    break;
                case 3:
                    ret += getResources().getStringArray(R.array.interp_pos3_bienestar_postiv)[pos];
                    break;
                case 4:
                    ret += getResources().getStringArray(R.array.interp_pos4_bienestar_postiv)[pos];
                    break;
                case 5:
                    ret += getResources().getStringArray(R.array.interp_pos5_bienestar_postiv)[pos];
                    break;
                case 6:
                    ret += getResources().getStringArray(R.array.interp_pos6_bienestar_postiv)[pos];
                    break;
            }
        } else {
            switch (poscTirada) {
                case 0:
                    ret += getResources().getStringArray(R.array.interp_pos0_bienestar_negtiv)[pos];
                    break;
                case 1:
                    ret += getResources().getStringArray(R.array.interp_pos1_bienestar_negtiv)[pos];
                    break;
                case 2:
                    ret += getResources().getStringArray(R.array.interp_pos2_bienestar_negtiv)[pos];
                    break;
                case 3:
                    ret += getResources().getStringArray(R.array.interp_pos3_bienestar_negtiv)[pos];
                    break;
                case 4:
                    ret += getResources().getStringArray(R.array.interp_pos4_bienestar_negtiv)[pos];
                    break;
                case 5:
                    ret += getResources().getStringArray(R.array.interp_pos5_bienestar_negtiv)[pos];
                    break;
                case 6:
                    ret += getResources().getStringArray(R.array.interp_pos6_bienestar_negtiv)[pos];
                    break;
            }
        }

        return ret;
    }

    //DEVUELVE EL TEXTO CORRESPONDIETE A LA INTERPRETACION DE DINERO
    private String getInterpretacionDinero(int poscTirada, int pos, boolean positiva) {
        // Money spread lookup covering positions 0 to 5; positions outside that range return an
        // empty string.
        String ret = "";

        if (positiva) {
            switch (poscTirada) {
                case 0:
                    ret += getResources().getStringArray(R.array.interp_pos0_dineror_postiv)[pos];
                    break;
                case 1:
                    ret += getResources().getStringArray(R.array.interp_pos1_dineror_postiv)[pos];
                    break;
                case 2:
                    ret += getResources().getStringArray(R.array.interp_pos2_dineror_postiv)[pos];
                    break;
                case 3:
                    ret += getResources().getStringArray(R.array.interp_pos3_dineror_postiv)[pos];
                    break;
                case 4:
                    ret += getResources().getStringArray(R.array.interp_pos4_dineror_postiv)[pos];
                    break;
                case 5:
                    ret += getResources().getStringArray(R.array.interp_pos5_dineror_postiv)[pos];
                    break;
            }
        } else {
            switch (poscTirada) {
                case 0:
                    ret += getResources().getStringArray(R.array.interp_pos0_dineror_negtiv)[pos];
                    break;
                case 1:
                    ret += getResources().getStringArray(R.array.interp_pos1_dineror_negtiv)[pos];
                    break;
                case 2:
                    ret += getResources().getStringArray(R.array.interp_pos2_dineror_negtiv)[pos];
                    break;
                case 3:
                    ret += getResources().getStringArray(R.array.interp_pos3_dineror_negtiv)[pos];
                    break;
                case 4:
                    ret += getResources().getStringArray(R.array.interp_pos4_dineror_negtiv)[pos];
                    break;
                case 5:
                    ret += getResources().getStringArray(R.array.interp_pos5_dineror_negtiv)[pos];
                    break;
            }
        }

        return ret;
    }

    ////DEVUELVE EL TEXTO CORRESPONDIETE A LA INTERPRETACION DE EL DIA DIARIO
    private String getInterpretacionDiaria(int pos, boolean positiva) {
        // The daily reading has no spread position: pos alone indexes the single upright or
        // reversed array, and the matching audio path is stored as a side effect.
        String ret = "";

        if (positiva) {
            // For pos 5 upright the path becomes "/interpretaciones/diario/c5_diario_p.mp3"; the
            // reversed branch ends in "_n.mp3" instead.
            AUDIO_PATH = "/interpretaciones/diario/c" + pos + "_diario_p.mp3";
            ret += getResources().getStringArray(R.array.interp_diaria_postiv)[pos];
        } else {
            AUDIO_PATH = "/interpretaciones/diario/c" + pos + "_diario_n.mp3";
            ret += getResources().getStringArray(R.array.interp_diaria_negtiv)[pos];
        }

        return ret;
    }

    //DEVUELVE EL TEXTO CORRESPONDIETE A LA INTERPRETACION DE LA PREGUNTA
    private String getInterpretacionPregunta(int numInterpre, int pos, boolean positiva) {
        // The question section is selected by numInterpre rather than by spread position, with
        // cases 0 to 18; any other value returns an empty string.
        String ret = "";

        if (positiva) {
            switch (numInterpre) {
                case 0:
                    ret += getResources().getStringArray(R.array.interp_pos0_pregunta_positiv)[pos];
                    break;
                case 1:
                    ret += getResources().getStringArray(R.array.interp_pos1_pregunta_positiv)[pos];
                    break;
                case 2:
                    ret += getResources().getStringArray(R.array.interp_pos2_pregunta_positiv)[pos];
                    break;
                case 3:
                    ret += getResources().getStringArray(R.array.interp_pos3_pregunta_positiv)[pos];
                    break;
                case 4:
                    ret += getResources().getStringArray(R.array.interp_pos4_pregunta_positiv)[pos];
                    break;
                case 5:
                    ret += getResources().getStringArray(R.array.interp_pos5_pregunta_positiv)[pos];
                    break;
                case 6:
                    ret += getResources().getStringArray(R.array.interp_pos6_pregunta_positiv)[pos];
                    break;
                case 7:
                    ret += getResources().getStringArray(R.array.interp_pos7_pregunta_positiv)[pos];
                    break;
                case 8:
                    ret += getResources().getStringArray(R.array.interp_pos8_pregunta_positiv)[pos];
                    break;
                case 9:
                    ret += getResources().getStringArray(R.array.interp_pos9_pregunta_positiv)[pos];
                    break;
                case 10:
                    ret += getResources().getStringArray(R.array.interp_pos10_pregunta_positiv)[pos];
                    break;
                case 11:
                    ret += getResources().getStringArray(R.array.interp_pos11_pregunta_positiv)[pos];
                    break;
                case 12:
                    ret += getResources().getStringArray(R.array.interp_pos12_pregunta_positiv)[pos];
                    break;
                case 13:
                    ret += getResources().getStringArray(R.array.interp_pos13_pregunta_positiv)[pos];
                    break;
                case 14:
                    ret += getResources().getStringArray(R.array.interp_pos14_pregunta_positiv)[pos];
                    break;
                case 15:
                    ret += getResources().getStringArray(R.array.interp_pos15_pregunta_positiv)[pos];
                    break;
                case 16:
                    ret += getResources().getStringArray(R.array.interp_pos16_pregunta_positiv)[pos];
                    break;
                case 17:
                    ret += getResources().getStringArray(R.array.interp_pos2_pregunta_positiv)[pos];
                    break;
                case 18:
                    ret += getResources().getStringArray(R.array.interp_pos2_pregunta_negativ)[pos];
                    break;
            }
        } else {
            switch (numInterpre) {
                case 0:
                    ret += getResources().getStringArray(R.array.interp_pos0_pregunta_negativ)[pos];
                    break;
                case 1:
                    ret += getResources().getStringArray(R.array.interp_pos1_pregunta_negativ)[pos];
                    break;
                case 2:
                    ret += getResources().getStringArray(R.array.interp_pos2_pregunta_negativ)[pos];
                    break;
                case 3:
                    ret += getResources().getStringArray(R.array.interp_pos3_pregunta_negativ)[pos];
                    break;
                case 4:
                    ret += getResources().getStringArray(R.array.interp_pos4_pregunta_negativ)[pos];
                    break;
                case 5:
                    ret += getResources().getStringArray(R.array.interp_pos5_pregunta_negativ)[pos];
                    break;
                case 6:
                    ret += getResources().getStringArray(R.array.interp_pos6_pregunta_negativ)[pos];
                    break;
                case 7:
                    ret += getResources().getStringArray(R.array.interp_pos7_pregunta_negativ)[pos];
                    break;
                case 8:
                    ret += getResources().getStringArray(R.array.interp_pos8_pregunta_negativ)[pos];
                    break;
                case 9:
                    ret += getResources().getStringArray(R.array.interp_pos9_pregunta_negativ)[pos];
                    break;
                case 10:
                    ret += getResources().getStringArray(R.array.interp_pos10_pregunta_negativ)[pos];
                    break;
                case 11:
                    ret += getResources().getStringArray(R.array.interp_pos11_pregunta_negativ)[pos];
                    break;
                case 12:
                    ret += getResources().getStringArray(R.array.interp_pos12_pregunta_negativ)[pos];
                    break;
                case 13:
                    ret += getResources().getStringArray(R.array.interp_pos13_pregunta_negativ)[pos];
                    break;
                case 14:
                    ret += getResources().getStringArray(R.array.interp_pos14_pregunta_negativ)[pos];
                    break;
                case 15:
                    ret += getResources().getStringArray(R.array.interp_pos15_pregunta_negativ)[pos];
                    break;
                case 16:
                    ret += getResources().getStringArray(R.array.interp_pos16_pregunta_negativ)[pos];
                    break;
                case 17:
                    ret += getResources().getStringArray(R.array.interp_pos2_pregunta_positiv)[pos];
                    break;
                case 18:
                    ret += getResources().getStringArray(R.array.interp_pos2_pregunta_negativ)[pos];
                    break;
            }
        }

        return ret;
    }

    // Parte de clase para iniciar, dar play , pause y resume audio
    public void lectura(View view) {
        // One button toggles play, pause and resume; each branch also swaps the icon and advances
        // estadoAudio.
        switch (estadoAudio) {
            case SINREPRO: //se detecta el click en el boton de play y se inicia la reproduccion
                // Only a click coming from the read button starts playback; any other view leaves
                // the state in SINREPRO.
                if (view.getId() == R.id.btLeer) {
                    try {
                        // If playAudio throws, for example from setDataSource, the catch below
                        // skips the icon change and the state, so the next press tries again.
                        playAudio(audUri);
                        botonLeer.setImageDrawable(ContextCompat.getDrawable(this, android.R.drawable.ic_media_pause));
                        // The state becomes REPRO before the player is prepared; a press during
                        // buffering sees isPlaying false in the REPRO branch and does nothing.
                        estadoAudio = REPRO;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Without this break a player that failed to open would fall into PAUSE and be
                // started unprepared.
                break;
            case PAUSE: //se clikea el boton de plai para reanudar la repridicon
                // A null player means it was released, so resuming does nothing.
                if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                    // Resumes from the saved position; for example a pause at 12,500 ms seeks back
                    // to 12,500 ms before starting again.
                    mediaPlayer.seekTo(playbackPosition);
                    mediaPlayer.start();
                    botonLeer.setImageDrawable(ContextCompat.getDrawable(this, android.R.drawable.ic_media_pause));
                    estadoAudio = REPRO;
                }
                break;
            case REPRO: //se clikea pause para pausar la reprodicion
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    // The position is saved before pausing so that the PAUSE branch can seek back
                    // to it.
                    playbackPosition = mediaPlayer.getCurrentPosition();
                    mediaPlayer.pause();
                    botonLeer.setImageDrawable(ContextCompat.getDrawable(this, android.R.drawable.ic_media_play));
                    estadoAudio = PAUSE;
                }
                break;
        }

    }

    //INICIA LA REPRODUCCION DE AUDIO
    private void playAudio(String url) throws Exception {
        // Any earlier player is released first, so only one instance ever exists and repeated
        // starts do not leak players.
        killMediaPlayer(); //reinica el el objeto MediaPlayer cada vez que se pida crear o poner en play uno nuevo

        mediaPlayer = new MediaPlayer();
        // url is the Firebase download URL kept in audUri, so playback streams it from the
        // network.
        mediaPlayer.setDataSource(url);
        // prepareAsync() buffers from the network URL off the main thread; playback starts once the
        // player is prepared.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        // Returns immediately; the prepared listener above calls start once buffering allows it.
        mediaPlayer.prepareAsync();
        //retornar estado de boton play cuando emcion la reprodicon
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // On natural end the state returns to SINREPRO, so the next press goes through
                // playAudio and builds a fresh player.
                estadoAudio = SINREPRO;
                botonLeer.setImageDrawable(ContextCompat.getDrawable(InfoCard.this, android.R.drawable.ic_media_play));
            }
        });
    }

    //ELIMINA EL OBJEP MEDIAPLAYER Y PONE A NULL SU REFERNIA
    private void killMediaPlayer() {
        // Null-safe, so it can be called from onPause, onDestroy and playAudio in any order.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clearing the reference makes the null checks in lectura treat the player as gone.
            mediaPlayer = null;
        }
    }

    //INICIA BANNER
    private void initBannerAd(Context contexto) {
        // The contexto parameter shadows the field of the same name; the ad unit id comes from
        // string resources.
        BANNER_ID = contexto.getString(R.string.BANNER_ID);
        adViewBanner = new AdView(this);
        adViewBanner.setAdUnitId(BANNER_ID);
        // The banner is added to the container before it loads, so it appears in place once an ad
        // is served.
        bannerContainer.addView(adViewBanner);


        AdRequest adRequest = new AdRequest.Builder().build(); //solicitud del anuncio
        AdSize adSize = getAdSize();
        // The size is set before loadAd, because an AdView needs a size before it can load.
        adViewBanner.setAdSize(adSize);
        adViewBanner.loadAd(adRequest);
        // The listener's handlers are empty, so load success and failure do not change the screen.
        adViewBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }
        });

    }

    //para ajustar el tamaño del anuncio al dispositivo
    private AdSize getAdSize() {
        // Measures the full display to size an anchored adaptive banner to the screen width in dp.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // Pixels are turned into dp by dividing by density; for example 1080 px at density 2.75
        // gives 392.7, truncated to 392 dp.
        int adWidth = (int) (adWidthPixels / density);

        // The SDK returns a banner size for that width in the current orientation, with a height
        // it chooses.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    //INICIA EL ANUNCIO ENTERSTITICIAL
    private void initInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Uses the contexto field, which onCreate has set by this point; loading runs
        // asynchronously and may finish after the user has already closed.
        InterstitialAd.load(contexto, getString(R.string.INTERSTITIAL_ID), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAdd) {
                // Saving the ad makes cerrar show it from now on instead of closing at once.
                interstitialAd = interstitialAdd;

                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        getIntent().putExtra("ampliarUltimaCarta", true);
                        setResult(1, getIntent());
                        finishAfterTransition();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        interstitialAd = null;
                        // interstitialAd is null at this point, so this call takes the no-ad
                        // branch and closes instead of trying to show the ad again.
                        cerrar(null);
                    }
                });

            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Handle the error
                interstitialAd = null;

            }
        });
    }
}
