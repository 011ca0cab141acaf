// Stand-in for the AndroidAutoSize library, which no registry serves: only the members this app calls.
package me.jessyan.autosize;

import me.jessyan.autosize.unit.UnitsManager;

public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    private final UnitsManager mUnitsManager = new UnitsManager();
    private boolean mBaseOnWidth;

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Only stored; nothing rescales layouts, unlike AutoSize.
     */
    public AutoSizeConfig setBaseOnWidth(boolean baseOnWidth) {
        mBaseOnWidth = baseOnWidth;
        return this;
    }

    public UnitsManager getUnitsManager() {
        return mUnitsManager;
    }
}
