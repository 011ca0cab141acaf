/*
 * Shows a static screen from the smzx layout and closes it when the title bar's left control is
 * tapped; it loads no data.
 */
package com.dorvelio.countryside.ui.activity

import android.os.Bundle
import android.view.View

import com.dorvelio.countryside.R
import com.dorvelio.countryside.base.view.BaseActivity

class smzxActivity : BaseActivity() {

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.smzx)
        findViewById<CustomTitleBar>(R.id.bar_top_smzx).setTitleLeftClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    /**
     * BaseActivity declares these loading hooks, but this screen starts no request that would call
     * them.
     */
    override fun showLoading() {
        TODO("Not yet implemented")
    }

    override fun dismissLoading() {
        TODO("Not yet implemented")
    }
}
