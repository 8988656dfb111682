/*
 * Reads one column value with a query built from raw text for the field, the table and the where.
 * Of all matching rows, only the last one the cursor returns is kept, so a caller that needs a
 * specific row must narrow the where. The value is logged before it is returned.
 */
package com.zenmevik.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class SelectGenerico {

    Context contexto;

    public SelectGenerico(Context contexto) {
        this.contexto = contexto;
    }

    /**
     * O campo da última linha que atende ao where; "" sem linha, null quando a coluna é nula.
     */
    public String selectCampoTabela(String campo, String tabela, String where) {
        String valor = "";
        SQLiteDatabase db = new BancoDados(contexto).getReadableDatabase();
        try (Cursor cursor = db.rawQuery("SELECT " + campo + " FROM " + tabela + " WHERE " + where, null)) {
            if (cursor.moveToLast()) {
                valor = cursor.getString(0);
            }
        } finally {
            db.close();
        }
        Log.d("sg", campo + " de " + tabela + " = " + valor);
        return valor;
    }
}
