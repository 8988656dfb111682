/*
 * Runs ControleEntregarEntrega against a ServidorMotoboy whose base is put in the motoboy.servidor
 * property, so each Url built during a test points at it. JUnit builds one instance per test, so
 * each test gets its own server and controller from the field initializers. @After stops the
 * server and clears the property. The tests cover sending addresses one per round, finishing and
 * deleting a service, the acertar flow, confirming a done service, reading reply bodies, and the
 * rules that delete or keep a service.
 */
package com.zenmevik.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;
import com.zenmevik.Semente;
import com.zenmevik.maps.PegarLocalizacao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.Map;

import servidor.ServidorMotoboy;

@RunWith(RobolectricTestRunner.class)
public class ControleEntregarEntregaTest {

    Application app = RuntimeEnvironment.getApplication();
    ControleEntregarEntrega c = new ControleEntregarEntrega(app);
    ServidorMotoboy s = ServidorMotoboy.iniciar(0);

    @Before
    public void semear() {
        System.setProperty("motoboy.servidor", s.base());
        Semente.motoboy(app, "7");
        Semente.servico(app, "20", "E");
        // 1500 characters, so the test can see the value cut to 1000 when it is sent.
        Semente.sql(app, "UPDATE entrega SET tentouChegarFinalizar = ?", "x".repeat(1500));
        Semente.endereco(app, "20", "1", "C", "A");
        Semente.endereco(app, "20", "2", "E", "B");
        // With no where clause, every address is marked delivered, with protocolo 'foto' and opcao
        // 'R'.
        Semente.sql(app, "UPDATE endereco SET horaEntregue = '2024-01-01 10:00:00', protocolo = 'foto', opcao = 'R'");
        // Preferences keyed by the address ids "1" and "2"; the test expects each one to be
        // removed once its address is sent.
        Semente.preferencias(app, "1", "a", "2", "b");
        PegarLocalizacao.LA = -23.5;
        PegarLocalizacao.LO = -46.6;
    }

    @After
    public void parar() {
        s.parar();
        System.clearProperty("motoboy.servidor");
    }

    private String v(String sql) {
        return Semente.valor(app, sql);
    }

    @Test
    public void enviaUmEnderecoPorRodadaEFinalizaEDeletaOServico() {
        // The test expects one address per call: the first call sends one address, marks it "S",
        // removes its preference and returns false with one address still unsent.
        assertFalse(c.entregarEndereco());
        Map<String, String> end = s.recebidos("/finalizarEndereco").get(0);
        assertEquals("foto", end.get("protocolo"));
        assertEquals("S", v("SELECT entregueServidor FROM endereco WHERE idEndereco = " + end.get("idEndereco")));
        assertFalse(app.getSharedPreferences("PREFS_PRIVATE", 0).contains(end.get("idEndereco")));
        assertEquals("1", v("SELECT count(*) FROM endereco WHERE entregueServidor IS NULL"));
        assertTrue(s.recebidos("/finalizarServico").isEmpty());

        // The second call sends the other address and then the service, and returns true.
        // tentouChegarFinalizar is expected cut from 1500 to 1000 characters, and every row
        // deleted.
        assertTrue(c.entregarEndereco());
        assertEquals(2, s.recebidos("/finalizarEndereco").size());
        Map<String, String> fim = s.recebidos("/finalizarServico").get(0);
        assertEquals(1000, fim.get("tentouChegarFinalizar").length());
        assertEquals("-23.5", fim.get("la"));
        assertEquals("-46.6", fim.get("lo"));
        assertEquals("0", v("SELECT count(*) FROM entrega"));
        assertEquals("0", v("SELECT count(*) FROM endereco"));
    }

    @Test
    public void acertarComReceberMarca9ESemPosicaoEnvia1() {
        Semente.preferencias(app, "botaoAcertar", "S");
        // With botaoAcertar "S" and LA at 0, la and lo are both expected as "1.0" even though LO
        // stays -46.6. Both addresses are expected to be marked '9', and the entrega row is
        // expected to stay.
        PegarLocalizacao.LA = 0;
        c.entregarEndereco();
        assertTrue(c.entregarEndereco());
        Map<String, String> fim = s.recebidos("/finalizarServico").get(0);
        assertEquals("1.0", fim.get("la"));
        assertEquals("1.0", fim.get("lo"));
        assertEquals("2", v("SELECT count(*) FROM endereco WHERE entregueServidor = '9'"));
        assertEquals("1", v("SELECT count(*) FROM entrega"));
    }

