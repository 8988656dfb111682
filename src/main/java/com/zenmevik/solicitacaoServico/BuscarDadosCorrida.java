/*
 * Reads a service's addresses and value from the local database and formats them for the request
 * page. The three address methods share one query helper. That helper returns the collect ("C") or
 * delivery ("E") addresses, HTML-escaped and in ponto order. The three methods differ only in how
 * they lay out that list.
 */
package com.zenmevik.solicitacaoServico;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.zenmevik.dao.BancoDados;
import com.zenmevik.dao.SelectGenerico;

import java.util.ArrayList;
import java.util.List;

/**
 * Os endereços e o valor de uma corrida, como a página de solicitação os mostra.
 */
public class BuscarDadosCorrida {

    Context contexto;

    public BuscarDadosCorrida(Context contexto) {
        this.contexto = contexto;
    }

    public String retornaEnderecoInicio(String idServico) {
        List<String> coletas = enderecos(idServico, "C");
        // Only the first collect address is used, and with none the result is empty.
        return coletas.isEmpty() ? "" : coletas.get(0);
    }

    public String retornaEnderecoDestino(String idServico) {
        return TextUtils.join("<br />", enderecos(idServico, "E"));
    }

    public String retornaEnderecoDestinoNovo(String idServico) {
        StringBuilder html = new StringBuilder();
        // Destinations are numbered from 2, so two of them become points 2 and 3.
        int ponto = 2;
        for (String destino : enderecos(idServico, "E")) {
            html.append("<div class=\"cemPorCento\"><pt>").append(ponto++).append("</pt> <pontosUberboy> ")
                    .append(destino).append(" </pontosUberboy></div>");
        }
        return html.toString();
    }

    public String retornaValorCorrida(String idServico) {
        // sqlEscapeString quotes the id for the where clause, so 12 becomes '12' and any quote
        // inside is doubled.
        return new SelectGenerico(contexto).selectCampoTabela("valor", "entrega",
                "idServico = " + DatabaseUtils.sqlEscapeString(String.valueOf(idServico)));
    }

    /**
     * Os endereços do tipo dado, em HTML sem aspas, pois vão dentro de chamadas JavaScript.
     */
    private List<String> enderecos(String idServico, String tipo) {
        List<String> lista = new ArrayList<String>();
        SQLiteDatabase db = new BancoDados(contexto).getReadableDatabase();
        try (Cursor c = db.rawQuery("SELECT endereco FROM endereco WHERE idServico = ? and tipo = ? ORDER BY ponto, idEndereco",
                new String[]{String.valueOf(idServico), tipo})) {
            while (c.moveToNext()) {
                // String.valueOf turns a null column into the text "null" before escaping.
                lista.add(TextUtils.htmlEncode(String.valueOf(c.getString(0))));
            }
        } finally {
            db.close();
        }
        return lista;
    }
}
