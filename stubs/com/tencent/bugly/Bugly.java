// Stand-in for Bugly, a remote crash-report service that can't be had here: it keeps what it is handed.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    private static Context sContext;
    private static String sAppId;
    private static boolean sDebug;

    public static void init(Context context, String appId, boolean debug) {
        // Only stores the arguments; unlike Bugly, nothing is reported.
        sContext = context;
        sAppId = appId;
        sDebug = debug;
    }
}
