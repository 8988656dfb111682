/*
 * Posts a mototaxi service notification that plays the bundled som_mototaxi sound. The sound is
 * addressed by an android.resource URI built from the package name and the raw resource id.
 * Tapping opens CorridaMototaxi with the message in mensagem_servico, on a back stack built from
 * the manifest parents of ListarEntregas.
 */
package com.zenmevik.notificacao;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenmevik.motoboy.ListarEntregas;
import com.zenmevik.motoboy.R;
import com.zenmevik.solicitacaoServico.CorridaMototaxi;
import com.zenmevik.util.NotificationUtil;

public class notificacaoServicoMototaxi {
    public static void mostraNotificacaoVibraDiretoServicoMototaxi(String titulo, String mensagem, Context ctx) {
        long[] vibrarPadrao= {2000,2000,2000,2000,2000};

        Uri uri = Uri.parse("android.resource://"+ctx.getPackageName()+"/"+R.raw.som_mototaxi);//recupera para ser rodado como som direto

        Intent intentOrigem = new Intent(ctx, CorridaMototaxi.class);
        intentOrigem .putExtra("mensagem_servico", mensagem); //passa a mensagem
        intentOrigem .putExtra("notificarionId", 1); //passa o id da notificação que provocou a alteração

        //Cria a pilha de tarefas
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
        stackBuilder.addParentStack(ListarEntregas.class);
        stackBuilder.addNextIntent(intentOrigem);

        PendingIntent contentIntent = stackBuilder.getPendingIntent(
                1,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        // Uses the create overload that takes a sound URI. Code 1 doubles as the request code, and
        // unlike the same-named method in Notificacao, mensagem is kept as the body text.
        NotificationUtil.create(ctx,contentIntent,titulo,mensagem,uri,vibrarPadrao,1);
    }
}
