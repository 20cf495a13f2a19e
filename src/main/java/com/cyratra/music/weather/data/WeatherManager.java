/*
 * Issues HTTP GETs through OkhttpUtil, parses the JSON body with Gson into bean classes, and
 * passes each outcome to the registered listeners. Callers first register listeners with the add
 * methods, then pass a URL built by Constants to a get method; results arrive later in the
 * CallBackString callbacks. Forecast and air-quality results are appended to lists that grow until
 * release_list clears them, while current weather keeps only the latest entry. All of this state
 * lives in one lazily created instance shared by every caller.
 */
package com.cyratra.music.weather.data;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.cyratra.music.weather.Interface.AirQualityDataListener;
import com.cyratra.music.weather.Interface.CurrentWeatherDataListener;
import com.cyratra.music.weather.Interface.WeatherDataListener;
import com.cyratra.music.weather.Interface.YZCurrentWeatherDataListener;
import com.cyratra.music.weather.R;
import com.cyratra.music.weather.WeatherApp;
import com.cyratra.music.weather.bean.AirQualityBean;
import com.cyratra.music.weather.bean.CurrentWeatherBean;
import com.cyratra.music.weather.bean.WeatherBean;
import com.cyratra.music.weather.bean.YZWeatherBean;
import com.cyratra.music.weather.utils.OkHttpUtils.CallBackUtil;
import com.cyratra.music.weather.utils.OkHttpUtils.OkhttpUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class WeatherManager {

    private final static String TAG = "WeatherManager";

    /**
     * Created by the first getInstance call and kept for as long as the class stays loaded.
     */
    private static WeatherManager instance;
    private Gson gson = new Gson(); //用于解析返回的 json 数据
    /**
     * Hold the last parsed beans; each get method overwrites its field before notifying, and
     * appends that same object to the matching list.
     */
    private WeatherBean mWeatherBean = null;
    private AirQualityBean mAirQualityBean = null;
    private CurrentWeatherBean mCurrentWeatherBean = null;
    /**
     * Latest parsed YZ response; unlike the other beans it is handed to listeners directly instead
     * of through a list.
     */
    private YZWeatherBean yzWeatherBean = null;
    /**
     * Each listener list holds one entry per listener, because the add methods check contains
     * first, so a listener registered twice is still notified once per result.
     */
    private List<WeatherDataListener> weatherCallBack = new ArrayList<>();
    private List<AirQualityDataListener> airQualityCallBack = new ArrayList<>();
    private List<CurrentWeatherDataListener> currentWeatherCallBack = new ArrayList<>();
    private List<YZCurrentWeatherDataListener> yzCurrentWeatherCallBack = new ArrayList<>();
    /**
     * Collects every successful forecast: after three successful requests, listeners receive three
     * beans, oldest first, until release_list runs.
     */
    private List<WeatherBean> weatherList = new ArrayList<>();
    private List<AirQualityBean> airQualityList = new ArrayList<>();
    /**
     * Holds at most one bean after a successful current-weather response, because that path clears
     * the list before adding.
     */
    private List<CurrentWeatherBean> currentWeatherList = new ArrayList<>();

    private WeatherManager() {
    }

    public static WeatherManager getInstance() {
        if (instance == null) {
            instance = new WeatherManager();
        }
        return instance;
    }

    //注册监听
    //天气预报
    public void addWeatherListener(WeatherDataListener weatherDataListener) {
        if (weatherDataListener == null) {
            new NullPointerException("Unable to register an empty interface callback");
        } else {
            // The list keeps a strong reference, so a registered listener stays reachable from the
            // shared instance until its remove call.
            if (!weatherCallBack.contains(weatherDataListener)) {
                weatherCallBack.add(weatherDataListener);
            }
        }

    }

    //移除监听
    public void removeWeatherListener(WeatherDataListener weatherDataListener) {
        if (weatherDataListener == null) {
            new NullPointerException("Unable to remove an empty interface callback");
        } else {
            // Removing a listener that was never added leaves the list unchanged.
            if (weatherCallBack.contains(weatherDataListener)) {
                weatherCallBack.remove(weatherDataListener);
            }
        }
    }

    //注册监听
    //获取当前空气质量的接口
    public void addAirQualityListener(AirQualityDataListener airQualityDataListener) {
        if (airQualityDataListener == null) {
            new NullPointerException("Unable to register an empty interface callback");
        } else {
            if (!airQualityCallBack.contains(airQualityDataListener)) {
                airQualityCallBack.add(airQualityDataListener);
            }
        }

    }

    //移除监听
    public void removeAirQualityListener(AirQualityDataListener airQualityDataListener) {
        if (airQualityDataListener == null) {
            new NullPointerException("Unable to register an empty interface callback");
        } else {
            if (airQualityCallBack.contains(airQualityDataListener)) {
                airQualityCallBack.remove(airQualityDataListener);
            }
        }
    }


    //注册监听
    //获取当前天气的接口
    public void addCurrentWeatherListener(CurrentWeatherDataListener currentWeatherDataListener) {
        if (currentWeatherDataListener == null) {
            new NullPointerException("Unable to register an empty interface callback");
        } else {
            if (!currentWeatherCallBack.contains(currentWeatherDataListener)) {
                currentWeatherCallBack.add(currentWeatherDataListener);
            }
        }
    }

    //移除监听
    public void removeCurrentWeatherListener(CurrentWeatherDataListener currentWeatherDataListener) {
        if (currentWeatherDataListener == null) {
            new NullPointerException("Unable to register an empty interface callback");
        } else {
            if (currentWeatherCallBack.contains(currentWeatherDataListener)) {
                currentWeatherCallBack.remove(currentWeatherDataListener);
            }
        }
    }

    //注册监听
    //获取当前天气的接口
    public void addYZCurrentWeatherListener(YZCurrentWeatherDataListener yzCurrentWeatherDataListener) {
        if (yzCurrentWeatherDataListener == null) {
            new NullPointerException("Unable to register an empty interface callback");
        } else {
            if (!yzCurrentWeatherCallBack.contains(yzCurrentWeatherDataListener)) {
                // YZ listeners only ever receive successes; getYZCurrentWeatherData reports every
                // failure to the current-weather listener list instead.
                yzCurrentWeatherCallBack.add(yzCurrentWeatherDataListener);
            }
        }
    }

    //移除监听
    public void removeYZCurrentWeatherListener(YZCurrentWeatherDataListener yzCurrentWeatherDataListener) {
        if (yzCurrentWeatherDataListener == null) {
            new NullPointerException("Unable to register an empty interface callback");
        } else {
            if (yzCurrentWeatherCallBack.contains(yzCurrentWeatherDataListener)) {
                yzCurrentWeatherCallBack.remove(yzCurrentWeatherDataListener);
            }
        }
    }

    /**
     * Sends a GET for a forecast URL, normally one from Constants.getWeatherUrl; an empty URL
     * sends nothing and notifies no one.
     */
    public void getWeatherData(String url) {
        if (!TextUtils.isEmpty(url))
            OkhttpUtil.okHttpGet(url, new CallBackUtil.CallBackString() {
                @Override
                public void onFailure(Call call, Exception e) {
                    // A transport failure notifies every forecast listener of the failure.
                    for (WeatherDataListener callBack : weatherCallBack) {
                        callBack.onWeatherDataRequestFailure();
                    }
                }

                @Override
                public void onResponse(String response) {
                    if (!TextUtils.isEmpty(response))
                        try {
                            // Gson maps the JSON onto WeatherBean; malformed JSON throws, and the
                            // catch below also reports failure.
                            mWeatherBean = gson.fromJson(response, WeatherBean.class);
                            if (mWeatherBean != null) {
                                // Listeners receive the shared list itself rather than a copy, so
                                // a later response or release_list changes what they hold.
                                weatherList.add(mWeatherBean);
                                for (WeatherDataListener callBack : weatherCallBack) {
                                    callBack.onWeatherDataRequestSuccess(weatherList);
                                }
                            } else {
                                for (WeatherDataListener callBack : weatherCallBack) {
                                    callBack.onWeatherDataRequestFailure();
                                }
                            }
                        } catch (Exception e) {
                            for (WeatherDataListener callBack : weatherCallBack) {
                                callBack.onWeatherDataRequestFailure();
                            }
                            e.printStackTrace();
                        }
                    else {
                        // An empty body is treated as an unknown city: listeners get the
                        // not_city_weather text through updateView instead of a failure call.
                        for (WeatherDataListener callBack : weatherCallBack) {
                            callBack.updateView(WeatherApp.getInstance().getResources().getString(R.string.not_city_weather));
                        }
                    }
                }
            });
    }


    /**
     * Follows the same flow as getWeatherData, but a null parse result and an empty body both send
     * the not_city_airquality text through updateView.
     */
    public void getAirQualityData(String url) {
        if (!TextUtils.isEmpty(url))
            OkhttpUtil.okHttpGet(url, new CallBackUtil.CallBackString() {
                @Override
                public void onFailure(Call call, Exception e) {
                    // A transport failure or a body that does not parse calls
                    // onAirQualityDataRequestFailure.
                    for (AirQualityDataListener listener : airQualityCallBack) {
                        listener.onAirQualityDataRequestFailure();
                    }
                }

                @Override
                public void onResponse(String response) {
                    if (!TextUtils.isEmpty(response))
                        try {
                            mAirQualityBean = gson.fromJson(response, AirQualityBean.class);
                            if (mAirQualityBean != null) {
                                airQualityList.add(mAirQualityBean);
                                for (AirQualityDataListener listener : airQualityCallBack) {
                                    listener.onAirQualityDataRequestSuccess(airQualityList);
                                }
                            } else {
                                for (AirQualityDataListener listener : airQualityCallBack) {
                                    listener.updateView(WeatherApp.getInstance().getResources().getString(R.string.not_city_airquality));
                                }
                            }
                        } catch (Exception e) {
                            for (AirQualityDataListener listener : airQualityCallBack) {
                                listener.onAirQualityDataRequestFailure();
                            }
                            e.printStackTrace();
                        }
                    else {
                        for (AirQualityDataListener listener : airQualityCallBack) {
                            listener.updateView(WeatherApp.getInstance().getResources().getString(R.string.not_city_airquality));
                        }
                    }
                }
            });
    }


    /**
     * Fetches current weather and keeps only the newest parsed result.
     */
    public void getCurrentWeatherData(String url) {
        // Logs the caller's class and method, since index 1 of a new stack trace is the frame that
        // called this method.
        Log.d(TAG, "获取当前天气：" + new Exception().getStackTrace()[1].getClassName() + "." + new Exception().getStackTrace()[1].getMethodName());
        if (!TextUtils.isEmpty(url))
            OkhttpUtil.okHttpGet(url, new CallBackUtil.CallBackString() {
                @Override
                public void onFailure(Call call, Exception e) {
                    for (CurrentWeatherDataListener listener : currentWeatherCallBack) {
                        listener.onCurrentWeatherDataRequestFailure();
                    }
                }

                @Override
                public void onResponse(String response) {
                    if (!TextUtils.isEmpty(response))
                        try {
                            mCurrentWeatherBean = gson.fromJson(response, CurrentWeatherBean.class);
                            // As on the backend path, an answer without lives is a failure.
                            if (mCurrentWeatherBean != null && mCurrentWeatherBean.getLives().size() > 0) {
                                //只保留最新一次的当前天气
                                if (currentWeatherList != null) {
                                    currentWeatherList.clear();
                                } else {
                                    currentWeatherList = new ArrayList<>();
                                }

                                currentWeatherList.add(mCurrentWeatherBean);

                                for (CurrentWeatherDataListener listener : currentWeatherCallBack) {
                                    // Listeners always receive a one-element list here.
                                    listener.onCurrentWeatherDataRequestSuccess(currentWeatherList);
                                }

                            } else {
                                for (CurrentWeatherDataListener listener : currentWeatherCallBack) {
                                    listener.onCurrentWeatherDataRequestFailure();
                                }
                            }
                        } catch (Exception e) {
                            // A body that does not parse is a failure, as an empty one is.
                            for (CurrentWeatherDataListener listener : currentWeatherCallBack) {
                                listener.onCurrentWeatherDataRequestFailure();
                            }
                            e.printStackTrace();
                        }
                    else {
                        for (CurrentWeatherDataListener listener : currentWeatherCallBack) {
                            listener.onCurrentWeatherDataRequestFailure();
                        }
                    }
                }
            });
    }

    /**
     * Requests a fixed URL with no parameters and no empty-URL check, so the request is always
     * sent.
     */
    public void getYZCurrentWeatherData() {
        final String url = "https://backend.example/service/weather/newWeather";
        Log.d(TAG, "获取当前天气：" + new Exception().getStackTrace()[1].getClassName() + "." + new Exception().getStackTrace()[1].getMethodName());
            OkhttpUtil.okHttpGet(url, new CallBackUtil.CallBackString() {
                @Override
                public void onFailure(Call call, Exception e) {
                    // This failure, a response with no lives or that does not parse, and an
                    // empty body all go to the current-weather listeners.
                    for (CurrentWeatherDataListener listener : currentWeatherCallBack) {
                        listener.onCurrentWeatherDataRequestFailure();
                    }
                }

                @Override
                public void onResponse(String response) {
                    if (!TextUtils.isEmpty(response))
                        try {
                            yzWeatherBean = gson.fromJson(response, YZWeatherBean.class);
                            // Success needs getT().getLives() to hold at least one entry; if T or
                            // lives is null this line throws, and the catch reports the failure.
                            if (yzWeatherBean != null && yzWeatherBean.getT().getLives().size() > 0) {
                                for (YZCurrentWeatherDataListener listener : yzCurrentWeatherCallBack) {
                                    listener.onYZCurrentWeatherDataRequestSuccess(yzWeatherBean);
                                }

                            } else {
                                for (CurrentWeatherDataListener listener : currentWeatherCallBack) {
                                    listener.onCurrentWeatherDataRequestFailure();
                                }
                            }
                        } catch (Exception e) {
                            for (CurrentWeatherDataListener listener : currentWeatherCallBack) {
                                listener.onCurrentWeatherDataRequestFailure();
                            }
                            e.printStackTrace();
                        }
                    else {
                        for (CurrentWeatherDataListener listener : currentWeatherCallBack) {
                            listener.onCurrentWeatherDataRequestFailure();
                        }
                    }
                }
            });

    }

    /**
     * Empties the three result lists so the next forecast or air-quality success starts a fresh
     * history; listeners holding a reference see the same lists emptied.
     */
    public void release_list() {
        airQualityList.clear();
        weatherList.clear();
        currentWeatherList.clear();
    }
}
