/*
 * Shows text in a long toast through the application context rather than the caller's own context.
 */
package com.zenmevik.util;

import android.content.Context;
import android.widget.Toast;

public class MensagemToast {

    Context contexto;

    public MensagemToast(Context contexto) {
        this.contexto = contexto;
    }

    public void toastLongo(String texto) {
        Toast.makeText(contexto.getApplicationContext(), texto, Toast.LENGTH_LONG).show();
    }
}
