/*
 * Copies the bundled city database from the app's assets into its files directory, and builds the
 * SQL text used to search that database by name. copyDB returns at once if the target file already
 * exists, so a file left by an earlier run is kept unchanged.
 */
package com.cyratra.music.weather.db;

import android.text.TextUtils;

import com.cyratra.music.weather.WeatherApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DateBaseUtils {
    public final static String DB_Name = "CityDateBase.db";
    /**
     * Static and kept between calls: for a null or empty name getQueryCitySQL returns the last
     * query it built, or null if it has never built one.
     */
    private static String sql = null;
    public static void copyDB(String DbName){
        File dbFile = new File(WeatherApp.getInstance().getFilesDir().getAbsolutePath(),DbName);
        if(dbFile.exists())return;
        FileOutputStream os = null;
        InputStream is = null;
        try {
            is = WeatherApp.getInstance().getAssets().open(DbName);
            os = new FileOutputStream(dbFile);
            // Copies in chunks of up to 1024 bytes until read returns -1 at the end of the asset.
            byte[] buff = new byte[1024];
            int len = 0;
            while ((len = is.read(buff))!=-1){
                os.write(buff,0,len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A copy cut short is removed, or the next start would keep it as the database.
            dbFile.delete();
        }finally{
            try {
                is.close();
                os.close();
            }catch(Exception e){
                e.printStackTrace();
            }
        }

    }

    public static String  getQueryCitySQL(String cityName){
        if(!TextUtils.isEmpty(cityName)){
            // escape single quotes so the name stays inside the string literal
            String escapedName = cityName.replace("'", "''");
            // Example: "Xi'an" becomes Xi''an, giving like '%Xi''an%' on both the English and
            // Chinese name columns, which are joined with or.
            sql = "select city_English_Name,city_Chinese_Name,country_Name,province_Name,continent_Name from CityTable where " +
                    "city_English_Name like '%" + escapedName + "%' or city_Chinese_Name like '%" + escapedName + "%'";
        }
        return sql;
    }
}
