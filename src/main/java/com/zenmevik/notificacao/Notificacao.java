/*
 * Builds and posts notifications whose tap opens a chosen screen. Each static method puts the
 * message, and in four of six methods a notificarionId extra, into an Intent. It wraps that Intent
 * in a PendingIntent through a TaskStackBuilder, then hands the title, text, vibration pattern and
 * a code to NotificationUtil.create. The methods share no state. In each one the request code and
 * create's last argument are the same number, either fixed (1 or 2) or drawn at random.
 */
package com.zenmevik.notificacao;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;

import com.zenmevik.mensagemInformativa.MensagemInformativa;
import com.zenmevik.motoboy.ListarEntregas;
import com.zenmevik.solicitacaoServico.CorridaMototaxi;
import com.zenmevik.solicitacaoServico.SolicitacaoNova;
import com.zenmevik.util.NotificationUtil;

import java.util.Random;

/**
 * Responsavel por enviar notificacoes para o usuario segundo Ação solicitada
 */
public class Notificacao {
    /**
     * Code 2 is used for the extra, the request code and create. With FLAG_UPDATE_CURRENT, a later
     * call with the same target reuses the pending intent and replaces its extras with the new
     * message.
     */
    public static void mostraNotificacaoM(String titulo, String mensagem, Context ctx) {
        long[] vibrarPadrao= {1000,5000,1000};

        Intent intentOrigem = new Intent(ctx, MensagemInformativa.class);
        intentOrigem .putExtra("mensagem_recebida", mensagem); //passa a mensagem
        intentOrigem .putExtra("notificarionId", 2); //passa o id da notificação que provocou a alteração

        //Cria a pilha de tarefas
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
        // addParentStack adds only the parents declared in the manifest for the target activity;
        // addNextIntent then places the target itself on top of them.
        stackBuilder.addParentStack(intentOrigem.getComponent());
        stackBuilder.addNextIntent(intentOrigem);

        PendingIntent contentIntent = stackBuilder.getPendingIntent(
                2,
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        NotificationUtil.create(ctx,contentIntent,titulo,mensagem,vibrarPadrao,2);
    }

    /**
     * The body text shown is fixed, so mensagem reaches ListarEntregas only through the
     * mensagem_servico extra.
     */
    public static void mostraNotificacaoServicoVibraDireto(String titulo, String mensagem, Context ctx) {
        long[] vibrarPadrao= {2000,2000,2000,2000,2000};

        Intent intentOrigem = new Intent(ctx, ListarEntregas.class);
        intentOrigem .putExtra("mensagem_servico", mensagem); //passa a mensagem
        intentOrigem .putExtra("notificarionId", 1); //passa o id da notificação que provocou a alteração

        //Cria a pilha de tarefas
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
        // The parents come from ListarEntregas, which here is also the activity being opened.
        stackBuilder.addParentStack(ListarEntregas.class);
        stackBuilder.addNextIntent(intentOrigem);

        PendingIntent contentIntent = stackBuilder.getPendingIntent(
                1,
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        NotificationUtil.create(ctx,contentIntent,titulo,"Temos entrega para você",vibrarPadrao,1);
    }

    /**
     * Opens SolicitacaoNova, but builds the back stack from the parents of ListarEntregas, and
     * shows fixed text instead of mensagem.
     */
    public static void mostraNotificacaoVibraDiretoSolicitacaoNova(String titulo, String mensagem, Context ctx) {
        long[] vibrarPadrao= {2000,2000,2000,2000,2000};

        Intent intentOrigem = new Intent(ctx, SolicitacaoNova.class);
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
        NotificationUtil.create(ctx,contentIntent,titulo,"Temos corrida para você",vibrarPadrao,1);
    }

    /**
     * Same flow, with CorridaMototaxi as the target and an empty body text; the message is still
     * carried in mensagem_servico.
     */
    public static void mostraNotificacaoVibraDiretoServicoMototaxi(String titulo, String mensagem, Context ctx) {
        long[] vibrarPadrao= {2000,2000,2000,2000,2000};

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
        NotificationUtil.create(ctx,contentIntent,titulo,"",vibrarPadrao,1);
    }

    /**
     * Unlike the fixed-code methods, this takes a fresh code on each call and sets no
     * notificarionId extra.
     */
    public static void mostraNotificacaoSolicitacaoServico(String titulo, String mensagem, Context ctx) {
        // nextInt(101) yields 0 to 100 inclusive. For example, a draw of 37 becomes both the
        // request code and create's last argument, so successive calls usually get separate
        // pending intents.
        int numero = new Random().nextInt(100 + 1);
        long[] vibrarPadrao= {2000,2000,2000,2000,2000};
        Intent intentOrigem = new Intent(ctx, SolicitacaoNova.class);
        intentOrigem .putExtra("mensagem_recebida", mensagem); //passa a mensagem

        //Cria a pilha de tarefas
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
        stackBuilder.addParentStack(intentOrigem.getComponent());
        stackBuilder.addNextIntent(intentOrigem);

        PendingIntent contentIntent = stackBuilder.getPendingIntent(
                numero,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        NotificationUtil.create(ctx,contentIntent,titulo,mensagem,vibrarPadrao,numero);
    }

    /**
     * Same random-code flow as mostraNotificacaoSolicitacaoServico, but it opens
     * MensagemInformativa and uses the shorter three-entry vibration pattern.
     */
    public static void mostraNotificacaoMensagemErroAplicativo(String titulo, String mensagem, Context ctx) {
        int numero = new Random().nextInt(100 + 1);
        long[] vibrarPadrao= {1000,5000,1000};

        Intent intentOrigem = new Intent(ctx, MensagemInformativa.class);
        intentOrigem .putExtra("mensagem_recebida", mensagem); //passa a mensagem


        //Cria a pilha de tarefas
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
        stackBuilder.addParentStack(intentOrigem.getComponent());
        stackBuilder.addNextIntent(intentOrigem);

        PendingIntent contentIntent = stackBuilder.getPendingIntent(
                numero,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        NotificationUtil.create(ctx,contentIntent,titulo,mensagem,vibrarPadrao,numero);
    }

}
