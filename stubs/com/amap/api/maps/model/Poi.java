// Stand-in for the AMap SDK (a map renderer and a district-search server that can't be had here): only the members this app calls.
package com.amap.api.maps.model;

/** A labelled place on the base map that the user tapped. */
public class Poi {
    private final String name;
    private final String poiId;

    public Poi(String name, String poiId) {
        this.name = name;
        this.poiId = poiId;
    }

    public String getName() {
        return name;
    }

    public String getPoiId() {
        return poiId;
    }
}
