/*
 * Draws an image view's drawable clipped to a shape that subclasses supply as a mask bitmap. On
 * each draw it paints the drawable into an offscreen layer. It then lays the subclass's mask over
 * it with a DST_IN blend that keeps the drawable only where the mask is opaque, and restores the
 * layer onto the view. The mask and its paint are created on the first draw that has a drawable
 * and are reused afterward.
 */
package com.fenridex.laiba.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public abstract class MaskedImage extends ImageView {

    /**
     * Shared by every instance; DST_IN keeps the pixels already drawn, scaled by the alpha of the
     * mask drawn on top.
     */
    private static final Xfermode dstInXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    private Bitmap maskBitmap;

    private Paint maskPaint;

    public MaskedImage(final Context context) {
        super(context);
    }

    public MaskedImage(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskedImage(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        final Drawable drawable = getDrawable();
        if (drawable != null) {
            try{
                if (maskPaint == null) {
                    maskPaint = new Paint();
                    maskPaint.setFilterBitmap(false);
                    maskPaint.setXfermode(dstInXfermode);
                }

                // The separate layer makes DST_IN act only on the drawable just painted, not on
                // whatever the parent already drew beneath this view.
                final int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
                        Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                                Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
                // The drawable is stretched over the full view and super.onDraw is not called, so
                // the ImageView scale type and image matrix play no part in the result.
                drawable.setBounds(0, 0, getWidth(), getHeight());
                drawable.draw(canvas); // 用當前顯示內容畫上層

                // The mask is built at the size the view has on this draw and then reused; it is
                // rebuilt when missing, recycled or of another size than the view.
                if (maskBitmap == null || maskBitmap.isRecycled()
                        || maskBitmap.getWidth() != getWidth() || maskBitmap.getHeight() != getHeight()) {
                    maskBitmap = createMaskBitmap();
                }

                canvas.drawBitmap(maskBitmap, 0, 0, maskPaint); // 遮罩下層
                canvas.restoreToCount(saveCount);
            }catch (Exception e){
                final StringBuilder localStringBuilder = new StringBuilder()
                        .append("Attempting to draw with recycled bitmap. View ID = ");
                System.out.println("localStringBuilder=="+localStringBuilder);
            }

        }
    }

    public abstract Bitmap createMaskBitmap();
}
