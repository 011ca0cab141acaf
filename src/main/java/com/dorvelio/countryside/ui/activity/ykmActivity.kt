/*
 * Shows the static ykm layout on a plain AppCompatActivity rather than BaseActivity, and finishes
 * when the title bar's left control is tapped.
 */
package com.dorvelio.countryside.ui.activity

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.dorvelio.countryside.R

class ykmActivity : AppCompatActivity() {

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ykm)

        findViewById<CustomTitleBar>(R.id.bar_top_ykm).setTitleLeftClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
               finish()
            }
        })
    }
}
