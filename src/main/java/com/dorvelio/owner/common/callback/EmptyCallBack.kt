/*
 * LoadLayout callback for the empty state; it inflates the same layout_error resource as
 * ErrorCallBack.
 */
package com.dorvelio.owner.common.callback

import com.kingja.loadsir.callback.Callback
import com.dorvelio.countryside.R

class EmptyCallBack:Callback(){

    override fun onCreateView(): Int {
        return R.layout.layout_error
    }
}
