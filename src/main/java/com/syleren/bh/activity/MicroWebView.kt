/*
 * Shows one web page in a WebView. onCreate binds the views, reads the URL from the MICRO_URL
 * extra, then configures the WebView and loads that URL if one was given. Links the page follows
 * stay inside this WebView, and the toolbar's up button closes the activity.
 */
package com.syleren.bh.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.widget.Toolbar

import butterknife.BindView
import butterknife.ButterKnife

import com.syleren.bh.R

class MicroWebView : BaseActivity() {

    companion object {
        /**
         * Intent extra key; callers put the page URL under it.
         */
        const val MICRO_URL = "MICRO_URL"
    }

    @BindView(R.id.toolbar)
    lateinit var toolbar: Toolbar

    @BindView(R.id.wv)
    lateinit var wv: WebView

    /**
     * Stays null when no extra is passed; nothing is then loaded and the view stays blank.
     */
    private var urlToLoad: String? = null

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebSettings() {
        val webSettings = wv.settings
        webSettings.useWideViewPort = true
        webSettings.javaScriptEnabled = true
        webSettings.loadWithOverviewMode = true
        webSettings.setSupportZoom(true)
        webSettings.allowFileAccessFromFileURLs = false
        webSettings.allowUniversalAccessFromFileURLs = false
        webSettings.builtInZoomControls = false
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.domStorageEnabled = true
        webSettings.allowFileAccess = false
        webSettings.allowContentAccess = true
        webSettings.setAppCacheEnabled(true)
        // Each load goes to the network instead of using cached responses.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.blockNetworkImage = false
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW

        wv.webViewClient = object : WebViewClient() {
            // Returning false lets the WebView load the link itself instead of passing it to
            // another app.
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                return false
            }
        }

        // Loads only after every setting above is applied, so the first page already uses them.
        urlToLoad?.let {
            wv.loadUrl(it)
        }
    }

    private fun receivedData() {
        urlToLoad = intent.getStringExtra(MICRO_URL)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_micro_web_view)
        ButterKnife.bind(this, window.decorView)
        setSupportActionBar(toolbar)

        if (supportActionBar != null) {
            supportActionBar?.setTitle(null)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        // Must come before initWebSettings, which loads urlToLoad; in the other order urlToLoad
        // would still be null and nothing would load.
        receivedData()
        initWebSettings()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Finishes on up, but still returns the superclass result instead of true.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
