// Stand-in for the LitePal library, which no registry serves: only the members this app calls.
package org.litepal;

import android.content.Context;

public class LitePal {
    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context;
    }
}
