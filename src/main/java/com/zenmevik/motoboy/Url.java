package com.zenmevik.motoboy;

/**
 * Endereços do servidor da empresa. A base vem da propriedade de sistema "motoboy.servidor"
 * (padrão http://localhost:8080/), para que execuções e testes apontem para esta máquina.
 */
public class Url {

    private final String servidor = System.getProperty("motoboy.servidor", "http://localhost:8080/");

    public String getJaFezFinalizarOS() {
        return servidor + "finalizarServico";
    }

    public String getJaFezFinalizarEnd() {
        return servidor + "finalizarEndereco";
    }

    public String getUrlPostRealizou() {
        return servidor + "realizou";
    }

    public String getAssinatura() {
        return servidor + "assinatura";
    }

    public String getAceitarSolicitacao() {
        return servidor + "aceitarSolicitacao";
    }

    public String getEnviarCotacao() {
        return servidor + "enviarCotacao";
    }
}
