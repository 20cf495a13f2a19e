/*
 * Turns a Chinese weather description into a numeric weather code, and turns such a code into a
 * drawable resource id for an icon or a screen background. Callers chain them: getCode looks the
 * text up in the static codeMap, and the int it returns feeds getWeatherImageId or getWeatherBG.
 * The static block fills the map once when the class loads, and after that the map is only read.
 * Both drawable lookups return -100000 when a code has no case, so callers must check for that
 * value before passing it to any resource API.
 */
package com.cyratra.music.weather.utils;

import com.cyratra.music.weather.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 天气状况与天气码的转换
 */
public class WeatherIconUtils {
    /**
     * Looks the text up in codeMap and auto-unboxes the Integer. The string must match a key
     * exactly, because a missing key yields null and unboxing null throws NullPointerException.
     * Several spellings share one code: both 小雨转中雨 and 小雨-中雨 give 306.
     */
    public static int getCode(String weather){
        return codeMap.get(weather);
    }
    /**
     * A many-to-one table from description to code, with range forms and their '转' variants folded
     * into one code. A later put for the same key would overwrite an earlier one, so each key
     * appears once.
     */
    private static Map<String,Integer> codeMap = new HashMap<String,Integer>();
    static {
        codeMap.put("晴"       ,100);
        codeMap.put("少云"      ,102);
        codeMap.put("晴间多云"   ,103);
        codeMap.put("多云"      ,101);
        codeMap.put("阴"         ,104);
        codeMap.put("阵雨"      ,300);
        codeMap.put("雷阵雨"    ,302);
        codeMap.put("强阵雨"    ,301);
        codeMap.put("强雷阵雨"  ,303);
        codeMap.put("雷阵雨并伴有冰雹" ,303);  //没有，使用强雷阵雨代替
        codeMap.put("极端降雨"  ,308);
        codeMap.put("毛毛雨/细雨",309);
        codeMap.put("毛毛雨"     ,309);
        codeMap.put("毛毛细雨"   ,309);
        codeMap.put("雨"        ,306);
        codeMap.put("小雨"      ,305);
        codeMap.put("中雨"      ,306);
        codeMap.put("大雨"      ,307);
        codeMap.put("暴雨"      ,310);
        codeMap.put("大暴雨"       ,311);
        codeMap.put("特大暴雨"       ,312);
        codeMap.put("小雨-中雨"       ,306);
        codeMap.put("小雨转中雨"       ,306);
        codeMap.put("中雨转大雨"       ,307);
        codeMap.put("中雨-大雨"       ,307);
        codeMap.put("暴雨转大暴雨"       ,311);
        codeMap.put("大雨-暴雨"       ,311);
        codeMap.put("暴雨-大暴雨"       ,311);
        // This range gives 311, the same code as 大暴雨, not the 312 used for 特大暴雨.
        codeMap.put("大暴雨-特大暴雨"       ,311);
        codeMap.put("雨雪天气" ,405);
        codeMap.put("雨夹雪"   ,404);
        codeMap.put("阵雨夹雪" ,406);
        codeMap.put("冻雨"    ,313);
        codeMap.put("雪"       ,400);
        codeMap.put("阵雪"      ,407);
        codeMap.put("小雪"      ,400);
        codeMap.put("中雪"      ,401);
        codeMap.put("大雪"      ,402);
        codeMap.put("暴雪"      ,403);
        codeMap.put("小雪转中雪"   ,401);
        codeMap.put("小雪-中雪"   ,401);
        codeMap.put("中雪转大雪"   ,402);
        codeMap.put("中雪-大雪"   ,402);
        codeMap.put("大雪转暴雪"   ,403);
        codeMap.put("大雪-暴雪"   ,403);
        // These dust entries and the fog and haze entries below produce codes from 500 to 508.
        // Only 500 and 508 have cases in getWeatherImageId, so 501, 502, 503, 504 and 507 get
        // -100000 there.
        codeMap.put("浮尘"     ,504);
        codeMap.put("扬沙"        ,503);
        codeMap.put("沙尘暴"       ,507);
        codeMap.put("强沙尘暴"     ,508);
        codeMap.put("雾"         ,500);
        codeMap.put("浓雾"        ,501);
        codeMap.put("强浓雾"      ,501);
        codeMap.put("轻雾"        ,500);
        codeMap.put("大雾"        ,500);
        codeMap.put("特强浓雾"     ,501);
        codeMap.put("热"         ,900);
        codeMap.put("冷"         ,901);
        codeMap.put("未知"        ,999);
        // The wind terms collapse into codes 200, 201, 202 and 205, and getWeatherBG has no case
        // for any of them.
        codeMap.put("微风"        ,201);
        codeMap.put("平静"        ,201);
        codeMap.put("和风"        ,201);
        codeMap.put("清风"        ,201);
        codeMap.put("强风"        ,200);
        codeMap.put("烈风"        ,200);
        codeMap.put("强风/劲风"     ,200);
        codeMap.put("疾风"        ,202);
        codeMap.put("风暴"        ,202);
        codeMap.put("大风"        ,205);
        codeMap.put("狂爆风"       ,205);
        codeMap.put("飓风"        ,205);
        codeMap.put("热带风暴"    ,205);
        codeMap.put("龙卷风"     ,205);
        codeMap.put("霾"       ,502);
        codeMap.put("中度霾"     ,502);
        codeMap.put("重度霾"      ,502);
        codeMap.put("严重霾"    ,502);
    }

