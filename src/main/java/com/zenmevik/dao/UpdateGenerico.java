/*
 * Runs an UPDATE with a raw SET list and a raw where through BancoDados.executar. An SQL error
 * gives false.
 */
package com.zenmevik.dao;

import android.content.Context;

public class UpdateGenerico {

    Context contexto;

    public UpdateGenerico(Context contexto) {
        this.contexto = contexto;
    }

    public boolean update(String campos, String tabela, String where) {
        return BancoDados.executar(contexto, "UPDATE " + tabela + " SET " + campos + " WHERE " + where);
    }
}
