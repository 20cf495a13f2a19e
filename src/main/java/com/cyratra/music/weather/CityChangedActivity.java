/*
 * City picker that returns the chosen city to its caller through setResult(0, intent) with extras
 * city_Name, country_Name and province_Name. Typing in the search box swaps the hot-city grid for
 * a result list and, after an 800 ms pause in typing, queries the local city database; clearing
 * the box swaps back. The hot-city grid is filled from the database at start and highlights one
 * city name, first the stored location and then whatever the location service reports. onCreate
 * must call initWidget before initData, because initData uses the views, HotCityList and local
 * that initWidget sets.
 */
package com.cyratra.music.weather;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.cyratra.music.weather.Interface.OnItemClickListener;
import com.cyratra.music.weather.adapter.HotCityAdapter;
import com.cyratra.music.weather.adapter.SearchCityAdapter;
import com.cyratra.music.weather.bean.City;
import com.cyratra.music.weather.bean.HotCity;
import com.cyratra.music.weather.db.CityQueryDateBaseUtils;
import com.cyratra.music.weather.utils.SPUtil;
import com.cyratra.music.weather.view.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class CityChangedActivity extends AppCompatActivity {

    private EditText input_Search;
    private RelativeLayout search_constant;
    private RelativeLayout hot_constant;

    private TextView tv_result_total;

    private View city_searchView;
    private View city_HotView;
    private RecyclerView searchListView;
    private RecyclerView HotListView;
    private HotCityAdapter mHotCityAdapter;
    private SearchCityAdapter mSearchCityAdapter;

    /**
     * Latest search results that found a city, the rows on screen; the item click listener reads
     * this field at click time, so positions are mapped against those rows.
     */
    private List<City> resultList;
    private List<HotCity> HotCityList;
    private ImageButton btn_editText_Clear;
    private CityQueryDateBaseUtils mDateBaseUtils;

    private String keyText;
    /**
     * Text placed before the result count in tv_result_total; result1 is placed after it, and both
     * are loaded from string resources in initData.
     */
    private String result = "";
    private String result1 = "";
    /**
     * City name the hot-city adapter highlights; it starts from SPUtil's stored location and is
     * replaced by any non-empty location fix.
     */
    private String local;

    private SPUtil util;

    /**
     * Created while the activity is built on the main thread, so delayRun runs on the UI thread
     * and may touch views directly.
     */
    private Handler mHandler = new Handler();
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_ed_delete){
                // Clearing the text also fires afterTextChanged, which switches the panels the
                // same way and schedules a search with an empty keyText.
                input_Search.setText("");
                search_constant.setVisibility(View.GONE);
                hot_constant.setVisibility(View.VISIBLE);

            }
        }
    }; 

   private TextWatcher TextChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Empty text shows the hot-city panel, and any text shows the search panel.
            if (!TextUtils.isEmpty(editable)){
                search_constant.setVisibility(View.VISIBLE);
                hot_constant.setVisibility(View.GONE);
            }else {
                search_constant.setVisibility(View.GONE);
                hot_constant.setVisibility(View.VISIBLE);
            }
            if (delayRun != null) {
                //每次editText有变化的时候，则移除上次发出的延迟线程
                mHandler.removeCallbacks(delayRun);
            }
            // keyText is read when delayRun runs, not when it is posted; typing b, e, i within 800
            // ms of each other leaves only the last posting, so one query runs with keyText "bei".
            keyText = editable.toString();
            //延迟800ms，如果不再输入字符，则执行该线程的run方法
            mHandler.postDelayed(delayRun, 800);

        }
      };

    private Runnable delayRun = new Runnable() {

        @Override
        public void run() {
            //查询本地数据库，获取匹配的城市
            List<City> found = mDateBaseUtils.queryCity(keyText);
            // A null or empty result leaves the previous list and count on screen. queryCity
            // empties the list it returned last time, so the rows shown keep a copy of their own.
            if (found != null && found.size() > 0) {
                resultList = new ArrayList<City>(found);
                // The adapter is created on the first non-empty result and refreshed with
                // notifyView afterwards, and the click listener is attached again each time.
                if (mSearchCityAdapter == null) {
                    mSearchCityAdapter = new SearchCityAdapter(CityChangedActivity.this, resultList,keyText);
                    searchListView.setAdapter(mSearchCityAdapter);
                } else {
                    mSearchCityAdapter.notifyView(resultList,keyText);
                }
                mSearchCityAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void OnItemClick(View view, int position) {
                        Intent intent = new Intent();
                        intent.putExtra("city_Name",resultList.get(position).getCity_Chinese_Name());
                        intent.putExtra("country_Name",resultList.get(position).getCountry_Name());
                        intent.putExtra("province_Name",resultList.get(position).getProvince_Name());
                        setResult(0,intent);
                        finish();

                    }
                });
                // With five matches the label reads result, then 5, then result1, with nothing
                // between them.
                tv_result_total.setText(result + resultList.size() + result1);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_changed_activity);
        util =  SPUtil.getInstance(this);
        mDateBaseUtils = CityQueryDateBaseUtils.getInstance();
        initWidget();
        initData();

    }

    private void initWidget() {
        search_constant = findViewById(R.id.search_constant);
        hot_constant = findViewById(R.id.hot_constant);
        city_searchView = findViewById(R.id.search_result_list);
        city_HotView = findViewById(R.id.hot_city_list);
        tv_result_total = city_searchView.findViewById(R.id.tv_search_total);
        searchListView = city_searchView.findViewById(R.id.city_list_view);
        // city_HotView is reassigned here to the RecyclerView itself, so after this line both
        // fields refer to that same view.
        HotListView = (RecyclerView) (city_HotView = findViewById(R.id.city_list_hot_view));
        input_Search = findViewById(R.id.search_city);
        input_Search.addTextChangedListener(TextChangedListener);
        btn_editText_Clear = findViewById(R.id.btn_ed_delete);
        btn_editText_Clear.setOnClickListener(onClickListener);
        // Hot cities are read once, and both the grid and its item listener index into this same
        // list.
        HotCityList = mDateBaseUtils.queryChinaHotCity();
        search_constant.setVisibility(View.GONE);
        hot_constant.setVisibility(View.VISIBLE);
        local = util.getCurrentLocation();
    }

    private void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        searchListView.setLayoutManager(layoutManager);
        searchListView.addItemDecoration(new DividerItemDecoration(WeatherApp.getInstance()));
        result =getResources().getString(R.string.search_total);
        result1 =getResources().getString(R.string.search_total1);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,3);
        HotListView.setLayoutManager(gridLayoutManager);
        HotListView.addItemDecoration(new DividerItemDecoration(WeatherApp.getInstance()));
        // The adapter first highlights the stored location; getLocation may later replace it with
        // the live city.
        mHotCityAdapter = new HotCityAdapter(this,HotCityList,local);
        HotListView.setAdapter(mHotCityAdapter);
        mHotCityAdapter.notifyView(local);
        getLocation();
        mHotCityAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void OnItemClick(View view,int position) {
                // The tapped city is highlighted before returning, and hot cities send empty
                // country and province extras.
                mHotCityAdapter.notifyView(HotCityList.get(position).getCity_Name());
                Intent intent = new Intent();
                intent.putExtra("city_Name",HotCityList.get(position).getCity_Name());
                intent.putExtra("country_Name","");
                intent.putExtra("province_Name","");
                setResult(0,intent);
                finish();
            }
        });
    }

    private void getLocation() {
        BDLocationModule module = BDLocationModule.getBDLocationModule(this);
        module.requestLocation(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                String city_Name = bdLocation.getCity();
                // An empty city name from the location service keeps the current highlight and
                // local unchanged.
                if (!(TextUtils.isEmpty(city_Name))){
                    mHotCityAdapter.notifyView(city_Name);
                    local = city_Name;
                }

            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing delayRun keeps a pending search from running after the database helper is
        // released below.
        mHandler.removeCallbacks(delayRun);
        resultList = null;
        HotCityList = null;
        if (mDateBaseUtils != null){
            mDateBaseUtils.release();
        }
    }
}
