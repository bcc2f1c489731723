/*
 * Shows a date-and-period picker as an overlay added straight to the activity window's decor view,
 * sliding in from the bottom. The overlay hosts a two-page ViewPager: page 0 holds a
 * year-month-day wheel that writes yyyy-MM-dd text into OP1, and page 1 holds a two-item wheel
 * that writes the period into OP2. Tapping OP1 or OP2 switches pages, and OP3 hands their current
 * text to OnTimeSelect2 and dismisses. The two labels are the only place the selection is kept, so
 * confirming reports exactly what they show; back or a touch on the content container resets them.
 * show() and dismiss() coordinate through the isShowing and dismissing flags and the posted
 * removal in dismissImmediately().
 */
package com.renrator.ky.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.contrarywind.timedailog.ArrayWheelAdapter;
import com.contrarywind.timedailog.ISelectTimeCallback;
import com.contrarywind.timedailog.WheelTime;
import com.contrarywind.view.WheelView;
import com.renrator.ky.android.R;
import com.renrator.ky.android.util.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Owns the overlay views and is the click listener for all three labels; the Context passed in
 * must be an AppCompatActivity, because initViews casts it to reach the fragment manager and the
 * window.
 */
public class SlidePickerView implements View.OnClickListener {

    private Context context;

    /**
     * The overlay is attached to and removed from this view, and the removal is posted to it.
     */
    public ViewGroup decorView;
    private FragmentManager fragmentManager;
    /**
     * Inflated once and reused for every show; whether it has a parent is one of the two signals
     * isShowing() checks.
     */
    private ViewGroup rootView;
    private ViewPager viewPager;
    /**
     * OP1 shows the chosen date, OP2 the chosen period and OP3 confirms; onClick reports the text
     * held in OP1 and OP2.
     */
    public TextView OP1;
    public TextView OP2;
    public TextView OP3;

    /**
     * Set in show() and cleared only when the posted removal runs, so it stays true through the
     * out-animation.
     */
    private boolean isShowing;

    /**
     * Only assigned here, so the in and out animations run on every show and dismiss.
     */
    private boolean isAnim = true;
    /**
     * Stops a second dismiss() while an out-animation or posted removal is pending; the removal
     * runnable clears it.
     */
    private boolean dismissing;

    private Animation inAnim;
    private Animation outAnim;
    public OnDismissListener onDismissListener;

    private OnTimeSelect2 onTimeSelect2;

    public void setOnTimeSelect2(OnTimeSelect2 onTimeSelect2) {
        this.onTimeSelect2 = onTimeSelect2;
    }

    /**
     * Order matters: initViews creates viewPager and the labels that addFragment's adapter and
     * listeners use, so addFragment has to run last; nothing is visible until show().
     */
    public SlidePickerView(Context context) {
        this.context = context;
        initViews();
        initAnim();
        addFragment();
    }

