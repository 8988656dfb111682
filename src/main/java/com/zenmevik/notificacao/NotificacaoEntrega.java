package com.zenmevik.notificacao;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.zenmevik.configuracao.ConfiguracaoCliente;
import com.zenmevik.motoboy.ListarEntregas;
import com.zenmevik.motoboy.exibirEntregaTela.ColetarEntrega;
import com.zenmevik.motoboy.R;
import com.zenmevik.util.NotificationUtil;
import com.zenmevik.util.SharedPreferences;

/**
 * Notificacoes especificas de Entrega
 */
public class NotificacaoEntrega {
    /**
     * tipoNotificacao is the notificarionId extra, the request code and the last create argument.
     * Two deliveries with the same value share one pending intent, and the later extras win.
     */
    public static void notEntrega(String titulo, String mensagem, String mensagemServico, String urgente, int tipoNotificacao, String Som, Context ctx) {
        long[] vibrarPadrao = {2000, 2000, 2000, 2000, 2000};
        Uri uri;
        //pega o nome do cliente
        ConfiguracaoCliente configuracaoCliente = new ConfiguracaoCliente();
        String nomeCliente = configuracaoCliente.getNomeCliente();
        //verifica qual som tocar
        if ("S".equals(Som)) {
            Log.d("nts","vai dar som notificacao entrega toquetelefone --------- ");
            // For "immediatomotoboy" both branches resolve to the same sound, so Som only matters
            // for other clients.
            if ("immediatomotoboy".equals(nomeCliente))
                uri = Uri.parse("android.resource://"+ctx.getPackageName()+"/"+R.raw.som_principal); //recupera para ser rodado como som direto
            else
                uri = Uri.parse("android.resource://"+ctx.getPackageName()+"/"+R.raw.som_toque_telefone); //recupera para ser rodado como som direto
            Log.d("nt","fim son ");
        } else {
            Log.d("nts","vai dar som sem ser direto fechou ---------- ");
            if ("immediatomotoboy".equals(nomeCliente))
                uri = Uri.parse("android.resource://"+ctx.getPackageName()+"/"+R.raw.som_principal); //recupera para ser rodado como som direto
            else
                uri = Uri.parse("android.resource://"+ctx.getPackageName()+"/"+R.raw.som_entrega); //recupera para ser rodado como som direto
            Log.d("nt","fim son ");
        }


        Intent intentOrigem = new Intent(ctx, ColetarEntrega.class);
        // The screen gets mensagemServico, while the notification shows mensagem or the configured
        // text.
        intentOrigem .putExtra("mensagem_servico", mensagemServico); //passa a mensagem
        intentOrigem .putExtra("mensagem_urgente", urgente);
        intentOrigem .putExtra("notificarionId", tipoNotificacao); //passa o id da notificação que provocou a alteração

        //Cria a pilha de tarefas
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
        stackBuilder.addParentStack(ListarEntregas.class);
        stackBuilder.addNextIntent(intentOrigem);

        PendingIntent contentIntent = stackBuilder.getPendingIntent(
                tipoNotificacao,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        SharedPreferences sharedPreferences = new SharedPreferences(ctx);
        //verifica se utilizara modelo de ajuste
        if (!"".equals(sharedPreferences.RecuperaPreferencias("usarConfig"))) {
            titulo = sharedPreferences.RecuperaPreferencias("titulonotif");
            mensagem = sharedPreferences.RecuperaPreferencias("subtitulonotif");
        }
        NotificationUtil.create(ctx,contentIntent,titulo,mensagem,uri,vibrarPadrao,tipoNotificacao);
    }
}
