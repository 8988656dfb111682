/*
 * Fetches the text of one address from the local endereco table by service id and address id. Both
 * ids are escaped as SQL literals. As with SelectGenerico, the result is "" when no row matches
 * and null when the endereco column is null.
 */
package com.zenmevik.controller;

import android.content.Context;
import android.database.DatabaseUtils;

import com.zenmevik.dao.SelectGenerico;

public class ControleEnderecoEntrega {

    Context contexto;

    public ControleEnderecoEntrega(Context contexto) {
        this.contexto = contexto;
    }

    /**
     * O texto do endereço, mostrado nas caixas de confirmação.
     */
    public String buscarEnderecoPeloId(String idEndereco, String idServico) {
        return new SelectGenerico(contexto).selectCampoTabela("endereco", "endereco",
                "idServico = " + DatabaseUtils.sqlEscapeString(idServico)
                        + " and idEndereco = " + DatabaseUtils.sqlEscapeString(idEndereco));
    }
}
