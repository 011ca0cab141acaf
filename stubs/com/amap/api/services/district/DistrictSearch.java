// Stand-in for the AMap SDK (a map renderer and a district-search server that can't be had here): only the members this app calls.
package com.amap.api.services.district;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

/**
 * Looks the query's keywords up by exact name in stubs/district.json (relative to the working
 * directory) instead of AMap's server, and answers on the main thread: error code 1000 with the
 * matches, or NOT_FOUND with an empty list.
 */
public class DistrictSearch {
    public interface OnDistrictSearchListener {
        void onDistrictSearched(DistrictResult result);
    }

    static final String DATA_FILE = "stubs/district.json";
    static final int NOT_FOUND = 4000;

    private DistrictSearchQuery query;
    private OnDistrictSearchListener listener;

    public DistrictSearch(Context context) {
    }

    public DistrictSearchQuery getQuery() {
        return query;
    }

    public void setQuery(DistrictSearchQuery query) {
        this.query = query;
    }

    public void setOnDistrictSearchListener(OnDistrictSearchListener listener) {
        this.listener = listener;
    }

    public void searchDistrictAsyn() {
        // Searches on the calling thread, unlike AMap's worker thread; only the callback is posted
        // to the main thread.
        DistrictResult result = search(query);
        OnDistrictSearchListener listener = this.listener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onDistrictSearched(result));
        }
    }

    private static DistrictResult search(DistrictSearchQuery query) {
        try {
            JSONArray all = new JSONArray(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8));
            ArrayList<DistrictItem> found = new ArrayList<>();
            for (int i = 0; i < all.length(); i++) {
                JSONObject d = all.getJSONObject(i);
                if (!d.getString("name").equals(query.getKeywords())) {
                    continue;
                }
                JSONArray rings = d.getJSONArray("boundary");
                String[] boundary = new String[query.isShowBoundary() ? rings.length() : 0];
                for (int j = 0; j < boundary.length; j++) {
                    boundary[j] = rings.getString(j);
                }
                LatLonPoint center = new LatLonPoint(d.getDouble("lat"), d.getDouble("lng"));
                found.add(new DistrictItem(center, boundary));
            }
            return new DistrictResult(found, new AMapException(found.isEmpty() ? NOT_FOUND : 1000));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read " + DATA_FILE, e);
        }
    }
}
