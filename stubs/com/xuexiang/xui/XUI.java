// Stand-in for the XUI library, which no registry serves: only the members this app calls.
package com.xuexiang.xui;

import android.app.Application;

public final class XUI {
    private static Application sContext;

    public static void init(Application context) {
        sContext = context;
    }
}
