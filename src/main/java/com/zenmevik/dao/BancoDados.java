/*
 * Opens the app's one SQLite database and defines its four tables: motoboy, entrega, endereco and
 * mensagem. Each data class creates its own BancoDados, opens a database and closes it when done.
 * executar is the shared path for the raw SQL that DeletarGenerico and UpdateGenerico build.
 */
package com.zenmevik.dao;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * O banco local motoboyM.db; as tabelas são criadas na primeira abertura.
 */
public class BancoDados extends SQLiteOpenHelper {

    public static final String NOME_BANCO = "motoboyM.db";

    public BancoDados(Context contexto) {
        // Schema version 1. Raising it triggers onUpgrade, which only reruns the CREATE IF NOT
        // EXISTS statements, so existing tables keep their old columns.
        super(contexto, NOME_BANCO, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS motoboy (id TEXT, status TEXT)");
        // entrega holds one row per service, keyed by idServico. endereco has no key and holds
        // several rows per service, told apart by idEndereco, with tipo 'C' marking collection
        // addresses.
        db.execSQL("CREATE TABLE IF NOT EXISTS entrega (idServico INTEGER PRIMARY KEY, status TEXT, statusApp TEXT,"
                + " mototaxi TEXT, mototaxiStatus TEXT, tentouChegarFinalizar TEXT, tempoNotificar TEXT,"
                + " horaColetado TEXT, tipoAlerta TEXT, valor TEXT, valorNegociado TEXT, duvida TEXT, urgente TEXT,"
                + " urgencia TEXT, formaPagamento TEXT, distancia TEXT, distanciaColeta TEXT, distanciaRotaOS TEXT,"
                + " duracaoRotaMinOS TEXT, agendadaOS TEXT, informacao TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS endereco (idServico INTEGER, idEndereco INTEGER, tipo TEXT, ponto TEXT,"
                + " opcao TEXT, endereco TEXT, telefone TEXT, la TEXT, lo TEXT, horaChegou TEXT, entreguePara TEXT,"
                + " horaEntregue TEXT, protocolo TEXT, entregueServidor TEXT, coletadoServidor TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS mensagem (_id INTEGER PRIMARY KEY AUTOINCREMENT, mensagem TEXT, dataHora TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int versaoAntiga, int versaoNova) {
        onCreate(db);
    }

    /**
     * Roda um comando SQL; true quando rodou sem erro.
     */
    public static boolean executar(Context contexto, String sql) {
        // Opens and closes a connection on each call. An SQL error is logged and returned as false
        // rather than thrown.
        SQLiteDatabase db = new BancoDados(contexto).getWritableDatabase();
        try {
            db.execSQL(sql);
            return true;
        } catch (SQLException e) {
            Log.d("banco", "erro em " + sql + ": " + e);
            return false;
        } finally {
            db.close();
        }
    }
}
