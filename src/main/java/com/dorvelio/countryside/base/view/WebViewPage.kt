package com.dorvelio.countryside.base.view

import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity

import com.dorvelio.countryside.R
import com.dorvelio.countryside.ui.activity.CustomTitleBar

/**
 * Shows the "url" extra in a WebView under a title bar with the "title" extra; the bar's back
 * button closes the page.
 */
class WebViewPage : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)

        val titleBar = findViewById<CustomTitleBar>(R.id.bar_top_web)
        // A missing title extra shows an empty title.
        titleBar.setTitleBarText(intent.getStringExtra("title") ?: "")
        titleBar.setTitleLeftClickListener { finish() }

        val progressBar = findViewById<ProgressBar>(R.id.pb_web)
        val webView = findViewById<WebView>(R.id.webview)
        // Links open inside this page rather than in a browser.
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progressBar.progress = newProgress
                // The bar hides once progress reaches 100. It shows again whenever a lower
                // progress is reported.
                progressBar.visibility = if (newProgress == 100) View.GONE else View.VISIBLE
            }
        }
        // Without a url extra, an empty string is loaded.
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }
}
