/*
 * The start: runs the app in Robolectric as Android would, with its outside hosts served by the
 * stand-in in stubs/hosts. The manifest's application comes first, then its launcher activity (or
 * the activity named by the setting "activity"), then each service the app asked to start. Once the
 * screen has settled (requests answered, the main looper idle, ten seconds of the main looper's
 * clock let run, so a slideshow shows its first image) it prints each shown view's id with its
 * text, or for an image view the size of its image.
 */
package com.cyratra.music.weather.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.Hosts;

@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Hosts hosts = Hosts.start();
        // The device's clock reads the real time.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        Application app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("activity", "");
        Intent launch = TextUtils.isEmpty(name)
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name.startsWith(".") ? app.getPackageName() + name : name);
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            Robolectric.buildService(Class.forName(service.getComponent().getClassName())
                    .asSubclass(android.app.Service.class), service).create().startCommand(0, 1);
        }
        settle(hosts);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        settle(hosts);
        System.out.println("== " + activity.getClass().getName());
        print(activity.findViewById(android.R.id.content));
    }

    /** Idles the main looper until no request has come to the hosts for a second. */
    private static void settle(Hosts hosts) throws InterruptedException {
        int seen = -1;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 1000) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            if (hosts.requests.size() != seen) {
                seen = hosts.requests.size();
                quietSince = System.currentTimeMillis();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view.getId() != View.NO_ID) {
            String id = view.getResources().getResourceEntryName(view.getId());
            if (view instanceof TextView) {
                System.out.println(id + ": " + ((TextView) view).getText());
            } else if (view instanceof ImageView) {
                Drawable image = ((ImageView) view).getDrawable();
                System.out.println(id + ": " + (image == null ? "no image"
                        : "image " + image.getIntrinsicWidth() + "x" + image.getIntrinsicHeight()));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
