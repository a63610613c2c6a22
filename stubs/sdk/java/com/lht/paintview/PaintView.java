// Stand-in for PaintView (com.lht.paintview): shows a bitmap and draws the user's touch strokes over it.
package com.lht.paintview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PaintView extends View {
    /** Strokes in view coordinates, oldest first, each with its own paint. */
    private final List<Pair<Path, Paint>> strokes = new ArrayList<>();
    private final Matrix bitmapMatrix = new Matrix();
    private Bitmap bitmap;
    private Path currentPath;
    private int color = Color.BLACK;
    private int strokeWidth = 10;

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public boolean undo() {
        if (strokes.isEmpty())
            return false;
        strokes.remove(strokes.size() - 1);
        currentPath = null;
        invalidate();
        return true;
    }

    public void clear() {
        strokes.clear();
        currentPath = null;
        invalidate();
    }

    /**
     * The picture with its strokes: with original true at the bitmap's own size, otherwise as the
     * view shows it.
     */
    public Bitmap getBitmap(boolean original) {
        if (original && bitmap != null) {
            Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            Matrix toBitmap = new Matrix();
            updateBitmapMatrix();
            bitmapMatrix.invert(toBitmap);
            canvas.concat(toBitmap);
            draw(canvas);
            return result;
        }
        Bitmap result = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(result));
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setColor(color);
                paint.setStrokeWidth(strokeWidth);
                currentPath = new Path();
                currentPath.moveTo(x, y);
                // a dot for a tap without a move
                currentPath.lineTo(x + 0.1f, y);
                strokes.add(new Pair<>(currentPath, paint));
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // an UP without a DOWN before it draws nothing
                if (currentPath != null)
                    currentPath.lineTo(x, y);
                if (event.getActionMasked() == MotionEvent.ACTION_UP)
                    currentPath = null;
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            updateBitmapMatrix();
            canvas.drawBitmap(bitmap, bitmapMatrix, null);
        }
        for (Pair<Path, Paint> stroke : strokes)
            canvas.drawPath(stroke.first, stroke.second);
    }

    /** Fits the bitmap into the view, centred, keeping its proportions. */
    private void updateBitmapMatrix() {
        bitmapMatrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
    }
}
