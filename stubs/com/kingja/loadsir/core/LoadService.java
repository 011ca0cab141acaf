// Stand-in for the LoadSir library, which no registry serves: it keeps what register() hands it.
package com.kingja.loadsir.core;

import com.kingja.loadsir.callback.Callback;

public class LoadService<T> {
    private final Object mTarget;
    private final Callback.OnReloadListener mOnReloadListener;

    LoadService(Object target, Callback.OnReloadListener onReloadListener) {
        mTarget = target;
        mOnReloadListener = onReloadListener;
    }
}
