// STAND-IN for Google Play services (com.google.android.gms), which works only through the Play services app
// on a device. It holds only the classes and members this project calls, in plain Java over the Android API.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() { return INSTANCE; }

    /** The stand-in needs no Play services app, so its services are always there. */
    public int isGooglePlayServicesAvailable(Context context) { return ConnectionResult.SUCCESS; }
}
