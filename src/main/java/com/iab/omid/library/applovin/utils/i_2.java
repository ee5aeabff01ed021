/*
 * Hands listener registration for a WebView straight to d_2.a, and removes a listener by
 * JavaScript object name only when p_2.c.d() is true, otherwise throwing
 * UnsupportedOperationException.
 */
package com.iab.omid.library.applovin.utils;

import android.webkit.WebView;

import java.util.Set;

import y2.d_2;
import z2.p_2;

public class i_2 {
    public void a(WebView webView, String jsObjectName, Set<String> set, d_2.a_2 listener) {
        d_2.a(webView, jsObjectName, set, listener);
    }

    public void a(WebView webView, String jsObjectName) {
        // static field read; the value is not used
        int staticFieldValue = d_2.a;
        if (!p_2.c.d()) {
            throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
        } else {
            // Removal goes through the object that d_2.b returns for this WebView.
            d_2.b(webView).a.removeWebMessageListener(jsObjectName);
        }
    }
}