    protected void initViews() {
        // Both casts throw ClassCastException when context is not an AppCompatActivity.
        fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
        decorView = (ViewGroup) ((AppCompatActivity) context).getWindow().getDecorView();
        // decorView is passed only so the layout can be inflated against a parent; attachToRoot is
        // false and show() does the attaching.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.slide_picker_view, decorView, false);
        // Match-parent FrameLayout params make the overlay cover the whole decor view it is added
        // to.
        rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager = rootView.findViewById(R.id.view_pager);
        OP1 = rootView.findViewById(R.id.op1);
        OP1.setOnClickListener(this);
        OP2 = rootView.findViewById(R.id.op2);
        OP2.setOnClickListener(this);
        OP3 = rootView.findViewById(R.id.op3);
        OP3.setOnClickListener(this);
        FrameLayout contentContainer = rootView.findViewById(R.id.content_container);
        // Made focusable so it can take focus when shown and receive the back key through
        // onKeyBackListener.
        contentContainer.setFocusable(true);
        contentContainer.setFocusableInTouchMode(true);
        contentContainer.setOnKeyListener(onKeyBackListener);
        contentContainer.setOnTouchListener(onCancelableTouchListener);

        // The starting state matches page 0 of the pager: today's date, the first period item, and
        // OP1 highlighted. onPageSelected keeps the highlights in step after that.
        OP1.setText(TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM-dd")));
        OP2.setText("上午");
        OP1.setBackground(context.getResources().getDrawable(R.drawable.bg_g_gray));
        OP2.setBackgroundColor(context.getResources().getColor(R.color.transparent));
    }

    @Override
    public void onClick(View v) {
        // The reported values are the labels' current text, which is today and 上午 unless a wheel
        // has changed them.
        if (v.getId() == R.id.op3) {
            if (onTimeSelect2 != null) {
                String date = OP1.getText().toString();
                String period = OP2.getText().toString();
                onTimeSelect2.onTimeSelect(date, period);
            }
            dismiss();
            return;
        }
        // Only OP1, OP2 and OP3 register this listener, so the else branch handles OP2; each
        // switch is skipped when the pager is already on the target page.
        if (v.getId() == R.id.op1) {
            if (viewPager.getCurrentItem() == 1) {
                viewPager.setCurrentItem(0, true);
            }
        } else {
            if (viewPager.getCurrentItem() == 0) {
                viewPager.setCurrentItem(1, true);
            }
        }
    }

    /**
     * Loaded once and reused; dismiss() sets a new listener on outAnim each time it runs.
     */
    protected void initAnim() {
        inAnim = AnimationUtils.loadAnimation(context, R.anim.pickerview_slide_in_bottom);
        outAnim = AnimationUtils.loadAnimation(context, R.anim.pickerview_slide_out_bottom);
    }

    private View.OnKeyListener onKeyBackListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Consumes only the back key's ACTION_DOWN while the picker is showing; other keys,
            // and back while hidden, return false so normal handling goes on.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (isShowing()) {
                    // Cancelling via back resets both labels to today and "上午" before dismissing,
                    // so a later confirm never reports a selection that was abandoned. The pages
                    // are built again so that their wheels show the same.
                    OP1.setText(TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM-dd")));
                    OP2.setText("上午");
                    viewPager.setAdapter(viewPager.getAdapter());
                    dismiss();
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * A touch-down that reaches the content container itself, because no child handled it, cancels
     * with the same reset as back but without checking isShowing(); returning false leaves the
     * event unconsumed.
     */
    private final View.OnTouchListener onCancelableTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                OP1.setText(TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM-dd")));
                OP2.setText("上午");
                viewPager.setAdapter(viewPager.getAdapter());
                dismiss();
            }
            return false;
        }
    };

    /**
     * Show the pickerView with an animation.
     */
    public void show() {
        // A repeated show() while attached or still flagged does nothing, which also keeps addView
        // from being called for a rootView that already has a parent, a call that would throw.
        if (isShowing()) {
            return;
        }
        isShowing = true;
        decorView.addView(rootView);
        if (isAnim) {
            rootView.startAnimation(inAnim);
        }
        // The back-key listener only sees key events while focus is inside the overlay.
        rootView.requestFocus();
        // Each show opens on the date page; if the page changes, onPageSelected moves the
        // highlight.
        viewPager.setCurrentItem(0);
    }

    public boolean isShowing() {
        // Returns true from show() until the posted removal runs, including the time the
        // out-animation is playing.
        return rootView.getParent() != null || isShowing;
    }

