/*
 * Shows a fixed list of HotCity names in a RecyclerView and marks the one matching the current
 * location. The host passes in the list and a location string, calls notifyView when the location
 * changes so every row is rebound, and registers an OnItemClickListener to learn which position
 * was tapped. Each ViewHolder reads HotCityList and current_local from the enclosing adapter at
 * bind time.
 */
package com.cyratra.music.weather.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyratra.music.weather.Interface.OnItemClickListener;
import com.cyratra.music.weather.R;
import com.cyratra.music.weather.bean.HotCity;

import java.util.List;

public class HotCityAdapter extends RecyclerView.Adapter<HotCityAdapter.ViewHolder> {

    private Context mContext;
    private List<HotCity> HotCityList;
    private OnItemClickListener onItemClickListener;
    /**
     * Location text compared against each city name; it must be non-null, since setCityName calls
     * contains on it.
     */
    private String current_local;

    public HotCityAdapter(Context mContext, List<HotCity> HotCityList,String current_local) {
        this.mContext = mContext;
        this.HotCityList = HotCityList;
        this.current_local = current_local;
    }

    /**
     * Replaces the location and rebinds all rows so the highlight moves to the new match.
     */
    public void notifyView(String local){
        this.current_local = local;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener Listener) {
        this.onItemClickListener = Listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = View.inflate(mContext, R.layout.hot_city_item, null);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.setCityName(position);
        // The listener field is read at click time, so setting it after binding still works; with
        // no listener set a tap does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the list given to the constructor, because the adapter never
        // replaces that list.
        return HotCityList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_hot_city_name;
        private ImageView iv_current;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_hot_city_name = itemView.findViewById(R.id.tv_city_name);
            iv_current = itemView.findViewById(R.id.img_local);
        }
        public void setCityName(int position) {
            // This is a substring match: a location of "Shenzhen City" contains "Shenzhen", so
            // that row is dimmed to 0.4 alpha and shows the location icon. Every other row is
            // reset to full alpha with the icon gone, which is needed because recycled holders
            // keep their previous state.
            if (current_local.contains(HotCityList.get(position).getCity_Name())){
                tv_hot_city_name.setAlpha(0.4f);
                tv_hot_city_name.setText(HotCityList.get(position).getCity_Name());
                iv_current.setVisibility(View.VISIBLE);
            }else {
                tv_hot_city_name.setAlpha(1.0f);
                tv_hot_city_name.setText(HotCityList.get(position).getCity_Name());
                iv_current.setVisibility(View.GONE);
            }
        }
    }
}
