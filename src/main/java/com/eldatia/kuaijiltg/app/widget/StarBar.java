/*
 * StarBar draws a row of star images and fills them up to a fractional rating. Its size, spacing,
 * count and images come from RatingBar XML attributes. The fill image is turned into a bitmap and
 * used as a shader, and onDraw paints it over the empty stars in rectangles as wide as the rating
 * covers. When changes are allowed, touch DOWN and MOVE turn the x position into a rating through
 * setStarMark, which rounds it, notifies the listener and redraws.
 */
package com.eldatia.kuaijiltg.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.eldatia.kuaijiltg.app.R;

public class StarBar extends View {
    /**
     * Fill image rendered at starSize*2 by starSize; onDraw draws nothing while this or
     * starEmptyDrawable is null.
     */
    private Bitmap starFillBitmap;
    private Drawable starEmptyDrawable;

    private int starDistance; //星星间距
    private int starSize; //星星大小
    private int starCount; //星星个数
    /**
     * Rating in star units, e.g. 2.5 is two and a half stars; setStarMark rounds it but does not
     * clamp it to starCount.
     */
    private float starMark;
    private Paint paint;

    private boolean integerMark;//星星整数评分
    private boolean isCanChange;//是否可以点击改变星星评分

    private OnStarChangeListener onStarChangeListener;

