// Stand-in for the exchange-rate service (api.exchangerate-api.com), which can't be reached here:
// a small HTTP server on this machine's loopback that answers GET /v4/latest/{currency} with
// {"base": .., "rates": {..}} as ExchangeRateService reads it. Its rates come from the USD-based
// table usd-rates.properties beside this file: rate[X] = usd[X] / usd[base]. An unknown base gets
// 404. The app does not use this class; point the app at it with the system property
// exchangerate.baseurl (see README), e.g.
//     java stubs/ratesserver/RateServer.java 8089 [stubs/ratesserver/usd-rates.properties]
package ratesserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.MathContext;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public class RateServer {
    public static final String DEFAULT_DATA = "stubs/ratesserver/usd-rates.properties";

    /** Starts the server on 127.0.0.1:port (0 picks a free port) with the rates of dataFile. */
    public static HttpServer start(int port, Path dataFile) throws IOException {
        Map<String, BigDecimal> usd = new TreeMap<>();
        Properties props = new Properties();
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            props.load(reader);
        }
        for (String code : props.stringPropertyNames()) {
            usd.put(code, new BigDecimal(props.getProperty(code).trim()));
        }

        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v4/latest/", exchange -> answer(exchange, usd));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, Map<String, BigDecimal> usd) throws IOException {
        String base = exchange.getRequestURI().getPath().substring("/v4/latest/".length());
        BigDecimal baseRate = usd.get(base);
        int status;
        StringBuilder json = new StringBuilder();
        if (!"GET".equals(exchange.getRequestMethod()) || baseRate == null) {
            status = 404;
            json.append("{\"result\":\"error\",\"error-type\":\"unsupported-code\"}");
        } else {
            status = 200;
            json.append("{\"base\":\"").append(base).append("\",\"rates\":{");
            String sep = "";
            for (Map.Entry<String, BigDecimal> e : usd.entrySet()) {
                BigDecimal rate = e.getValue().divide(baseRate, new MathContext(7));
                json.append(sep).append('"').append(e.getKey()).append("\":")
                        .append(rate.stripTrailingZeros().toPlainString());
                sep = ",";
            }
            json.append("}}");
        }
        byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path data = Paths.get(args.length > 1 ? args[1] : DEFAULT_DATA);
        HttpServer server = start(port, data);
        System.out.println("Rate server on http://127.0.0.1:" + server.getAddress().getPort()
                + "/v4/latest/{currency} (rates of " + data + ")");
    }
}
