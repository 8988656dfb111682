package com.zenmevik.notificacao;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenmevik.configuracao.ConfiguracaoCliente;
import com.zenmevik.motoboy.ListarEntregas;
import com.zenmevik.motoboy.R;
import com.zenmevik.solicitacaoServico.CorridaMototaxi;
import com.zenmevik.util.NotificationUtil;
import com.zenmevik.util.SharedPreferences;

/**
 * Notificacoes especificas de corrida de mototaxi
 */
public class NotificacaoCorridaMototaxi {

    /**
     * Request code 3 is also the notificarionId extra and the last create argument.
     */
    public static void notCorridaMototaxi(String titulo, String mensagem, Context ctx) {
        //pega o nome do cliente
        ConfiguracaoCliente configuracaoCliente = new ConfiguracaoCliente();
        String nomeCliente = configuracaoCliente.getNomeCliente();
        long[] vibrarPadrao = {2000, 2000, 2000, 2000, 2000};
        Uri uri;
        //valida para recuperar corretamente o audio principal do app
        if ("immediatomotoboy".equals(nomeCliente))
            uri = Uri.parse("android.resource://"+ctx.getPackageName()+"/"+R.raw.som_principal); //recupera para ser rodado como som direto
        else
            uri = Uri.parse("android.resource://"+ctx.getPackageName()+"/"+R.raw.som_mototaxi);//recupera para ser rodado como som direto

        //designa de onde vem
        Intent intentOrigem = new Intent(ctx, CorridaMototaxi.class);
        // These extras are set before the preference override below, so the screen gets the
        // caller's mensagem even when another subtitle is shown.
        intentOrigem.putExtra("mensagem_servico", mensagem); //passa a mensagem
        intentOrigem.putExtra("mensagem_idServico", "1"); //passa o ID do SERVIÇO
        intentOrigem.putExtra("notificarionId", 3); //passa o id da notificação que provocou a alteração

        //Cria a pilha de tarefas
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
        stackBuilder.addParentStack(ListarEntregas.class);
        stackBuilder.addNextIntent(intentOrigem);

        //configura a caracteristica do evento
        PendingIntent contentIntent = stackBuilder.getPendingIntent(
                3,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        SharedPreferences sharedPreferences = new SharedPreferences(ctx);
        //verifica se utilizara modelo de ajuste
        if (!"".equals(sharedPreferences.RecuperaPreferencias("usarConfig"))) {
            titulo = sharedPreferences.RecuperaPreferencias("titulonotif");
            mensagem = sharedPreferences.RecuperaPreferencias("subtitulonotif");
        }
        NotificationUtil.create(ctx,contentIntent,titulo,mensagem,uri,vibrarPadrao,3);
    }
}
