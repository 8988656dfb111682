/*
 * Exercises the pickup screen ColetarEntrega against service 12, which is seeded with pickup
 * address 3, delivery address 4 and a fixed GPS position. The tests call the screen's public
 * methods directly, as its web page would, then press the negative button of the dialog that
 * appears. That button confirms the action in these dialogs, and the main looper is idled so that
 * posted work runs. The checks cover the JavaScript pushed into the WebView, the rows written for
 * pickup, arrival and signature, the toasts, the GPS and radius guards, notification handling, and
 * the intents for maps and the phone dialer.
 */
package com.zenmevik.motoboy.exibirEntregaTela;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ColetarEntregaTest {

    private Application app;

    @Before
    public void semear() {
        app = RuntimeEnvironment.getApplication();
        Semente.servico(app, "12", null);
        Semente.endereco(app, "12", "3", "C", "Rua das Flores, 10");
        Semente.endereco(app, "12", "4", "E", "Av. Brasil, 200");
        PegarLocalizacao.LA = -23.5505;
        PegarLocalizacao.LO = -46.6333;
    }

    @Test
    public void listaColetaEColetaPeloDialogo() {
        ColetarEntrega tela = Robolectric.buildActivity(ColetarEntrega.class).setup().get();
        // "ok" signals that the page has loaded; after idling, the last script must pass the
        // address list, including a coletarEntrega('12_3') call, to metodoWebViewLaLo.
        tela.metodoOuveSeCarregouPagina("ok");
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(tela.webView).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("metodoWebViewLaLo") && js.contains("Rua das Flores") && js.contains("coletarEntrega('12_3')"));

        tela.coletarEntrega("12_3");
        AlertDialog dialogo = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Coletar", shadowOf(dialogo).getTitle().toString());
        // Pressing the negative button confirms the pickup, and idling lets posted work finish
        // before the database is read.
        dialogo.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("E", Semente.valor(app, "SELECT statusApp FROM entrega WHERE idServico = 12"));
        // When no receiver name is required, entreguePara is stored as "0".
        assertEquals("0", Semente.valor(app, "SELECT entreguePara FROM endereco WHERE idEndereco = 3"));
        assertNotNull(Semente.valor(app, "SELECT horaColetado FROM entrega WHERE idServico = 12"));
        assertEquals("Entrega 12 coletada com sucesso!", ShadowToast.getTextOfLatestToast());
        Intent aberta = shadowOf(tela).getNextStartedActivity();
        assertEquals(ListarEntregas.class.getName(), aberta.getComponent().getClassName());
    }

    @After
    public void limpar() {
        // Clears the server property that the signature tests set, so later tests do not see it.
        System.clearProperty("motoboy.servidor");
    }

    private ColetarEntrega tela() {
        return Robolectric.buildActivity(ColetarEntrega.class).setup().get();
    }

    /**
     * Idles first because the dialog may be shown from posted work, then returns the most recently
     * shown AlertDialog.
     */
    private AlertDialog dialogo() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /**
     * Presses the negative button of d, the confirming answer here, then idles so the follow-up
     * work runs.
     */
    private void sim(Dialog d) {
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the class name of the next activity the screen started; each call consumes one
     * intent.
     */
    private String aberta(ColetarEntrega tela) {
        return shadowOf(tela).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void notificacaoCanceladaMostraUrgenteOuLembrete() {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // A notification is posted under id 5 so the test can see the screen cancel the id passed
        // in the notificarionId extra.
        nm.notify(5, new Notification.Builder(app, "c").setSmallIcon(android.R.drawable.star_on).build());
        Intent i = new Intent(app, ColetarEntrega.class).putExtra("mensagem_servico", "Buscar 12").putExtra("notificarionId", 5);
        // mensagem_urgente "S" cancels the notification and shows a dialog whose message is
        // "Entrega urgente" after two line breaks.
        Robolectric.buildActivity(ColetarEntrega.class, new Intent(i).putExtra("mensagem_urgente", "S")).setup();
        assertEquals(0, shadowOf(nm).size());
        assertEquals("\n\nEntrega urgente", shadowOf(dialogo()).getMessage().toString());
        // putExtra changes i itself, so this second screen gets the same extras with
        // mensagem_urgente "alerta", which produces a "Lembrete" dialog carrying mensagem_servico.
        Robolectric.buildActivity(ColetarEntrega.class, i.putExtra("mensagem_urgente", "alerta")).setup();
        assertEquals("Lembrete", shadowOf(dialogo()).getTitle().toString());
        assertEquals("Buscar 12", shadowOf(dialogo()).getMessage().toString());
    }

    @Test
    public void chegadaConfereGpsPosicaoERaio() {
        ColetarEntrega tela = tela();
        LocationManager lm = app.getSystemService(LocationManager.class);
        // The guards run in order: with the GPS provider off the screen asks for it to be switched
        // on, and with LA at 0 it asks the user to wait. The radius is checked only after both
        // pass.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        tela.chegouEndereco("12_3");
        assertEquals("Precisa ligar o gps", ShadowToast.getTextOfLatestToast());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        PegarLocalizacao.LA = 0;
        tela.chegouEndereco("12_3");
        assertEquals("Favor aguardar o gps atualizar", ShadowToast.getTextOfLatestToast());

        // With chegueiRaio "50" and chegueiModo "N", the changed latitude makes arrival refuse
        // with a single "Ops" dialog and nothing more.
        Semente.preferencias(app, "chegueiRaio", "50", "chegueiModo", "N");
        PegarLocalizacao.LA = -23.56;
        tela.chegouEndereco("12_3");
        assertEquals("Ops", shadowOf(dialogo()).getTitle().toString());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // With chegueiModo "Not", an "Ops" dialog still appears, but another dialog comes before
        // it. Confirming the second-to-last dialog records horaChegou and starts ColetarEntrega
        // again.
        Semente.preferencias(app, "chegueiModo", "Not");
        tela.chegouEndereco("12_3");
        List<Dialog> d = ShadowDialog.getShownDialogs();
        assertEquals("Ops", shadowOf(dialogo()).getTitle().toString());
        sim(d.get(d.size() - 2));
        assertNotNull(Semente.valor(app, "SELECT horaChegou FROM endereco WHERE idEndereco = 3"));
        assertEquals(ColetarEntrega.class.getName(), aberta(tela));
    }

    @Test
    public void coletaSemNomeObrigatorioSoAvisaEForaDoRaioImpede() {
        // With nomePessoaColetando "O", confirming without a name only shows a toast; address 3
        // gets no horaEntregue.
        Semente.preferencias(app, "nomePessoaColetando", "O");
        ColetarEntrega tela = tela();
        tela.coletarEntrega("12_3");
        sim(dialogo());
        assertEquals("Precisa informar com quem esta coletando", ShadowToast.getTextOfLatestToast());
        assertNull(Semente.valor(app, "SELECT horaEntregue FROM endereco WHERE idEndereco = 3"));
        // finalizarRaio and finalizarModo guard the pickup itself in the same way: out of range in
        // mode "N", a new pickup attempt shows "Ops".
        Semente.preferencias(app, "finalizarRaio", "50", "finalizarModo", "N");
        PegarLocalizacao.LA = -23.56;
        tela.coletarEntrega("12_3");
        assertEquals("Ops", shadowOf(dialogo()).getTitle().toString());
    }

    @Test
    public void assinaturaAbrePaginaEGravaAssinadoTela() {
        // The motoboy.servidor property sets the base of the signature URL; the screen appends
        // assinatura with the service and address ids as query parameters.
        System.setProperty("motoboy.servidor", "http://127.0.0.1:9/");
        ColetarEntrega tela = tela();
        tela.assinatura("12_3");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://127.0.0.1:9/assinatura?idServico=12&idEndereco=3", shadowOf(tela.webView).getLastLoadedUrl());
        // The ids arrive with surrounding spaces and must still match service 12 and address 3.
        // The signature then stores "Assinado+tela" and moves the service to "E".
        tela.recebeOkAssinaturaSalva("/a.png", " 12", "3 ");
        assertEquals("Assinado+tela", Semente.valor(app, "SELECT entreguePara FROM endereco WHERE idEndereco = 3"));
        assertEquals("E", Semente.valor(app, "SELECT statusApp FROM entrega WHERE idServico = 12"));
        assertEquals(ListarEntregas.class.getName(), aberta(tela));
    }

    @Test
    public void mapaTelefoneEFormularioDaPagina() {
        ColetarEntrega tela = tela();
        // abrirMaps wraps a geo:0,0 view intent in a chooser, passing the query exactly as given.
        tela.abrirMaps("Rua%20X");
        Intent i = shadowOf(tela).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, i.getAction());
        Intent mapa = i.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, mapa.getAction());
        assertEquals("geo:0,0?q=Rua%20X", mapa.getDataString());
        // abrirTel starts ACTION_DIAL with the string unchanged as its data.
        tela.abrirTel("tel:11999990000");
        i = shadowOf(tela).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, i.getAction());
        assertEquals("tel:11999990000", i.getDataString());
        // metodoActivity hands its JSON back to the page as a quoted, escaped string argument of
        // metodoWebView.
        tela.metodoActivity("{\"param_nome\":\"Ana\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:metodoWebView(\"{\\\"param_nome\\\":\\\"Ana\\\"}\");",
                shadowOf(tela.webView).getLastEvaluatedJavascript());
    }
}
