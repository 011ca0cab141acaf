// Stand-in for the JPTabBar library, which no registry serves: only the members this app calls.
package com.jpeng.jptabbar;

public interface OnTabSelectListener {
    boolean onInterruptSelect(int index);

    void onTabSelect(int index);
}
