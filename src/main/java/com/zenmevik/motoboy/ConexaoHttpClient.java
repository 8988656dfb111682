/*
 * Sends one form-encoded POST over HttpURLConnection and returns the reply body as text. The body
 * is built from the pairs first. The connection is then configured and written, and only a 200
 * reply is read. Every other code ends in an IOException, and the connection is released on
 * success and on failure.
 */
package com.zenmevik.motoboy;

import android.util.Log;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

public class ConexaoHttpClient {

    /**
     * POST de formulário; devolve o corpo da resposta e lança exceção em qualquer falha. O tempo
     * máximo de conexão e de leitura vem da propriedade "motoboy.tempoMaximo" (ms, padrão 30000).
     */
    public static String executaHttpPost(String url, ArrayList<NameValuePair> parametrosPost) throws IOException {
        StringBuilder corpo = new StringBuilder();
        // Pairs are joined with '&' and each name and value is URL-encoded as UTF-8, with a null
        // value becoming empty; (id, "12") and (obs, "a b") give "id=12&obs=a+b".
        for (NameValuePair par : parametrosPost) {
            if (corpo.length() > 0) {
                corpo.append('&');
            }
            corpo.append(URLEncoder.encode(par.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(par.getValue() == null ? "" : par.getValue(), "UTF-8"));
        }
        // Integer.getInteger gives 30000 when the property is missing or is not a whole number,
        // and the same value bounds both connecting and each read.
        int tempoMaximo = Integer.getInteger("motoboy.tempoMaximo", 30000);
        HttpURLConnection conexao = (HttpURLConnection) new URL(url).openConnection();
        try {
            conexao.setConnectTimeout(tempoMaximo);
            conexao.setReadTimeout(tempoMaximo);
            conexao.setRequestMethod("POST");
            conexao.setDoOutput(true);
            conexao.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream saida = conexao.getOutputStream()) {
                saida.write(corpo.toString().getBytes("UTF-8"));
            }
            int codigo = conexao.getResponseCode();
            Log.d("http", "resposta " + codigo + " de " + url);
            // Any other code, other 2xx codes included, throws before the body is read.
            if (codigo != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + codigo);
            }
            ByteArrayOutputStream resposta = new ByteArrayOutputStream();
            try (InputStream entrada = conexao.getInputStream()) {
                byte[] buffer = new byte[4096];
                int lidos;
                while ((lidos = entrada.read(buffer)) != -1) {
                    resposta.write(buffer, 0, lidos);
                }
            }
            return resposta.toString("UTF-8");
        } finally {
            conexao.disconnect();
        }
    }
}
