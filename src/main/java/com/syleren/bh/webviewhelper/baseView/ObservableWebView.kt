package com.syleren.bh.webviewhelper.baseView

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The article body's web view, named in the article layout.
 */
class ObservableWebView(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs)
