// Stand-in for the AMap SDK (a map renderer and a district-search server that can't be had here): only the members this app calls.
package com.amap.api.maps;

import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps what the app puts on the map. Polylines may be added from a worker thread. */
public class AMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnPOIClickListener {
        void onPOIClick(Poi poi);
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new CopyOnWriteArrayList<>();
    private LatLng cameraTarget;
    private float cameraZoom;
    private LatLngBounds mapStatusLimits;
    private OnMarkerClickListener onMarkerClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnPOIClickListener onPOIClickListener;

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, view, options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    /** Removes every marker, its info window and every polyline. */
    public void clear() {
        markers.clear();
        polylines.clear();
        view.removeAllViews();
    }

    /** A zoom-only update keeps the current target. */
    public void moveCamera(CameraUpdate update) {
        if (update.getTarget() != null) {
            cameraTarget = update.getTarget();
        }
        // Only stores the target and zoom; nothing is drawn, unlike AMap, where moveCamera moves
        // the rendered map.
        cameraZoom = update.getZoom();
    }

    public void setMapStatusLimits(LatLngBounds bounds) {
        // Only stored here; AMap keeps the visible area of the map within these bounds.
        mapStatusLimits = bounds;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setOnPOIClickListener(OnPOIClickListener listener) {
        onPOIClickListener = listener;
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public List<Polyline> getPolylines() {
        return polylines;
    }

    public LatLng getCameraTarget() {
        return cameraTarget;
    }

    public float getCameraZoom() {
        return cameraZoom;
    }

    public LatLngBounds getMapStatusLimits() {
        return mapStatusLimits;
    }

    public OnMarkerClickListener getOnMarkerClickListener() {
        return onMarkerClickListener;
    }

    public OnInfoWindowClickListener getOnInfoWindowClickListener() {
        return onInfoWindowClickListener;
    }

    public OnPOIClickListener getOnPOIClickListener() {
        return onPOIClickListener;
    }
}
