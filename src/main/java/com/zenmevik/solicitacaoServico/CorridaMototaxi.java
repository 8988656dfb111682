/*
 * Cancels the notification whose id arrived in the "notificarionId" extra, using 0 when it is
 * missing, and shows the "mensagem_servico" text as the whole screen.
 */
package com.zenmevik.solicitacaoServico;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Mostra a mensagem da corrida de mototaxi e fecha a sua notificação.
 */
public class CorridaMototaxi extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(getIntent().getIntExtra("notificarionId", 0));
        TextView mensagem = new TextView(this);
        // A missing message leaves the view empty.
        mensagem.setText(getIntent().getStringExtra("mensagem_servico"));
        setContentView(mensagem);
    }
}