    public void dismissImmediately() {
        // Posting moves the removal out of the current call, such as onAnimationEnd, to a later
        // pass on the UI thread; the flags and onDismiss are updated in the same runnable, so they
        // change only once rootView is gone.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                decorView.removeView(rootView);
                isShowing = false;
                dismissing = false;
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void dismiss() {
        // The flag is set at the end, not the start, which is enough because dismissImmediately
        // only posts its runnable, and that runnable clears the flag later.
        if (dismissing) {
            return;
        }
        if (isAnim) {
            // Setting a new listener on each dismiss means exactly one removal follows the
            // animation.
            outAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    dismissImmediately();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            rootView.startAnimation(outAnim);
        } else {
            dismissImmediately();
        }
        dismissing = true;
    }

    /**
     * Page 1 reuses the six-wheel item layout but keeps only the first wheel, which holds the two
     * period labels.
     */
    public static class ContentFragment2 extends Fragment {

        /**
         * Read from the arguments bundle, and 0 if there are none; it is passed back through the
         * callback, but the lambdas in addFragment ignore it.
         */
        private int op;
        /**
         * Kept only as a plain field and not in the arguments, so a fragment instance created by
         * the system has no callback, and its wheel changes reach no label.
         */
        private OnClick2 onClick2;

        public void setOnClick2(OnClick2 onClick2) {
            this.onClick2 = onClick2;
        }

        public static ContentFragment2 newInstance(int op) {
            Bundle args = new Bundle();
            ContentFragment2 fragment = new ContentFragment2();
            args.putInt("op", op);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle bundle = getArguments();
            if (bundle != null) {
                op = bundle.getInt("op");
            }
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_picker_view_item, container, false);
            LinearLayout timepickerView = rootView.findViewById(R.id.timepicker);
            initWheelTime(timepickerView);
            return rootView;
        }

        private void initWheelTime(LinearLayout timepickerView) {
            // Assumes the timepicker layout has at least six WheelView children in order; children
            // 1 to 5 are hidden, so only the first is visible.
            WheelView wheelView1 = (WheelView) timepickerView.getChildAt(0);
            WheelView wheelView2 = (WheelView) timepickerView.getChildAt(1);
            wheelView2.setVisibility(View.GONE);
            WheelView wheelView3 = (WheelView) timepickerView.getChildAt(2);
            wheelView3.setVisibility(View.GONE);
            WheelView wheelView4 = (WheelView) timepickerView.getChildAt(3);
            wheelView4.setVisibility(View.GONE);

            WheelView wheelView5 = (WheelView) timepickerView.getChildAt(4);
            wheelView5.setVisibility(View.GONE);
            WheelView wheelView6 = (WheelView) timepickerView.getChildAt(5);
            wheelView6.setVisibility(View.GONE);

            List<String> items = new ArrayList<>();
            items.add("上午");
            items.add("下午");
            // The listener captures this list, so position 0 reports 上午 and position 1 reports 下午.
            wheelView1.setAdapter(new ArrayWheelAdapter<>(items));
            wheelView1.setOnItemSelectedListener(position -> {
                if (onClick2 != null) {
                    onClick2.onClick(items.get(position), op);
                }
            });
            // Starting at item 0 matches the 上午 that initViews and the resets write into OP2.
            wheelView1.setCurrentItem(0);

        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }


        interface OnClick2 {
            void onClick(String period, int op);
        }
    }

    /**
     * Page 0 builds a year-month-day wheel with WheelTime and reports each change as yyyy-MM-dd
     * text.
     */
    public static class ContentFragment extends Fragment {

        private int op;
        private OnClick2 onClick2;

        public void setOnClick2(OnClick2 onClick2) {
            this.onClick2 = onClick2;
        }

        public static ContentFragment newInstance(int op) {
            Bundle args = new Bundle();
            ContentFragment fragment = new ContentFragment();
            args.putInt("op", op);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle bundle = getArguments();
            if (bundle != null) {
                op = bundle.getInt("op");
            }
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_picker_view_item, container, false);
            LinearLayout timepickerView = rootView.findViewById(R.id.timepicker);
            initWheelTime(timepickerView);
            return rootView;
        }

