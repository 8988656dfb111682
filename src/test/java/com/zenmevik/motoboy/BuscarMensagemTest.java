/*
 * Clicks through BuscarMensagem for a seeded motoboy. "Ficar off" sets the motoboy status to "OF"
 * and shows a toast, and "Entregas" starts ListarEntregas and finishes the screen. Buttons are
 * located by their label, not by id.
 */
package com.zenmevik.motoboy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zenmevik.Semente;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BuscarMensagemTest {

    /**
     * Depth-first search from v that returns the first Button whose text equals texto, or null if
     * none matches. For a view that is not a ViewGroup the loop condition fails at once, which
     * ends the recursion.
     */
    private Button botao(View v, String texto) {
        if (v instanceof Button && texto.equals(((Button) v).getText().toString())) return (Button) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Button b = botao(((ViewGroup) v).getChildAt(i), texto);
            if (b != null) return b;
        }
        return null;
    }

    @Test
    public void ficarOffEVoltarAsEntregas() {
        Application app = RuntimeEnvironment.getApplication();
        Semente.motoboy(app, "7");
        Activity tela = Robolectric.buildActivity(BuscarMensagem.class).setup().get();
        // Searching from the decor view reaches buttons anywhere in the window, not only under the
        // content root.
        View raiz = tela.getWindow().getDecorView();

        // A null result here would throw, so a renamed button fails the test at this click.
        botao(raiz, "Ficar off").performClick();
        assertEquals("OF", Semente.valor(app, "SELECT status FROM motoboy"));
        assertEquals("Você está off", ShadowToast.getTextOfLatestToast());

        botao(raiz, "Entregas").performClick();
        // getNextStartedActivity consumes the intent, so this checks the first screen started
        // after the clicks.
        assertEquals(ListarEntregas.class.getName(), shadowOf(tela).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tela.isFinishing());
    }
}
