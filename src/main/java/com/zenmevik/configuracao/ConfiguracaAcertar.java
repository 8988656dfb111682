package com.zenmevik.configuracao;

import android.content.Context;

import com.zenmevik.util.SharedPreferences;

/**
 * Menu acertar ("S"): endereços de receber (R) ou trocar (T) ficam no banco após finalizar.
 */
public class ConfiguracaAcertar {

    Context contexto;

    public ConfiguracaAcertar(Context contexto) {
        this.contexto = contexto;
    }

    public String getBotaoAcertar() {
        return new SharedPreferences(contexto).RecuperaPreferencias("botaoAcertar", "N");
    }
}
