/*
 * Tests the two screen-saver screens. WeatherScreenActivity shows the located city's current
 * weather from the backend and follows WeatherManager's later weather until it is destroyed.
 * ShowImageActivity loads images from the media host one at a time and shows each ten seconds
 * after it has loaded. Both close on a tap and broadcast action.sntron.touch.DOWN. waitFor idles
 * the main looper while requests reach the hosts on other threads, and idleFor moves the main
 * looper's clock to time the slideshow's messages.
 */
package com.cyratra.music.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cyratra.music.image.ImageUtils;
import com.cyratra.music.image.ShowImageActivity;
import com.cyratra.music.weather.data.Constants;
import com.cyratra.music.weather.data.WeatherManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class ScreenSaverTest extends AppTestCase {

    /**
     * Actions of every broadcast the app has sent so far, in the order sent.
     */
    private List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    @Test
    public void weatherScreenShowsBackendWeatherAndClosesOnTap() throws Exception {
        System.setProperty("location.city", "广州市");
        ActivityController<WeatherScreenActivity> controller = Robolectric.buildActivity(WeatherScreenActivity.class).setup();
        WeatherScreenActivity screen = controller.get();
        // The window must be flagged full screen, and both clocks use 24-hour formats.
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals("HH:mm", screen.time.getFormat24Hour().toString());
        assertEquals(app.getString(R.string.date_format_str), screen.date.getFormat24Hour().toString());
        // The weather comes from a background request, so the test waits for the city text instead
        // of checking at once.
        waitFor(() -> screen.cityTxt.length() > 0);
        // The screen asks the backend for the current weather exactly once.
        assertEquals(1, requestsTo("GET /service/weather/newWeather").size());
        // The located 广州市 is shown as 广州.
        assertEquals("广州", screen.cityTxt.getText().toString());
        assertTrue(screen.temperature.getText().toString().matches("-?\\d+℃"));
        assertTrue(screen.cond.length() > 0);
        assertNotNull(screen.screenWeatherIcon.getDrawable());
        assertNotNull(screen.mScreen.getBackground());

        // Heard after the screen, which registered first: once it has a city, the screen has it too.
        List<String> heard = citiesHeard();
        // 北京 on 2026-12-16 at 14:00 in stubs/hosts/weather.json: 阴, from -8 to 1
        WeatherManager.getInstance().getCurrentWeatherData(Constants.getCurrentWeatherUrl("北京", "2026121614"));
        waitFor(() -> heard.contains("北京"));
        // Condition and the high of 1 now come from the 北京 answer, not from the screen's own city.
        assertEquals("阴", screen.cond.getText().toString());
        assertEquals("1℃", screen.temperature.getText().toString());

        // A tap on the background closes the screen and broadcasts the touch-down action.
        screen.mScreen.performClick();
        assertTrue(screen.isFinishing());
        assertTrue(broadcasts().contains("action.sntron.touch.DOWN"));
        controller.pause().stop().destroy();
        // The cancel broadcast is checked only after the activity has been torn down.
        assertTrue(broadcasts().contains(WeatherScreenActivity.ACTION_CANCEL_SCREEN_SAVER));
        // 西安 then: 小雪
        WeatherManager.getInstance().getCurrentWeatherData(Constants.getCurrentWeatherUrl("西安", "2026121614"));
        waitFor(() -> heard.contains("西安"));
        // The destroyed screen no longer listens: 小雪 for 西安 leaves its condition at 阴.
        assertEquals("阴", screen.cond.getText().toString());
    }

    @Test
    public void slideshowShowsEachImageTenSecondsAfterItLoadsAndGoesRound() throws Exception {
        ActivityController<ShowImageActivity> controller = Robolectric.buildActivity(ShowImageActivity.class).setup();
        ShowImageActivity show = controller.get();
        ImageView image = show.findViewById(R.id.show_image);
        Field next = ShowImageActivity.class.getDeclaredField("handler");
        next.setAccessible(true);
        // Message 1 on this handler is the pending showing of a loaded image, so waiting for it
        // tells when a load has finished.
        Handler handler = (Handler) next.get(show);
        // image.info lists field.png, lake.png, sunset.png; the first shown is entry 1. Once it
        // has loaded, its showing is due.
        waitFor(() -> handler.hasMessages(1));
        // lake.png is the only image fetched so far.
        assertEquals(1, requestsTo("/update/Image/lake.png").size());
        // 9999 ms after the load nothing is shown yet; the last millisecond shows lake.png, 320 by
        // 180 pixels.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9999));
        assertNull(image.getDrawable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Bitmap lake = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(320 * 180, lake.getWidth() * lake.getHeight());

        waitFor(() -> handler.hasMessages(1));
        assertEquals(1, requestsTo("/update/Image/sunset.png").size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // sunset.png is shown a full ten seconds later, and its width of 240 tells it apart from
        // lake.png.
        assertEquals(240, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        waitFor(() -> handler.hasMessages(1));
        // After sunset.png comes field.png, the first entry, so the list wraps round.
        assertEquals(1, requestsTo("/update/Image/field.png").size());

        // ImageUtils answers a loaded URL from its store, at once
        List<Bitmap> got = new ArrayList<>();
        ImageUtils.getInstance().getImageBitmap("http://media-host.example/update/Image/lake.png",
                new ImageUtils.ImageBitmapListener() {
                    @Override
                    public void onImageBitmapSuccess(String urlPath, Bitmap bitmap) {
                        got.add(bitmap);
                    }

                    @Override
                    public void onImageBitmapFailure(String urlPath) {
                    }
                });
        assertSame(lake, got.get(0));
        // The very same Bitmap object comes back, and lake.png is not requested a second time.
        assertEquals(1, requestsTo("/update/Image/lake.png").size());

        // closed while field.png's showing is due: no more showing, and no more loading
        image.performClick();
        assertTrue(show.isFinishing());
        assertTrue(broadcasts().contains("action.sntron.touch.DOWN"));
        controller.pause().stop().destroy();
        // Destroying the screen drops the due message, so field.png is never shown.
        assertFalse(handler.hasMessages(1));
    }
}
