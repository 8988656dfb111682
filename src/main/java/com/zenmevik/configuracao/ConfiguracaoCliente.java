package com.zenmevik.configuracao;

/**
 * O cliente (empresa) desta compilação do app.
 */
public class ConfiguracaoCliente {

    public String getNomeCliente() {
        return "zenmevik";
    }

    public String getCorActionBar() {
        return "#FFC107";
    }
}
