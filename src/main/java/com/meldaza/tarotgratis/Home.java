/*
 * Shows the app's home screen: a collapsing toolbar, a navigation drawer, a list of six reading
 * types and an adaptive banner ad at the bottom. onCreate wires the views, starts the Mobile Ads
 * SDK and the banner, fills listaFunciones and hands it to the adapter, then counts app opens in
 * the "PCALIF" preferences. A tap on a list row or on a drawer entry goes through
 * irSeleccionTirada, which copies the chosen Funcion's fields into extras and opens
 * SeleccionTirada. The lifecycle callbacks forward pause, resume and destroy to the banner, and
 * each restart asks PedirCalificacion to prompt for a rating.
 */
package com.meldaza.tarotgratis;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.meldaza.tarotgratis.adapters.ItemFuncionesAdapter;
import com.meldaza.tarotgratis.utiles.ComprobarPrimeraVez;
import com.meldaza.tarotgratis.utiles.Funcion;
import com.meldaza.tarotgratis.utiles.PedirCalificacion;
import com.meldaza.tarotgratis.utiles.RecyclerViewListasListener;

import java.util.ArrayList;
import java.util.List;

public class Home extends AppCompatActivity implements RecyclerViewListasListener, NavigationView.OnNavigationItemSelectedListener {
    /**
     * Filled once by definirFunciones and shared with the adapter, so list positions double as the
     * indexes used by the drawer and by irSeleccionTirada.
     */
    private List<Object> listaFunciones = new ArrayList<>();
    ItemFuncionesAdapter adapter;
    RecyclerView recyclerFunciones;
    DrawerLayout drawer;
    NavigationView navigationView;
    CollapsingToolbarLayout coll_toolbar;
    Context context;
    Resources resources;
    SharedPreferences cali;
    /**
     * Kept as a field but only used inside irSeleccionTirada when a shared-element transition is
     * requested.
     */
    ActivityOptionsCompat activityOptions;
    //Banner
    LinearLayout bannerContainer;
    //FireBase Analytics
    private FirebaseAnalytics mFirebaseAnalytics;
    //para comprobar la primera vez que abre la app
    ComprobarPrimeraVez primeraVez = new ComprobarPrimeraVez();

