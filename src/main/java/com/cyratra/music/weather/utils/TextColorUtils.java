/*
 * Colours each occurrence of a keyword inside a text, ignoring case, as the city search matches.
 */
package com.cyratra.music.weather.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextColorUtils {

    public static SpannableString matcherSearchText(int color, String text, String keyword) {
        SpannableString spannable = new SpannableString(text);
        // An empty or null keyword returns the text with no span.
        if (!TextUtils.isEmpty(keyword)) {
            // Pattern.quote makes characters such as a dot or an apostrophe match literally;
            // keyword "bei" in "北京Beijing" matches once, characters 2 to 5, which is "Bei".
            Matcher matcher = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE).matcher(text);
            while (matcher.find()) {
                // Each match gets its own span object, and EXCLUSIVE_EXCLUSIVE leaves text
                // inserted at either edge uncoloured.
                spannable.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
