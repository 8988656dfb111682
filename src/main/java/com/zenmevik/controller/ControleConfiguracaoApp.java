package com.zenmevik.controller;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.util.Log;

import com.zenmevik.dao.BancoDados;
import com.zenmevik.dao.DataHora;
import com.zenmevik.dao.SelectGenericoArray;
import com.zenmevik.maps.PegarLocalizacao;
import com.zenmevik.maps.PegarLocalizacaoProvedor;
import com.zenmevik.util.SharedPreferences;

/**
 * Confere a posição do motoboy com o raio que as configurações dão a cada ação.
 */
public class ControleConfiguracaoApp {

    Context contexto;

    public ControleConfiguracaoApp(Context contexto) {
        this.contexto = contexto;
    }

    /**
     * acao "cheguei" ou "finalizar"; as preferências acao+"Raio" (metros) e acao+"Modo" ("N"
     * impede, "Not" avisa) a configuram. Devolve {mensagem, contador de tentativas fora do raio,
     * "S" | "N" | "Not"}: dentro do raio, sem configuração ou sem posição conhecida, "S"; fora
     * dele, o modo configurado, e a tentativa fica em tentouChegarFinalizar do serviço.
     */
    public String[] testarConfiguracaoComLocalizacaoUsuario(String idEndereco, String idServico, String acao) {
        String[] dados = {"", "0", "S"};
        SharedPreferences sp = new SharedPreferences(contexto);
        String raio = sp.RecuperaPreferencias(acao + "Raio");
        String modo = sp.RecuperaPreferencias(acao + "Modo");
        if ("".equals(raio) || "".equals(modo)) {
            return dados;
        }
        double la = PegarLocalizacao.LA;
        double lo = PegarLocalizacao.LO;
        if (la == 0) {
            new PegarLocalizacaoProvedor(contexto).pegarLaLoProvedor();
            la = PegarLocalizacaoProvedor.LA;
            lo = PegarLocalizacaoProvedor.LO;
        }
        String[] nomes = {"la", "lo"};
        String[] endereco = new SelectGenericoArray(contexto).selectRetornaArray("la,lo", "endereco",
                "idServico = " + DatabaseUtils.sqlEscapeString(idServico)
                        + " and idEndereco = " + DatabaseUtils.sqlEscapeString(idEndereco), nomes);
        if (la == 0 || endereco[0] == null || endereco[1] == null) {
            return dados;
        }
        float[] distancia = new float[1];
        Location.distanceBetween(la, lo, Double.parseDouble(endereco[0]), Double.parseDouble(endereco[1]), distancia);
        int metros = Math.round(distancia[0]);
        Log.d("cf", acao + " distancia = " + metros + " raio = " + raio);
        if (metros <= Double.parseDouble(raio)) {
            return dados;
        }
        String tentativas = registrarTentativa(idServico, idEndereco + ";" + acao + ";" + metros + ";"
                + new DataHora(contexto).retornaDataHoraAtual() + "|");
        dados[0] = "Você está a " + metros + " metros do endereço, o permitido é " + raio + " metros";
        dados[1] = String.valueOf(tentativas.split("\\|").length);
        dados[2] = modo;
        return dados;
    }

    private String registrarTentativa(String idServico, String tentativa) {
        SQLiteDatabase db = new BancoDados(contexto).getWritableDatabase();
        try {
            db.execSQL("UPDATE entrega SET tentouChegarFinalizar = ifnull(tentouChegarFinalizar, '') || ? WHERE idServico = ?",
                    new Object[]{tentativa, idServico});
            return DatabaseUtils.stringForQuery(db, "SELECT ifnull(tentouChegarFinalizar, '') FROM entrega WHERE idServico = ?",
                    new String[]{idServico});
        } finally {
            db.close();
        }
    }
}
