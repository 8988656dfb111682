/*
 * Callbacks from GoogleLocation: lastLocation once at start, then updateLocation on each fix.
 */
package com.zenmevik.util;

import android.location.Location;

public interface LocationUpdateListener {

    void updateLocation(Location location);

    void lastLocation(Location location);
}
