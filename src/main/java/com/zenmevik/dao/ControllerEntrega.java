/*
 * Loads services from the entrega table into ServicoXml objects and records progress on endereco
 * rows: arrival, collection and delivery. Each address write goes through alterarEndereco, which
 * opens its own connection. coletarEntrega therefore writes the address first, then opens a second
 * connection to stamp horaColetado and check for open collection addresses. statusApp becomes 'E'
 * only when none are left. The la and lo passed in for collection or delivery are written into the
 * address row's own la and lo columns.
 */
package com.zenmevik.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zenmevik.buscarEntrega.ServicoXml;

import java.util.ArrayList;
import java.util.List;

/**
 * Leitura e gravação local dos serviços e endereços.
 */
public class ControllerEntrega {

    Context contexto;

    public ControllerEntrega(Context contexto) {
        this.contexto = contexto;
    }

    /**
     * Os serviços que atendem ao where; um valor ausente é lido como "0", a urgência como "-".
     */
    public List<ServicoXml> buscarDadosEntrega(String where) {
        List<ServicoXml> servicos = new ArrayList<ServicoXml>();
        SQLiteDatabase db = new BancoDados(contexto).getReadableDatabase();
        // The where is appended raw after WHERE, so callers pass a complete condition such as
        // "statusApp = 'E'". An empty string makes the query invalid SQL.
        try (Cursor c = db.rawQuery("SELECT * FROM entrega WHERE " + where, null)) {
            while (c.moveToNext()) {
                ServicoXml s = new ServicoXml();
                s.setId(valor(c, "idServico", "0"));
                s.setTempoNotificacaoAntesColeta(valor(c, "tempoNotificar", "0"));
                s.setTipoAlerta(valor(c, "tipoAlerta", "0"));
                s.setUrgente(valor(c, "urgente", "0"));
                s.setUrgencia(valor(c, "urgencia", "-"));
                s.setValor(valor(c, "valor", "0"));
                s.setValorNegociado(valor(c, "valorNegociado", "0"));
                s.setDuvida(valor(c, "duvida", "0"));
                s.setFormaPagamento(valor(c, "formaPagamento", "0"));
                s.setDistancia(valor(c, "distancia", "0"));
                s.setDistanciaColeta(valor(c, "distanciaColeta", "0"));
                s.setDistanciaRotaOS(valor(c, "distanciaRotaOS", "0"));
                s.setDuracaoRotaMinOS(valor(c, "duracaoRotaMinOS", "0"));
                s.setAgendadaOS(valor(c, "agendadaOS", "0"));
                s.setInformacacao(valor(c, "informacao", "0"));
                servicos.add(s);
            }
        } finally {
            // Try-with-resources closes the cursor before this finally runs, so the database is
            // closed last.
            db.close();
        }
        return servicos;
    }

    private static String valor(Cursor c, String coluna, String padrao) {
        // getColumnIndexOrThrow throws if the column is missing. Null and "" both fall back to the
        // default, so a stored "" cannot be told apart from an absent value.
        String v = c.getString(c.getColumnIndexOrThrow(coluna));
        return v == null || v.isEmpty() ? padrao : v;
    }

    /**
     * O primeiro serviço que atende ao where; sem nenhum, um serviço com id "0".
     */
    public ServicoXml buscarEntregaParaAlertar(String where) {
        List<ServicoXml> servicos = buscarDadosEntrega(where);
        // Callers test getId() for "0" rather than for null. Every other field of this placeholder
        // stays null.
        if (servicos.isEmpty()) {
            ServicoXml nenhum = new ServicoXml();
            nenhum.setId("0");
            return nenhum;
        }
        return servicos.get(0);
    }

    public boolean chegouEndereco(String idServico, String idEndereco, String la, String lo) {
        ContentValues valores = new ContentValues();
        // Only horaChegou is written, and it replaces any earlier arrival time. The empty
        // condition lets an address of any tipo match.
        valores.put("horaChegou", new DataHora(contexto).retornaDataHoraAtual());
        return alterarEndereco(valores, idServico, idEndereco, "");
    }

