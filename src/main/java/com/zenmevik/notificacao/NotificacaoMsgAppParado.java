package com.zenmevik.notificacao;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenmevik.motoboy.MainActivity;
import com.zenmevik.motoboy.R;
import com.zenmevik.util.NotificationUtil;

public class NotificacaoMsgAppParado {
    public static void notMsgInfo(String titulo, String mensagem, Context ctx) {
        long[] vibrarPadrao = {1000, 5000, 1000};

        // The android.resource scheme addresses a resource of this package by its numeric id.
        Uri uri = Uri.parse("android.resource://"+ctx.getPackageName()+"/"+R.raw.som_app_parado); //recupera para ser rodado como som direto

        //designa de onde vem
        Intent intentOrigem = new Intent(ctx, MainActivity.class);
        intentOrigem .putExtra("mensagem_recebida", mensagem); //passa a mensagem
        intentOrigem .putExtra("notificarionId", 2); //passa o id da notificação que provocou a alteração

        //Cria a pilha de tarefas
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
        // Code 2 here does not clash with code 2 on MensagemInformativa, because pending intents
        // are also matched on the component.
        stackBuilder.addParentStack(intentOrigem.getComponent());
        stackBuilder.addNextIntent(intentOrigem);

        PendingIntent contentIntent = stackBuilder.getPendingIntent(
                2,
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        NotificationUtil.create(ctx,contentIntent,titulo,mensagem,uri,vibrarPadrao,2);
    }
}
