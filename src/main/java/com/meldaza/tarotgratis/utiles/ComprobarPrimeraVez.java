/*
 * Compares the version code stored in the private "FTIME" preferences with the running build's
 * BuildConfig.VERSION_CODE to tell a first run, a normal run and a run after a version change
 * apart.
 */
package com.meldaza.tarotgratis.utiles;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.meldaza.tarotgratis.BuildConfig;

public class ComprobarPrimeraVez {

    /**
     * Returns 0 when no code is stored (the default is 0), 1 when the stored code matches, and 2
     * otherwise. Cases 0 and 2 store the current code, so a stored 5 with VERSION_CODE 6 returns
     * 2, and the next call returns 1.
     */
    public int appGetFirstTimeRun(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("FTIME", Context.MODE_PRIVATE);
        int result, savedversionnumber;
        int numeroApp = BuildConfig.VERSION_CODE;
        savedversionnumber = sp.getInt("app_first_time", 0);
        if (savedversionnumber == numeroApp) {
            result = 1; // Normal
        } else {
            sp.edit().putInt("app_first_time", numeroApp).apply();
            if(savedversionnumber == 0){
                result = 0; // Primera vez
            } else {
                result = 2; // Ya se inició la aplicación, pero con otro número guardado
            }
        }

        return result;
    }

    /**
     * Makes the same comparison as appGetFirstTimeRun but only reads, so it never changes the
     * stored code.
     */
    public boolean isYaIniciada(Activity activity){
        boolean valor = false;
        int numeroApp = BuildConfig.VERSION_CODE;
        SharedPreferences sp = activity.getSharedPreferences("FTIME", Context.MODE_PRIVATE);
        int savedversionnumber = sp.getInt("app_first_time", 0);
        if (savedversionnumber == numeroApp) {
            valor = true; // App ya iniciada
        }

        return valor;
    }
}
