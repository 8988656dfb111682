/*
 * Runs a query built from a raw field list, table and where, and copies one row into an array.
 * Only the first matching row is read. Each entry of nomes must name a column in the result, or
 * getColumnIndexOrThrow throws. ControleConfiguracaoApp calls it with {"la", "lo"} and treats null
 * entries as meaning no address.
 */
package com.zenmevik.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SelectGenericoArray {

    Context contexto;

    public SelectGenericoArray(Context contexto) {
        this.contexto = contexto;
    }

    /**
     * Os campos de uma linha que atende ao where, na ordem de nomes; sem linha, todos null.
     */
    public String[] selectRetornaArray(String campos, String tabela, String where, String[] nomes) {
        String[] valores = new String[nomes.length];
        SQLiteDatabase db = new BancoDados(contexto).getReadableDatabase();
        try (Cursor cursor = db.rawQuery("SELECT " + campos + " FROM " + tabela + " WHERE " + where, null)) {
            if (cursor.moveToFirst()) {
                for (int i = 0; i < nomes.length; i++) {
                    valores[i] = cursor.getString(cursor.getColumnIndexOrThrow(nomes[i]));
                }
            }
        } finally {
            db.close();
        }
        return valores;
    }
}
