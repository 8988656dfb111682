/*
 * Opens ListarEntregas and clicks its first two buttons in turn, checking that they start
 * ColetarEntrega and EntregarEntrega. On each opened screen, btVoltar must start ListarEntregas
 * again and finish the screen.
 */
package com.zenmevik.motoboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.zenmevik.motoboy.exibirEntregaTela.ColetarEntrega;
import com.zenmevik.motoboy.exibirEntregaTela.EntregarEntrega;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListarEntregasTest {

    @Test
    public void abreColetaEEntregaEVoltarRetorna() throws Exception {
        ListarEntregas lista = Robolectric.buildActivity(ListarEntregas.class).setup().get();
        // The buttons are the children, in order, of the first view under the content root; index
        // 0 is pickup and index 1 is delivery, matching telas.
        ViewGroup botoes = (ViewGroup) ((ViewGroup) lista.findViewById(android.R.id.content)).getChildAt(0);
        String[] telas = {ColetarEntrega.class.getName(), EntregarEntrega.class.getName()};
        for (int i = 0; i < 2; i++) {
            botoes.getChildAt(i).performClick();
            // The intent is consumed here, so on the second pass the list's next started intent is
            // the delivery one.
            Intent aberta = shadowOf(lista).getNextStartedActivity();
            assertEquals(telas[i], aberta.getComponent().getClassName());
            // The screen is built with the exact intent that was started, so it sees whatever
            // extras the list attached.
            Activity tela = Robolectric.buildActivity(Class.forName(telas[i]).asSubclass(Activity.class), aberta).setup().get();
            tela.findViewById(R.id.btVoltar).performClick();
            assertEquals(ListarEntregas.class.getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
            assertTrue(tela.isFinishing());
        }
    }
}
