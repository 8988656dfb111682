package com.zenmevik.configuracao;

import android.content.Context;

import com.zenmevik.util.SharedPreferences;

/**
 * Com "O", o nome de quem entrega para a coleta é obrigatório.
 */
public class ComQuemEstaColetando {

    public String nomePessoaColetandoObrigatorio(Context contexto) {
        return new SharedPreferences(contexto).RecuperaPreferencias("nomePessoaColetando", "N");
    }
}
