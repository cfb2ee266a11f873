// Stands in for the IM SDK's image loader (io.rong.imageloader.core.ImageLoader): hands each call
// on to Universal Image Loader, initialised with its default configuration on first use.
package io.rong.imageloader.core;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void displayImage(String uri, ImageView imageView) {
        displayImage(uri, imageView, null);
    }

    public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        if (uri == null) {
            return;
        }
        com.nostra13.universalimageloader.core.ImageLoader uil = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        synchronized (this) {
            if (!uil.isInited()) {
                uil.init(ImageLoaderConfiguration.createDefault(imageView.getContext().getApplicationContext()));
            }
        }
        uil.displayImage(uri, imageView, options == null ? null : options.options);
    }

    public void cancelDisplayTask(ImageView imageView) {
        com.nostra13.universalimageloader.core.ImageLoader uil = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (uil.isInited()) {
            uil.cancelDisplayTask(imageView);
        }
    }
}
