package com.zenmevik.configuracao;

import android.content.Context;

import com.zenmevik.util.SharedPreferences;

/**
 * Com "O", o nome de quem recebe a entrega é obrigatório.
 */
public class ComQuemEstaEntregando {

    public String nomePessoaObrigatorio(Context contexto) {
        return new SharedPreferences(contexto).RecuperaPreferencias("nomePessoaEntregando", "N");
    }
}
