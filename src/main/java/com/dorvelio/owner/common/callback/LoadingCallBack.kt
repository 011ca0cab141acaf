/*
 * LoadSir callback for the loading state; LoadSir inflates the layout_loading resource id it
 * returns.
 */
package com.dorvelio.owner.common.callback

import com.kingja.loadsir.callback.Callback
import com.dorvelio.countryside.R

class LoadingCallBack:Callback(){

    override fun onCreateView(): Int {
        return R.layout.layout_loading
    }
}
