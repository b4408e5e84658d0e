// STAND-IN for Google Play services (com.google.android.gms), which works only through the Play services app
// on a device. It holds only the classes and members this project calls, in plain Java over the Android API.
package com.google.android.gms.location;

import java.util.Objects;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private long interval = 3_600_000L;
    private long fastestInterval = 600_000L;
    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;

    public static LocationRequest create() { return new LocationRequest(); }

    /**
     * Negative values are kept here; Play services throws IllegalArgumentException.
     */
    public LocationRequest setInterval(long millis) { interval = millis; return this; }
    public LocationRequest setFastestInterval(long millis) { fastestInterval = millis; return this; }
    public LocationRequest setPriority(int priority) { this.priority = priority; return this; }
    public long getInterval() { return interval; }

    @Override public boolean equals(Object o) {
        if (!(o instanceof LocationRequest)) return false;
        LocationRequest r = (LocationRequest) o;
        return interval == r.interval && fastestInterval == r.fastestInterval && priority == r.priority;
    }

    @Override public int hashCode() { return Objects.hash(interval, fastestInterval, priority); }
}
