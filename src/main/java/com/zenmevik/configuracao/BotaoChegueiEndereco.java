/*
 * Reads the saved setting that decides whether the "Cheguei" button appears at addresses. When
 * nothing is stored, it falls back to "N".
 */
package com.zenmevik.configuracao;

import android.content.Context;

import com.zenmevik.util.SharedPreferences;

/**
 * Exibe o botão "Cheguei" nos endereços ("S").
 */
public class BotaoChegueiEndereco {

    Context contexto;

    public BotaoChegueiEndereco(Context contexto) {
        this.contexto = contexto;
    }

    public String getBotaoChegueiEndereco() {
        return new SharedPreferences(contexto).RecuperaPreferencias("botaoCheguei", "N");
    }
}
