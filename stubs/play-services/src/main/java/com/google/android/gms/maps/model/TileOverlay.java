// STAND-IN for Google Play services (com.google.android.gms), which works only through the Play services app
// on a device. It holds only the classes and members this project calls, in plain Java over the Android API.
package com.google.android.gms.maps.model;

import java.util.List;

public final class TileOverlay {
    private final List<TileOverlay> owner;
    private final TileOverlayOptions options;

    /** Made by GoogleMap.addTileOverlay, which passes the list of the map's overlays. */
    public TileOverlay(TileOverlayOptions options, List<TileOverlay> owner) {
        this.options = options;
        this.owner = owner;
    }

    /** The stand-in draws nothing, so it caches no tile. */
    public void clearTileCache() {}

    public void remove() { owner.remove(this); }
}
