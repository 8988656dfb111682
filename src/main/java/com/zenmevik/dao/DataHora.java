/*
 * Formats the current device time in the default time zone: "yyyy-MM-dd HH:mm:ss" for stored
 * timestamps, "HH:mm" for a short time. Locale.US keeps the digits ASCII whatever the device
 * language.
 */
package com.zenmevik.dao;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DataHora {

    Context contexto;

    public DataHora(Context contexto) {
        this.contexto = contexto;
    }

    public String retornaDataHoraAtual() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public String retornaHoraAtual() {
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
    }
}
