/*
 * Builds the HTML for one service: a heading, an optional urgency line and one block per open
 * address of the chosen type. Each block holds buttons whose onclick calls chaveColetarEntrega
 * methods with that address. Settings decide the label of the main button and whether a Cheguei
 * button appears. The addresses are read straight from the endereco table.
 */
package com.zenmevik.motoboy.exibirEntregaTela;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.zenmevik.buscarEntrega.ServicoXml;
import com.zenmevik.configuracao.BotaoChegueiEndereco;
import com.zenmevik.configuracao.NomeBotao;
import com.zenmevik.dao.BancoDados;

/**
 * O bloco HTML de um serviço na página cadastrar.html, com os botões que chamam a tela.
 */
public class CriaLayout {

    Context contexto;

    public CriaLayout(Context contexto) {
        this.contexto = contexto;
    }

    /**
     * tipo "coletar" mostra os endereços de coleta (C) em aberto; "entregar", os de entrega (E).
     */
    public String exibeEntregaTela(ServicoXml servico, String tipo) {
        boolean coletar = "coletar".equals(tipo);
        String botaoFinal = coletar ? "coletarEntrega" : "entregarEndereco";
        String nomeFinal = coletar ? new NomeBotao(contexto).getBotaoColetar() : "Entregar";
        boolean cheguei = "S".equals(new BotaoChegueiEndereco(contexto).getBotaoChegueiEndereco());
        StringBuilder html = new StringBuilder("<div class=\"servico\"><h3>Serviço " + servico.getId() + "</h3>");
        // The urgency line is left out when the value is exactly "-"; otherwise the value is
        // HTML-escaped.
        if (!"-".equals(servico.getUrgencia())) {
            html.append("<p>Para: ").append(TextUtils.htmlEncode(servico.getUrgencia())).append("</p>");
        }
        SQLiteDatabase db = new BancoDados(contexto).getReadableDatabase();
        // Only addresses with no horaEntregue are listed, in ponto order and then by idEndereco.
        try (Cursor c = db.rawQuery("SELECT idEndereco, endereco, telefone FROM endereco WHERE idServico = ?"
                + " and tipo = ? and horaEntregue is null ORDER BY ponto, idEndereco",
                new String[]{servico.getId(), coletar ? "C" : "E"})) {
            while (c.moveToNext()) {
                // Service 12 with address 3 gives "12_3", the single argument passed to each
                // button.
                String ids = servico.getId() + "_" + c.getString(0);
                String endereco = String.valueOf(c.getString(1));
                html.append("<div class=\"endereco\"><p>").append(TextUtils.htmlEncode(endereco)).append("</p>");
                // Uri.encode percent-encodes the address, so "Rua A, 10" becomes
                // "Rua%20A%2C%2010".
                html.append(botao("abrirMaps", Uri.encode(endereco), "Mapa"));
                if (c.getString(2) != null) {
                    html.append(botao("abrirTel", "tel:" + Uri.encode(c.getString(2)), "Ligar"));
                }
                if (cheguei) {
                    html.append(botao("chegouEndereco", ids, "Cheguei"));
                }
                // The label is escaped here because botao inserts its text as it is.
                html.append(botao(botaoFinal, ids, TextUtils.htmlEncode(nomeFinal)));
                html.append(botao("assinatura", ids, "Assinatura"));
                html.append(botao("protocoloFoto", ids, "Foto protocolo"));
                html.append("</div>");
            }
        } finally {
            db.close();
        }
        return html.append("</div>").toString();
    }

    /**
     * botao("assinatura", "12_3", "Assinatura") yields <button
     * onclick="chaveColetarEntrega.assinatura('12_3')">Assinatura</button> followed by a space.
     */
    private static String botao(String metodo, String argumento, String texto) {
        return "<button onclick=\"chaveColetarEntrega." + metodo + "('" + argumento + "')\">" + texto + "</button> ";
    }
}
