/*
 * Deletes rows from any table through BancoDados.executar. where goes in raw after WHERE, and an
 * SQL error gives false.
 */
package com.zenmevik.dao;

import android.content.Context;

public class DeletarGenerico {

    Context contexto;

    public DeletarGenerico(Context contexto) {
        this.contexto = contexto;
    }

    public boolean deletar(String where, String tabela) {
        return BancoDados.executar(contexto, "DELETE FROM " + tabela + " WHERE " + where);
    }
}
