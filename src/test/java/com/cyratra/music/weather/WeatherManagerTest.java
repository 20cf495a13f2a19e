/*
 * Tests WeatherManager's four fetch paths by registering this test as every kind of listener and
 * recording each callback as a short text in events. A local MockWebServer answers the requests:
 * expect() enqueues one response, calls the manager with the server's URL and compares the joined
 * event texts. The numbers in success events are list sizes, so they show whether the manager
 * keeps adding to one list or reports only the latest answer. The backend path takes no URL, so it
 * is steered instead through the JVM's https proxy port and, later, through a replacement
 * OkhttpUtil client that redirects each call to the server.
 */
package com.cyratra.music.weather;

import static org.junit.Assert.assertEquals;

import com.cyratra.music.weather.Interface.AirQualityDataListener;
import com.cyratra.music.weather.Interface.CurrentWeatherDataListener;
import com.cyratra.music.weather.Interface.WeatherDataListener;
import com.cyratra.music.weather.Interface.YZCurrentWeatherDataListener;
import com.cyratra.music.weather.bean.AirQualityBean;
import com.cyratra.music.weather.bean.CurrentWeatherBean;
import com.cyratra.music.weather.bean.WeatherBean;
import com.cyratra.music.weather.bean.YZWeatherBean;
import com.cyratra.music.weather.data.Constants;
import com.cyratra.music.weather.data.WeatherManager;
import com.cyratra.music.weather.utils.OkHttpUtils.OkhttpUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

