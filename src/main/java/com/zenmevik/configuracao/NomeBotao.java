/*
 * Reads the label of the collect button from saved preferences. When no label is stored, it falls
 * back to "Coletar".
 */
package com.zenmevik.configuracao;

import android.content.Context;

import com.zenmevik.util.SharedPreferences;

/**
 * O texto do botão de coleta.
 */
public class NomeBotao {

    Context contexto;

    public NomeBotao(Context contexto) {
        this.contexto = contexto;
    }

    public String getBotaoColetar() {
        return new SharedPreferences(contexto).RecuperaPreferencias("nomeBotaoColetar", "Coletar");
    }
}
