/*
 * Writes city rows and hot-city rows into the SQLite database that WeatherDateBaseHelper manages,
 * through a singleton created on first use. The constructor reads the city table name and its
 * column names from the helper once, and addCity puts the five City fields into those columns by
 * position. Each insert opens a writable database, wraps the single insert in a transaction and
 * closes the database in finally, so the shared DB field only holds a live handle during a call.
 * Both write methods are synchronized on the one instance, so one call's close cannot run in the
 * middle of another call's insert.
 */
package com.cyratra.music.weather.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyratra.music.weather.bean.City;
import com.cyratra.music.weather.bean.HotCity;

public class CityDateBaseUtils {

    private WeatherDateBaseHelper mWeatherDateBaseHelper;
    private  static CityDateBaseUtils instance ;
    private  SQLiteDatabase DB ;
    private String tableName = "";
    private String[] tableColumnArray;
    private String[] HotCityColumnArray = new String[]{
            "Hot_City_Name","City_Flag"
    };

    private CityDateBaseUtils(Context mContext){
        mWeatherDateBaseHelper = new WeatherDateBaseHelper(mContext);
        // Index order matters: addCity puts English name, Chinese name, country, province and
        // continent into positions 0 to 4 of this array.
        tableColumnArray  = mWeatherDateBaseHelper.getColumnList();
        tableName = mWeatherDateBaseHelper.getTable_Name();
    }

    /**
     * Only the context passed on the first call reaches the helper; later calls ignore their
     * argument.
     */
    public static CityDateBaseUtils getInstance(Context context){
        if(instance == null){
            instance = new CityDateBaseUtils(context);
        }
        return instance;
    }

    public synchronized void  addCity(City mCity){
        if(mCity == null)return;
        DB = mWeatherDateBaseHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(tableColumnArray[0],mCity.getCity_English_Name());
            values.put(tableColumnArray[1],mCity.getCity_Chinese_Name());
            values.put(tableColumnArray[2],mCity.getCountry_Name());
            values.put(tableColumnArray[3],mCity.getProvince_Name());
            values.put(tableColumnArray[4],mCity.getContinent_Name());

            DB.beginTransaction();
            DB.insert(tableName,null,values);
            // endTransaction in finally commits only if this line was reached; otherwise the
            // insert is rolled back.
            DB.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            DB.endTransaction();
            // Because the database is closed after every write, the next call reopens it through
            // getWritableDatabase.
            DB.close();
        }
    }

    public synchronized void addHotCity(HotCity mHotCity){
        if(mHotCity == null)return;
        DB = mWeatherDateBaseHelper.getWritableDatabase();
        try {
            ContentValues mContentValues = new ContentValues();
            mContentValues.put(HotCityColumnArray[0],mHotCity.getCity_Name());
            // CityQueryDateBaseUtils reads flag 0 as the China list and flag 1 as the external
            // list.
            mContentValues.put(HotCityColumnArray[1],mHotCity.getCity_Flag());
            DB.beginTransaction();
            DB.insert(mWeatherDateBaseHelper.getHotCityTable_Name(),null,mContentValues);
            DB.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            DB.endTransaction();
            DB.close();
        }

    }
}
