package br.com.garvotor.versiculosdabiblia;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "br.com.garvotor.versiculosdabiblia";
  public static final String BUILD_TYPE = "release";
  public static final String API_KEY = "YOUR_API_KEY";
  public static final String LATEST_QUOTE_LIMIT = "15";
  public static final int VERSION_CODE = 10;
  public static final String VERSION_NAME = "1.0";
  public static final String SERVER_URL = "http://panel-server.example/admin-panel/";
}
