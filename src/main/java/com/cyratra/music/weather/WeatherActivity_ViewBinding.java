/*
 * Connects WeatherActivity to its layout. The constructor looks up each required view by id, casts
 * it and assigns it to the activity's fields. It also routes clicks on the city switch area to
 * WeatherActivity.onClick through a debouncing listener. unbind reverses this by nulling the
 * fields and removing the click listener, and it works only once.
 */
package com.cyratra.music.weather;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WeatherActivity_ViewBinding implements Unbinder {
  private WeatherActivity target;

  private View view2131165232;

  public WeatherActivity_ViewBinding(WeatherActivity target) {
    // With no root given, views are searched from the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public WeatherActivity_ViewBinding(final WeatherActivity target, View source) {
    this.target = target;

    View view;
    target.temperature = Utils.findRequiredViewAsType(source, R.id.temperature, "field 'temperature'", TextView.class);
    target.weather = Utils.findRequiredViewAsType(source, R.id.weather, "field 'weather'", TextView.class);
    target.airQuality = Utils.findRequiredViewAsType(source, R.id.air_quality, "field 'airQuality'", TextView.class);
    target.airQualityNum = Utils.findRequiredViewAsType(source, R.id.air_quality_num, "field 'airQualityNum'", TextView.class);
    target.tvAirQuality = Utils.findRequiredViewAsType(source, R.id.tv_air_quality, "field 'tvAirQuality'", TextView.class);
    // The required-view lookup throws if the id is missing, and the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.city_switchover, "field 'citySwitchover' and method 'onClick'");
    target.citySwitchover = Utils.castView(view, R.id.city_switchover, "field 'citySwitchover'", RelativeLayout.class);
    // The clicked view is kept so unbind can remove its listener.
    view2131165232 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.cityTxt = Utils.findRequiredViewAsType(source, R.id.city_txt, "field 'cityTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    WeatherActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.temperature = null;
    target.weather = null;
    target.airQuality = null;
    target.airQualityNum = null;
    target.tvAirQuality = null;
    target.citySwitchover = null;
    target.cityTxt = null;

    view2131165232.setOnClickListener(null);
    view2131165232 = null;
  }
}
