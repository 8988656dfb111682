/*
 * Test helper that writes rows and preferences straight into the app's database and preferences
 * file, and reads single values back. Every database helper opens its own connection through
 * BancoDados and closes it before returning. motoboy, servico and endereco all go through sql.
 */
package com.zenmevik;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zenmevik.dao.BancoDados;

/**
 * Dados de teste gravados no banco do app, pelo mesmo esquema que o app cria.
 */
public final class Semente {

    private Semente() {
    }

    public static void sql(Context contexto, String sql, Object... valores) {
        SQLiteDatabase db = new BancoDados(contexto).getWritableDatabase();
        try {
            db.execSQL(sql, valores);
        } finally {
            db.close();
        }
    }

    public static void motoboy(Context contexto, String id) {
        sql(contexto, "INSERT INTO motoboy (id, status) VALUES (?, 'ON')", id);
    }

    public static void servico(Context contexto, String idServico, String statusApp) {
        sql(contexto, "INSERT INTO entrega (idServico, statusApp, valor) VALUES (?, ?, '25.00')", idServico, statusApp);
    }

    public static void endereco(Context contexto, String idServico, String idEndereco, String tipo, String endereco) {
        // Every address gets ponto '1', the same telephone and the position -23.5505, -46.6333,
        // which the radius test relies on.
        sql(contexto, "INSERT INTO endereco (idServico, idEndereco, tipo, ponto, endereco, telefone, la, lo)"
                + " VALUES (?, ?, ?, '1', ?, '11999990000', '-23.5505', '-46.6333')", idServico, idEndereco, tipo, endereco);
    }

    /** Grava nas preferências do app os pares chave, valor dados em sequência. */
    public static void preferencias(Context contexto, String... chavesEValores) {
        android.content.SharedPreferences.Editor e = contexto.getSharedPreferences("PREFS_PRIVATE", 0).edit();
        // Arguments are read in pairs, so an odd count makes the last key throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < chavesEValores.length; i += 2) {
            e.putString(chavesEValores[i], chavesEValores[i + 1]);
        }
        // commit writes synchronously, so the values are in place before the next step of the
        // test.
        e.commit();
    }

    public static String valor(Context contexto, String sql, String... args) {
        SQLiteDatabase db = new BancoDados(contexto).getReadableDatabase();
        try (android.database.Cursor c = db.rawQuery(sql, args)) {
            // Returns the first column of the first row, or null when the query returns no row.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            db.close();
        }
    }
}
