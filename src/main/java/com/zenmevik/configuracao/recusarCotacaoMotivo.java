/*
 * Reads from saved preferences whether refusing a quote needs a reason. With nothing stored, the
 * default "S" applies, so a reason is required.
 */
package com.zenmevik.configuracao;

import android.content.Context;

import com.zenmevik.util.SharedPreferences;

/**
 * Motivo ao recusar cotação obrigatório, salvo "N".
 */
public class recusarCotacaoMotivo {

    Context contexto;

    public recusarCotacaoMotivo(Context contexto) {
        this.contexto = contexto;
    }

    public String getMotivoRecusarObrigatorio() {
        return new SharedPreferences(contexto).RecuperaPreferencias("motivoRecusarObrigatorio", "S");
    }
}
