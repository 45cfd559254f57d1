/*
 * Fetches a bitmap from a URL through OkUtil and sets it on the ImageView when the request
 * succeeds; a failed request leaves the view unchanged.
 */
package com.sollevel.common.commonutils.glidutil;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.model.Response;
import com.sollevel.common.net.OkUtil;

public class ImageLoaderUtils {

    /**
     * 请求图片并显示到 ImageView
     */
    public static void display(final ImageView imageView, String url) {
        OkUtil.bitmapQingQiu(url, new BitmapCallback() {
            @Override
            public void onSuccess(Response<Bitmap> response) {
                imageView.setImageBitmap(response.body());
            }
        });
    }
}
