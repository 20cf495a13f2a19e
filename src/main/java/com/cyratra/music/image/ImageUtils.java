/*
 * Fetches bitmaps from URLs and keeps each decoded result in a process-wide singleton keyed by URL
 * string. getImageBitmap answers from that map when the URL was loaded before, calling the
 * listener right away on the caller's thread. Otherwise it downloads and decodes on a new
 * background thread, stores a successful bitmap, and calls the listener from that thread.
 */
package com.cyratra.music.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ImageUtils {
    private static final String TAG = ImageUtils.class.getName();
    /**
     * Created lazily by getInstance with double-checked locking, so the map below lives as long as
     * this one instance.
     */
    private static ImageUtils instance = null;
    /**
     * Keyed by the exact URL string passed in, so two spellings of one address are fetched and
     * stored separately; entries are only ever added.
     */
    private Map<String,Bitmap> saveBitmap = Collections.synchronizedMap(new HashMap<String,Bitmap>());

    private ImageUtils() {
    }

    public static ImageUtils getInstance(){
        if (instance == null){
            synchronized (ImageUtils.class){
                if (instance == null){
                    instance = new ImageUtils();
                }
            }
        }
        return instance;
    }

    public void getImageBitmap(final String urlPath, final ImageBitmapListener listener){
        if(saveBitmap.containsKey(urlPath)){
            listener.onImageBitmapSuccess(urlPath,saveBitmap.get(urlPath));
        }else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        URL url = new URL(urlPath);
                        InputStream in = url.openStream();
                        Bitmap photo = BitmapFactory.decodeStream(in);
                        in.close();
                        // A null decode, and an exception from opening or reading the stream,
                        // report failure through the listener.
                        if (photo != null) {
                            Log.d(TAG, "run: bitmap 获取成功");
                            saveBitmap.put(urlPath,photo);
                            listener.onImageBitmapSuccess(urlPath,photo);
                        }else {
                            Log.d(TAG, "run: bitmap 获取失败");
                            listener.onImageBitmapFailure(urlPath);
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        listener.onImageBitmapFailure(urlPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                        listener.onImageBitmapFailure(urlPath);
                    }
                }
            }).start();
        }
    }

    public interface ImageBitmapListener{
         void onImageBitmapSuccess(String urlPath,Bitmap bitmap);
         void onImageBitmapFailure(String urlPath);
    }
}
