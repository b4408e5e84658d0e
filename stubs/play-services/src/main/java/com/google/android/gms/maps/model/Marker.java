// STAND-IN for Google Play services (com.google.android.gms), which works only through the Play services app
// on a device. It holds only the classes and members this project calls, in plain Java over the Android API.
package com.google.android.gms.maps.model;

import java.util.List;
import java.util.function.Consumer;

/**
 * Nothing is drawn in this stub. Play services shows the marker on a map; here it only keeps
 * fields.
 */
public final class Marker {
    private final List<Marker> owner;
    private final Consumer<Marker> infoWindowChange;
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private String snippet;
    private Object tag;
    private boolean infoWindowShown;

    /** Made by GoogleMap.addMarker, which passes the list of the map's markers and what shows or hides info windows. */
    public Marker(MarkerOptions options, List<Marker> owner, Consumer<Marker> infoWindowChange) {
        this.owner = owner;
        this.infoWindowChange = infoWindowChange;
        position = options.position;
        icon = options.icon;
        title = options.title;
        snippet = options.snippet;
    }

    public LatLng getPosition() { return position; }
    public void setPosition(LatLng position) { this.position = position; }
    public void setIcon(BitmapDescriptor icon) { this.icon = icon; }
    public String getTitle() { return title; }
    public String getSnippet() { return snippet; }
    public Object getTag() { return tag; }
    public void setTag(Object tag) { this.tag = tag; }
    public void showInfoWindow() { infoWindowShown = true; infoWindowChange.accept(this); }
    public void hideInfoWindow() { infoWindowShown = false; infoWindowChange.accept(this); }
    public boolean isInfoWindowShown() { return infoWindowShown; }
    public void remove() { owner.remove(this); infoWindowChange.accept(this); }
}
