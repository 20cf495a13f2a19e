/*
 * Reads cities and hot cities from the database file that DateBaseUtils.copyDB places in the app's
 * files directory. That file is opened read-only once, when the singleton is built. queryCity gets
 * its SQL from DateBaseUtils.getQueryCitySQL and matches the name against both name columns, while
 * the two hot-city queries filter City_Flag by 0 or 1. queryCity's results go into a list field
 * that is reused across calls and returned directly, so callers get the same list object each time
 * and must copy it if it has to outlast the next query; each hot-city query fills a new list.
 * release clears and drops the last lists, and the next query creates new ones.
 */
package com.cyratra.music.weather.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cyratra.music.weather.WeatherApp;
import com.cyratra.music.weather.bean.City;
import com.cyratra.music.weather.bean.HotCity;

import java.util.ArrayList;
import java.util.List;

public class CityQueryDateBaseUtils {
    /**
     * This is where copyDB writes DB_Name, WeatherApp's files folder, so the copy must exist before
     * getInstance is first called; opening a missing file read-only throws.
     */
    private final String DB_PATH = WeatherApp.getInstance().getFilesDir().getAbsolutePath() + "/" + DateBaseUtils.DB_Name;
    private static CityQueryDateBaseUtils instance = null;
    private  SQLiteDatabase db = null;
    private List<City> queryList = null;
    private List<HotCity> HotCityList = null;
    private City mCity = null;
    private Cursor mCursor = null;
    private HotCity mHotCity = null;
    /**
     * The same column names that the select built by getQueryCitySQL returns, read here by name in
     * queryCity.
     */
    private String [] columnList = new String[]{
            "city_English_Name",
            "city_Chinese_Name",
            "country_Name",
            "province_Name",
            "continent_Name"
    };

    private CityQueryDateBaseUtils(){
        // The handle stays open for the life of the singleton; nothing in this class closes it.
        db = SQLiteDatabase.openDatabase(DB_PATH,null,SQLiteDatabase.OPEN_READONLY);
    }

    public static CityQueryDateBaseUtils getInstance(){
        if(instance == null){
            instance =  new CityQueryDateBaseUtils();
        }
        return  instance;
    }

    /**
     * Returns every row whose English or Chinese name contains cityName, so "Bei" matches any name
     * holding that text. A null or empty name skips the query and returns queryList as it stands,
     * which is null if no query has run yet.
     */
    public List<City> queryCity(String cityName){
        // Clearing instead of allocating means a list returned by an earlier call is emptied by
        // this call.
        if(queryList != null && queryList.size()>0){
            queryList.clear();
        }
        String sql = DateBaseUtils.getQueryCitySQL(cityName);
        if(!TextUtils.isEmpty(cityName)){
            if(db != null){
                mCursor = db.rawQuery(sql,null);
                if(mCursor != null ){
                    if(queryList == null){
                        queryList = new ArrayList<City>();
                    }
                    if(mCursor.getCount()>0){
                        while(mCursor.moveToNext()){
                            mCity = new City();
                            mCity.setCity_English_Name(mCursor.getString(mCursor.getColumnIndex(columnList[0])));
                            mCity.setCity_Chinese_Name(mCursor.getString(mCursor.getColumnIndex(columnList[1])));
                            mCity.setCountry_Name(mCursor.getString(mCursor.getColumnIndex(columnList[2])));
                            mCity.setProvince_Name(mCursor.getString(mCursor.getColumnIndex(columnList[3])));
                            mCity.setContinent_Name(mCursor.getString(mCursor.getColumnIndex(columnList[4])));
                            queryList.add(mCity);
                        }
                    }
                }
            }
            mCursor.close();
        }
        return queryList;
    }

    public List<HotCity> queryChinaHotCity(){
        if (db != null){
            // Flag 0 is passed as a bound argument, so only rows whose City_Flag equals 0 come
            // back.
            mCursor = db.query(WeatherDateBaseHelper.HotCityTable_Name,WeatherDateBaseHelper.hotCityTableColumnArray,"City_Flag = ?",new String[]{"0"},null,null,null);
            if(mCursor != null){
                // A new list each time, so one query's rows never stand in another's result.
                HotCityList = new ArrayList<HotCity>();
                while (mCursor.moveToNext()){
                    mHotCity = new HotCity();
                    mHotCity.setCity_Name(mCursor.getString(mCursor.getColumnIndex(WeatherDateBaseHelper.hotCityTableColumnArray[0])));
                    mHotCity.setCity_Flag(mCursor.getInt(mCursor.getColumnIndex(WeatherDateBaseHelper.hotCityTableColumnArray[1])));
                    HotCityList.add(mHotCity);
                }
            }
            mCursor.close();
        }

        return HotCityList;
    }

    public List<HotCity> queryExternalHotCity(){
        if (db != null){
            // Same query as queryChinaHotCity but for City_Flag 1.
            mCursor = db.query(WeatherDateBaseHelper.HotCityTable_Name,WeatherDateBaseHelper.hotCityTableColumnArray,"City_Flag = ?",new String[]{"1"},null,null,null);
            if(mCursor != null){
                HotCityList = new ArrayList<HotCity>();
                while (mCursor.moveToNext()){
                    mHotCity = new HotCity();
                    mHotCity.setCity_Name(mCursor.getString(mCursor.getColumnIndex(WeatherDateBaseHelper.hotCityTableColumnArray[0])));
                    mHotCity.setCity_Flag(mCursor.getInt(mCursor.getColumnIndex(WeatherDateBaseHelper.hotCityTableColumnArray[1])));
                    HotCityList.add(mHotCity);
                }
            }
            mCursor.close();
        }

        return HotCityList;
    }
    /**
     * After this, the last lists returned are empty, and the next query allocates new lists.
     */
    public void release(){
        if(HotCityList != null){
            HotCityList.clear();
            HotCityList = null;
        }
        if(queryList != null){
            queryList.clear();
            queryList = null;
        }
    }
}