        private void initWheelTime(LinearLayout timepickerView) {
            // The boolean array enables the first three of WheelTime's six wheels, year, month and
            // day; the hour, minute and second wheels stay off.
            WheelTime wheelTime = new WheelTime(timepickerView, new boolean[]{true, true, true, false, false, false}, 17, 18);
            wheelTime.setSelectChangeCallback(new ISelectTimeCallback() {
                @SuppressLint("SimpleDateFormat")
                @Override
                public void onTimeSelectChanged() {
                    try {
                        // getTime()'s text is parsed with WheelTime's own format and then
                        // reformatted to keep only the date; a parse failure is just printed, so
                        // the label keeps its previous value.
                        Date date = WheelTime.dateFormat.parse(wheelTime.getTime());
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        if (onClick2 != null) {
                            onClick2.onClick(sdf.format(date), op);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            });
            wheelTime.setLunarMode(false);
            // The wheels open on the current moment; Calendar.MONTH is zero-based, so the first
            // month is passed as 0.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            int second = calendar.get(Calendar.SECOND);
            // Hour, minute and second are passed too, even though only the date wheels are
            // enabled.
            wheelTime.setPicker(year, month, day, hour, minute, second);
            wheelTime.setLabels(null, null, null, null, null, null);
            wheelTime.setCyclic(false);
            int dividerColor = 0xffd5d5d5;
            wheelTime.setDividerColor(dividerColor);
            //设置分割线的类型
            wheelTime.setDividerType(WheelView.DividerType.FILL);
            //设置行间距
            wheelTime.setLineSpacingMultiplier(1.6f);
            wheelTime.setTextColorOut(Color.parseColor("#A8A8A8"));
            wheelTime.setTextColorCenter(Color.parseColor("#2A2A2A"));
            wheelTime.isCenterLabel(false);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }


        interface OnClick2 {
            void onClick(String date, int op);
        }
    }


    /**
     * Connects page 0's date changes to OP1 and page 1's period changes to OP2; these lambdas are
     * the only path by which the wheels update the labels.
     */
    private void addFragment() {
        List<Fragment> fragments = new ArrayList<>();
        ContentFragment contentFragment = ContentFragment.newInstance(0);
        fragments.add(contentFragment);
        contentFragment.setOnClick2((date, op) -> OP1.setText("" + date));
        ContentFragment2 contentFragment2 = ContentFragment2.newInstance(1);
        contentFragment2.setOnClick2((period, op) -> OP2.setText("" + period));
        fragments.add(contentFragment2);


        // getCount comes from this titles list while getItem indexes the fragment list, so the two
        // lists have to stay the same length.
        List<String> titles = new ArrayList<>();
        titles.add("");
        titles.add("");
        IndexPagerAdapter mAdapter = new IndexPagerAdapter(fragmentManager, titles, fragments);
        viewPager.setAdapter(mAdapter);
        // A limit equal to the page count keeps both pages within range, so switching between them
        // does not destroy either wheel's view.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moves the gray highlight to the label of the visible page and clears the other:
                // page 0 is the date and page 1 is the period.
                if (position == 0) {
                    OP1.setBackground(context.getResources().getDrawable(R.drawable.bg_g_gray));
                    OP2.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                } else {
                    OP2.setBackground(context.getResources().getDrawable(R.drawable.bg_g_gray));
                    OP1.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Serves the fixed fragment list built in addFragment and never creates fragments of its own.
     */
    class IndexPagerAdapter extends FragmentPagerAdapter {

        private List<String> mDataList;

        private List<Fragment> mFragmentList;

        public IndexPagerAdapter(FragmentManager fm, List<String> mDataList, List<Fragment> mFragmentList) {
            super(fm);
            this.mDataList = mDataList;
            this.mFragmentList = mFragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mDataList.get(position);
        }

        /**
         * Pages are tagged by this picker's own fragments, so a second picker, or one made after
         * the activity was recreated, never takes over the fragments of an earlier one.
         */
        @Override
        public long getItemId(int position) {
            return System.identityHashCode(mFragmentList.get(position));
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
        }
    }


    /**
     * Called only from the OP3 click, just before dismiss().
     */
    public interface OnTimeSelect2 {
        /**
         * date is a yyyy-MM-dd date and period is "上午" or "下午".
         */
        void onTimeSelect(String date, String period);
    }

    /**
     * Called from the posted runnable after rootView has been removed and both flags have been
     * cleared.
     */
    public interface OnDismissListener {
        void onDismiss();
    }
}
