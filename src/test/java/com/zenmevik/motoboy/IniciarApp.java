/*
 * Starts the app the way the launcher would, builds whatever activity MainActivity starts next
 * using that same intent, and prints the screen's view tree to standard output. It makes no
 * assertions, so it passes unless building a screen throws.
 */
package com.zenmevik.motoboy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Inicia o app como o lançador (MainActivity) e imprime a tela que ele abre.
 * mvn -q test -Dtest=IniciarApp
 */
@RunWith(RobolectricTestRunner.class)
public class IniciarApp {

    @Test
    public void iniciar() throws Exception {
        Activity inicio = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent aberta = shadowOf(inicio).getNextStartedActivity();
        // The class is loaded by name from the started intent, so the printout follows whichever
        // screen MainActivity chooses.
        Activity tela = Robolectric.buildActivity(Class.forName(aberta.getComponent().getClassName()).asSubclass(Activity.class), aberta)
                .setup().get();
        System.out.println("Tela: " + tela.getClass().getSimpleName());
        imprimir(tela.getWindow().getDecorView().findViewById(android.R.id.content), "");
    }

    /**
     * Prints one line per view: the simple class name, then "#" and the entry name when the view
     * has a positive id, then the quoted text for a TextView. Children are printed recursively
     * with two more spaces of indent.
     */
    private static void imprimir(View v, String recuo) {
        String texto = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        // Views without an id report View.NO_ID (-1), so only positive ids are looked up as
        // resource names.
        String id = v.getId() > 0 ? " #" + v.getResources().getResourceEntryName(v.getId()) : "";
        System.out.println(recuo + v.getClass().getSimpleName() + id + texto);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                imprimir(((ViewGroup) v).getChildAt(i), recuo + "  ");
            }
        }
    }
}
