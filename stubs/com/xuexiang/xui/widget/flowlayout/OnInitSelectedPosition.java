// Stand-in for XUI's FlowTagLayout, which no registry serves: a tag adapter implements this to say
// which tags start selected when FlowTagLayout rebuilds its children.
package com.xuexiang.xui.widget.flowlayout;

public interface OnInitSelectedPosition {
    boolean isSelectedPosition(int position);
}
