package com.zenmevik.controller;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zenmevik.dao.BancoDados;
import com.zenmevik.maps.PegarLocalizacao;
import com.zenmevik.motoboy.ConexaoHttpClient;
import com.zenmevik.motoboy.Url;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

/**
 * Respostas do motoboy a uma solicitação nova: aceitar, cotar ou recusar.
 */
public class ControleSolicitacao {

    Context contexto;

    public ControleSolicitacao(Context contexto) {
        this.contexto = contexto;
    }

    /**
     * 0 erro, 1 foi o primeiro, 2 aguarda saber se é o mais próximo, 3 internet lenta. Com 1 o
     * serviço deixa statusApp 'N' e passa à lista de coleta.
     */
    public int aceitarSolicitacao(String idServico) {
        ArrayList<NameValuePair> nvp = new ArrayList<>();
        nvp.add(new BasicNameValuePair("id", new ControleDadosMotoboy(contexto).retornaIdMotoboy()));
        nvp.add(new BasicNameValuePair("idServico", idServico));
        nvp.add(new BasicNameValuePair("la", String.valueOf(PegarLocalizacao.LA)));
        nvp.add(new BasicNameValuePair("lo", String.valueOf(PegarLocalizacao.LO)));
        int resposta;
        try {
            resposta = lerResposta(ConexaoHttpClient.executaHttpPost(new Url().getAceitarSolicitacao(), nvp));
        } catch (SocketTimeoutException e) {
            Log.i("sn", "demorou = " + e);
            return 3;
        } catch (Exception e) {
            Log.i("sn", "erro = " + e);
            return 0;
        }
        if (resposta == 1) {
            ContentValues valores = new ContentValues();
            valores.putNull("statusApp");
            SQLiteDatabase db = new BancoDados(contexto).getWritableDatabase();
            try {
                db.update("entrega", valores, "idServico = ?", new String[]{idServico});
            } finally {
                db.close();
            }
        }
        return resposta;
    }

    /**
     * Envia a cotação (valor "R" recusa, com o motivo em duvida); 1 quando o servidor respondeu 1.
     */
    public int httpEnviarCotacaoCliente(String idServico, String valor, String duvida) {
        ArrayList<NameValuePair> nvp = new ArrayList<>();
        nvp.add(new BasicNameValuePair("id", new ControleDadosMotoboy(contexto).retornaIdMotoboy()));
        nvp.add(new BasicNameValuePair("idServico", idServico));
        nvp.add(new BasicNameValuePair("valor", valor));
        nvp.add(new BasicNameValuePair("duvida", duvida));
        try {
            return lerResposta(ConexaoHttpClient.executaHttpPost(new Url().getEnviarCotacao(), nvp)) == 1 ? 1 : 0;
        } catch (Exception e) {
            Log.i("sn", "erro = " + e);
            return 0;
        }
    }

    /**
     * Como ControleEntregarEntrega lê: sem CR, tab e LF, uma resposta de até 2 caracteres vale os
     * seus dígitos; qualquer outra, 0.
     */
    private static int lerResposta(String resposta) {
        String result = resposta.replaceAll("[\r\t\n]", "");
        if (result.length() < 3) {
            try {
                return Integer.parseInt(result.replaceAll("[\\D]", ""));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }
}
