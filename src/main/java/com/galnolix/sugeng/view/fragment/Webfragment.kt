/*
 * Hosts a PageWebView that loads the url argument as the view is inflated. A plain WebViewClient
 * keeps followed links inside this WebView. onBackPressed lets the host step back through that
 * page history before leaving.
 */
package com.galnolix.sugeng.view.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.galnolix.sugeng.view.base.BaseFragment

/** 打开参数 "url" 的网页，页内链接也在这里打开 */
class Webfragment : BaseFragment() {
    /**
     * Assigned in inflate, so calling onBackPressed before the view exists throws.
     */
    lateinit var webview: PageWebView

    override fun inflate(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        webview = PageWebView(inflater.context)
        webview.webViewClient = WebViewClient()
        webview.loadUrl(arguments!!.getString("url", ""))
        return webview
    }

    /** 网页能后退时后退并返回 true */
    fun onBackPressed(): Boolean {
        if (webview.canGoBack()) {
            webview.goBack()
            return true
        }
        return false
    }

    /** 网页的分享信息（og:title、description、og:image） */
    class PageWebView(context: Context) : WebView(context) {
        var ogTtile: String? = null
        var description: String? = null
        var ogIcon: String? = null
    }
}
