/*
 * Tests the new-request screen against a local HTTP server that is started fresh for every test.
 * semear starts the server on a free port and points the app at it through the system property
 * "motoboy.servidor". It then seeds service 21 with a collection and a delivery address, and parar
 * undoes both. The helpers open the activity, gather the JavaScript the screen sends to its
 * WebView after the page-loaded callback, and poll the main looper until a condition holds. They
 * also press the dialog's negative button and return the single form the server got on a path. The
 * cases cover opening from a notification, page content chosen by preferences and data, accepting,
 * quoting, rejecting and the menu.
 */
package com.zenmevik.solicitacaoServico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.zenmevik.Semente;
import com.zenmevik.controller.ControleSolicitacao;
import com.zenmevik.motoboy.BuscarMensagem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import servidor.ServidorMotoboy;

@RunWith(RobolectricTestRunner.class)
public class SolicitacaoNovaTest {

    private Application app;
    private ServidorMotoboy s;

    @Before
    public void semear() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the system choose a free port, and base() then builds the URL from the real
        // one.
        s = ServidorMotoboy.iniciar(0);
        System.setProperty("motoboy.servidor", s.base());
        Semente.servico(app, "21", "N");
        Semente.endereco(app, "21", "3", "C", "Rua das Flores, 10");
        Semente.endereco(app, "21", "4", "E", "Av. Brasil, 200");
    }

    @After
    public void parar() {
        s.parar();
        // Clearing the property keeps a later test from reaching this server after it has stopped.
        System.clearProperty("motoboy.servidor");
    }

    private SolicitacaoNova abrir(Intent i) {
        return Robolectric.buildActivity(SolicitacaoNova.class, i).setup().get();
    }

    private SolicitacaoNova abrir() {
        return abrir(new Intent(app, SolicitacaoNova.class));
    }

    /** A página avisa que carregou pela ponte JS (outra thread); junta todo JS enviado, chamada a chamada. */
    private String jsDaPagina(SolicitacaoNova tela) throws Exception {
        ShadowLooper l = shadowOf(Looper.getMainLooper());
        // Runs tasks left over from setup first, so they are not counted as page JavaScript below.
        l.idle();
        Thread ponte = new Thread(() -> tela.metodoOuveSeCarregouPagina("ok"));
        ponte.start();
        // Waits at most 5 s for the callback thread.
        ponte.join(5000);
        StringBuilder js = new StringBuilder();
        // Only the most recent evaluated script is kept by the shadow WebView, so tasks run one at
        // a time and the script is captured after each. A task that evaluates nothing new appends
        // the previous script again, which is harmless for the contains checks.
        while (!l.isIdle()) {
            l.runOneTask();
            js.append(shadowOf(tela.webView).getLastEvaluatedJavascript()).append('\n');
        }
        return js.toString();
    }

    private void esperar(BooleanSupplier pronto) throws InterruptedException {
        // Up to 250 rounds of 20 ms, about 5 s. Each round idles the main looper so work posted
        // back from background threads, such as handling the server reply, gets to run. A timeout
        // returns quietly, so callers must assert afterwards.
        for (int i = 0; i < 250 && !pronto.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private void esperarToast(String texto) throws InterruptedException {
        esperar(() -> ShadowToast.showedToast(texto));
        assertTrue(texto, ShadowToast.showedToast(texto));
    }

    private void clicar(String botao) {
        // The confirmation choice ("Aceito", "Sim") sits on the negative button, so its label is
        // checked before clicking to be sure the expected dialog is open.
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(botao, d.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    private Map<String, String> ultimo(String caminho) {
        List<Map<String, String>> r = s.recebidos(caminho);
        // Exactly one form is required, which also catches a duplicated request.
        assertEquals(caminho, 1, r.size());
        return r.get(0);
    }

    @Test
    public void abrePelaNotificacaoCanceladaAceitarRecusarColorido() throws Exception {
        // A second service is seeded so the check below can prove that only the service named in
        // the extras is offered.
        Semente.servico(app, "22", "N");
        Semente.preferencias(app, "corFundo", "#123456", "corTexto", "#abcdef");
        NotificationManager nm = (NotificationManager) app.getSystemService(NotificationManager.class);
        // Notification 5 is posted in advance, so its disappearance proves the screen cancelled it
        // using the notificarionId extra.
        nm.notify(5, new Notification.Builder(app, "c").setSmallIcon(android.R.drawable.ic_dialog_info).build());
        Intent i = new Intent(app, SolicitacaoNova.class).putExtra("mensagem_servico", "Nova")
                .putExtra("mensagem_idServico", "21").putExtra("notificarionId", 5);

        SolicitacaoNova tela = abrir(i);
        assertNull(shadowOf(nm).getNotification(5));
        String js = jsDaPagina(tela);
        assertTrue(js, js.contains("botaoAceitarRecusarGenerico('21')") && !js.contains("'22'"));
        assertTrue(js, js.contains("alteraCorFundoDiv('divFundoTopo','#123456')")
                && js.contains("alteraCorTexto('btnLogar','#abcdef')"));
    }

    @Test
    public void semExtrasMostraNovaComoCotacaoOuAceiteSeInformacaoA() throws Exception {
        // Service 20 is seeded with a null third argument, and the assertions expect only service
        // 21 on the page.
        Semente.servico(app, "20", null);
        Semente.preferencias(app, "aceitoPreco", "P");
        // The apostrophe in the question checks that the value reaches the JavaScript inside
        // double quotes without breaking the string.
        Semente.sql(app, "UPDATE entrega SET duvida = ? WHERE idServico = 21", "Deixar com o D'Ávila");
        String js = jsDaPagina(abrir());
        assertTrue(js, js.contains("daPrecoServico(\"21\"") && !js.contains("botaoAceitarRecusarGenerico"));
        assertTrue(js, js.contains(",\"Deixar com o D'Ávila\","));

        // With informacao set to 'A', the same service switches from the price call to the
        // accept/refuse buttons.
        Semente.sql(app, "UPDATE entrega SET informacao = 'A' WHERE idServico = 21");
        js = jsDaPagina(abrir());
        assertTrue(js, js.contains("botaoAceitarRecusarGenerico('21')") && !js.contains("daPrecoServico"));
    }

    @Test
    public void aceitarPrimeiroVaiParaColeta() throws Exception {
        // A numeric motoboy id is needed because the server answers "0" when a required id is not
        // all digits. Otherwise it answers "1" to the first motoboy to accept a service.
        Semente.motoboy(app, "7");
        SolicitacaoNova tela = abrir();
        tela.aceitarRecusar("21");
        clicar("Aceito");
        esperarToast("Parabéns você foi o primeiro");
        assertEquals("21", ultimo("/aceitarSolicitacao").get("idServico"));
        assertNull(Semente.valor(app, "SELECT statusApp FROM entrega WHERE idServico = 21"));
        assertEquals("S", Semente.valor(app, "SELECT mototaxiStatus FROM entrega WHERE idServico = 21"));
        assertTrue(tela.isFinishing());
    }

    @Test
    public void aceitarSemMotoboyDaErroESegundoMotoboyAguarda() throws Exception {
        // No motoboy is seeded, and the test expects the error path with the service left in
        // status "N".
        SolicitacaoNova tela = abrir();
        tela.aceitarRecusar("21");
        clicar("Aceito");
        esperarToast("Favor refazer, houve algum erro");
        assertEquals("N", Semente.valor(app, "SELECT statusApp FROM entrega WHERE idServico = 21"));

        Semente.motoboy(app, "7"); // outro motoboy aceita antes
        // The direct controller call registers motoboy 7 as first for service 21 on the server.
        // The id then changes to 8 and the status is reset, so the screen's own accept arrives as
        // a second motoboy, and the server answers "2" to any motoboy other than the first.
        assertEquals(1, new ControleSolicitacao(app).aceitarSolicitacao("21"));
        Semente.sql(app, "UPDATE motoboy SET id = '8'");
        Semente.sql(app, "UPDATE entrega SET statusApp = 'N'");
        tela.aceitarRecusar("21");
        clicar("Aceito");
        esperarToast("Verificando se você está mais próximo...");
        assertEquals("N", Semente.valor(app, "SELECT statusApp FROM entrega WHERE idServico = 21"));
        assertTrue(tela.isFinishing());
    }

    @Test
    public void aceitarSemRespostaAvisaInternetLenta() throws Exception {
        Semente.motoboy(app, "7");
        // The socket accepts queued connections (backlog 1) but never replies, so the app's
        // request gets no answer and the slow-internet path is taken.
        try (ServerSocket mudo = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("motoboy.servidor", "http://127.0.0.1:" + mudo.getLocalPort() + "/");
            System.setProperty("motoboy.tempoMaximo", "300");
            SolicitacaoNova tela = abrir();
            tela.aceitarRecusar("21");
            clicar("Aceito");
            esperarToast("Sua internet está muito lenta, tente novamente");
            assertEquals("N", Semente.valor(app, "SELECT statusApp FROM entrega WHERE idServico = 21"));
        } finally {
            // Only tempoMaximo is cleared here because parar already clears motoboy.servidor.
            System.clearProperty("motoboy.tempoMaximo");
        }
    }

    @Test
    public void cotacaoEnviadaApagaServicoEAbreBuscarMensagem() throws Exception {
        Semente.motoboy(app, "7");
        SolicitacaoNova tela = abrir();
        // The comma in "35,50" is expected to reach the server as "35.50".
        tela.responderCotacao("21", "35,50", "Com volta");
        clicar("Sim");
        esperar(() -> tela.isFinishing());
        Map<String, String> p = ultimo("/enviarCotacao");
        assertEquals("35.50", p.get("valor"));
        assertEquals("Com volta", p.get("duvida"));
        assertNull(Semente.valor(app, "SELECT idServico FROM entrega WHERE idServico = 21"));
        assertEquals(BuscarMensagem.class.getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cotacaoVaziaOuAteDoisRecusadaEErroDoServidorMantemServico() throws Exception {
        SolicitacaoNova tela = abrir();
        // Empty, "2", "1.5" and a non-number are all refused before any dialog opens, while "2.01"
        // further down is accepted, so the valid values start above 2.
        for (String v : new String[] {"", "2", "1.5", "doze"}) {
            // Resetting means the latest toast belongs to this attempt alone.
            ShadowToast.reset();
            tela.responderCotacao("21", v, "");
            assertEquals(v, "Precisa informar um valor válido", ShadowToast.getTextOfLatestToast());
            assertNull(ShadowAlertDialog.getLatestDialog());
        }
        // No motoboy is seeded, and the test expects an error reply that keeps the service row and
        // leaves the screen open.
        tela.responderCotacao("21", "2.01", "");
        clicar("Sim");
        esperarToast("Favor refazer, houve algum erro");
        assertEquals("21", Semente.valor(app, "SELECT idServico FROM entrega WHERE idServico = 21"));
        assertFalse(tela.isFinishing());
    }

    @Test
    public void rejeitarExigeMotivoSalvoConfiguracaoN() throws Exception {
        Semente.motoboy(app, "7");
        SolicitacaoNova tela = abrir();
        // An empty reason is refused while the motivoRecusarObrigatorio preference is not "N".
        tela.rejeitarCotacao("21", "");
        assertEquals("Precisa informar um motivo que está rejeitando", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestDialog());

        Semente.preferencias(app, "motivoRecusarObrigatorio", "N");
        // Once the reason is optional, the empty rejection is sent with "R" as the value and "Não
        // informado" as the reason.
        tela.rejeitarCotacao("21", "");
        clicar("Sim");
        esperar(() -> tela.isFinishing());
        Map<String, String> p = ultimo("/enviarCotacao");
        assertEquals("R", p.get("valor"));
        assertEquals("Não informado", p.get("duvida"));
        assertNull(Semente.valor(app, "SELECT idServico FROM entrega WHERE idServico = 21"));
        assertEquals(BuscarMensagem.class.getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void menuPrincipalESair() {
        SolicitacaoNova tela = abrir();
        tela.menu("principal");
        assertEquals(BuscarMensagem.class.getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tela.isFinishing());

        // A new instance is opened because the first one is already finishing.
        tela = abrir();
        tela.sair();
        assertEquals("Até breve...", ShadowToast.getTextOfLatestToast());
        assertTrue(tela.isFinishing());
    }
}
