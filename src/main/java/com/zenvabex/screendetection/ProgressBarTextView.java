/*
 * A text view that draws a nine-patch progress bar after its text. The bar's rectangle spans the
 * view's full height and grows from the left edge as setProgress widens it. onLayout records the
 * view's size, and onDraw paints the bar on each redraw.
 */
package com.zenvabex.screendetection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

public class ProgressBarTextView extends TextView {

    private RectF mRecf;
    
    private int max = 100;
    
    private int progress;
    private int width = 1;//为了避免除0，所以赋值为1 

    private Bitmap mBitmap;
    private NinePatch mNine;
    
    public ProgressBarTextView(Context context) {
        super(context);
        init(context);
    }

    public ProgressBarTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgressBarTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context){
        mBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.dialog_download_progress);
        mNine = new NinePatch(mBitmap, mBitmap.getNinePatchChunk(), null);
        mRecf = new RectF();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mRecf.top = 0;
        mRecf.left = 0; 
        mRecf.right = 0;
        // Each layout pass resets the bar to zero width; it grows again on the next setProgress.
        mRecf.bottom = bottom - top;
        width = right - left;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mNine.draw(canvas, mRecf);
    }
    
    public void setProgress(int progress){
        if(mRecf != null){
            // Scales progress out of max onto the current width; a view 400 px wide at progress 25
            // gives a 100 px bar.
            int p = width * progress / max;
            mRecf.right = p;
            invalidate();
        }
    }

}
