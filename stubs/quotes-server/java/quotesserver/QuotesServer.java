// Stand-in for the quotes server behind utils/Config (its admin panel cannot be had here): a small
// HTTP server on 127.0.0.1 that answers the app's three API calls from data/temas.json and serves
// one placeholder image for every theme. The app reaches it through the JVM's proxy settings.
package quotesserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QuotesServer {

    private static HttpServer server;

    /** One theme of temas.json; its cat_id is its position in the file, from 1. */
    static class Tema {
        String nome;
        List<String> versiculos;
    }

    private final List<Tema> temas;
    private final byte[] imagem;

    private QuotesServer() throws IOException {
        try (InputStream dados = QuotesServer.class.getResourceAsStream("/temas.json");
             InputStream png = QuotesServer.class.getResourceAsStream("/tema.png")) {
            temas = new Gson().fromJson(new InputStreamReader(dados, StandardCharsets.UTF_8),
                    new TypeToken<List<Tema>>() { }.getType());
            imagem = png.readAllBytes();
        }
    }

    /**
     * Starts the server once, on a free port of 127.0.0.1, and points the JVM's HTTP proxy at it,
     * so that the app's own URLs reach it. Returns the port.
     */
    public static synchronized int inicia() throws IOException {
        if (server == null) {
            final QuotesServer quotes = new QuotesServer();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", quotes::responde);
            server.start();
        }
        int porta = server.getAddress().getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(porta));
        return porta;
    }

    private void responde(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        Map<String, String> parametros = parametros(uri.getRawQuery());
        byte[] corpo;
        String tipo = "application/json; charset=utf-8";
        int status = 200;

        if (uri.getPath().endsWith(".png")) {
            corpo = imagem;
            tipo = "image/png";
        } else if ("category".equals(parametros.get("apicall"))) {
            corpo = json(categorias("http://" + exchange.getRequestHeaders().getFirst("Host") + "/imagens/tema.png"));
        } else if ("quotes".equals(parametros.get("apicall"))) {
            corpo = json(ultimos(Integer.parseInt(parametros.getOrDefault("limit", "15"))));
        } else if (parametros.containsKey("getQuoteByCat")) {
            corpo = json(doTema(parametros.get("getQuoteByCat")));
        } else {
            corpo = json(new ArrayList<>());
            status = 404;
        }

        exchange.getResponseHeaders().set("Content-Type", tipo);
        exchange.sendResponseHeaders(status, corpo.length);
        try (OutputStream saida = exchange.getResponseBody()) {
            saida.write(corpo);
        }
    }

    private List<Map<String, Object>> categorias(String urlImagem) {
        List<Map<String, Object>> lista = new ArrayList<>();
        for (int i = 0; i < temas.size(); i++) {
            Map<String, Object> categoria = new LinkedHashMap<>();
            categoria.put("cat_id", i + 1);
            categoria.put("category_name", temas.get(i).nome);
            categoria.put("category_image", urlImagem);
            lista.add(categoria);
        }
        return lista;
    }

    /** The newest verses first: the file's last theme, last verse, comes first. */
    private List<Map<String, Object>> ultimos(int limite) {
        List<Map<String, Object>> lista = new ArrayList<>();
        for (int i = temas.size() - 1; i >= 0 && lista.size() < limite; i--) {
            List<String> versiculos = temas.get(i).versiculos;
            for (int j = versiculos.size() - 1; j >= 0 && lista.size() < limite; j--) {
                lista.add(versiculo(i + 1, versiculos.get(j)));
            }
        }
        return lista;
    }

    /** The verses of one theme; an unknown or malformed id gives an empty list. */
    private List<Map<String, Object>> doTema(String id) {
        List<Map<String, Object>> lista = new ArrayList<>();
        int catId;
        try {
            catId = Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return lista;
        }
        if (catId >= 1 && catId <= temas.size()) {
            for (String texto : temas.get(catId - 1).versiculos) {
                lista.add(versiculo(catId, texto));
            }
        }
        return lista;
    }

    private static Map<String, Object> versiculo(int catId, String texto) {
        Map<String, Object> versiculo = new LinkedHashMap<>();
        versiculo.put("cid", String.valueOf(catId));
        versiculo.put("quote", texto);
        return versiculo;
    }

    private static byte[] json(Object valor) {
        return new Gson().toJson(valor).getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> parametros(String query) {
        Map<String, String> parametros = new HashMap<>();
        if (query != null) {
            for (String par : query.split("&")) {
                String[] chaveValor = par.split("=", 2);
                parametros.put(URLDecoder.decode(chaveValor[0], StandardCharsets.UTF_8),
                        chaveValor.length > 1 ? URLDecoder.decode(chaveValor[1], StandardCharsets.UTF_8) : "");
            }
        }
        return parametros;
    }
}
