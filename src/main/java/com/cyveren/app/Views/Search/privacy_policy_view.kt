/*
 * Shows the privacy policy page in a WebView under a toolbar with an up arrow, with a progress bar
 * while pages load. onCreate sets up the layout and toolbar before setupWebView, which installs
 * the client first and then loads the page over plain http. The client shows the bar when a page
 * starts. It hides the bar when a page finishes or a request reports an error. Tapped links load
 * in the same WebView. Back and up both close the activity.
 */
package com.cyveren.app.Views.Search

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.cyveren.app.R

import kotlinx.android.synthetic.main.activity_privacy_policy_view.*

class privacy_policy_view : AppCompatActivity(){

    override fun onBackPressed() {
        super<AppCompatActivity>.onBackPressed()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_policy_view)
        setSupportActionBar(findViewById(R.id.privacy_policy_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setupWebView()
    }

    // Up goes through onBackPressed, which ends the activity before the default up handling
    // returns.
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super<AppCompatActivity>.onSupportNavigateUp()
    }

    private fun setupWebView(){
        privacy_policy_webview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                hideProgressDialog()
                super.onPageFinished(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                showProgressDialog()
                super.onPageStarted(view, url, favicon)
            }

            // This callback fires for a failing resource of any kind, not only the main page, so
            // the bar can be hidden before the page finishes.
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                hideProgressDialog()
                super.onReceivedError(view, request, error)
            }

            // Loads the tapped URL into this same WebView instead of handing it to another app.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                view?.loadUrl(request?.url.toString())
                return super.shouldOverrideUrlLoading(view, request)
            }
        }

        val settings: WebSettings = privacy_policy_webview.getSettings()
        // Used only when a page does not declare its own encoding.
        settings.defaultTextEncodingName = "utf-8"

        privacy_policy_webview.loadUrl("http://appsite.example/privacy_policy.html")

    }

    private fun showProgressDialog(){
        privacy_policy_progress_bar.visibility = View.VISIBLE
    }

    private fun hideProgressDialog(){
        privacy_policy_progress_bar.visibility = View.GONE
    }


}
