/*
 * Checks ControleConfiguracaoApp's radius rule for the Cheguei action against the position held in
 * PegarLocalizacao. One collect address is tested at its own coordinates and about 1.1 km away,
 * under modes "N" and "Not". At the end, the attempts logged on the entrega row are read back.
 */
package com.zenmevik.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zenmevik.Semente;
import com.zenmevik.maps.PegarLocalizacao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ControleConfiguracaoAppTest {

    @Test
    public void raioDentroForaImpedeOuAvisaEContaTentativas() {
        Application app = RuntimeEnvironment.getApplication();
        Semente.servico(app, "12", null);
        Semente.endereco(app, "12", "3", "C", "Rua das Flores, 10");
        Semente.preferencias(app, "chegueiRaio", "100", "chegueiModo", "N");
        ControleConfiguracaoApp cfa = new ControleConfiguracaoApp(app);
        PegarLocalizacao.LA = -23.5505;
        PegarLocalizacao.LO = -46.6333;
        // At the address's own coordinates, the third element is "S".
        assertEquals("S", cfa.testarConfiguracaoComLocalizacaoUsuario("3", "12", "cheguei")[2]);

        // Moving LA by 0.01 degree puts the position about 1110 m away, which the message pattern
        // 11\d\d expects.
        PegarLocalizacao.LA = -23.5605;
        String[] r = cfa.testarConfiguracaoComLocalizacaoUsuario("3", "12", "cheguei");
        assertEquals("N", r[2]);
        assertEquals("1", r[1]);
        assertTrue(r[0], r[0].matches("Você está a 11\\d\\d metros do endereço, o permitido é 100 metros"));
        Semente.preferencias(app, "chegueiModo", "Not");
        r = cfa.testarConfiguracaoComLocalizacaoUsuario("3", "12", "cheguei");
        assertEquals("Not", r[2]);
        assertEquals("2", r[1]);
        String tentativas = Semente.valor(app, "SELECT tentouChegarFinalizar FROM entrega WHERE idServico = 12");
        // Both refused attempts are stored as address id;action;distance;time entries, each ending
        // in '|'.
        assertTrue(tentativas, tentativas.matches("(3;cheguei;11\\d\\d;[-\\d: ]+\\|){2}"));
    }
}
