/*
 * LoadSir callback for the error state; LoadSir inflates the layout_error resource id it returns.
 */
package com.dorvelio.owner.common.callback

import com.kingja.loadsir.callback.Callback
import com.dorvelio.countryside.R

class ErrorCallBack : Callback() {

    override fun onCreateView(): Int {
        return R.layout.layout_error
    }
}
