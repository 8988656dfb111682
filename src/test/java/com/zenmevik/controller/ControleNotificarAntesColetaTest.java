/*
 * Checks the reminder pass of ControleNotificarAntesColeta against entrega rows seeded through
 * Semente. A due reminder posts one notification under id 2, titled "Lembrete: ", which opens
 * ColetarEntrega with mensagem_urgente "alerta", and it empties tempoNotificar. A repeat pass, a
 * future time or tipoAlerta "0" posts nothing. The helper som runs one full cycle and returns the
 * sound of the channel it used, so the two alert types can be told apart.
 */
package com.zenmevik.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.zenmevik.Semente;
import com.zenmevik.motoboy.exibirEntregaTela.ColetarEntrega;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ControleNotificarAntesColetaTest {

    /**
     * JUnit builds a new test instance per method, so each test gets these two fields freshly from
     * the current Robolectric application.
     */
    Application app = RuntimeEnvironment.getApplication();
    NotificationManager nm = app.getSystemService(NotificationManager.class);

    // "00" fica depois de '0' e antes de qualquer HH:mm (comparação de texto); "24:00" nunca chega
    private void servico(String id, String tempo, String tipoAlerta) {
        // urgencia is fixed at '10:30', so the seeded rows differ only in reminder time and alert
        // type.
        Semente.servico(app, id, null);
        Semente.sql(app, "UPDATE entrega SET tempoNotificar = ?, tipoAlerta = ?, urgencia = '10:30' WHERE idServico = ?",
                tempo, tipoAlerta, id);
    }

    private String som(String tipoAlerta) {
        // Cancelling first means getNotification(2) can only find the notification posted by this
        // call.
        nm.cancelAll();
        servico("5", "00", tipoAlerta);
        new ControleNotificarAntesColeta(app).verificarSeTemNotificarAntesColeta();
        Notification n = shadowOf(nm).getNotification(2);
        assertEquals("Lembrete: ", n.extras.getString(Notification.EXTRA_TITLE));
        // An empty tempoNotificar is what stops the same row from alerting again on the next pass.
        assertEquals("", Semente.valor(app, "SELECT tempoNotificar FROM entrega WHERE idServico = 5"));
        Intent aberta = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ColetarEntrega.class.getName(), aberta.getComponent().getClassName());
        assertEquals("alerta", aberta.getStringExtra("mensagem_urgente"));
        // The entrega table is emptied so the next som call starts from a single freshly seeded
        // row.
        Semente.sql(app, "DELETE FROM entrega");
        // The alert type shows in the channel's sound rather than the notification's, so the
        // channel is looked up by the id the notification carries.
        return nm.getNotificationChannel(n.getChannelId()).getSound().toString();
    }

    @Test
    public void lembreteAvisaUmaVezComSomDoTipo() {
        assertTrue(som("1").endsWith("/2131492864"));
        assertTrue(som("2").endsWith("/2131492871"));
    }

    @Test
    public void naoAvisaDeNovoNemAntesDaHoraNemComTipo0() {
        servico("5", "00", "1");
        servico("6", "24:00", "1");
        ControleNotificarAntesColeta c = new ControleNotificarAntesColeta(app);
        c.verificarSeTemNotificarAntesColeta();
        nm.cancelAll();
        // The second pass finds row 5 already emptied and row 6 not yet due, so the cleared shade
        // stays empty.
        c.verificarSeTemNotificarAntesColeta();
        assertEquals(0, shadowOf(nm).size());
        assertEquals("24:00", Semente.valor(app, "SELECT tempoNotificar FROM entrega WHERE idServico = 6"));

        // A due row with tipoAlerta "0" is still consumed, because tempoNotificar is emptied, yet
        // it raises no notification.
        servico("7", "00", "0");
        c.verificarSeTemNotificarAntesColeta();
        assertEquals(0, shadowOf(nm).size());
        assertEquals("", Semente.valor(app, "SELECT tempoNotificar FROM entrega WHERE idServico = 7"));
    }
}
