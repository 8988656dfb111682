package com.zenmevik.notificacao;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenmevik.mensagemInformativa.MensagemInformativa;
import com.zenmevik.motoboy.R;
import com.zenmevik.util.NotificationUtil;

public class NotificacaoMsgInfo {
    /**
     * Shares target and request code 2 with notMsgInfoToqueUnico and
     * Notificacao.mostraNotificacaoM, so the last call sets the message the screen receives.
     */
    public static void notMsgInfo(String titulo, String mensagem, Context ctx) {
        // As a platform pattern: wait 2 s, vibrate 1 s, pause 3 s, vibrate 1 s.
        long[] vibrarPadrao = {2000, 1000, 3000, 1000};
        Uri uri = Uri.parse("android.resource://"+ctx.getPackageName()+"/"+R.raw.som_mensagem_informativa); //recupera para ser rodado como som direto

        //designa de onde vem
        Intent intentOrigem = new Intent(ctx, MensagemInformativa.class);
        intentOrigem .putExtra("mensagem_recebida", mensagem); //passa a mensagem
        intentOrigem .putExtra("notificarionId", 2); //passa o id da notificação que provocou a alteração

        //Cria a pilha de tarefas
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
        stackBuilder.addParentStack(intentOrigem.getComponent());
        stackBuilder.addNextIntent(intentOrigem);

        PendingIntent contentIntent = stackBuilder.getPendingIntent(
                2,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        NotificationUtil.create(ctx,contentIntent,titulo,mensagem,uri,vibrarPadrao,2);
    }
    /**
     * Always shows the fixed title and text and uses the create overload without a sound uri; the
     * arguments only reach the opened screen.
     */
    public static void notMsgInfoToqueUnico(String titulo, String mensagem, Context ctx) {
        long[] vibrarPadrao = {2000, 1000, 3000, 1000};
        //designa de onde vem
        Intent intentOrigem = new Intent(ctx, MensagemInformativa.class);
        intentOrigem .putExtra("mensagem_recebida", mensagem); //passa a mensagem
        intentOrigem .putExtra("notificarionId", 2); //passa o id da notificação que provocou a alteração

        //Cria a pilha de tarefas
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
        stackBuilder.addParentStack(intentOrigem.getComponent());
        stackBuilder.addNextIntent(intentOrigem);

        PendingIntent contentIntent = stackBuilder.getPendingIntent(
                2,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        NotificationUtil.create(ctx,contentIntent,"Solicitação","Temos serviço para você",vibrarPadrao,2);
    }
}
