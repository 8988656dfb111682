package com.zenmevik.configuracao;

import android.content.Context;

import com.zenmevik.util.SharedPreferences;

/**
 * Solicitação nova: "A" aceitar ou recusar; outro valor, dar preço.
 */
public class AceitarDarPreco {

    Context contexto;

    public AceitarDarPreco(Context contexto) {
        this.contexto = contexto;
    }

    public String getAceitoPreco() {
        return new SharedPreferences(contexto).RecuperaPreferencias("aceitoPreco", "A");
    }
}
