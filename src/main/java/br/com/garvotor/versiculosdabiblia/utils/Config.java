package br.com.garvotor.versiculosdabiblia.utils;

import java.io.Serializable;

public class Config implements Serializable {

    public static final boolean isAdsEnabled = true;
    public static final boolean ENABLE_ADMOB_NATIVE_AD_ON_CLOSE_DIALOG = true;

    // server url to fetch quotes
    private static final String SERVER_URL = "http://quotes-server.example/admin-panel/api.php";
    /**
     * Begins with "?", so every endpoint adds its own parameters with "&".
     */
    private static final String API_KEY = "?key=YOUR_API_KEY";
    // Quote API Url Endpoint
     public static final String GET_QUOTE_ALL = SERVER_URL + API_KEY + "&apicall=";
    // Latest Quotes API Url Endpoint
    public static final String GET_QUOTE_LATEST = SERVER_URL + API_KEY + "&apicall=quotes&limit=15";
    // Quote Category API Url Endpoint
    public static final String GET_QUOTE_CATEGORY = SERVER_URL + API_KEY + "&apicall=category";
    // Quotes by Category API Url Endpoint
    public static final String GET_QUOTE_BY_CAT = SERVER_URL + API_KEY + "&getQuoteByCat=";


}