public class WeatherManagerTest extends AppTestCase implements WeatherDataListener, AirQualityDataListener,
        CurrentWeatherDataListener, YZCurrentWeatherDataListener {

    private final MockWebServer server = new MockWebServer();
    private final List<String> events = new ArrayList<>();
    /**
     * This holds the list from the latest forecast success, so the test can see release_list()
     * empty that same list afterwards.
     */
    private List<WeatherBean> lastForecasts;
    private WeatherManager manager;

    @Before
    public void listen() throws Exception {
        server.start();
        manager = WeatherManager.getInstance();
        manager.addWeatherListener(this);
        manager.addAirQualityListener(this);
        manager.addCurrentWeatherListener(this);
        manager.addYZCurrentWeatherListener(this);
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /**
     * Sends one request answered by the given response and checks what the listeners heard: the
     * call that is to come, or, where none is, nothing for a short while after the answer.
     */
    private void expect(String heard, MockResponse response, Consumer<String> request) throws Exception {
        events.clear();
        // Taking the count before enqueueing lets the empty case wait for this request alone, not
        // for one from an earlier call.
        int sent = server.getRequestCount();
        server.enqueue(response);
        request.accept(server.url("/").toString());
        // When nothing is expected, no event will arrive to wait on, so the wait is on the
        // server's request count, and settle() then leaves time for any late callback that would
        // fail the comparison.
        if (heard.isEmpty()) {
            waitFor(() -> server.getRequestCount() > sent);
            settle();
        } else {
            waitFor(() -> !events.isEmpty());
        }
        assertEquals(heard, String.join(", ", events));
    }

    private static MockResponse body(String body) {
        return new MockResponse().setBody(body);
    }

    @Test
    public void forecastPaths() throws Exception {
        Consumer<String> get = manager::getWeatherData;
        MockResponse cut = new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START);
        // DISCONNECT_AT_START drops the connection before any answer is sent.
        expect("weather failure", cut, get);
        // An empty body is expected to go to updateView with the not_city_weather string rather
        // than to the failure callback.
        expect("weather view " + app.getString(R.string.not_city_weather), body(""), get);
        expect("weather failure", body("not json"), get);
        // Two equal answers are expected to give sizes 1 and then 2: the forecast list grows
        // across requests until release_list() clears it, after which it starts again at 1.
        expect("weather 1", body("{'HeWeather6':[]}"), get);
        expect("weather 2", body("{'HeWeather6':[]}"), get);
        manager.release_list();
        assertEquals(0, lastForecasts.size());
        expect("weather 1", body("{'HeWeather6':[]}"), get);
        events.clear();
        // An empty URL is expected to call no listener at all.
        manager.getWeatherData("");
        settle();
        assertEquals(0, events.size());
    }

    @Test
    public void airQualityPaths() throws Exception {
        Consumer<String> get = manager::getAirQualityData;
        MockResponse cut = new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START);
        expect("air failure", cut, get);
        expect("air view " + app.getString(R.string.not_city_airquality), body(""), get);
        expect("air failure", body("not json"), get);
        // The air-quality list is expected to grow across requests in the same way as the forecast
        // list.
        expect("air 1", body("{'HeWeather6':[]}"), get);
        expect("air 2", body("{'HeWeather6':[]}"), get);
    }

    @Test
    public void currentWeatherPathsKeepOnlyTheLatest() throws Exception {
        Consumer<String> get = manager::getCurrentWeatherData;
        // Unlike the other paths, an empty body, unparsable text and an empty lives array are all
        // expected as failures, and a second success still reports one entry, so only the newest
        // answer counts.
        expect("current failure", body(""), get);
        expect("current failure", body("not json"), get);
        expect("current failure", body("{'lives':[]}"), get);
        expect("current 1", body("{'lives':[{'city':'北京'}]}"), get);
        expect("current 1", body("{'lives':[{'city':'上海'}]}"), get);
    }

    @Test
    public void backendFailuresGoToCurrentWeatherListeners() throws Exception {
        // Saves the https proxy port already set in the JVM, so the finally block can restore it.
        String port = System.getProperty("https.proxyPort");
        // Binding port 0 and closing the socket at once leaves a port with nothing listening, so
        // connections through the https proxy are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            manager.getYZCurrentWeatherData();
            waitFor(() -> events.size() == 1);
            // A backend failure is expected on the current-weather failure callback, not on
            // onYZCurrentWeatherDataRequestFailure.
            assertEquals("[current failure]", events.toString());
        } finally {
            System.setProperty("https.proxyPort", port);
        }
        events.clear();
        manager.getYZCurrentWeatherData();
        waitFor(() -> events.size() == 1);
        // With the proxy port restored, the backend is expected to answer, and the yz event counts
        // the lives inside its t object.
        assertEquals("[yz 1]", events.toString());

        // answers that do not parse, or come without t or lives, sent to this test's server
        Field client = OkhttpUtil.class.getDeclaredField("client");
        // client is static, hence the null target in set; the new client's interceptor keeps each
        // request but rewrites its URL to this test's server.
        client.setAccessible(true);
        client.set(null, new OkHttpClient.Builder().addInterceptor(
                chain -> chain.proceed(chain.request().newBuilder().url(server.url("/")).build())).build());
        // The URL that expect() passes is ignored because the backend call takes none, though
        // expect() still waits on this server's request count.
        Consumer<String> get = url -> manager.getYZCurrentWeatherData();
        expect("current failure", body("not json"), get);
        expect("current failure", body("{}"), get);
        expect("current failure", body("{'t':{}}"), get);
    }

    @Test
    public void urlsAreEmptyWithoutAnArgument() {
        // Each builder is expected to return an empty string when either the city or the
        // yyyyMMddHH stamp is null or empty.
        for (String url : new String[]{Constants.getWeatherUrl("", "2026121612"), Constants.getWeatherUrl("深圳", null),
                Constants.getAirQualityUrl(null, "2026121612"), Constants.getAirQualityUrl("深圳", ""),
                Constants.getCurrentWeatherUrl("", "2026121612"), Constants.getCurrentWeatherUrl("深圳", null)}) {
            assertEquals("", url);
        }
        assertEquals("http://api.weatherhub.example/weather/forecast?location=深圳&date=2026121612",
                Constants.getWeatherUrl("深圳", "2026121612"));
    }

    @Override
    public void onWeatherDataRequestSuccess(List<WeatherBean> weatherList) {
        lastForecasts = weatherList;
        events.add("weather " + weatherList.size());
    }

    @Override
    public void onWeatherDataRequestFailure() {
        events.add("weather failure");
    }

    @Override
    public void onAirQualityDataRequestSuccess(List<AirQualityBean> airQualityList) {
        events.add("air " + airQualityList.size());
    }

    @Override
    public void onAirQualityDataRequestFailure() {
        events.add("air failure");
    }

    @Override
    public void updateView(String msg) {
        // updateView does not say which request it belongs to, so the message text decides the
        // prefix: one containing 空气 counts as air, and any other as weather.
        events.add((msg.contains("空气") ? "air" : "weather") + " view " + msg);
    }

    @Override
    public void onCurrentWeatherDataRequestSuccess(List<CurrentWeatherBean> currentWeatherList) {
        events.add("current " + currentWeatherList.size());
    }

    @Override
    public void onCurrentWeatherDataRequestFailure() {
        events.add("current failure");
    }

    @Override
    public void onYZCurrentWeatherDataRequestSuccess(YZWeatherBean yzWeatherBean) {
        // Reports the size of the lives list inside t.
        events.add("yz " + yzWeatherBean.getT().getLives().size());
    }

    @Override
    public void onYZCurrentWeatherDataRequestFailure() {
        events.add("yz failure");
    }
}
