package com.zenmevik.motoboy.exibirEntregaTela;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Mantém a navegação das páginas dentro do próprio WebView da tela.
 */
public class WebviewClient extends WebViewClient {

    public WebviewClient(Activity activity) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
