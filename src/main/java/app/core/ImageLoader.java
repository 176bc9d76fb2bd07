/*
 * Static Glide wrappers. One loads a URL into an ImageView and shows a placeholder resource until
 * the image arrives; the other loads a drawable resource with no placeholder.
 */
package app.core;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Glide 加载图片的封装
 */
public class ImageLoader {

    public static void loadImageWithPlaceholder(Context context, String url, int placeholderRes, ImageView imageView) {
        Glide.with(context).load(url).placeholder(placeholderRes).into(imageView);
    }

    public static void loadImageResNoPlaceholder(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }
}
