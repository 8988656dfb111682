/*
 * Drives every notification helper under Robolectric and checks what it posts: the title, the id
 * it is stored under, and the intent its tap would launch, including the target activity, the
 * message extra and the id extra. cadaNotificacaoAbreSuaTela runs a table of cases against the
 * shared application and NotificationManager fields, clearing all notifications between cases.
 * usarConfigTrocaTitulos seeds preferences first and checks that the displayed title and text come
 * from those preferences instead of the arguments.
 */
package com.zenmevik.notificacao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.zenmevik.Semente;
import com.zenmevik.mensagemInformativa.MensagemInformativa;
import com.zenmevik.motoboy.ListarEntregas;
import com.zenmevik.motoboy.MainActivity;
import com.zenmevik.motoboy.exibirEntregaTela.ColetarEntrega;
import com.zenmevik.solicitacaoServico.CorridaMototaxi;
import com.zenmevik.solicitacaoServico.SolicitacaoNova;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificacaoTest {

    /**
     * Field initialisers run when the runner creates the test instance, which JUnit does once per
     * test method, so each test gets the application Robolectric prepared for it.
     */
    Application a = RuntimeEnvironment.getApplication();
    NotificationManager nm = a.getSystemService(NotificationManager.class);

    /**
     * Reads the intents saved in the notification's PendingIntent and returns the last one. A
     * single-activity intent gives an array of one, and a built back stack puts the screen on top
     * last, so the last entry is the screen a tap opens in both cases. An empty array would throw.
     */
    private Intent aberta(Notification n) {
        Intent[] pilha = shadowOf(n.contentIntent).getSavedIntents();
        return pilha[pilha.length - 1];
    }

    @Test
    public void cadaNotificacaoAbreSuaTela() {
        String t = "tit", m = "msg";
        // Columns: action to run, expected activity class, id to look the notification up by, and
        // expected title. A negative id marks helpers whose id is not pinned by the test. The
        // toque-único case expects the fixed title "Solicitação" instead of the argument.
        Object[][] casos = {
                {(Runnable) () -> Notificacao.mostraNotificacaoM(t, m, a), MensagemInformativa.class, 2, t},
                {(Runnable) () -> Notificacao.mostraNotificacaoServicoVibraDireto(t, m, a), ListarEntregas.class, 1, t},
                {(Runnable) () -> Notificacao.mostraNotificacaoVibraDiretoSolicitacaoNova(t, m, a), SolicitacaoNova.class, 1, t},
                {(Runnable) () -> Notificacao.mostraNotificacaoVibraDiretoServicoMototaxi(t, m, a), CorridaMototaxi.class, 1, t},
                {(Runnable) () -> Notificacao.mostraNotificacaoSolicitacaoServico(t, m, a), SolicitacaoNova.class, -1, t},
                {(Runnable) () -> Notificacao.mostraNotificacaoMensagemErroAplicativo(t, m, a), MensagemInformativa.class, -1, t},
                {(Runnable) () -> NotificacaoCorridaMototaxi.notCorridaMototaxi(t, m, a), CorridaMototaxi.class, 3, t},
                {(Runnable) () -> NotificacaoEntrega.notEntrega(t, "x", m, "S", 4, "S", a), ColetarEntrega.class, 4, t},
                {(Runnable) () -> NotificacaoErroApp.notMsgErroApp(t, m, a), MensagemInformativa.class, 9, t},
                {(Runnable) () -> NotificacaoMsgAppParado.notMsgInfo(t, m, a), MainActivity.class, 2, t},
                {(Runnable) () -> NotificacaoMsgInfo.notMsgInfo(t, m, a), MensagemInformativa.class, 2, t},
                {(Runnable) () -> NotificacaoMsgInfo.notMsgInfoToqueUnico(t, m, a), MensagemInformativa.class, 2, "Solicitação"},
                {(Runnable) () -> NotificacaoSolicitacaoNova.notSolicitacaoNova(t, m, "8", a), SolicitacaoNova.class, 1, t},
                {(Runnable) () -> notificacaoServicoMototaxi.mostraNotificacaoVibraDiretoServicoMototaxi(t, m, a), CorridaMototaxi.class, 1, t},
        };
        for (Object[] c : casos) {
            // Clearing first means a negative-id case's "first posted notification" can only be
            // the one this case just created, and a stale notification from an earlier case can
            // never satisfy a lookup.
            nm.cancelAll();
            ((Runnable) c[0]).run();
            int id = (Integer) c[2];
            Notification n = id < 0 ? shadowOf(nm).getAllNotifications().get(0) : shadowOf(nm).getNotification(id);
            // Assertion label such as "ColetarEntrega 4", so a failure names the case.
            String caso = ((Class<?>) c[1]).getSimpleName() + " " + id;
            assertEquals(caso, c[3], n.extras.getString(Notification.EXTRA_TITLE));
            Intent i = aberta(n);
            assertEquals(caso, ((Class<?>) c[1]).getName(), i.getComponent().getClassName());
            // Helpers carry the message under one of two extra keys, so either key is accepted.
            assertTrue(caso, m.equals(i.getStringExtra("mensagem_recebida")) || m.equals(i.getStringExtra("mensagem_servico")));
            // Only pinned ids are checked. The opened screen receives this id under the key
            // spelled "notificarionId", and SolicitacaoNovaTest shows the screen cancelling the
            // notification by it.
            if (id > 0) assertEquals(caso, id, i.getIntExtra("notificarionId", 0));
        }
    }

    @Test
    public void usarConfigTrocaTitulos() {
        // Key/value pairs in sequence. usarConfig "S" together with the two title/subtitle pairs
        // sets up the replacement values checked below.
        Semente.preferencias(a, "usarConfig", "S", "titulonotif", "T1", "subtitulonotif", "S1",
                "titulonotifcotacao", "T2", "subtitulonotifcotacao", "S2");
        NotificacaoEntrega.notEntrega("t", "m", "m", "S", 4, "S", a);
        NotificacaoCorridaMototaxi.notCorridaMototaxi("t", "m", a);
        NotificacaoSolicitacaoNova.notSolicitacaoNova("t", "m", "8", a);
        // Rows are notification id, expected title, expected text. Delivery (4) and ride (3) take
        // the plain pair T1/S1, while the new request (1) takes the cotacao pair T2/S2.
        String[][] esperado = {{"4", "T1", "S1"}, {"3", "T1", "S1"}, {"1", "T2", "S2"}};
        for (String[] e : esperado) {
            Notification n = shadowOf(nm).getNotification(Integer.parseInt(e[0]));
            assertEquals(e[1], n.extras.getString(Notification.EXTRA_TITLE));
            assertEquals(e[2], n.extras.getString(Notification.EXTRA_TEXT));
            // The shown text is replaced, but the original message still travels to the screen in
            // the intent.
            assertEquals("m", aberta(n).getStringExtra("mensagem_servico"));
        }
    }
}
