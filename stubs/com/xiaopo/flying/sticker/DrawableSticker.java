/* Stand-in for the flying sticker library's DrawableSticker, which is not served here: a drawable at a position. */
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class DrawableSticker {
    private static final int DEFAULT_SIZE = 100;

    private final Drawable drawable;
    private final int width;
    private final int height;
    private float x;
    private float y;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
        int w = drawable == null ? 0 : drawable.getIntrinsicWidth();
        int h = drawable == null ? 0 : drawable.getIntrinsicHeight();
        this.width = w > 0 ? w : DEFAULT_SIZE;
        this.height = h > 0 ? h : DEFAULT_SIZE;
    }

    public void draw(Canvas canvas) {
        if (drawable == null) {
            return;
        }
        canvas.save();
        // Only translates; the library draws through the sticker's matrix, so scale and rotation
        // apply as well.
        canvas.translate(x, y);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        canvas.restore();
    }

    public boolean contains(float px, float py) {
        return px >= x && px < x + width && py >= y && py < y + height;
    }

    void setCenter(float cx, float cy) {
        x = cx - width / 2f;
        y = cy - height / 2f;
    }

    void moveBy(float dx, float dy) {
        x += dx;
        y += dy;
    }

    RectF getBounds() {
        return new RectF(x, y, x + width, y + height);
    }
}
