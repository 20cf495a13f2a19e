/*
 * Binds WeatherScreenActivity's view fields to the views in its layout by id, and clears them
 * again on unbind. The one-argument constructor searches the window's decor view. Each lookup
 * throws an exception naming the field if the id is absent or, for typed fields, the view has
 * another class.
 */
package com.cyratra.music.weather;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WeatherScreenActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live; unbind sets it to null so a second call can be detected.
   */
  private WeatherScreenActivity target;

  @UiThread
  public WeatherScreenActivity_ViewBinding(WeatherScreenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeatherScreenActivity_ViewBinding(WeatherScreenActivity target, View source) {
    this.target = target;

    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextClock.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextClock.class);
    target.temperature = Utils.findRequiredViewAsType(source, R.id.temperature, "field 'temperature'", TextView.class);
    target.cityTxt = Utils.findRequiredViewAsType(source, R.id.city, "field 'cityTxt'", TextView.class);
    target.weather = Utils.findRequiredViewAsType(source, R.id.weather, "field 'weather'", RelativeLayout.class);
    // mScreen is declared as a plain View, so no class check is made.
    target.mScreen = Utils.findRequiredView(source, R.id.mScreen, "field 'mScreen'");
    target.screenWeatherIcon = Utils.findRequiredViewAsType(source, R.id.screenWeatherIcon, "field 'screenWeatherIcon'", ImageView.class);
    target.cond = Utils.findRequiredViewAsType(source, R.id.cond, "field 'cond'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeatherScreenActivity target = this.target;
    // Calling unbind twice throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time = null;
    target.date = null;
    target.temperature = null;
    target.cityTxt = null;
    target.weather = null;
    target.mScreen = null;
    target.screenWeatherIcon = null;
    target.cond = null;
  }
}