    /**
     * Maps a code straight to R.mipmap.icon_<code>, with one case for each supported value. A code
     * without a case keeps the -100000 initial value. For example, getCode gives 504 for 浮尘, and
     * 504 has no case here, so the call returns -100000.
     */
    public static int getWeatherImageId(int code) {
        int icon_drawable = -100000;
        switch (code) {
            case 999:
                icon_drawable = R.mipmap.icon_999;
                break;
            case 100:
                icon_drawable = R.mipmap.icon_100;
                break;
            case 101:
                icon_drawable = R.mipmap.icon_101;
                break;
            case 102:
                icon_drawable = R.mipmap.icon_102;
                break;
            case 103:
                icon_drawable = R.mipmap.icon_103;
                break;
            case 104:
                icon_drawable = R.mipmap.icon_104;
                break;
            case 200:
                icon_drawable = R.mipmap.icon_200;
                break;
            case 201:
                icon_drawable = R.mipmap.icon_201;
                break;
            case 202:
                icon_drawable = R.mipmap.icon_202;
                break;
            case 203:
                icon_drawable = R.mipmap.icon_203;
                break;
            case 204:
                icon_drawable = R.mipmap.icon_204;
                break;
            case 205:
                icon_drawable = R.mipmap.icon_205;
                break;
            case 206:
                icon_drawable = R.mipmap.icon_206;
                break;
            case 207:
                icon_drawable = R.mipmap.icon_207;
                break;
            case 208:
                icon_drawable = R.mipmap.icon_208;
                break;
            case 209:
                icon_drawable = R.mipmap.icon_209;
                break;
            case 210:
                icon_drawable = R.mipmap.icon_210;
                break;
            case 211:
                icon_drawable = R.mipmap.icon_211;
                break;
            case 212:
                icon_drawable = R.mipmap.icon_212;
                break;
            case 213:
                icon_drawable = R.mipmap.icon_213;
                break;
            case 300:
                icon_drawable = R.mipmap.icon_300;
                break;
            case 301:
                icon_drawable = R.mipmap.icon_301;
                break;
            case 302:
                icon_drawable = R.mipmap.icon_302;
                break;
            case 303:
                icon_drawable = R.mipmap.icon_303;
                break;
            case 304:
                icon_drawable = R.mipmap.icon_304;
                break;
            case 305:
                icon_drawable = R.mipmap.icon_305;
                break;
            case 306:
                icon_drawable = R.mipmap.icon_306;
                break;
            case 307:
                icon_drawable = R.mipmap.icon_307;
                break;
            case 308:
                icon_drawable = R.mipmap.icon_308;
                break;
            case 309:
                icon_drawable = R.mipmap.icon_309;
                break;
            case 310:
                icon_drawable = R.mipmap.icon_310;
                break;
            case 311:
                icon_drawable = R.mipmap.icon_311;
                break;
            case 312:
                icon_drawable = R.mipmap.icon_312;
                break;
            case 313:
                icon_drawable = R.mipmap.icon_313;
                break;
            case 400:
                icon_drawable = R.mipmap.icon_400;
                break;
            case 401:
                icon_drawable = R.mipmap.icon_401;
                break;
            case 402:
                icon_drawable = R.mipmap.icon_402;
                break;
            case 403:
                icon_drawable = R.mipmap.icon_403;
                break;
            case 404:
                icon_drawable = R.mipmap.icon_404;
                break;
            case 405:
                icon_drawable = R.mipmap.icon_405;
                break;
            case 406:
                icon_drawable = R.mipmap.icon_406;
                break;
            case 407:
                icon_drawable = R.mipmap.icon_407;
                break;
            case 500:
                icon_drawable = R.mipmap.icon_500;
                break;
            case 508:
                icon_drawable = R.mipmap.icon_508;
                break;
            case 900:
                icon_drawable = R.mipmap.icon_900;
                break;
            case 901:
                icon_drawable = R.mipmap.icon_901;
                break;
        }
        return icon_drawable;
    }

    /**
     * Picks a background for the given code, but the time check runs first. After the evening
     * cutoff the code is ignored and every call returns bg_night.
     */
    public static int getWeatherBG(int code){
        int icon_drawable = -100000;
        Calendar currCal = Calendar.getInstance();
        // Calendar.getInstance starts at the current moment and only hour and minute are
        // overwritten. The cutoff is therefore today at 19:00, with the current seconds and
        // milliseconds kept.
        currCal.set(Calendar.HOUR_OF_DAY, 19);
        currCal.set(Calendar.MINUTE, 0);
        long currentTime = System.currentTimeMillis();
        // The comparison is only against today's cutoff, so any time from midnight up to 19:00
        // falls through to the switch below. For example, code 305 gives bg_day_rain at 18:59 and
        // bg_night at 19:01.
        if(currentTime > currCal.getTimeInMillis()){//夜间
            return R.mipmap.bg_night;
        }
        switch (code) {
            case 999:
                // This is the only case that returns an icon resource instead of a background
                // drawable.
                icon_drawable = R.mipmap.icon_999;
                break;
            case 100:
                icon_drawable = R.mipmap.bg_day_sun;
                break;
            case 101:
            case 102:
            case 103:
            case 104:
                icon_drawable = R.mipmap.bg_day_cloud;
                break;
            case 300:
            case 301:
            case 302:
            case 303:
            case 304:
            case 305:
            case 306:
            case 307:
            case 308:
            case 309:
            case 310:
            case 311:
            case 312:
            case 313:
                icon_drawable = R.mipmap.bg_day_rain;
                break;
            // Only 400 to 404 are grouped as snow. Codes 405, 406 and 407, which getCode produces
            // for mixed and shower snow, have no case and return -100000. The same holds for the
            // wind, dust, fog, haze, 900 and 901 codes.
            case 400:
            case 401:
            case 402:
            case 403:
            case 404:
                icon_drawable = R.mipmap.bg_day_snow;
                break;
        }

        return icon_drawable;
    }
}
