// Stand-in for the AMap SDK (a map renderer and a district-search server that can't be had here): only the members this app calls.
package com.amap.api.services.core;

/** The outcome of a search; the app treats error code 1000 as success. */
public class AMapException extends Exception {
    private final int errorCode;

    public AMapException(int errorCode) {
        super("error code " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
