/*
 * Removes one service and its addresses from the local database. Address rows are deleted first,
 * then the entrega row, and both deletes bind the id. Any SQLException is logged and reported as
 * false; the database is closed in every case.
 */
package com.zenmevik.dao;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DeletarEntregaBanco {

    Context contexto;

    public DeletarEntregaBanco(Context contexto) {
        this.contexto = contexto;
    }

    public boolean deletarEntregaBanco(String idServico) {
        SQLiteDatabase db = new BancoDados(contexto).getWritableDatabase();
        try {
            String[] id = {String.valueOf(idServico)};
            db.delete("endereco", "idServico = ?", id);
            db.delete("entrega", "idServico = ?", id);
            return true;
        } catch (SQLException e) {
            Log.d("de", "erro ao deletar " + e);
            return false;
        } finally {
            db.close();
        }
    }
}
