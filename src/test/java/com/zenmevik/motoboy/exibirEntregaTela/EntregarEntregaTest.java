/*
 * Exercises the delivery screen EntregarEntrega. The screen is built fresh in setup over service
 * 12 in status "E" with delivery address 4, plus a service 13 with no status. The tests call the
 * page-facing methods directly and confirm each dialog through its negative button. They then read
 * address 4 to see what was written: arrival time, receiver name, delivery time or the signature
 * marker. The guards checked are GPS off, a zero latitude and a required receiver name.
 */
package com.zenmevik.motoboy.exibirEntregaTela;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.os.Looper;

import com.zenmevik.Semente;
import com.zenmevik.maps.PegarLocalizacao;
import com.zenmevik.motoboy.ListarEntregas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EntregarEntregaTest {

    private Application app;
    /**
     * Built at the end of semear, after the rows and GPS values are in place, so every test starts
     * from a screen created on that state.
     */
    private EntregarEntrega tela;

    @Before
    public void semear() {
        app = RuntimeEnvironment.getApplication();
        Semente.servico(app, "12", "E");
        Semente.endereco(app, "12", "4", "E", "Av. Brasil, 200");
        Semente.servico(app, "13", null);
        PegarLocalizacao.LA = -23.5505;
        PegarLocalizacao.LO = -46.6333;
        tela = Robolectric.buildActivity(EntregarEntrega.class).setup().get();
    }

    @After
    public void limpar() {
        System.clearProperty("motoboy.servidor");
    }

    private void sim() {
        // Idles before the lookup so a dialog shown from posted work is found, then presses the
        // negative button and idles again for the follow-up.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String valor(String campo) {
        // Reads one column of address 4, the only address seeded for these tests.
        return Semente.valor(app, "SELECT " + campo + " FROM endereco WHERE idEndereco = 4");
    }

    private String aberta() {
        // Each call consumes the screen's next started intent.
        return shadowOf(tela).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void listaSoServicosEmEntrega() {
        tela.metodoOuveSeCarregouPagina("ok");
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(tela.webView).getLastEvaluatedJavascript();
        // Only services in status "E" reach the page: the script carries address 4 with an
        // entregarEndereco call and has no "Serviço 13" text.
        assertTrue(js, js.startsWith("javascript:metodoWebViewLaLo(") && js.contains("Av. Brasil") && js.contains("entregarEndereco"));
        assertFalse(js, js.contains("Serviço 13"));
    }

    @Test
    public void chegadaConfereGpsEPosicaoEReabre() {
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        tela.chegouEndereco("12_4");
        assertEquals("Precisa ligar o gps", ShadowToast.getTextOfLatestToast());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        PegarLocalizacao.LA = 0;
        tela.chegouEndereco("12_4");
        assertEquals("Favor aguardar o gps atualizar", ShadowToast.getTextOfLatestToast());
        // With LA at 0 the screen stops at the toast and shows no dialog.
        assertNull(ShadowAlertDialog.getLatestDialog());
        // Restoring the seeded latitude passes the guard; confirming then stores horaChegou and
        // starts EntregarEntrega again.
        PegarLocalizacao.LA = -23.5505;
        tela.chegouEndereco("12_4");
        sim();
        assertNotNull(valor("horaChegou"));
        assertEquals(EntregarEntrega.class.getName(), aberta());
    }

    @Test
    public void entregaSemNomeObrigatorioSoAvisaEObsVaziaViraZero() {
        // "O" blocks confirmation without a receiver name, while "N" lets it through, storing "0"
        // as the receiver and setting horaEntregue.
        Semente.preferencias(app, "nomePessoaEntregando", "O");
        tela.entregarEndereco("12_4");
        sim();
        assertEquals("Precisa informar nome da pessoa que você contactou", ShadowToast.getTextOfLatestToast());
        assertNull(valor("horaEntregue"));
        Semente.preferencias(app, "nomePessoaEntregando", "N");
        tela.entregarEndereco("12_4");
        sim();
        assertEquals("0", valor("entreguePara"));
        assertNotNull(valor("horaEntregue"));
        assertEquals(ListarEntregas.class.getName(), aberta());
    }

    @Test
    public void assinaturaAbrePaginaEGravaAssinadoTela() {
        System.setProperty("motoboy.servidor", "http://127.0.0.1:9/");
        tela.assinatura("12_4");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://127.0.0.1:9/assinatura?idServico=12&idEndereco=4", shadowOf(tela.webView).getLastLoadedUrl());
        // As on the pickup screen, the padded ids must still match address 4; on this screen the
        // signature also stamps horaEntregue.
        tela.recebeOkAssinaturaSalva("/a.png", " 12", "4 ");
        assertEquals("Assinado+tela", valor("entreguePara"));
        assertNotNull(valor("horaEntregue"));
        assertEquals(ListarEntregas.class.getName(), aberta());
    }
}
