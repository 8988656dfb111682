/*
 * Activity opened from a notification. It dismisses that notification and stores the intent's
 * text, with the current time, in the mensagem table. It then shows every stored message, newest
 * first, in a single TextView. One connection serves the insert, the listing and the screen setup,
 * and it is closed at the end.
 */
package com.zenmevik.mensagemInformativa;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.TextView;

import com.zenmevik.controller.ControleMensagem;
import com.zenmevik.dao.BancoDados;
import com.zenmevik.dao.DataHora;

/**
 * Mostra a mensagem recebida, guarda-a em mensagem e lista as que ficam.
 */
public class MensagemInformativa extends Activity {

    private static final int MENSAGENS_MANTIDAS = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The extra key "notificarionId" must match the sender's spelling exactly. If the extra is
        // absent, notification id 0 is cancelled.
        nm.cancel(getIntent().getIntExtra("notificarionId", 0));
        String recebida = getIntent().getStringExtra("mensagem_recebida");
        SQLiteDatabase db = new BancoDados(this).getWritableDatabase();
        try {
            // Opening the screen with no message in the intent only lists what is already stored.
            if (recebida != null) {
                ContentValues valores = new ContentValues();
                valores.put("mensagem", recebida);
                valores.put("dataHora", new DataHora(this).retornaDataHoraAtual());
                db.insert("mensagem", null, valores);
                // Runs only after an insert and passes 20 as the number of messages to keep.
                new ControleMensagem(this).deletarMensagemBanco(MENSAGENS_MANTIDAS);
            }
            StringBuilder texto = new StringBuilder();
            // Ordering by the autoincrement _id puts the latest insert first. Each entry is
            // written as its time, a newline, the text and a blank line.
            try (Cursor c = db.rawQuery("SELECT dataHora, mensagem FROM mensagem ORDER BY _id DESC", null)) {
                while (c.moveToNext()) {
                    texto.append(c.getString(0)).append('\n').append(c.getString(1)).append("\n\n");
                }
            }
            TextView mensagens = new TextView(this);
            mensagens.setText(texto);
            setContentView(mensagens);
        } finally {
            db.close();
        }
    }
}