    String BANNER_ID;
    /**
     * Created in onCreate; the lifecycle methods null-check it so they do nothing if it was never
     * built.
     */
    AdView adViewBanner;


    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ventana_home2);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        coll_toolbar = findViewById(R.id.collapsing_toolbar_layout);
        bannerContainer = findViewById(R.id.banner_container_home);
        recyclerFunciones = findViewById(R.id.recyclerFunciones);
        navigationView = findViewById(R.id.nav_view);
        drawer = findViewById(R.id.drawer_layout);

        //init Ads
        initAdSdk();

        coll_toolbar.setTitle(getResources().getString(R.string.app_name));
        coll_toolbar.setCollapsedTitleTextAppearance(R.style.coll_toolbar_title);
        coll_toolbar.setExpandedTitleTextAppearance(R.style.exp_toolbar_title);
        recyclerFunciones.setLayoutManager(new LinearLayoutManager(this));

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // irSeleccionTirada builds its Intent from this field, so it must be set before any click
        // can arrive.
        context = this;
        // This must come after bannerContainer is looked up, since the AdView is added into it.
        initBannerAd(this);
        resources = getResources();

        // The list must be filled before the adapter is built, since the adapter receives this
        // same list.
        definirFunciones();
        adapter = new ItemFuncionesAdapter(this, listaFunciones,this,resources);
        recyclerFunciones.setAdapter(adapter);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        drawer.closeDrawers();
        toggle.syncState();

        //comprobar la primera vez que abre la app
        primeraVez.appGetFirstTimeRun(this);
        //para usarla luego en ayudar a calificar
        cali = getSharedPreferences("PCALIF", MODE_PRIVATE);
        //para usarla para contabilizar cuantas veces ha intentado abrir la app
        int vecesAbiertaApp = cali.getInt("vecesAbiertaApp", 0) + 1;
        SharedPreferences.Editor editor = cali.edit();
        editor.putInt("vecesAbiertaApp", vecesAbiertaApp);
        // The flag turns on at the sixth onCreate (stored 5 becomes 6) and is rewritten as true on
        // every later one; nothing here clears it.
        if (vecesAbiertaApp >= 6) {
            editor.putBoolean("calificarVecesAbierta", true);
        }
        editor.apply();
        navigationView.setNavigationItemSelectedListener(this);

    }

    //Para gestionar los clicks a los items del menu
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected (MenuItem item){
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        // Drawer entries nav_1 to nav_6 map to list positions 0 to 5 in definirFunciones order, so
        // reordering that list changes what each drawer entry opens.
        switch (id) {
            case R.id.nav_1:
                // The view is null here, which is allowed only because the transition flag is
                // false and the view is never touched.
                irSeleccionTirada(null,0,false);
                break;
            case R.id.nav_2:
                irSeleccionTirada(null,1,false);
                break;
            case R.id.nav_3:
                irSeleccionTirada(null,2,false);
                break;
            case R.id.nav_4:
                irSeleccionTirada(null,3,false);
                break;
            case R.id.nav_5:
                irSeleccionTirada(null, 4,false);
                break;
            case R.id.nav_6:
                irSeleccionTirada(null,5,false);
                break;

            case R.id.acercade:
                Intent policy = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://privacy-policy.example/"));
                startActivity(policy);
                break;
        }

        // The drawer is looked up again rather than relying on the field, then closed for every
        // handled or unhandled item.
        drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Insertion order fixes each reading's position; the inline comment names the constructor
     * arguments in order.
     */
    private void definirFunciones () { //tipito,nombrei,despri,coni,foto,baner,simbolo,preguntas
        listaFunciones.add(new Funcion(3, R.string.diario, R.string.diarioDes, false, R.mipmap.i_full_diariof, R.mipmap.i_baner_diariof, R.drawable.ic_launcher_background, 0));
        listaFunciones.add(new Funcion(1, R.string.sino, R.string.sinoDes, false,R.mipmap.i_full_sinof,R.mipmap.i_baner_sinof, R.drawable.ic_launcher_background, 0));
        listaFunciones.add(new Funcion(6, R.string.dinero, R.string.dineroDes, true, R.mipmap.i_full_dinerof,R.mipmap.i_baner_dinerof, R.drawable.ic_launcher_background, 0));
        listaFunciones.add(new Funcion(4, R.string.amor, R.string.amorDes, true, R.mipmap.i_full_amorf,R.mipmap.i_baner_amorf, R.drawable.ic_launcher_background, 0));
        listaFunciones.add(new Funcion(5, R.string.bienestar, R.string.bienestarDes, true,R.mipmap.i_full_bienestarf, R.mipmap.i_baner_bienestarf, R.drawable.ic_launcher_background, 0));
        listaFunciones.add(new Funcion(2, R.string.ano, R.string.anoDes, false,R.mipmap.i_full_anual, R.mipmap.i_baner_anual, R.drawable.ic_launcher_background, 0));
    }

    @Override
    protected void onPause() {
        // Pausing the banner before the superclass call stops ad refresh while the screen is
        // hidden.
        if (adViewBanner != null) {
            adViewBanner.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume () {
        super.onResume();
        if (adViewBanner != null) {
            adViewBanner.resume();

        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A new prompt helper is built on each restart, so the rating check runs every time the
        // activity comes back from being stopped.
        PedirCalificacion calificacion = new PedirCalificacion(this);
        calificacion.calificar();

    }

    @Override
    protected void onDestroy () {
        if (adViewBanner != null) {
            adViewBanner.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed () {
        drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer and only leaves the screen when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onViewClickedFuncion (int idVista, int posicion,View view, ItemFuncionesAdapter.ItemFuncion itemFuncion){
        // Row taps always request the animated transition and pass the tapped row view along for
        // it.
        irSeleccionTirada(view,posicion,true);
    }

    public void irSeleccionTirada(View view, int posicion, boolean conTransicion){
        // The cast holds because definirFunciones adds only Funcion objects; a position outside 0
        // to 5 would throw.
        Funcion meProd = (Funcion) listaFunciones.get(posicion);
                Intent intent = new Intent(context, SeleccionTirada.class);
                intent.putExtra("id", meProd.getId());
                intent.putExtra("idNombre", meProd.getIdNombre());
                intent.putExtra("idDescripcion", meProd.getIdDescripcion());
                intent.putExtra("tienePreguntas", meProd.tienePreguntas());
                intent.putExtra("idFoto", meProd.getIdFoto());
                intent.putExtra("idBaner", meProd.getIdBaner());
                intent.putExtra("idSimbolo", meProd.getIdSimbolo());
                intent.putExtra("idPreguntas", meProd.getIdPreguntas());
                // With the transition, the view must contain LinearTransitionItem, which is shared
                // with the next screen under the name "detail:header:funcion".
                if (conTransicion) {
                    activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(this, new Pair<View, String>(view.findViewById(R.id.LinearTransitionItem), "detail:header:funcion"));
                    ActivityCompat.startActivity(this, intent, activityOptions.toBundle());
                } else {
                    startActivity(intent);
                }
    }

    private void initAdSdk() {
        // init the SDK
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
    }

    private void initBannerAd(Context c) {

        // The ad unit id comes from a string resource rather than code, so it can differ per build
        // resource set.
        BANNER_ID = c.getString(R.string.BANNER_ID);
        adViewBanner = new AdView(this);

        adViewBanner.setAdUnitId(BANNER_ID);
        // Adding the view to the container before sizing is fine because the size only needs to be
        // set before loadAd.
        bannerContainer.addView(adViewBanner);

        AdRequest adRequest = new AdRequest.Builder().build();
        // The size has to be applied before loadAd, since a banner cannot load without a size and
        // unit id.
        AdSize adSize = getAdSize();
        // Set the adSize (width)
        adViewBanner.setAdSize(adSize);
        // Request ad from the SDK
        adViewBanner.loadAd(adRequest);
        // The listener is attached after loadAd and only logs failures; a successful load needs no
        // action.
        adViewBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d("LoadAdError",""+loadAdError);
            }
        });

    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // Converts physical pixels to density-independent pixels, e.g. 1080 px at density 2.625
        // gives 411.43, truncated to 411.
        int adWidth = (int) (adWidthPixels / density);

        // The anchored adaptive size picks a banner height suited to that width in the current
        // orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
