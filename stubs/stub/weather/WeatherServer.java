// Stand-in for the weather servers (SixWeather.aspx, AccuWeatherInfo.aspx, android/WeatherSuggest.aspx):
// one HTTP server on 127.0.0.1, reached through the proxy settings that start() points at it. It
// answers from stubs/weather-cities.tsv by the path, city and province asked for; an unknown city
// gets a root with no table.
package stub.weather;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public final class WeatherServer
{
    private static HttpServer server;

    /** Start the server once, and point the proxy settings of this JVM at it */
    public static synchronized void start() throws IOException
    {
        if (server != null)
            return;
        // "path TAB city TAB province TAB table" a line
        Map<String, String> tables = new HashMap<String, String>();
        for (String line : Files.readAllLines(Paths.get("stubs/weather-cities.tsv"), StandardCharsets.UTF_8))
        {
            String[] f = line.split("\t");
            if (f.length == 4)
                tables.put(f[0] + "|" + f[1] + "|" + f[2], f[3]);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange ->
        {
            Map<String, String> query = new HashMap<String, String>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : (raw == null ? "" : raw).split("&"))
            {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2)
                    query.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
            }
            String table = tables.get(exchange.getRequestURI().getPath() + "|" + query.get("city")
                    + "|" + query.get("prov"));
            byte[] body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<DataSet>\n"
                    + (table == null ? "" : "  " + table + "\n") + "</DataSet>\n")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }
}
