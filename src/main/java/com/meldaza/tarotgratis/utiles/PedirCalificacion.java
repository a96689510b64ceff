/*
 * Decides whether to request the Google Play in-app review prompt and spaces the prompts at least
 * a day apart. The constructor reads two flags from the private "PCALIF" preferences and the
 * read-only version check in ComprobarPrimeraVez. calificar() asks Play Core for a review flow
 * and, once that flow finishes, stores the current time, which pasoUnDia reads on the next call.
 */
package com.meldaza.tarotgratis.utiles;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

public class PedirCalificacion {

    Activity activity;
    SharedPreferences cali;
    SharedPreferences data;
    boolean calificar, vecesAbiertaApp, mesaAnualCompleta, isYaIniciada;
    long dateUltimo;

    public PedirCalificacion(Activity activity){
        this.activity = activity;
        cali = activity.getSharedPreferences("PCALIF", Context.MODE_PRIVATE);
        // cali and data open the same "PCALIF" file, so the two flags and dateUltimo live
        // together.
        data = activity.getSharedPreferences("PCALIF", Context.MODE_PRIVATE);

        vecesAbiertaApp = cali.getBoolean("calificarVecesAbierta", false);
        mesaAnualCompleta = cali.getBoolean("mesaAnualCompleta", false);



        isYaIniciada = new ComprobarPrimeraVez().isYaIniciada(activity);

        // When the stored version code differs from the current build, calificar keeps its default
        // false, and no prompt is requested during this object's life.
        if(isYaIniciada){
        if(vecesAbiertaApp == true || mesaAnualCompleta == true){
            calificar = true;
        } else {
            calificar = false;
        }
        }
    }

    public void calificar(){
        if(calificar && pasoUnDia()){
            ReviewManager manager = ReviewManagerFactory.create(activity);
            Task<ReviewInfo> request = manager.requestReviewFlow();
            // The timestamp is written only after the request succeeds and the launched flow
            // completes; a failed request writes nothing, so the next call tries again.
            request.addOnCompleteListener(task -> {
                try {
                    if (task.isSuccessful()) {
                        ReviewInfo reviewInfo = task.getResult();
                        Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                        flow.addOnCompleteListener(task1 -> {
                            SharedPreferences.Editor editData = data.edit();
                            editData.putLong("dateUltimo", System.currentTimeMillis());
                            editData.apply();
                        });
                    }
                } catch (Exception e) {
                }
            });
        }
    }

    // Indica si pasó más de un día desde la última solicitud de calificación
    private boolean pasoUnDia(){
        dateUltimo = data.getLong("dateUltimo", 0);
        // The added term is 86,400,000 ms. With no stored time, the default 0 lets any current
        // time pass. If the last prompt was stored at T, a call at T plus 23 hours returns false.
        if ((dateUltimo + 1000*60*60*24) < System.currentTimeMillis()){
            return true;
        } else {
            return false;
        }
    }
}
