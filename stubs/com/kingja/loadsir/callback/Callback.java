// Stand-in for the LoadSir library, which no registry serves: only the members this app calls.
package com.kingja.loadsir.callback;

import android.view.View;

public abstract class Callback {
    protected abstract int onCreateView();

    public interface OnReloadListener {
        void onReload(View v);
    }
}
