package com.dorvelio.countryside.utils

/**
 * The village page's tag layout is XUI's FlowTagLayout; layouts name that class.
 */
typealias FlowTagLayout = com.xuexiang.xui.widget.flowlayout.FlowTagLayout