    @Test
    public void confirmaRealizouSemProtocolo() {
        // The confirmation is posted to /realizou with entreguePara and no protocolo field; the
        // unknown service "x" makes the call return false.
        assertTrue(c.httpClienteConfirmarServicoJaFez("20", "2", "Ana", "h", "1", "2"));
        Map<String, String> p = s.recebidos("/realizou").get(0);
        assertEquals("Ana", p.get("entreguePara"));
        assertFalse(p.containsKey("protocolo"));
        assertFalse(c.httpClienteConfirmarServicoJaFez("x", "2", "Ana", "h", "1", "2"));
    }

    /**
     * volatile, so the server's handler thread sees each value the test thread sets.
     */
    static volatile String resposta;

    @Test
    public void leituraDaResposta() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer h = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        h.createContext("/", t -> {
            byte[] b = resposta.getBytes();
            t.sendResponseHeaders(200, b.length);
            t.getResponseBody().write(b);
            t.close();
        });
        h.start();
        System.setProperty("motoboy.servidor", "http://127.0.0.1:" + h.getAddress().getPort() + "/");
        try {
            // A body of "1" with a trailing CRLF counts as success for both calls, while "OK",
            // "111" and "0" make httpClienteFinalizarOs return false.
            resposta = "1\r\n";
            assertTrue(c.httpClienteFinalizarOs("20", "h", "1", "1", ""));
            assertTrue(c.httpClienteConfirmarServicoJaFez("20", "2", "", "h", "1", "1"));
            resposta = "OK";
            assertFalse(c.httpClienteFinalizarOs("20", "h", "1", "1", ""));
            resposta = "111";
            assertFalse(c.httpClienteFinalizarOs("20", "h", "1", "1", ""));
            resposta = "0";
            assertFalse(c.httpClienteFinalizarOs("20", "h", "1", "1", ""));
        } finally {
            h.stop(0);
        }
    }

    @Test
    public void regrasDeDeletarEAcertar() {
        // Service 30, with mototaxi 'S', is the service later expected to be gone.
        Semente.servico(app, "30", "E");
        Semente.endereco(app, "30", "5", "E", "C");
        Semente.sql(app, "UPDATE entrega SET mototaxi = 'S' WHERE idServico = 30");
        // opcao R (servico 20) e mototaxi nao 'S' nao deletam
        assertTrue(c.saberSeEraSoEntregar("20", "2"));
        assertTrue(c.seCorridaMototaxiDeletarBanco("20"));
        assertEquals("1", v("SELECT count(*) FROM entrega WHERE idServico = 20"));
        // so entregar, ainda com endereco E nao enviado: fica
        Semente.sql(app, "UPDATE endereco SET opcao = '0'");
        assertTrue(c.saberSeEraSoEntregar("20", "2"));
        assertEquals("1", v("SELECT count(*) FROM entrega WHERE idServico = 20"));
        // nada pendente: deleta
        Semente.sql(app, "UPDATE endereco SET entregueServidor = 'S', coletadoServidor = 'S' WHERE idServico = 20");
        assertTrue(c.saberSeEraSoEntregar("20", "2"));
        assertEquals("0", v("SELECT count(*) FROM endereco WHERE idServico = 20"));
        // After this call, no entrega row is left.
        assertTrue(c.seCorridaMototaxiDeletarBanco("30"));
        assertEquals("0", v("SELECT count(*) FROM entrega"));

        // Service 40 has an address but no entrega row, and the opcao update reaches every
        // remaining address.
        Semente.endereco(app, "40", "6", "E", "D");
        Semente.sql(app, "UPDATE endereco SET opcao = 'T'");
        assertTrue(c.saberSePodeFinalizarEnderecoQuandoTemMenuAcertar("40"));
        assertEquals("0", c.saberSeEntregaFarmacia("40"));
        // Turning on botaoAcertar flips both answers: finishing is refused, and
        // saberSeEntregaFarmacia returns the opcao "T" instead of "0".
        Semente.preferencias(app, "botaoAcertar", "S");
        assertFalse(c.saberSePodeFinalizarEnderecoQuandoTemMenuAcertar("40"));
        assertEquals("T", c.saberSeEntregaFarmacia("40"));
        Semente.sql(app, "UPDATE endereco SET opcao = 'S'");
        // With botaoAcertar still on, opcao 'S' makes finishing allowed again.
        assertTrue(c.saberSePodeFinalizarEnderecoQuandoTemMenuAcertar("40"));
    }
}
