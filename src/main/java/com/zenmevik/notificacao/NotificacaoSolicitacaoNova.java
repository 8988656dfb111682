package com.zenmevik.notificacao;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenmevik.configuracao.ConfiguracaoCliente;
import com.zenmevik.motoboy.ListarEntregas;
import com.zenmevik.motoboy.R;
import com.zenmevik.solicitacaoServico.SolicitacaoNova;
import com.zenmevik.util.NotificationUtil;
import com.zenmevik.util.SharedPreferences;

public class NotificacaoSolicitacaoNova {
    /**
     * Request code 1 with target SolicitacaoNova matches two Notificacao methods, so the latest
     * call's extras, idServico included, win.
     */
    public static void notSolicitacaoNova(String titulo, String mensagem, String idServico, Context ctx) {
        //pega o nome do cliente
        ConfiguracaoCliente configuracaoCliente = new ConfiguracaoCliente();
        String nomeCliente = configuracaoCliente.getNomeCliente();
        long[] vibrarPadrao = {2000, 2000, 2000, 2000, 2000};
        Uri uri;
        // Only the exact name "immediatomotoboy" selects the first sound.
        if ("immediatomotoboy".equals(nomeCliente))
            uri = Uri.parse("android.resource://"+ctx.getPackageName()+"/"+R.raw.som_solicitacao_nova); //recupera para ser rodado como som direto
        else
            uri = Uri.parse("android.resource://"+ctx.getPackageName()+"/"+R.raw.som_toque_telefone); //recupera para ser rodado como som direto
        SharedPreferences sharedPreferences = new SharedPreferences(ctx);
        //verifica se utilizara modelo de ajuste
        String tit = "";
        String subtit = "";
        // Any value other than the empty string, null included, uses the quotation title and
        // subtitle keys instead of the caller's text, even if those are empty.
        if (!"".equals(sharedPreferences.RecuperaPreferencias("usarConfig"))) {
            tit = sharedPreferences.RecuperaPreferencias("titulonotifcotacao");
            subtit = sharedPreferences.RecuperaPreferencias("subtitulonotifcotacao");
        }else {
            tit = titulo;
            subtit = mensagem;
        }
        //designa de onde vem
        Intent intentOrigem = new Intent(ctx, SolicitacaoNova.class);
        // The extra keeps the caller's mensagem even when subtit comes from preferences.
        intentOrigem .putExtra("mensagem_servico", mensagem); //passa a mensagem
        intentOrigem .putExtra("mensagem_idServico", idServico); //passa o ID do serviço
        intentOrigem .putExtra("notificarionId", 1); //passa o id da notificação que provocou a alteração

        //Cria a pilha de tarefas
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
        stackBuilder.addParentStack(ListarEntregas.class);
        stackBuilder.addNextIntent(intentOrigem);

        //configura a caracteristica do evento
        PendingIntent contentIntent = stackBuilder.getPendingIntent(
                1,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        NotificationUtil.create(ctx,contentIntent,tit,subtit,uri,vibrarPadrao,1);
    }
}
