/*
 * Stand-in for the app's three outside hosts, which cannot be had here: the weather API
 * (api.weatherhub.example), the backend (backend.example, https) and the media host
 * (media-host.example). Two local servers act as the JVM's proxies, so the app reaches them with
 * its own URLs: a plain one for http, and a CONNECT tunnel for https, whose certificate for
 * backend.example the JVM is told to trust. Answers are computed per request from weather.json
 * (each city's sunset, air quality and a cycle of days: day and night condition, low, high) and
 * from the PNG files in images/.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

public class Hosts extends Dispatcher {

    private static final File HOME = new File("stubs/hosts");
    private static Hosts running;

    private final JsonObject cities;
    private final MockWebServer http = new MockWebServer();
    private final MockWebServer tunnel = new MockWebServer();
    /** Every request line the hosts answered, CONNECTs left out. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    private Hosts() throws Exception {
        cities = JsonParser.parseString(new String(Files.readAllBytes(new File(HOME, "weather.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("backend.example").build();
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("backend.example", certificate.certificate());
        File trustFile = File.createTempFile("hosts-trust", ".p12");
        trustFile.deleteOnExit();
        try (OutputStream out = new FileOutputStream(trustFile)) {
            trust.store(out, "changeit".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", trustFile.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        http.setDispatcher(this);
        tunnel.setDispatcher(this);
        tunnel.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        tunnel.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), true);
        http.start();
        tunnel.start();
        System.setProperty("http.proxyHost", http.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(http.getPort()));
        System.setProperty("https.proxyHost", tunnel.getHostName());
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getPort()));
    }

    /** Starts the hosts once and points the JVM's proxies at them. */
    public static synchronized Hosts start() throws Exception {
        if (running == null) {
            running = new Hosts();
        }
        return running;
    }

    @Override
    public MockResponse peek() {
        // The tunnel answers CONNECT, then speaks TLS; the plain server never asks.
        return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        if ("CONNECT".equals(request.getMethod())) {
            return new MockResponse();
        }
        requests.add(request.getRequestLine());
        String target = request.getRequestLine().split(" ")[1];
        HttpUrl url = HttpUrl.get(target.startsWith("/") ? "https://" + request.getHeader("Host") + target : target);
        String path = url.encodedPath();
        switch (url.host() + path) {
            case "api.weatherhub.example/weather/forecast":
                return json(forecast(url.queryParameter("location"), time(url.queryParameter("date"))));
            case "api.weatherhub.example/air/now/":
                return json(air(url.queryParameter("location")));
            case "api.weatherhub.example/cloud/weather/now/": {
                JsonObject lives = lives(url.queryParameter("location"), time(url.queryParameter("date")));
                return json(lives == null ? "" : lives.toString());
            }
            case "backend.example/service/weather/newWeather": {
                JsonObject answer = new JsonObject();
                answer.add("t", lives(deviceCity(), Calendar.getInstance()));
                return json(answer.toString());
            }
            case "media-host.example/update/Image/image.info": {
                JsonObject answer = new JsonObject();
                answer.add("images", new Gson().toJsonTree(images()));
                return json(answer.toString());
            }
        }
        if (url.host().equals("media-host.example") && path.startsWith("/update/Image/")
                && images().contains(url.pathSegments().get(2))) {
            try {
                return new MockResponse().setHeader("Content-Type", "image/png").setBody(
                        new Buffer().write(Files.readAllBytes(new File(HOME, "images/" + url.pathSegments().get(2)).toPath())));
            } catch (Exception e) {
                return new MockResponse().setResponseCode(500);
            }
        }
        return new MockResponse().setResponseCode(404);
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
    }

    private List<String> images() {
        String[] names = new File(HOME, "images").list();
        Arrays.sort(names);
        return Arrays.asList(names);
    }

    /** The city the data knows under this name, with or without its 市. */
    private JsonObject city(String name) {
        if (name == null) {
            return null;
        }
        if (!cities.has(name) && name.endsWith("市")) {
            name = name.substring(0, name.length() - 1);
        }
        return cities.has(name) ? cities.getAsJsonObject(name) : null;
    }

    /** The device is this machine: its city is the location.city setting, else the data's first. */
    private String deviceCity() {
        String city = System.getProperty("location.city", "").replace("市", "");
        return cities.has(city) ? city : cities.keySet().iterator().next();
    }

    /** The request's yyyyMMddHH, or now when it has none. */
    private static Calendar time(String date) {
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(new SimpleDateFormat("yyyyMMddHH").parse(date));
        } catch (Exception e) {
            // keep now
        }
        return cal;
    }

    /** The day of the city's cycle that falls on the given date: day, night, low, high. */
    private static JsonArray day(JsonObject city, Calendar date) {
        JsonArray days = city.getAsJsonArray("days");
        // Unlike real weather, a date's conditions repeat: the entry is the day of the year modulo
        // the cycle's length. With seven days, day 10 and day 17 both take entry 3, and the cycle
        // restarts at day 1 each new year.
        return days.get(date.get(Calendar.DAY_OF_YEAR) % days.size()).getAsJsonArray();
    }

    private String forecast(String location, Calendar date) {
        JsonObject city = city(location);
        if (city == null) {
            return "";
        }
        JsonArray daily = new JsonArray();
        Calendar cal = (Calendar) date.clone();
        for (int i = 0; i < 3; i++) {
            JsonArray day = day(city, cal);
            JsonObject entry = new JsonObject();
            entry.addProperty("date", new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()));
            entry.addProperty("cond_txt_d", day.get(0).getAsString());
            entry.addProperty("cond_txt_n", day.get(1).getAsString());
            entry.addProperty("tmp_min", String.valueOf(day.get(2).getAsInt()));
            entry.addProperty("tmp_max", String.valueOf(day.get(3).getAsInt()));
            entry.addProperty("ss", city.get("ss").getAsString());
            daily.add(entry);
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        return heWeather6("ok", "daily_forecast", daily);
    }

    private String air(String location) {
        JsonObject city = city(location);
        if (city == null || !city.has("aqi")) {
            return heWeather6("no data for this location", null, null);
        }
        JsonObject now = new JsonObject();
        now.addProperty("aqi", city.get("aqi").getAsString());
        now.addProperty("qlty", city.get("qlty").getAsString());
        return heWeather6("ok", "air_now_city", now);
    }

    private static String heWeather6(String status, String key, com.google.gson.JsonElement value) {
        JsonObject entry = new JsonObject();
        entry.addProperty("status", status);
        if (key != null) {
            entry.add(key, value);
        }
        JsonArray list = new JsonArray();
        list.add(entry);
        JsonObject answer = new JsonObject();
        answer.add("HeWeather6", list);
        return answer.toString();
    }

    /** {"lives": [{city, weather, temperature}]}: the night condition after sunset, warmest at 14:00. */
    private JsonObject lives(String location, Calendar time) {
        JsonObject city = city(location);
        if (city == null) {
            return null;
        }
        JsonArray day = day(city, time);
        String hhmm = new SimpleDateFormat("HH:mm").format(time.getTime());
        // Night is found by comparing "HH:mm" strings with the city's sunset and has no sunrise.
        // With ss "18:30", 18:30 to 23:59 reads as night, while 00:00 up to 18:29, including the
        // small hours, reports the day condition.
        boolean night = hhmm.compareTo(city.get("ss").getAsString()) >= 0;
        int low = day.get(2).getAsInt();
        int high = day.get(3).getAsInt();
        int hour = time.get(Calendar.HOUR_OF_DAY);
        JsonObject live = new JsonObject();
        live.addProperty("city", location.replace("市", ""));
        live.addProperty("weather", day.get(night ? 1 : 0).getAsString());
        // Unlike an observed reading, the temperature comes from the clock. It is low plus the
        // spread scaled by how near the hour is to 14, with integer division. With low 10 and high
        // 22, 14:00 gives 22, 08:00 gives 10 + 12*6/12 = 16, and any hour 12 or more away from 14,
        // such as 00:00 or 02:00, gives 10.
        live.addProperty("temperature", String.valueOf(low + (high - low) * (12 - Math.min(12, Math.abs(hour - 14))) / 12));
        JsonArray list = new JsonArray();
        list.add(live);
        JsonObject answer = new JsonObject();
        answer.add("lives", list);
        return answer;
    }
}
