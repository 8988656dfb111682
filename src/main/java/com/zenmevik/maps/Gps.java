/*
 * Reports whether the GPS location provider is switched on in the system settings. It does not
 * show whether a fix exists.
 */
package com.zenmevik.maps;

import android.content.Context;
import android.location.LocationManager;

public class Gps {

    Context contexto;

    public Gps(Context contexto) {
        this.contexto = contexto;
    }

    /**
     * true quando o provedor GPS está ligado.
     */
    public boolean gpsStatus() {
        LocationManager lm = (LocationManager) contexto.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
