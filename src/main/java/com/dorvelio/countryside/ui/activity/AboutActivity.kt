/*
 * Shows the app's about screen: a version label, a back button that closes the screen, and two
 * text links that each open WebViewPage with a heading and an address.
 */
package com.dorvelio.countryside.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dorvelio.countryside.R
import com.dorvelio.countryside.base.view.WebViewPage
import com.dorvelio.countryside.utils.getVerName

class AboutActivity: AppCompatActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)

        val tvAboutVersions = findViewById<TextView>(R.id.tv_about_versions)
        // The label joins the app_name string, " v" and getVerName's result, so a version name of
        // 2.1 would read as the app name followed by " v2.1".
        tvAboutVersions.text=resources.getString(R.string.app_name)+" v"+getVerName(this)
        findViewById<CustomTitleBar>(R.id.bar_top_smzx_gy).setTitleLeftClickListener(View.OnClickListener {
            finish()
        })
        findViewById<TextView>(R.id.fwqy).setOnClickListener {
            // The heading and the address are passed to WebViewPage as the "title" and "url"
            // extras.
            val intent = Intent(this, WebViewPage::class.java)
                .putExtra("title", "服务协议")
                .putExtra("url", "https://docs.example/doc/sd/service.htm")
            startActivity(intent)
        }
        findViewById<TextView>(R.id.bhzd).setOnClickListener {
            val intent = Intent(this, WebViewPage::class.java).putExtra("title", "保护指引").putExtra("url", "https://docs.example/doc/sd/service.htm")
            startActivity(intent)
        }

    }
}
