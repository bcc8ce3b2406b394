/*
 * Shows one remote web page in a WebView under a toolbar with an up arrow. A progress bar is
 * visible while each page loads. onCreate wires the views and the WebViewClient before it starts
 * the load.
 */
package com.cyveren.app.Views.Commons

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.cyveren.app.R

/**
 * The FAQ page of the app's site, opened from the drawer; laid out like the terms and privacy
 * screens.
 */
class Faq : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faq)
        setSupportActionBar(findViewById<Toolbar>(R.id.faq_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The client below captures this view, so it must exist before any page event fires.
        val progressBar = findViewById<ProgressBar>(R.id.faq_progress_bar)
        val webView = findViewById<WebView>(R.id.faq_webview)
        // The progress bar shows while a page loads.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                progressBar.visibility = View.VISIBLE
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                progressBar.visibility = View.GONE
                super.onPageFinished(view, url)
            }
        }
        // This encoding is only the fallback for pages that declare none.
        webView.settings.defaultTextEncodingName = "utf-8"
        // The client is set before this call so that it gets the first page's start and finish
        // events.
        webView.loadUrl("http://appsite.example/faq.html")
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up behaves like Back and returns to whatever screen opened this one; returning true
        // marks the event as handled.
        onBackPressed()
        return true
    }
}
