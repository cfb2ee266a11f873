// Stands in for the map service's reverse geocoder that org.fenmenix.http.Geo calls
// (GET geocoder/v2/?location=lat,lng&output=xml): answers with the nearest place of places.json.
package org.fenmenix.stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class GeocoderStubServer {
    /** Status of a reply whose location is missing or not two numbers "lat,lng". */
    public static final int BAD_LOCATION = 2;

    static class Place {
        double lat;
        double lng;
        String province;
        String city;
        String district;
        String street;
        String streetNumber;
        String business;
        String cityCode;
    }

    private final HttpServer server;
    private final List<Place> places;

    private GeocoderStubServer() throws IOException {
        Reader in = new InputStreamReader(
                GeocoderStubServer.class.getResourceAsStream("places.json"), StandardCharsets.UTF_8);
        places = new Gson().fromJson(in, new TypeToken<List<Place>>() { }.getType());
        in.close();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/geocoder/v2/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                // Only location is read from the query; output and every other parameter are
                // ignored, so the reply is XML whatever output asks for, whereas the map service
                // honours its output parameter.
                byte[] body = answer(param(ex.getRequestURI().getRawQuery(), "location"))
                        .getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
                ex.sendResponseHeaders(200, body.length);
                OutputStream out = ex.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    /** Starts on 127.0.0.1 on a free port. */
    public static GeocoderStubServer start() throws IOException {
        return new GeocoderStubServer();
    }

    /** The base address for the setting fenmenix.geo, with its trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private String answer(String location) {
        double lat;
        double lng;
        try {
            String[] parts = location.split(",");
            if (parts.length != 2) {
                throw new NumberFormatException(location);
            }
            lat = Double.parseDouble(parts[0].trim());
            lng = Double.parseDouble(parts[1].trim());
        } catch (RuntimeException e) {
            return "<?xml version=\"1.0\" encoding=\"utf-8\"?><GeocoderSearchResponse><status>"
                    + BAD_LOCATION + "</status><message>location invalid</message></GeocoderSearchResponse>";
        }
        // Unlike the map service, which looks up the address at the given point, this stub answers
        // with whichever place of places.json lies nearest, however far away, while echoing the
        // requested coordinates rather than the place's own.
        Place p = nearest(lat, lng);
        String address = p.province.equals(p.city) ? p.city : p.province + p.city;
        address += p.district + p.street + p.streetNumber;
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><GeocoderSearchResponse><status>0</status><result>"
                + "<location><lat>" + lat + "</lat><lng>" + lng + "</lng></location>"
                + el("formatted_address", address) + el("business", p.business)
                + "<addressComponent>" + el("city", p.city) + el("district", p.district)
                + el("province", p.province) + el("street", p.street) + el("streetNumber", p.streetNumber)
                + "</addressComponent>" + el("cityCode", p.cityCode)
                + "</result></GeocoderSearchResponse>";
    }

    /** The place at the least great-circle distance. */
    private Place nearest(double lat, double lng) {
        Place best = null;
        double bestD = Double.MAX_VALUE;
        for (Place p : places) {
            double dLat = Math.toRadians(p.lat - lat);
            double dLng = Math.toRadians(p.lng - lng);
            double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
                    * Math.cos(Math.toRadians(p.lat)) * Math.pow(Math.sin(dLng / 2), 2);
            if (h < bestD) {
                bestD = h;
                best = p;
            }
        }
        return best;
    }

    private static String el(String tag, String text) {
        String t = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<" + tag + ">" + t + "</" + tag + ">";
    }

    private static String param(String query, String name) throws IOException {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
                }
            }
        }
        return null;
    }
}
