/*
 * Switches the motoboy to offline by setting status to 'OF' on every motoboy row in the private
 * database motoboyM.db. The SQL is fixed, so neither argument changes what is written; it returns
 * true once the statement runs, and false on SQLException.
 */
package com.zenmevik.controller;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class ControleFicarOff {

    Context contexto;

    public ControleFicarOff(Context contexto) {
        this.contexto = contexto;
    }

    public boolean alterarStatusMototoboy(String statusNovo, String statusAtual){

        boolean alterou = false;

        try {

            SQLiteDatabase conexao1;
            conexao1 = contexto.openOrCreateDatabase("motoboyM.db",Context.MODE_PRIVATE, null);
            // With no WHERE clause, every row in the motoboy table is set to 'OF'.
            conexao1.execSQL("UPDATE motoboy SET status ='OF' ");
            conexao1.close();
            alterou=true;

            Log.d("alterar","allterou com sucesso");

        } catch (SQLException e) {
            Log.d("alterar","não allterou");
        }

        return alterou;
    }


}
