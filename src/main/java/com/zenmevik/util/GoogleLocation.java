/*
 * Connects the system LocationManager to a screen's LocationUpdateListener. startLocationUpdates
 * first hands over the last known GPS fix, then registers this object for every new fix on the
 * main looper. onLocationChanged forwards each fix to the listener, and stopLocationUpdates
 * removes this registration.
 */
package com.zenmevik.util;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

/**
 * Atualizações de posição do GPS (LocationManager do sistema) entregues ao ouvinte da tela.
 */
public class GoogleLocation implements LocationListener {

    Context contexto;
    LocationUpdateListener ouvinte;

    public GoogleLocation(Context contexto, Activity activity, LocationUpdateListener ouvinte) {
        this.contexto = contexto;
        this.ouvinte = ouvinte;
    }

    public void startLocationUpdates() {
        LocationManager lm = (LocationManager) contexto.getSystemService(Context.LOCATION_SERVICE);
        try {
            // The last known fix can be null when the GPS has none yet.
            ouvinte.lastLocation(lm.getLastKnownLocation(LocationManager.GPS_PROVIDER));
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, this, Looper.getMainLooper());
        } catch (SecurityException e) {
            Log.d("gps", "sem permissao de localizacao " + e);
        }
    }

    public void stopLocationUpdates() {
        LocationManager lm = (LocationManager) contexto.getSystemService(Context.LOCATION_SERVICE);
        // Removes only the updates registered for this object.
        lm.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        ouvinte.updateLocation(location);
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
