// Stand-in for the AMap SDK (a map renderer and a district-search server that can't be had here): only the members this app calls.
package com.amap.api.maps.model;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;

/** A marker on an AMap. Its info window is a TextView with the snippet, added to the MapView. */
public class Marker {
    private final AMap map;
    private final ViewGroup mapView;
    private final MarkerOptions options;
    private TextView infoWindow;

    public Marker(AMap map, ViewGroup mapView, MarkerOptions options) {
        this.map = map;
        this.mapView = mapView;
        this.options = options;
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public MarkerOptions getOptions() {
        return options;
    }

    /** A tap on the info window goes to the map's OnInfoWindowClickListener. */
    public void showInfoWindow() {
        if (infoWindow != null && infoWindow.getParent() != null) {
            return;
        }
        infoWindow = new TextView(mapView.getContext());
        // Shows only the snippet; AMap's default info window shows the title above it.
        infoWindow.setText(getSnippet());
        infoWindow.setOnClickListener(v -> {
            AMap.OnInfoWindowClickListener listener = map.getOnInfoWindowClickListener();
            if (listener != null) {
                listener.onInfoWindowClick(this);
            }
        });
        mapView.addView(infoWindow, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }
}
