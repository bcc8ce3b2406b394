/*
 * Shows the terms and conditions page in a WebView under a toolbar with an up arrow, with a
 * progress bar while pages load. onCreate sets up the layout and toolbar, and then setupWebView
 * installs the client before loading the page over plain http. The client defines no error
 * callback, so only onPageFinished hides the bar. Back and up both finish the activity.
 */
package com.cyveren.app.Views.Search

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.cyveren.app.R

import kotlinx.android.synthetic.main.terms_condition_view.*

class terms_conditions : AppCompatActivity(){

    override fun onBackPressed() {
        // finish() runs before the default back handling, and either call ends the activity.
        finish()
        super<AppCompatActivity>.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.terms_condition_view)
        setSupportActionBar(findViewById(R.id.terms_conditions_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setupWebView()
    }

    // Up goes through onBackPressed, so the activity is already finishing when the default up
    // handling runs.
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super<AppCompatActivity>.onSupportNavigateUp()
    }

    private fun setupWebView(){
        terms_webview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                hideProgressDialog()
                super.onPageFinished(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                showProgressDialog()
                super.onPageStarted(view, url, favicon)
            }

            // Keeps tapped links inside this WebView rather than opening another app.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                view?.loadUrl(request?.url.toString())
                return super.shouldOverrideUrlLoading(view, request)
            }
        }

        val settings: WebSettings = terms_webview.getSettings()
        settings.defaultTextEncodingName = "utf-8"

        terms_webview.loadUrl("http://appsite.example/terms_conditions.html")

    }

    private fun showProgressDialog(){
        terms_conditions_progress_bar.visibility = View.VISIBLE
    }

    private fun hideProgressDialog(){
        terms_conditions_progress_bar.visibility = View.GONE
    }


}
