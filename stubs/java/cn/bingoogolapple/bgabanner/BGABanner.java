// Stand-in for BGABanner (androidx 2.x API not served on Maven Central): only the members the app calls.
package cn.bingoogolapple.bgabanner;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/** A ViewPager carousel of local images or adapter-bound models, with guide enter/skip views and autoplay. */
public class BGABanner extends RelativeLayout {
    public interface GuideDelegate {
        void onClickEnterOrSkip();
    }

    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    private static final long AUTO_PLAY_INTERVAL = 3000;
    private final ViewPager pager;
    private final List<ImageView> items = new ArrayList<>();
    private final Runnable autoPlay = this::playNext;
    private Adapter adapter;
    private boolean autoPlayAble;
    private View enterView, skipView;

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateGuideViews();
            }
        });
    }

    public void setEnterSkipViewIdAndDelegate(int enterResId, int skipResId, GuideDelegate delegate) {
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        enterView = ((Activity) context).findViewById(enterResId);
        skipView = ((Activity) context).findViewById(skipResId);
        View.OnClickListener click = v -> delegate.onClickEnterOrSkip();
        if (enterView != null) enterView.setOnClickListener(click);
        if (skipView != null) skipView.setOnClickListener(click);
        updateGuideViews();
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        this.autoPlayAble = autoPlayAble;
        restartAutoPlay();
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    /**
     * localImageSize is ignored in this stub; the library uses it to bound the size of the bitmaps
     * it decodes.
     */
    public void setData(BGALocalImageSize localImageSize, ImageView.ScaleType scaleType, int... drawableResIds) {
        items.clear();
        for (int resId : drawableResIds) {
            ImageView view = new ImageView(getContext());
            view.setScaleType(scaleType == null ? ImageView.ScaleType.CENTER_CROP : scaleType);
            view.setImageResource(resId);
            items.add(view);
        }
        showItems();
    }

    /** tips (captions) are not shown. */
    @SuppressWarnings("unchecked")
    public void setData(List<?> models, List<String> tips) {
        items.clear();
        for (int i = 0; i < models.size(); i++) {
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            items.add(view);
            if (adapter != null) adapter.fillBannerItem(this, view, models.get(i), i);
        }
        showItems();
    }

    /**
     * No indicator dots are drawn here, unlike the library, which shows a point indicator over the
     * pages.
     */
    private void showItems() {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(items.get(position));
                return items.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        updateGuideViews();
        restartAutoPlay();
    }

    private void updateGuideViews() {
        boolean last = pager.getCurrentItem() >= items.size() - 1;
        if (enterView != null) enterView.setVisibility(last ? VISIBLE : GONE);
        if (skipView != null) skipView.setVisibility(last ? GONE : VISIBLE);
    }

    private void restartAutoPlay() {
        removeCallbacks(autoPlay);
        if (autoPlayAble && items.size() > 1) postDelayed(autoPlay, AUTO_PLAY_INTERVAL);
    }

    private void playNext() {
        if (items.size() > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % items.size());
        restartAutoPlay();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }
}
