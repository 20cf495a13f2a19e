package com.cyratra.music.weather;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cyratra.music.image.ImageUtils;
import com.cyratra.music.weather.Interface.CurrentWeatherDataListener;
import com.cyratra.music.weather.bean.CurrentWeatherBean;
import com.cyratra.music.weather.data.WeatherManager;
import com.cyratra.music.weather.db.CityDateBaseUtils;
import com.cyratra.music.weather.db.CityQueryDateBaseUtils;
import com.cyratra.music.weather.utils.OkHttpUtils.OkhttpUtil;
import com.cyratra.music.weather.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

import standin.Hosts;

/** Each test gets a fresh app process: the app's singletons dropped, the hosts' log emptied. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected Hosts hosts;
    protected Application app;
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void freshProcess() throws Exception {
        hosts = Hosts.start();
        // requests that the test before left on their way are its own: let them land before the log is emptied
        Field client = OkhttpUtil.class.getDeclaredField("client");
        client.setAccessible(true);
        OkHttpClient last = (OkHttpClient) client.get(null);
        waitFor(() -> last == null || last.dispatcher().runningCallsCount() == 0);
        hosts.requests.clear();
        System.clearProperty("location.city");
        app = RuntimeEnvironment.getApplication();
        for (Class<?> singleton : new Class<?>[]{SPUtil.class, WeatherManager.class, CityQueryDateBaseUtils.class,
                CityDateBaseUtils.class, ImageUtils.class, OkhttpUtil.class}) {
            Field instance = singleton.getDeclaredField(singleton == OkhttpUtil.class ? "client" : "instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        BDLocationModule.remove();
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Idles the main looper until the condition holds, as the app's callbacks come back on it. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Lets answers that are not awaited arrive: what has not come by then is taken as never sent. */
    protected static void settle() throws InterruptedException {
        waitFor(() -> true);
        Thread.sleep(300);
        waitFor(() -> true);
    }

    /** The decoded request lines that the hosts answered for this path. */
    protected List<String> requestsTo(String path) {
        List<String> found = new ArrayList<>();
        for (String line : new ArrayList<>(hosts.requests)) {
            line = URLDecoder.decode(line, StandardCharsets.UTF_8);
            if (line.contains(path)) {
                found.add(line);
            }
        }
        return found;
    }

    /** The city of each current weather that the app's listeners heard, from now on. */
    protected static List<String> citiesHeard() {
        List<String> heard = new ArrayList<>();
        WeatherManager.getInstance().addCurrentWeatherListener(new CurrentWeatherDataListener() {
            @Override
            public void onCurrentWeatherDataRequestSuccess(List<CurrentWeatherBean> list) {
                heard.add(list.get(0).getLives().get(0).getCity());
            }

            @Override
            public void onCurrentWeatherDataRequestFailure() {
            }
        });
        return heard;
    }

    /** Moves the default time zone so that the real clock reads the given hour there. */
    protected static void setLocalHour(int hour) {
        int offset = hour - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        offset = offset > 14 ? offset - 24 : offset < -12 ? offset + 24 : offset;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
    }
}
