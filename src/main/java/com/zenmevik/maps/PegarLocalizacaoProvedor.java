/*
 * Fills its own static LA and LO from positions the system has already cached, without waiting for
 * a new fix. Callers run pegarLaLoProvedor and then read the fields.
 */
package com.zenmevik.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

/**
 * Posição alternativa: a última conhecida da rede, senão do GPS; 0 quando nenhuma.
 */
public class PegarLocalizacaoProvedor {

    public static double LA = 0;
    public static double LO = 0;

    Context contexto;

    public PegarLocalizacaoProvedor(Context contexto) {
        this.contexto = contexto;
    }

    public void pegarLaLoProvedor() {
        LocationManager lm = (LocationManager) contexto.getSystemService(Context.LOCATION_SERVICE);
        Location local = null;
        try {
            // The network provider's cached fix is tried first. The GPS provider is used only when
            // the network has none.
            local = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (local == null) {
                local = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
        } catch (SecurityException e) {
            Log.d("gps", "sem permissao de localizacao " + e);
        }
        // Without location permission or any cached fix, both fields become 0.
        // ControleConfiguracaoApp treats that as no known position.
        LA = local == null ? 0 : local.getLatitude();
        LO = local == null ? 0 : local.getLongitude();
    }
}
