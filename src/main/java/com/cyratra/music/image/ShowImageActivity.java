/*
 * Full-screen slideshow that fetches a JSON list of image file names, cycles through them showing
 * each for ten seconds, and closes when the image is tapped. initImageInfo loads the list and
 * calls startImage, which asks ImageUtils for the next bitmap. onImageBitmapSuccess stores that
 * bitmap and posts IMAGE_NEXT after updateImageTime, and the handler shows the bitmap and calls
 * startImage again. The loop therefore continues only while each load succeeds.
 */
package com.cyratra.music.image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyratra.music.weather.R;
import com.cyratra.music.weather.utils.OkHttpUtils.CallBackUtil;
import com.cyratra.music.weather.utils.OkHttpUtils.OkhttpUtil;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowImageActivity extends AppCompatActivity implements View.OnClickListener, ImageUtils.ImageBitmapListener{
    private static final String TAG = "ShowImageActivity";
    private static final int IMAGE_NEXT = 1;
    private List<String> imagePathList;
    private ImageView showImage;
    private int currImage = 0;
    /**
     * 10,000 ms between a bitmap arriving and it being put on screen, so even the first image
     * appears ten seconds after it loads.
     */
    private int updateImageTime = 1000 * 10;
    private Bitmap showBitmap = null;

    /**
     * Bound to the main looper so the ImageView is only touched on the UI thread, although
     * onImageBitmapSuccess may run on a download thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case IMAGE_NEXT:
                    if (showImage != null && showBitmap != null) {
                        showImage.setImageBitmap(showBitmap);
                    }
                    startImage();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image_activty);
        //设置沉浸式状态栏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions =
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }

        showImage = findViewById(R.id.show_image);
        showImage.setOnClickListener(this);
        initImageInfo();
    }

    /**
     * Pre-increments before indexing, so the first call returns 1 and index 0 is reached only
     * after wrapping; with three names the order is 1, 2, 0, 1, and with one name it is always 0.
     */
    private int getCurrPosition() {
        if (++currImage < imagePathList.size()) {
            return currImage;
        } else {
            currImage = 0;
            return 0;
        }
    }

    public void initImageInfo() {
        String url = "http://media-host.example/update/Image/image.info";
        OkhttpUtil.okHttpGet(url, new CallBackUtil.CallBackString() {
            @Override
            public void onFailure(Call call, Exception e) {
                Log.d(TAG, "onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse: response = " + response);
                // If the response has no images key, images stays empty and Gson yields null, so
                // imagePathList becomes null and startImage does nothing; malformed JSON instead
                // leaves the previous list in place.
                String images = "";
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("images")) {
                        images = jsonObject.getString("images");
                    }
                    Gson gson = new Gson();
                    imagePathList = gson.fromJson(images, new TypeToken<List<String>>() {
                    }.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even when parsing failed, because startImage checks for a null or empty
                // list itself.
                startImage();
            }
        });
    }

    private void startImage() {
        if (imagePathList != null && imagePathList.size() > 0) {
            // Names in the list are relative to this base path.
            String url = "http://media-host.example/update/Image/";
            ImageUtils.getInstance().getImageBitmap(url + imagePathList.get(getCurrPosition()), this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.show_image) {
            Log.d(TAG, "onClick: 关闭屏保");
            // 发送关闭屏保广播
            Intent sendClickDown = new Intent("action.sntron.touch.DOWN");
            sendBroadcast(sendClickDown);
            finish();
        }
    }

    @Override
    public void onImageBitmapSuccess(String urlPath, Bitmap bitmap) {
        showBitmap = bitmap;
        Log.d(TAG, "onImageBitmapSuccess: ");
        // Each success schedules exactly one IMAGE_NEXT, which requests exactly one next load, so
        // only one chain of loads is ever running.
        handler.sendEmptyMessageDelayed(IMAGE_NEXT, updateImageTime);
    }

    @Override
    public void onImageBitmapFailure(String urlPath) {
        Log.d(TAG, "onImageBitmapFailure: ");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A pending IMAGE_NEXT would go on loading images for the closed screen.
        handler.removeCallbacksAndMessages(null);
    }
}
