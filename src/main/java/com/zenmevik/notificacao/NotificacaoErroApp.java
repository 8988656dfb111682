/*
 * Posts an app error notification whose tap opens MensagemInformativa, with the message in
 * mensagem_recebida. The fixed code 9 is used for the notificarionId extra, the PendingIntent
 * request code and NotificationUtil.create's last argument. Because FLAG_UPDATE_CURRENT is set, a
 * later call reuses that pending intent and carries the new message.
 */
package com.zenmevik.notificacao;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;

import com.zenmevik.mensagemInformativa.MensagemInformativa;
import com.zenmevik.util.NotificationUtil;

public class NotificacaoErroApp {

    public static void notMsgErroApp(String titulo, String mensagem, Context ctx) {
        long[] vibrarPadrao = {1000, 5000, 1000};

        //designa de onde vem
        Intent intentOrigem = new Intent(ctx, MensagemInformativa.class);
        intentOrigem .putExtra("mensagem_recebida", mensagem); //passa a mensagem
        intentOrigem .putExtra("notificarionId", 9); //passa o id da notificação que provocou a alteração

        //Cria a pilha de tarefas
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
        stackBuilder.addParentStack(intentOrigem.getComponent());
        stackBuilder.addNextIntent(intentOrigem);

        PendingIntent contentIntent = stackBuilder.getPendingIntent(
                9,
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        NotificationUtil.create(ctx,contentIntent,titulo,mensagem,vibrarPadrao,9);
    }
}
