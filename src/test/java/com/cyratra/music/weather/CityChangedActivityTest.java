/*
 * Drives the city picker in Robolectric. It covers the hot-city grid with the saved or located
 * city starred, and the search box, whose results appear 800 ms after typing with the matched part
 * coloured. It also checks the result intent returned when a row is tapped. Each test opens the
 * activity through open, which idles the main looper so the location result has landed before any
 * check. Rows are read by laying out each RecyclerView in a fixed box, because without a layout
 * pass it holds no row views.
 */
package com.cyratra.music.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyratra.music.weather.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class CityChangedActivityTest extends AppTestCase {

    private CityChangedActivity open() throws Exception {
        CityChangedActivity activity = Robolectric.buildActivity(CityChangedActivity.class).setup().get();
        // the location fix comes on the main looper
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * A RecyclerView attaches row views only during layout, so the list is measured and laid out
     * in a fixed 480 by 2000 pixel box, and only rows that fit in it are returned.
     */
    private static List<View> rows(CityChangedActivity activity, int list) {
        RecyclerView view = activity.findViewById(list);
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            rows.add(view.getChildAt(i));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The hot cities in grid order, the located one marked with a star. */
    private static List<String> hotCities(CityChangedActivity activity) {
        List<String> names = new ArrayList<>();
        for (View row : rows(activity, R.id.city_list_hot_view)) {
            TextView name = row.findViewById(R.id.tv_city_name);
            boolean marked = row.findViewById(R.id.img_local).getVisibility() == View.VISIBLE;
            // A starred city must also be dimmed to 0.4 alpha and an unstarred one kept at 1.0, so
            // the mark and the dimming are checked together.
            assertEquals(marked ? 0.4f : 1.0f, name.getAlpha(), 0.001f);
            names.add(name.getText() + (marked ? "*" : ""));
        }
        return names;
    }

    private static void type(CityChangedActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.search_city)).setText(text);
        // 800 ms of main-looper time is the delay after which the search runs, as the split into
        // 799 and 1 ms in the search test shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
    }

    private static void assertReturned(CityChangedActivity activity, String city, String country, String province) {
        // The three extras are joined with slashes so one assert shows them all; a hot city comes
        // back with empty country and province.
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(city + "/" + country + "/" + province, result.getStringExtra("city_Name") + "/"
                + result.getStringExtra("country_Name") + "/" + result.getStringExtra("province_Name"));
    }

    @Test
    public void hotCitiesMarkSavedLocationAndReturnTheTappedOne() throws Exception {
        // With no location.city property set, the star follows the saved city.
        SPUtil.getInstance(app).put("current_location", "深圳");
        CityChangedActivity activity = open();
        assertEquals("[北京, 上海, 广州, 深圳*, 成都, 杭州, 南京, 武汉, 西安]", hotCities(activity).toString());

        rows(activity, R.id.city_list_hot_view).get(2).performClick();
        assertReturned(activity, "广州", "", "");
    }

    @Test
    public void locationFixMovesTheMark() throws Exception {
        SPUtil.getInstance(app).put("current_location", "深圳");
        // A located 广州市 moves the star to 广州, so the located city wins over the saved one once its
        // trailing 市 is dropped.
        System.setProperty("location.city", "广州市");
        CityChangedActivity activity = open();
        assertEquals("[北京, 上海, 广州*, 深圳, 成都, 杭州, 南京, 武汉, 西安]", hotCities(activity).toString());
    }

    @Test
    public void searchListsMatchesAfterTypingAndReturnsTheTappedCity() throws Exception {
        CityChangedActivity activity = open();
        ((EditText) activity.findViewById(R.id.search_city)).setText("bei");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_constant).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.hot_constant).getVisibility());
        // One millisecond short of the delay nothing is listed; the last millisecond runs the
        // search.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(799));
        assertEquals(0, rows(activity, R.id.city_list_view).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));

        List<View> rows = rows(activity, R.id.city_list_view);
        assertEquals(1, rows.size());
        assertEquals("共找到1个城市", ((TextView) activity.findViewById(R.id.tv_search_total)).getText().toString());
        assertEquals("北京Beijing", text(rows.get(0), R.id.tv_city_name));
        assertEquals("北京", text(rows.get(0), R.id.tv_province_name));
        Spanned name = (Spanned) ((TextView) rows.get(0).findViewById(R.id.tv_city_name)).getText();
        ForegroundColorSpan[] spans = name.getSpans(0, name.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        // Only the matched letters are coloured, in the search colour, and the name keeps its own
        // case, "Bei" for the typed "bei".
        assertEquals("Bei", name.subSequence(name.getSpanStart(spans[0]), name.getSpanEnd(spans[0])).toString());
        assertEquals(app.getResources().getColor(R.color.search_city_color), spans[0].getForegroundColor());

        // a longer text that finds nothing leaves the rows and their count, and a row still answers
        type(activity, "beiqq");
        assertEquals("共找到1个城市", ((TextView) activity.findViewById(R.id.tv_search_total)).getText().toString());
        // Tapping the kept row returns its city together with country and province.
        rows.get(0).performClick();
        assertReturned(activity, "北京", "中国", "北京");
    }

    @Test
    public void searchSurvivesQuotesAndShowsCountryWithoutProvince() throws Exception {
        CityChangedActivity activity = open();
        // An apostrophe in the typed text does not break the query: "xi'an" still lists 西安Xi'an.
        type(activity, "xi'an");
        assertEquals("西安Xi'an", text(rows(activity, R.id.city_list_view).get(0), R.id.tv_city_name));
        type(activity, "东京");
        List<View> rows = rows(activity, R.id.city_list_view);
        assertEquals(1, rows.size());
        // For a city abroad the province column shows the country, 日本 for 东京.
        assertEquals("日本", text(rows.get(0), R.id.tv_province_name));
    }

    @Test
    public void clearButtonEmptiesTheBoxAndBringsHotCitiesBack() throws Exception {
        CityChangedActivity activity = open();
        type(activity, "bei");
        // The delete button clears the text and brings back the hot panel without any looper
        // idling.
        activity.findViewById(R.id.btn_ed_delete).performClick();
        assertEquals("", ((EditText) activity.findViewById(R.id.search_city)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.search_constant).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hot_constant).getVisibility());
    }
}
