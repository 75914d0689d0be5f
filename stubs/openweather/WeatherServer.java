// Stand-in for OpenWeather's current-weather endpoint, whose server can't be had here: a small working
// replacement of GET /weather?lat=..&lon=..&appid=.. that answers with the reading nearest the asked
// coordinates, in the JSON fields that the app reads. Without appid it answers 401; a lat or lon that is
// not a number gives 400.
// Start: java stubs/openweather/WeatherServer.java PORT READINGS (readings.csv beside it is a sample).
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class WeatherServer {

    public static void main(String[] args) throws Exception {
        // Each reading: lat,lon,temp (K),feels_like (K),humidity (%),wind speed,icon code; '#' starts a comment.
        List<String[]> readings = Files.readAllLines(Path.of(args[1])).stream()
            .filter(line -> !line.isBlank() && !line.startsWith("#"))
            .map(line -> line.trim().split("\\s*,\\s*"))
            .collect(Collectors.toList());
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        // Only lat, lon and appid are read here. OpenWeather itself also honours units=metric or
        // imperial.
        server.createContext("/weather", exchange -> {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            int status;
            String body;
            // Any non-empty appid passes here. OpenWeather answers 401 for a key it does not know.
            if (query.getOrDefault("appid", "").isEmpty()) {
                status = 401;
                body = "{\"cod\":401,\"message\":\"Invalid API key\"}";
            } else {
                try {
                    double lat = Double.parseDouble(query.get("lat"));
                    double lon = Double.parseDouble(query.get("lon"));
                    String[] r = readings.get(0);
                    for (String[] reading : readings) {
                        if (distance(lat, lon, reading) < distance(lat, lon, r)) r = reading;
                    }
                    status = 200;
                    body = String.format("{\"coord\":{\"lat\":%s,\"lon\":%s},\"main\":{\"temp\":%s,\"feels_like\":%s,"
                        + "\"humidity\":%s},\"wind\":{\"speed\":%s},\"weather\":[{\"icon\":\"%s\"}]}", (Object[]) r);
                } catch (NumberFormatException | NullPointerException e) {
                    status = 400;
                    body = "{\"cod\":400,\"message\":\"wrong latitude or longitude\"}";
                }
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.out.println("OpenWeather replacement on http://localhost:" + args[0] + "/weather");
    }

    // Degrees apart on the ground, with longitude shrunk towards the poles.
    private static double distance(double lat, double lon, String[] reading) {
        double dLat = lat - Double.parseDouble(reading[0]);
        double dLon = (lon - Double.parseDouble(reading[1])) * Math.cos(Math.toRadians(lat));
        return dLat * dLat + dLon * dLon;
    }
}
