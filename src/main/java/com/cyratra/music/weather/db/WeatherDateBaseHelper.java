/*
 * Defines and creates the writable city database through SQLiteOpenHelper: a city table with five
 * text columns and a hot-city table with a name and an integer flag. onCreate runs both create
 * statements the first time the database is opened. CityDateBaseUtils takes the table names and
 * column arrays from here to build its inserts. The helper's database is named CityDateBase and
 * lives in the app's database directory, which is a separate file from the copied CityDateBase.db
 * that CityQueryDateBaseUtils opens.
 */
package com.cyratra.music.weather.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WeatherDateBaseHelper extends SQLiteOpenHelper {
    /**
     * Changing this version makes SQLiteOpenHelper call onUpgrade, whose body is empty.
     */
    private static final int DB_Version = 1;
    private static final String DB_Name = "CityDateBase";
    private static final String Table_Name = "CityTable";
    public static final String HotCityTable_Name = "HotCityTable"; //热门城市表
    /**
     * The order matches createTableSql and is the order CityDateBaseUtils uses when it puts City
     * fields by index.
     */
    public String[] columnList = new String[]{
            "city_English_Name",
            "city_Chinese_Name",
            "country_Name",
            "province_Name",
            "continent_Name"
    };

    //热门城市表的列名
    //City_Flag 的划分标准为 0：国内城市  1：国外城市
    public static final String[] hotCityTableColumnArray = new String[]{
            "Hot_City_Name","City_Flag"
    };

    public  String[] getColumnList(){
        return columnList;
    }

    /**
     * Id is assigned by SQLite; the varchar(10) sizes are not enforced as length limits by SQLite.
     */
    private String createTableSql = "create table " + Table_Name + " (Id integer primary key autoincrement," +
            "city_English_Name varchar(10)," +
            "city_Chinese_Name varchar(10)," +
            "country_Name varchar(10)," +
            "province_Name varchar(10)," +
            "continent_Name varchar(10))";

    private String createHotCityTableSql = "create table " + HotCityTable_Name + " (Id integer primary key autoincrement," +
                                                                                 "Hot_City_Name varchar(10)," +
                                                                                 "City_Flag integer)";



    public String getTable_Name() {
        return Table_Name;
    }

    public String getHotCityTable_Name(){
        return HotCityTable_Name;
    }

    public WeatherDateBaseHelper(Context mContext){
        // A null cursor factory gives the default cursors.
        super(mContext,DB_Name,null,DB_Version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not yet exist, so editing these statements has no
        // effect on an existing install.
        db.execSQL(createTableSql);
        db.execSQL(createHotCityTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
