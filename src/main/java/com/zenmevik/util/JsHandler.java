package com.zenmevik.util;

import android.app.Activity;
import android.webkit.WebView;

import com.zenmevik.motoboy.exibirEntregaTela.ColetarEntrega;
import com.zenmevik.motoboy.exibirEntregaTela.EntregarEntrega;
import com.zenmevik.solicitacaoServico.SolicitacaoNova;

/**
 * Ponte da tela para a página: o JavaScript e as URLs vão pelo execJavaScript / execWebUrl da
 * própria tela, que os roda na thread da interface.
 */
public class JsHandler {

    Activity activity;

    public JsHandler(Activity activity, WebView webView) {
        this.activity = activity;
    }

    public void javaFnCall(String javaScript) {
        if (activity instanceof ColetarEntrega) {
            ((ColetarEntrega) activity).execJavaScript(javaScript);
        } else if (activity instanceof EntregarEntrega) {
            ((EntregarEntrega) activity).execJavaScript(javaScript);
        } else if (activity instanceof SolicitacaoNova) {
            ((SolicitacaoNova) activity).execJavaScript(javaScript);
        }
    }

    public void javaUrlCall(String url) {
        if (activity instanceof ColetarEntrega) {
            ((ColetarEntrega) activity).execWebUrl(url);
        } else if (activity instanceof EntregarEntrega) {
            ((EntregarEntrega) activity).execWebUrl(url);
        }
    }
}