    /**
     * Sets defaults only: starSize stays 0 and no images are assigned, so the view measures to 0
     * by 0 and draws nothing.
     */
    public StarBar(Context context) {
        super(context);
        starDistance = 0;
        starCount = 5;
        starMark = 0;
        integerMark = false;
        isCanChange = true;
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // RatingBar 样式属性按下标读取
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);
        starDistance = (int) typedArray.getDimension(R.styleable.RatingBar_starDistance, 0);
        // Must be read before the fill drawable below, because drawableToBitmap sizes its bitmap
        // from starSize; the default is 20 pixels.
        starSize = (int) typedArray.getDimension(R.styleable.RatingBar_starSize, 20);
        starCount = typedArray.getInteger(R.styleable.RatingBar_starCount, 5);
        starEmptyDrawable = typedArray.getDrawable(R.styleable.RatingBar_starEmpty);
        starFillBitmap = drawableToBitmap(typedArray.getDrawable(R.styleable.RatingBar_starFill));
        integerMark = typedArray.getBoolean(R.styleable.RatingBar_integerMark, false);
        isCanChange = typedArray.getBoolean(R.styleable.RatingBar_isCanChange, true);
        typedArray.recycle();
        init(context);
    }

    private void init(Context context) {
        setClickable(true);
        paint = new Paint();
        paint.setAntiAlias(true);
        if (starFillBitmap != null) {
            // CLAMP shader is anchored at the canvas origin, so as onDraw translates the canvas
            // per star, each fill rectangle shows the bitmap from its own left edge.
            paint.setShader(new BitmapShader(starFillBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
    }

    public void setIntegerMark(boolean integerMark) {
        this.integerMark = integerMark;
    }

    public void setCanChange(boolean canChange) {
        isCanChange = canChange;
    }

    /**
     * 设置星星评分
     */
    public void setStarMark(float starMark) {
        // Whole-star mode rounds up, e.g. 2.1 becomes 3.0.
        if (integerMark) {
            this.starMark = (int) Math.ceil(starMark);
        } else
            this.starMark = Math.round(starMark * 10) * 1.0f / 10;
        // Fires on every call, including each touch move, even when the value is unchanged.
        if (onStarChangeListener != null) {
            onStarChangeListener.onStarChange(this.starMark);
        }
        invalidate();
    }

    /**
     * 设置星星评分
     */
    public void setStarMark(double starMark) {
        if (integerMark) {
            this.starMark = (int) Math.ceil(starMark);
        } else
            this.starMark = (float) (Math.round(starMark * 10) * 1.0f / 10);
        if (onStarChangeListener != null) {
            onStarChangeListener.onStarChange(this.starMark);
        }
        invalidate();
    }

    /**
     * 获取星星评分
     */
    public float getStarMark() {
        return starMark;
    }

    /**
     * 获取星星评分
     */
    public int getIntStarMark() {
        // Truncates, e.g. 2.9 gives 2.
        return (int) starMark;
    }

    /**
     * 设置监听器
     */
    public void setOnStarChangeListener(OnStarChangeListener onStarChangeListener) {
        this.onStarChangeListener = onStarChangeListener;
    }

    public interface OnStarChangeListener {
        void onStarChange(float mark);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Each star slot is starSize*2 wide and starSize high; with size 20, count 5 and spacing
        // 10 the view is 200+40=240 by 20, whatever the measure specs ask.
        setMeasuredDimension(starSize * 2 * starCount + starDistance * (starCount - 1), starSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (starFillBitmap == null || starEmptyDrawable == null)
            return;

        for (int i = 0; i < starCount; i++) {
            // Slot i starts at i*(starDistance+starSize*2), the same step onDraw uses when
            // translating for the fill.
            starEmptyDrawable.setBounds((starDistance + (starSize * 2)) * i, 0, (starDistance + (starSize * 2)) * i + (starSize * 2), starSize);
            starEmptyDrawable.draw(canvas);
        }


        // Above one star the first slot is filled, then the canvas steps one slot per further
        // star; a rating of 1 or less only draws a partial first rectangle.
        if (starMark > 1) {
            canvas.drawRect(0, 0, starSize * 2, starSize, paint);
            if (starMark - (int) starMark == 0) {
                // Whole rating, e.g. 3.0: i=1,2 adds two stars after the first, three in total.
                for (int i = 1; i < starMark; i++) {
                    canvas.translate(starDistance + (starSize * 2), 0);
                    canvas.drawRect(0, 0, starSize * 2, starSize, paint);
                }
            } else {
                // Fractional rating, e.g. 3.4: i runs while i<2.4, so i=1,2 gives three full
                // stars, then one partial.
                for (int i = 1; i < starMark - 1; i++) {
                    canvas.translate(starDistance + (starSize * 2), 0);
                    canvas.drawRect(0, 0, starSize * 2, starSize, paint);
                }
                canvas.translate(starDistance + (starSize * 2), 0);
                // Partial width is the fraction rounded to one decimal times the star width, e.g.
                // 0.4*40=16 pixels for starSize 20.
                canvas.drawRect(0, 0, (Math.round((starMark - (int) starMark) * 10) * 1.0f / 10) * (starSize * 2), starSize, paint);
            }
        } else {
            // e.g. 0.5 fills the left 20 of 40 pixels of the first star.
            canvas.drawRect(0, 0, (starMark) * (starSize * 2), starSize, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isCanChange) {
            int touchX = (int) event.getX();
            // Clamping keeps the computed rating within 0 to starCount.
            if (touchX < 0) touchX = 0;
            if (touchX > getMeasuredWidth()) touchX = getMeasuredWidth();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Width divided by starCount gives pixels per star unit, e.g. width 500 with 5
                    // stars -> 100, so x=250 gives 2.5 before rounding.
                    setStarMark(touchX * 1.0f / (getMeasuredWidth() * 1.0f / starCount));
                    break;
                case MotionEvent.ACTION_MOVE:
                    setStarMark(touchX * 1.0f / (getMeasuredWidth() * 1.0f / starCount));
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    break;
            }
            invalidate();
        }

        return super.onTouchEvent(event);
    }

    /**
     * drawable 转bitmap
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null)
            return null;
        // Bitmap has the same size as one star slot, so the shader covers a full slot.
        Bitmap bitmap = Bitmap.createBitmap(starSize * 2, starSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, starSize * 2, starSize);
        drawable.draw(canvas);
        return bitmap;
    }

}
