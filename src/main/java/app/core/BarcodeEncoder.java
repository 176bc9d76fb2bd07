/*
 * Renders text as a CODE-128 barcode bitmap. zxing encodes the text into a BitMatrix of dark and
 * light modules, and each cell becomes one black or white ARGB pixel.
 */
package app.core;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

/**
 * 用 zxing 生成 CODE-128 条形码图片
 */
public class BarcodeEncoder {

    public static Bitmap createBarcode128(String content, int width) throws WriterException {
        // The height is a third of the width: 600 px wide gives 200 px high.
        int height = width / 3;
        BitMatrix matrix = new Code128Writer().encode(content, BarcodeFormat.CODE_128, width, height);
        // The bitmap is sized from the matrix, because zxing can make the output wider than
        // requested when the content needs more modules.
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Row-major fill, with pixel (x, y) at index y * w + x, which matches the stride w
                // passed to setPixels.
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    public static Bitmap encodeAsBitmap(String content, int width) throws WriterException {
        return createBarcode128(content, width);
    }
}
