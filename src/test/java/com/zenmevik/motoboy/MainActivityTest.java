/*
 * Starts MainActivity and checks three effects. It starts ListarEntregas, it listens for location
 * and copies a received fix into PegarLocalizacao.LA and LO, and it runs the reminder pass so that
 * a due reminder seeded beforehand appears as notification 2.
 */
package com.zenmevik.motoboy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.zenmevik.Semente;
import com.zenmevik.maps.PegarLocalizacao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void iniciaLocalizacaoRodadaELista() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Zeroing LA and LO first means the later equality checks can only pass if the simulated
        // fix was received.
        PegarLocalizacao.LA = 0;
        PegarLocalizacao.LO = 0;
        // lembrete vencido: "00" fica antes de qualquer HH:mm
        Semente.servico(app, "5", null);
        // The UPDATE has no WHERE clause, so it sets every entrega row; only service 5 exists
        // here.
        Semente.sql(app, "UPDATE entrega SET tempoNotificar = '00', tipoAlerta = '1'");

        Activity tela = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(ListarEntregas.class.getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(-23.5);
        loc.setLongitude(-46.6);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(loc);
        // Idling the main looper delivers the simulated location to the listener MainActivity
        // registered.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-23.5, PegarLocalizacao.LA, 0);
        assertEquals(-46.6, PegarLocalizacao.LO, 0);

        // a rodada corre numa Thread: espera o lembrete (até 5 s)
        for (int i = 0; i < 250 && (shadowOf(nm).getNotification(2) == null
                || !"".equals(Semente.valor(app, "SELECT tempoNotificar FROM entrega"))); i++) {
            Thread.sleep(20);
        }
        // If the wait ran out with no notification, this line throws rather than comparing titles.
        assertEquals("Lembrete: ", shadowOf(nm).getNotification(2).extras.getString(Notification.EXTRA_TITLE));
    }
}
