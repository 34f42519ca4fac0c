/*
 * Plain holder for one devotional row, filled through its setters; with no constructor, the
 * numbers start at 0 and the texts at null until set.
 */
package br.com.garvotor.versiculosdabiblia.models;

/**
 * One row of the devocional table: the day and month it belongs to and its three texts.
 */
public class Devocional {
    private int dia;
    /**
     * DevocionalTest matches the table's MES against Calendar.MONTH + 1, so months run from 1 to
     * 12.
     */
    private int mes;
    private String mensagem;
    private String reflexao;
    private String oracao;

    public int getDia() {
        return dia;
    }

    public void setDia(int dia) {
        this.dia = dia;
    }

    public int getMes() {
        return mes;
    }

    public void setMes(int mes) {
        this.mes = mes;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public String getReflexao() {
        return reflexao;
    }

    public void setReflexao(String reflexao) {
        this.reflexao = reflexao;
    }

    public String getOracao() {
        return oracao;
    }

    public void setOracao(String oracao) {
        this.oracao = oracao;
    }
}
