/*
 * Draws its bitmap into one shared RectF, bounds. place computes it from the view size, onDraw
 * paints into it, and onTouchEvent hit-tests against it and shifts it while dragging. The
 * StickerListener must be set before the first touch lands on the bitmap or a handle. Edit state
 * changes only the frame that is drawn and whether the handles respond.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * One bitmap on the editor's canvas. The view covers the whole canvas; the bitmap starts centred,
 * scaled down to fit, and a drag on it moves it. A touch off the bitmap is left to the views
 * beneath. In edit state it shows a frame with a delete handle at the top left and a duplicate
 * handle at the bottom right.
 */
public class StickerView extends View implements EditableItem {

    public interface StickerListener {
        void onSelect(StickerView view);

        void onDuplicate(StickerView view);

        void onDeleteClick();
    }

    private Bitmap bitmap;
    private final RectF bounds = new RectF();
    private boolean inEdit;
    private StickerListener listener;
    private float lastX;
    private float lastY;
    /**
     * 12 dp: on a density-2 screen the handle radius is 24 pixels.
     */
    private final float handleRadius;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint duplicatePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.parseColor("#E53935"));
        duplicatePaint.setColor(Color.parseColor("#43A047"));
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Before the first layout, width and height are zero, so place does nothing; onSizeChanged
        // sizes the bitmap later.
        place(getWidth(), getHeight());
        invalidate();
    }

    public void setOperationListener(StickerListener listener) {
        this.listener = listener;
    }

    @Override
    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        place(width, height);
    }

    /** Centres the bitmap, scaled down to nine tenths of the view where it is larger. */
    private void place(int width, int height) {
        if (bitmap == null || width == 0 || height == 0) {
            return;
        }
        // The min with 1 keeps small bitmaps at their own size. Example: a 2000x1000 bitmap in a
        // 1000x800 view gives min(0.45, 0.72) = 0.45, so it is drawn 900x450 from (50,175) to
        // (950,625).
        float scale = Math.min(1f, Math.min(0.9f * width / bitmap.getWidth(), 0.9f * height / bitmap.getHeight()));
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        // Setting bounds afresh wipes out any offset a drag has added, so a resize or a new bitmap
        // recentres it.
        bounds.set((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, null, bounds, null);
        if (inEdit) {
            canvas.drawRect(bounds, framePaint);
            // The handles are centred on the frame's corners, so half of each circle lies outside
            // the bitmap.
            canvas.drawCircle(bounds.left, bounds.top, handleRadius, deletePaint);
            canvas.drawCircle(bounds.right, bounds.bottom, handleRadius, duplicatePaint);
        }
    }

    private boolean onHandle(float x, float y, float handleX, float handleY) {
        // Outside edit state no handle is hit, so a touch there falls through to the bitmap test.
        return inEdit && Math.hypot(x - handleX, y - handleY) <= handleRadius;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Handles are tested before the bitmap, so a touch on a corner that is also inside
                // bounds counts as delete or duplicate, not as select.
                if (onHandle(x, y, bounds.left, bounds.top)) {
                    listener.onDeleteClick();
                } else if (onHandle(x, y, bounds.right, bounds.bottom)) {
                    listener.onDuplicate(this);
                } else if (bitmap != null && bounds.contains(x, y)) {
                    listener.onSelect(this);
                } else {
                    // Returning false on ACTION_DOWN means this view gets no more of the gesture,
                    // so the views beneath can take it.
                    return false;
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves by the distance since the last event, so a drag that started on a handle
                // moves the bitmap too.
                bounds.offset(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
