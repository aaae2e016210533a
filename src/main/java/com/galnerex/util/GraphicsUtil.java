package com.galnerex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

/**
 * Decoded item images, kept in memory by item id so lists do not decode the same bytes again.
 */
public class GraphicsUtil {

    /**
     * Holds at most 1/8 of the heap, counted in bytes.
     */
    public static final LruCache<Integer, Bitmap> bitmapCache =
            new LruCache<Integer, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(Integer key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    /**
     * Decodes image and caches it under id, replacing an older entry. Bytes that are not an image
     * give null and leave the cache unchanged.
     */
    public static Bitmap saveToBitmap(byte[] image, int id) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
        if (bitmap != null) {
            bitmapCache.put(id, bitmap);
        }
        return bitmap;
    }
}
