/*
 * Finds a service whose every endereco row has entregueServidor 'S'. Rows are grouped by
 * idServico, and rows not marked 'S' are counted, null included; a group with count 0 qualifies.
 * If several services qualify, SelectGenerico keeps the last one returned.
 */
package com.zenmevik.dao;

import android.content.Context;

public class BancoEndereco {

    Context contexto;

    public BancoEndereco(Context contexto) {
        this.contexto = contexto;
    }

    /**
     * Um serviço com todos os endereços confirmados no servidor (entregueServidor 'S'), ou "".
     */
    public String buscaServicosTodosEnderecosForamFinalizados() {
        SelectGenerico sg = new SelectGenerico(contexto);
        String idServico = sg.selectCampoTabela("idServico", "endereco",
                "1 = 1 GROUP BY idServico HAVING SUM(CASE WHEN entregueServidor = 'S' THEN 0 ELSE 1 END) = 0");
        return idServico == null ? "" : idServico;
    }
}
