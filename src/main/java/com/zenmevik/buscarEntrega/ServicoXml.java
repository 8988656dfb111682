/*
 * Holds one delivery service as plain String properties, with one getter and setter per field and
 * no checks or conversion. ControllerEntrega.buscarDadosEntrega builds one object per row of the
 * entrega table. Numbers such as valor or distancia therefore arrive as text. A missing or empty
 * column arrives as "0", except urgencia, which arrives as "-".
 */
package com.zenmevik.buscarEntrega;

/**
 * Um serviço (entrega) como as telas o leem.
 */
public class ServicoXml {

    /**
     * Filled from the idServico column. The value "0" marks the placeholder that
     * buscarEntregaParaAlertar returns when no service matches.
     */
    private String id;
    /**
     * Loaded from the tempoNotificar column, not from a column with this name.
     */
    private String tempoNotificacaoAntesColeta;
    private String tipoAlerta;
    private String urgente;
    /**
     * A missing urgency is loaded as "-" rather than "0", unlike the other loaded fields.
     */
    private String urgencia;
    /**
     * Kept as text, so callers parse it themselves. After loading, "0" can mean either a stored
     * zero or an absent value.
     */
    private String valor;
    private String valorNegociado;
    private String duvida;
    private String formaPagamento;
    private String distancia;
    private String distanciaColeta;
    private String distanciaRotaOS;
    private String duracaoRotaMinOS;
    private String agendadaOS;
    /**
     * Loaded from the informacao column, which is spelled differently from this field.
     */
    private String informacacao;
    /**
     * buscarDadosEntrega never sets endInicio, endDestino or distanciaPonto1, so objects it builds
     * leave these three null.
     */
    private String endInicio;
    private String endDestino;
    private String distanciaPonto1;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTempoNotificacaoAntesColeta() {
        return tempoNotificacaoAntesColeta;
    }

    public void setTempoNotificacaoAntesColeta(String tempoNotificacaoAntesColeta) {
        this.tempoNotificacaoAntesColeta = tempoNotificacaoAntesColeta;
    }

    public String getTipoAlerta() {
        return tipoAlerta;
    }

    public void setTipoAlerta(String tipoAlerta) {
        this.tipoAlerta = tipoAlerta;
    }

    public String getUrgente() {
        return urgente;
    }

    public void setUrgente(String urgente) {
        this.urgente = urgente;
    }

    public String getUrgencia() {
        return urgencia;
    }

    public void setUrgencia(String urgencia) {
        this.urgencia = urgencia;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    public String getValorNegociado() {
        return valorNegociado;
    }

    public void setValorNegociado(String valorNegociado) {
        this.valorNegociado = valorNegociado;
    }

    public String getDuvida() {
        return duvida;
    }

    public void setDuvida(String duvida) {
        this.duvida = duvida;
    }

    public String getFormaPagamento() {
        return formaPagamento;
    }

    public void setFormaPagamento(String formaPagamento) {
        this.formaPagamento = formaPagamento;
    }

    public String getDistancia() {
        return distancia;
    }

    public void setDistancia(String distancia) {
        this.distancia = distancia;
    }

    public String getDistanciaColeta() {
        return distanciaColeta;
    }

    public void setDistanciaColeta(String distanciaColeta) {
        this.distanciaColeta = distanciaColeta;
    }

    public String getDistanciaRotaOS() {
        return distanciaRotaOS;
    }

    public void setDistanciaRotaOS(String distanciaRotaOS) {
        this.distanciaRotaOS = distanciaRotaOS;
    }

    public String getDuracaoRotaMinOS() {
        return duracaoRotaMinOS;
    }

    public void setDuracaoRotaMinOS(String duracaoRotaMinOS) {
        this.duracaoRotaMinOS = duracaoRotaMinOS;
    }

    public String getAgendadaOS() {
        return agendadaOS;
    }

    public void setAgendadaOS(String agendadaOS) {
        this.agendadaOS = agendadaOS;
    }

    public String getInformacacao() {
        return informacacao;
    }

    public void setInformacacao(String informacacao) {
        this.informacacao = informacacao;
    }

    public String getEndInicio() {
        return endInicio;
    }

    public void setEndInicio(String endInicio) {
        this.endInicio = endInicio;
    }

    public String getEndDestino() {
        return endDestino;
    }

    public void setEndDestino(String endDestino) {
        this.endDestino = endDestino;
    }

    public String getDistanciaPonto1() {
        return distanciaPonto1;
    }

    public void setDistanciaPonto1(String distanciaPonto1) {
        this.distanciaPonto1 = distanciaPonto1;
    }
}
