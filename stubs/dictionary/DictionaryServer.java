/*
 * Stand-in for the online dictionary server that OxfordCheck asks, which can't be reached here: an
 * HTTPS server on localhost answering GET /api/v2/lemmas/{lang}/{word} with 200 and a JSON body
 * when the word is in a word list (Debian's wamerican, /usr/share/dict/words, unless a third
 * argument names another), and 404 when it is not.
 * Usage: java dictionary.DictionaryServer PORT PKCS12_KEYSTORE [WORDS]. It prints "ready" once it
 * listens, then a line for each answer ("200 word"), and stops when its standard input closes.
 */
package dictionary;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class DictionaryServer {
    private static final String LEMMAS = "/api/v2/lemmas/";

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        char[] password = "changeit".toCharArray();
        final Set<String> words = new HashSet<>(Files.readAllLines(
                Paths.get(args.length > 2 ? args[2] : "/usr/share/dict/words"), StandardCharsets.UTF_8));

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[1])) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext(LEMMAS, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // {lang}/{word}
                String[] path = exchange.getRequestURI().getPath().substring(LEMMAS.length()).split("/");
                boolean found = path.length == 2 && words.contains(path[1]);
                String body = found
                        ? "{\"results\":[{\"id\":\"" + path[1] + "\",\"language\":\"" + path[0] + "\"}]}"
                        : "{\"error\":\"No entry found\"}";
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(found ? 200 : 404, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
                System.out.println((found ? 200 : 404) + " " + (path.length == 2 ? path[1] : ""));
                System.out.flush();
            }
        });
        server.start();
        System.out.println("ready");
        System.out.flush();
        while (System.in.read() != -1) {
            // runs until the process that started it closes the pipe
        }
        server.stop(0);
    }
}
