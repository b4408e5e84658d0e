// STAND-IN for Google Play services (com.google.android.gms), which works only through the Play services app
// on a device. It holds only the classes and members this project calls, in plain Java over the Android API.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** A camera change, worked out against the map's current camera and size when the map applies it. */
public final class CameraUpdate {
    interface Resolver {
        CameraPosition resolve(CameraPosition current, Projection projection);
    }

    final Resolver resolver;

    CameraUpdate(Resolver resolver) { this.resolver = resolver; }
}
