/*
 * Checks the city databases below the screens. It covers the copy of CityDateBase.db made at app
 * start, which a second copy leaves alone, and the start of the update service. It also checks the
 * rows CityDateBaseUtils writes, the hot-city lists CityQueryDateBaseUtils reads, and the SQL
 * built for a city search. Rows are read back through WeatherDateBaseHelper directly, so the
 * stored columns are checked, not only the lists the app shows.
 */
package com.cyratra.music.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyratra.music.weather.bean.City;
import com.cyratra.music.weather.bean.HotCity;
import com.cyratra.music.weather.db.CityDateBaseUtils;
import com.cyratra.music.weather.db.CityQueryDateBaseUtils;
import com.cyratra.music.weather.db.DateBaseUtils;
import com.cyratra.music.weather.db.WeatherDateBaseHelper;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class CityDataBaseTest extends AppTestCase {

    @Test
    public void appStartCopiesCityDatabaseAndStartsUpdateService() throws Exception {
        // The app's start alone must have left a non-empty copy in the files directory before the
        // test does anything.
        File copy = new File(app.getFilesDir(), "CityDateBase.db");
        assertTrue(copy.length() > 0);
        assertEquals(WeatherAutoUpdateService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Overwriting the copy with four bytes and copying again shows that copyDB keeps an
        // existing file instead of replacing it.
        Files.write(copy.toPath(), "kept".getBytes());
        DateBaseUtils.copyDB("CityDateBase.db");
        assertEquals("kept", new String(Files.readAllBytes(copy.toPath())));
    }

    @Test
    public void addedCitiesAreWrittenAndExternalHotCitiesListed() {
        City city = new City();
        city.setCity_English_Name("Harbin");
        city.setCity_Chinese_Name("哈尔滨");
        city.setCountry_Name("中国");
        city.setProvince_Name("黑龙江");
        city.setContinent_Name("亚洲");
        CityDateBaseUtils.getInstance(app).addCity(city);
        HotCity hot = new HotCity();
        hot.setCity_Name("哈尔滨");
        hot.setCity_Flag(0);
        CityDateBaseUtils.getInstance(app).addHotCity(hot);

        // A fresh helper reads back what reached the database, column by column.
        SQLiteDatabase db = new WeatherDateBaseHelper(app).getReadableDatabase();
        try (Cursor c = db.rawQuery("select city_English_Name,city_Chinese_Name,country_Name,province_Name,"
                + "continent_Name from CityTable", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Harbin 哈尔滨 中国 黑龙江 亚洲", c.getString(0) + " " + c.getString(1) + " " + c.getString(2)
                    + " " + c.getString(3) + " " + c.getString(4));
            // The count of 1 shows that CityTable held no row other than the added city.
            assertEquals(1, c.getCount());
        }
        try (Cursor c = db.rawQuery("select Hot_City_Name,City_Flag from HotCityTable", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("哈尔滨0", c.getString(0) + c.getInt(1));
        }

        // after the China hot cities, and asked twice: each list holds its own rows once
        CityQueryDateBaseUtils.getInstance().queryChinaHotCity();
        CityQueryDateBaseUtils.getInstance().queryExternalHotCity();
        List<String> external = new ArrayList<>();
        for (HotCity h : CityQueryDateBaseUtils.getInstance().queryExternalHotCity()) {
            external.add(h.getCity_Name() + h.getCity_Flag());
        }
        // These five cities carry flag 1; the added 哈尔滨 with flag 0 is not among them, and no
        // entry repeats after the second call.
        assertEquals("[东京1, 纽约1, 伦敦1, 巴黎1, 悉尼1]", external.toString());
    }

    @Test
    public void searchSqlEscapesQuotesAndKeepsTheLastQueryForAnEmptyName() throws Exception {
        // The last built SQL sits in a static field; clearing it makes the empty-name call start
        // from nothing.
        Field last = DateBaseUtils.class.getDeclaredField("sql");
        last.setAccessible(true);
        last.set(null, null);
        // An empty name builds no new SQL and returns the stored one, null here.
        assertNull(DateBaseUtils.getQueryCitySQL(""));
        String sql = DateBaseUtils.getQueryCitySQL("Xi'an");
        assertEquals("select city_English_Name,city_Chinese_Name,country_Name,province_Name,continent_Name from CityTable"
                + " where city_English_Name like '%Xi''an%' or city_Chinese_Name like '%Xi''an%'", sql);
        // A null name likewise returns the last SQL built, the Xi'an query.
        assertEquals(sql, DateBaseUtils.getQueryCitySQL(null));
        assertEquals(1, CityQueryDateBaseUtils.getInstance().queryCity("Xi'an").size());
        // The quotes in this text stay inside the LIKE pattern once doubled, so it matches no city
        // instead of every row.
        assertEquals(0, CityQueryDateBaseUtils.getInstance().queryCity("x' or '1'='1").size());
    }
}
