/*
 * Lists city search results in a RecyclerView, coloring the typed keyword inside each city's name
 * and showing its province or country beneath it. The search screen builds the adapter with the
 * first result list and keyword, then calls notifyView with each new list and keyword. Taps are
 * forwarded by position to the registered OnItemClickListener. ViewHolder reads searchList,
 * mKeyText and mContext from the enclosing adapter when a row is bound.
 */
package com.cyratra.music.weather.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyratra.music.weather.Interface.OnItemClickListener;
import com.cyratra.music.weather.R;
import com.cyratra.music.weather.bean.City;
import com.cyratra.music.weather.utils.TextColorUtils;

import java.util.List;

public class SearchCityAdapter extends RecyclerView.Adapter<SearchCityAdapter.ViewHolder> {

    private Context mContext;
    private List<City> searchList;
    /**
     * Keyword handed to TextColorUtils every time a row is bound.
     */
    private String mKeyText;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener Listener) {
        this.onItemClickListener = Listener;
    }

    public SearchCityAdapter(Context mContext, List<City> searchList, String keyText) {
        this.mContext = mContext;
        this.searchList = searchList;
        this.mKeyText = keyText;
    }

    /**
     * Stores the caller's list reference rather than a copy, so later edits to that list show up
     * the next time rows are bound.
     */
    public void notifyView(List<City> searchList, String keyText) {
        this.searchList = searchList;
        notifyDataSetChanged();
        this.mKeyText = keyText;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = View.inflate(mContext, R.layout.search_city_item, null);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,final int position) {
        holder.setCityName(position);
        // The position is captured when the row is bound and passed to the listener unchanged.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null){
                    onItemClickListener.OnItemClick(v,position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return searchList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_city_name;
        private TextView tv_province_name;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_city_name = itemView.findViewById(R.id.tv_city_name);
            tv_province_name = itemView.findViewById(R.id.tv_province_name);

        }

        /**
         * The Chinese and English names are joined with no separator, so "北京" and "Beijing" become
         * "北京Beijing". That whole string is passed, together with mKeyText and the
         * search_city_color resource, to matcherSearchText.
         */
        public void setCityName(int position) {
            //显示搜索结果并改变关键字颜色
            SpannableString mSpannableString = TextColorUtils.matcherSearchText(mContext.getResources().getColor(R.color.search_city_color),
                    searchList.get(position).getCity_Chinese_Name()  + searchList.get(position).getCity_English_Name(), mKeyText);
            tv_city_name.setText(mSpannableString);

            //省名称为空时显示所属国家名称
            String Province_Name = searchList.get(position).getProvince_Name();
            // TextUtils.isEmpty treats both null and "" as missing, so either value falls back to
            // the country name.
            if (TextUtils.isEmpty(Province_Name)) {
                Province_Name = searchList.get(position).getCountry_Name();
            }
            tv_province_name.setText(Province_Name);
        }
    }
}
