/*
 * Holds a quote text and its cid; both are set only by the two-argument constructor, since the
 * class has getters but no setters.
 */
package br.com.garvotor.versiculosdabiblia.models;

public class Quotes{
    private String cid;
    private String quote;



    public Quotes() {
        super();
    }

    public Quotes(String cid, String quote) {
        this.cid = cid;
        this.quote = quote;
    }

    public String getCid() {
        return cid;
    }

    public String getQuote() {
        return quote;
    }

}
