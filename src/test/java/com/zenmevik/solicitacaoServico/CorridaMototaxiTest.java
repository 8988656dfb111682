/*
 * Posts the ride notification, opens CorridaMototaxi with the exact intent a tap would send, and
 * checks two things. Opening the screen removes notification 3, and the screen's first content
 * child shows the message.
 */
package com.zenmevik.solicitacaoServico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmevik.notificacao.NotificacaoCorridaMototaxi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CorridaMototaxiTest {

    @Test
    public void mostraACorridaEFechaANotificacao() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        NotificacaoCorridaMototaxi.notCorridaMototaxi("Corrida", "Buscar na Rua A", app);
        // The last saved intent is the screen on top, the one the tap brings up.
        Intent[] pilha = shadowOf(shadowOf(nm).getNotification(3).contentIntent).getSavedIntents();

        Activity tela = Robolectric.buildActivity(CorridaMototaxi.class, pilha[pilha.length - 1]).setup().get();

        // setup() runs the whole create/resume sequence, so the cancellation has already happened
        // by here.
        assertNull(shadowOf(nm).getNotification(3));
        TextView texto = (TextView) ((ViewGroup) tela.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Buscar na Rua A", texto.getText().toString());
    }
}