    /**
     * Marca o endereço de coleta como feito, grava a hora da coleta no serviço e, quando não resta
     * coleta aberta, passa o serviço para statusApp 'E' (a entregar).
     */
    public boolean coletarEntrega(String idServico, String idEndereco, String obs, String la, String lo) {
        String agora = new DataHora(contexto).retornaDataHoraAtual();
        // The extra condition limits the write to collection rows. If the address is not tipo 'C'
        // or does not exist, nothing changes and the service row is left untouched.
        if (!alterarEndereco(feito(agora, obs, la, lo), idServico, idEndereco, " and tipo = 'C'")) {
            return false;
        }
        SQLiteDatabase db = new BancoDados(contexto).getWritableDatabase();
        try {
            String[] id = {idServico};
            ContentValues servico = new ContentValues();
            servico.put("horaColetado", agora);
            // horaColetado is rewritten for each collected address, so it ends up holding the time
            // of the latest collection.
            db.update("entrega", servico, "idServico = ?", id);
            // An open collection is a tipo 'C' row with no horaEntregue. The row just updated
            // already has one. For example, with two collection addresses the first call leaves
            // statusApp unchanged and the second sets 'E'.
            try (Cursor aberta = db.rawQuery("SELECT idEndereco FROM endereco WHERE idServico = ?"
                    + " and tipo = 'C' and horaEntregue is null", id)) {
                if (aberta.getCount() == 0) {
                    ContentValues status = new ContentValues();
                    status.put("statusApp", "E");
                    db.update("entrega", status, "idServico = ?", id);
                }
            }
        } finally {
            db.close();
        }
        Log.d("ce", "coletou idS = " + idServico + " idE = " + idEndereco);
        return true;
    }

    /**
     * Como coletarEntrega, gravando antes a chegada onde ainda não havia.
     */
    public boolean coletarEntregaExibirBotaoCheguei(String idServico, String idEndereco, String obs, String la, String lo) {
        ContentValues valores = new ContentValues();
        valores.put("horaChegou", new DataHora(contexto).retornaDataHoraAtual());
        // The condition "horaChegou is null" keeps an earlier arrival time. Its result is ignored,
        // so a failed update here does not stop the collection.
        alterarEndereco(valores, idServico, idEndereco, " and horaChegou is null");
        return coletarEntrega(idServico, idEndereco, obs, la, lo);
    }

    /**
     * Marca o endereço de entrega como feito; a rodada de ControleEntregarEntrega o envia depois.
     */
    public boolean entregarEntregaEndereco(String idServico, String idEndereco, String obs, String la, String lo) {
        String agora = new DataHora(contexto).retornaDataHoraAtual();
        // Unlike coletarEntrega, no tipo filter applies and the service row is not touched.
        return alterarEndereco(feito(agora, obs, la, lo), idServico, idEndereco, "");
    }

    /**
     * Builds the completion values shared by collection and delivery. horaEntregue marks the row
     * as done, which coletarEntrega's open check relies on. entreguePara takes the observation,
     * and la and lo replace the stored coordinates.
     */
    private static ContentValues feito(String agora, String obs, String la, String lo) {
        ContentValues valores = new ContentValues();
        valores.put("horaEntregue", agora);
        valores.put("entreguePara", obs);
        valores.put("la", la);
        valores.put("lo", lo);
        return valores;
    }

    /**
     * Grava os valores no endereço do serviço (mais a condição dada); true quando alterou algum.
     */
    public boolean alterarEndereco(ContentValues valores, String idServico, String idEndereco, String condicao) {
        SQLiteDatabase db = new BancoDados(contexto).getWritableDatabase();
        try {
            // condicao is appended as raw SQL, so it must be "" or start with " and ". The ids are
            // bound as arguments. update returns the number of rows changed, so 0 rows gives
            // false.
            return db.update("endereco", valores, "idServico = ? and idEndereco = ?" + condicao,
                    new String[]{idServico, idEndereco}) > 0;
        } finally {
            db.close();
        }
    }
}
