package com.zenmevik.util;

import android.content.Context;

/**
 * As preferências do app, no arquivo PREFS_PRIVATE.
 */
public class SharedPreferences {

    public static final String PREFS_PRIVATE = "PREFS_PRIVATE";

    Context contexto;

    public SharedPreferences(Context contexto) {
        this.contexto = contexto;
    }

    private android.content.SharedPreferences preferencias() {
        return contexto.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
    }

    /**
     * O valor da chave, "" quando ausente.
     */
    public String RecuperaPreferencias(String chave) {
        return RecuperaPreferencias(chave, "");
    }

    /**
     * O valor da chave, o padrão quando ausente ou vazio.
     */
    public String RecuperaPreferencias(String chave, String padrao) {
        String valor = preferencias().getString(chave, "");
        return "".equals(valor) ? padrao : valor;
    }

    public void deletaPreferencia(String chave) {
        preferencias().edit().remove(chave).apply();
    }
}
