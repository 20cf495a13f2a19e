/*
 * Adapters call this with the clicked row view and its position.
 */
package com.cyratra.music.weather.Interface;

import android.view.View;

public interface OnItemClickListener {

    void OnItemClick(View view, int position);
}
