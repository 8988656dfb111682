/*
 * Keeps the latest device position in static fields shared across the app. They are updated each
 * time the system delivers a location to this listener.
 */
package com.zenmevik.maps;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

/**
 * Ouvinte de localização registrado no início do app; guarda a última posição (0 até conhecida).
 */
public class PegarLocalizacao implements LocationListener {

    /**
     * Zero means no position yet. ControleConfiguracaoApp tests LA == 0 to fall back to
     * PegarLocalizacaoProvedor. ControleSolicitacao sends both values unchanged.
     */
    public static double LA = 0;
    public static double LO = 0;

    @Override
    public void onLocationChanged(Location location) {
        LA = location.getLatitude();
        LO = location.getLongitude();
        Log.d("gps", "posicao LA " + LA + " LO " + LO);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
