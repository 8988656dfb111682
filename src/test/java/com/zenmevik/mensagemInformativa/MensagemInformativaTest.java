/*
 * Drives a message notification from Notificacao.mostraNotificacaoM into the MensagemInformativa
 * screen it opens. It then checks that opening the screen removes notification 2, shows the text
 * and trims the mensagem table. Twenty-five old rows are inserted first so the trim has rows to
 * cut and the new message lands at _id 26.
 */
package com.zenmevik.mensagemInformativa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmevik.Semente;
import com.zenmevik.notificacao.Notificacao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MensagemInformativaTest {

    @Test
    public void mostraGuardaECortaAsAntigas() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        for (int i = 1; i <= 25; i++) Semente.sql(app, "INSERT INTO mensagem (mensagem) VALUES ('velha')");
        Notificacao.mostraNotificacaoM("Aviso", "Reunião às 18h", app);
        // The notification is taken from id 2, the id the message notification is posted under.
        PendingIntent pi = shadowOf(nm).getNotification(2).contentIntent;

        // The screen is built from the PendingIntent's saved intent, so it receives exactly the
        // extras the notification carries.
        Activity tela = Robolectric.buildActivity(MensagemInformativa.class, shadowOf(pi).getSavedIntent()).setup().get();

        assertNull(shadowOf(nm).getNotification(2));
        // The text is read from the first child of the content root, where the screen places its
        // message view.
        TextView texto = (TextView) ((ViewGroup) tela.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(texto.getText().toString().contains("Reunião às 18h"));
        // maior _id 26, mantém 26-20 = 6 .. 26
        assertEquals("6", Semente.valor(app, "SELECT min(_id) FROM mensagem"));
        // 21 rows survive, ids 6 through 26 inclusive, and the newest of them holds the shown
        // message.
        assertEquals("21", Semente.valor(app, "SELECT count(*) FROM mensagem"));
        assertEquals("Reunião às 18h", Semente.valor(app, "SELECT mensagem FROM mensagem WHERE _id = 26"));
    }
}
