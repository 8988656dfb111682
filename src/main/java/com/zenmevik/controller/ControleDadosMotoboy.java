/*
 * Looks up the courier id in the local motoboy table. The where "1 = 1" matches every row, and
 * SelectGenerico keeps the last one. A null column becomes "", so ControleSolicitacao can send the
 * result as it is.
 */
package com.zenmevik.controller;

import android.content.Context;

import com.zenmevik.dao.SelectGenerico;

public class ControleDadosMotoboy {

    Context contexto;

    public ControleDadosMotoboy(Context contexto) {
        this.contexto = contexto;
    }

    /**
     * O id do motoboy deste aparelho, "" quando não há.
     */
    public String retornaIdMotoboy() {
        String id = new SelectGenerico(contexto).selectCampoTabela("id", "motoboy", " 1 = 1 ");
        return id == null ? "" : id;
    }
}
