// Stand-in for the com.smarteist.autoimageslider library, which no registry here serves: only the members this app calls.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Shows the adapter's pages in a ViewPager, turns them on its own every few seconds and draws one
 * indicator dot per page along the bottom; a tapped dot is reported with its page position.
 */
public class SliderView extends FrameLayout {

    public static final int AUTO_CYCLE_DIRECTION_RIGHT = 0;
    private static final long AUTO_CYCLE_DELAY_MS = 2000;

    public interface OnIndicatorClickListener {
        void onIndicatorClicked(int position);
    }

    private final ViewPager viewPager;
    private final Indicator indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SliderViewAdapter<?> sliderAdapter;
    private IndicatorAnimations indicatorAnimation;
    private int autoCycleDirection = AUTO_CYCLE_DIRECTION_RIGHT;
    private int indicatorSelectedColor = Color.WHITE;
    private int indicatorUnselectedColor = Color.GRAY;
    private OnIndicatorClickListener onIndicatorClickListener;

    // Moves one page in the cycle direction, wrapping at either end, then schedules itself again.
    private final Runnable autoCycle = new Runnable() {
        @Override
        public void run() {
            int count = sliderAdapter == null ? 0 : sliderAdapter.getCount();
            if (count > 1) {
                // Any direction value other than right steps one page left and wraps here, so in
                // this stub a back-and-forth setting just cycles left, unlike the library, whose
                // AUTO_CYCLE_DIRECTION_BACK_AND_FORTH bounces between the first and last pages.
                int step = autoCycleDirection == AUTO_CYCLE_DIRECTION_RIGHT ? 1 : -1;
                viewPager.setCurrentItem((viewPager.getCurrentItem() + step + count) % count);
            }
            handler.postDelayed(this, AUTO_CYCLE_DELAY_MS);
        }
    };

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new Indicator(context);
        addView(indicator, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) (24 * getResources().getDisplayMetrics().density), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.select(indicatorAnimation == IndicatorAnimations.SLIDE
                        ? position + positionOffset : Math.round(position + positionOffset));
            }
        });
    }

    public void setSliderAdapter(SliderViewAdapter<?> sliderAdapter) {
        this.sliderAdapter = sliderAdapter;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return sliderAdapter.getCount();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = sliderAdapter.createPage(container, position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        indicator.select(0);
        indicator.requestLayout();
    }

    public void setIndicatorAnimation(IndicatorAnimations indicatorAnimation) {
        this.indicatorAnimation = indicatorAnimation;
    }

    public void setSliderTransformAnimation(SliderAnimations animation) {
        if (animation == SliderAnimations.FADETRANSFORMATION) {
            // Every page is held in place over the current one and fades by its distance from it.
            viewPager.setPageTransformer(false, (page, position) -> {
                page.setTranslationX(-position * page.getWidth());
                page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
                page.setVisibility(Math.abs(position) < 1f ? View.VISIBLE : View.INVISIBLE);
            });
        }
    }

    public void setAutoCycleDirection(int autoCycleDirection) {
        this.autoCycleDirection = autoCycleDirection;
    }

    public void setIndicatorSelectedColor(int color) {
        indicatorSelectedColor = color;
        indicator.invalidate();
    }

    public void setIndicatorUnselectedColor(int color) {
        indicatorUnselectedColor = color;
        indicator.invalidate();
    }

    public void startAutoCycle() {
        handler.removeCallbacks(autoCycle);
        handler.postDelayed(autoCycle, AUTO_CYCLE_DELAY_MS);
    }

    public void setOnIndicatorClickListener(OnIndicatorClickListener onIndicatorClickListener) {
        this.onIndicatorClickListener = onIndicatorClickListener;
    }

    public void setCurrentPagePosition(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoCycle);
        super.onDetachedFromWindow();
    }

    /**
     * One dot per page; the selected dot sits at the (possibly fractional) selected position.
     */
    private class Indicator extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float radius = 4 * getResources().getDisplayMetrics().density;
        private final float spacing = 16 * getResources().getDisplayMetrics().density;
        private float selected;

        Indicator(Context context) {
            super(context);
        }

        void select(float position) {
            selected = position;
            invalidate();
        }

        private int count() {
            return sliderAdapter == null ? 0 : sliderAdapter.getCount();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(resolveSize((int) (count() * spacing), widthMeasureSpec),
                    resolveSize((int) spacing, heightMeasureSpec));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float y = getHeight() / 2f;
            paint.setColor(indicatorUnselectedColor);
            for (int i = 0; i < count(); i++) {
                canvas.drawCircle(spacing * (i + 0.5f), y, radius, paint);
            }
            if (count() > 0) {
                paint.setColor(indicatorSelectedColor);
                canvas.drawCircle(spacing * (selected + 0.5f), y, radius, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP && onIndicatorClickListener != null) {
                int position = (int) (event.getX() / spacing);
                if (position >= 0 && position < count()) {
                    onIndicatorClickListener.onIndicatorClicked(position);
                }
            }
            return true;
        }
    }
}
