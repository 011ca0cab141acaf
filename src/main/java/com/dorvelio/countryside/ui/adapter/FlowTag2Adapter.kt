package com.dorvelio.countryside.ui.adapter

import android.content.Context

/**
 * The tag adapter of the selected-tags row and of the village page; same tags as FlowTagAdapter.
 */
class FlowTag2Adapter(context: Context?) : FlowTagAdapter(context)
