/*
 * Starts the app in four steps: it opens the database once, registers for GPS updates delivered to
 * PegarLocalizacao, begins a self-repeating round on the main looper and opens ListarEntregas.
 * Each round starts a background thread that runs ControleEntregarEntrega.entregarEndereco and
 * then the check in ControleNotificarAntesColeta. The round then schedules the next one a minute
 * later, and onDestroy stops that scheduling. Without location permission, it asks for the
 * permission and registers again once it is granted.
 */
package com.zenmevik.motoboy;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zenmevik.controller.ControleEntregarEntrega;
import com.zenmevik.controller.ControleNotificarAntesColeta;
import com.zenmevik.dao.BancoDados;
import com.zenmevik.maps.PegarLocalizacao;

/**
 * O início do app: cria o banco, registra a localização, inicia a rodada em segundo plano e abre
 * a lista de entregas.
 */
public class MainActivity extends Activity {

    private static final long INTERVALO_RODADA = 60000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * A cada minuto envia ao servidor o que foi entregue e avisa as coletas que se aproximam.
     */
    private final Runnable rodada = new Runnable() {
        @Override
        public void run() {
            final Context contexto = getApplicationContext();
            // The work runs off the main thread because this runnable itself runs on the main
            // looper, where network calls are not allowed.
            new Thread() {
                public void run() {
                    new ControleEntregarEntrega(contexto).entregarEndereco();
                    new ControleNotificarAntesColeta(contexto).verificarSeTemNotificarAntesColeta();
                }
            }.start();
            // The next round is scheduled as soon as the thread starts, without waiting for it to
            // finish.
            handler.postDelayed(this, INTERVALO_RODADA);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new BancoDados(this).getWritableDatabase().close();
        registrarLocalizacao();
        // post runs the first round right away rather than after a minute.
        handler.post(rodada);
        startActivity(new Intent(this, ListarEntregas.class));
    }

    private void registrarLocalizacao() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            // Zero time and zero distance ask for every GPS fix.
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, new PegarLocalizacao(), Looper.getMainLooper());
        } catch (SecurityException e) {
            Log.d("main", "pedir permissao de localizacao");
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, and that is the fine location permission.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            registrarLocalizacao();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the runnable stops later rounds, but a thread already started still runs to its
        // end.
        handler.removeCallbacks(rodada);
    }
}
