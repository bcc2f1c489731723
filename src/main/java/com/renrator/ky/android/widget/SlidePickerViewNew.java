/*
 * A full-window overlay picker attached to an activity's decor view, where the user picks a date
 * on the first ViewPager page and a period of the day on the second. The constructor builds the
 * views, loads the slide animations and then creates the two page fragments, in that order,
 * because the fragments need the ViewPager and the labels. Each page reports its choice through
 * its OnClick2 callback, which writes the text into the OP1 (date) or OP2 (period) label. Pressing
 * OP3 reads both labels back, passes them to OnTimeSelect2 and dismisses. show() and dismiss()
 * share the isShowing and dismissing flags, and removal from the window ends in OnDismissListener.
 */
package com.renrator.ky.android.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.contrarywind.timedailog.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;
import com.renrator.ky.android.R;
import com.renrator.ky.android.util.PagingScrollHelper;
import com.renrator.ky.android.util.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class SlidePickerViewNew implements View.OnClickListener {

    /**
     * Receives the date and period texts exactly as OP1 and OP2 display them when OP3 is pressed;
     * if it is null, OP3 only dismisses.
     */
    private OnTimeSelect2 onTimeSelect2;
    public void setOnTimeSelect2(OnTimeSelect2 onTimeSelect2) {
        this.onTimeSelect2 = onTimeSelect2;
    }

    /**
     * Set once dismiss() starts and cleared by the posted removal, so repeated dismiss calls
     * during the out animation start nothing new.
     */
    private boolean dismissing;
    /**
     * Set by show() and cleared after removal; isShowing() also checks the root view's parent, so
     * it is not the only source of truth.
     */
    private boolean isShowing;
    public ViewGroup decorView;     // 依附的decorView
    private ViewGroup rootView;       // 这个弹出view的根布局
    private boolean isAnim = true;  // 是否有动画
    private FragmentManager fragmentManager; // FragmentManager
    /**
     * OP1 shows the selected date, OP2 the selected period, and OP3 is the confirm label; the two
     * page-tab labels also switch highlight with the current page.
     */
    public TextView OP1,OP2,OP3;

    private ViewPager viewPager;

    private Animation inAnim;
    private Animation outAnim;
    public OnDismissListener onDismissListener;


    private Context context;

    public SlidePickerViewNew(Context context) {
        this.context = context;
        initViews();
        initAnim();
        addFragment();

    }

    protected void initViews() {
        // The context must be an AppCompatActivity, because both the fragment manager and the
        // window come from that cast; any other Context throws ClassCastException here.
        fragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
        decorView = (ViewGroup) ((AppCompatActivity) context).getWindow().getDecorView();
        // Inflated against the decor view only to get its layout params, and not attached; show()
        // adds it later.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.slide_picker_view, decorView, false);
        // Match-parent in both directions makes the overlay cover the whole window, so a touch
        // outside the picker content still reaches the container's cancel listener.
        rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager = rootView.findViewById(R.id.view_pager);

        OP1 = rootView.findViewById(R.id.op1);
        OP1.setOnClickListener(this);
        OP2 = rootView.findViewById(R.id.op2);
        OP2.setOnClickListener(this);
        OP3 = rootView.findViewById(R.id.op3);
        OP3.setOnClickListener(this);

        FrameLayout contentContainer = rootView.findViewById(R.id.content_container);
        // Focusable in touch mode so that requestFocus() in show() succeeds and the back-key
        // listener receives key events.
        contentContainer.setFocusable(true);
        contentContainer.setFocusableInTouchMode(true);
        contentContainer.setOnKeyListener(onKeyBackListener);
        contentContainer.setOnTouchListener(onCancelableTouchListener);

        // The default date uses the same yyyy-MM-dd shape that the calendar callback later builds,
        // so OP1 reads the same whether or not a day was tapped.
        OP1.setText(TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM-dd")));
        // Matches the first entry of the period wheel, which is also the wheel's initial item.
        OP2.setText("上午");

        // Page 0 is the date page, so OP1 starts highlighted; onPageSelected keeps this pairing
        // afterwards.
        OP1.setBackground(context.getResources().getDrawable(R.drawable.bg_g_gray));
        OP2.setBackgroundColor(context.getResources().getColor(R.color.transparent));
    }

    @Override
    public void onClick(View v) {
        // OP3 confirms using the current label texts, then dismisses whether or not a listener is
        // set.
        if (v.getId() == R.id.op3){
            if (onTimeSelect2 != null) {
                String date = OP1.getText().toString();
                String period = OP2.getText().toString();
                onTimeSelect2.onTimeSelect(date,period);
            }
            dismiss();
        } else if (v.getId() == R.id.op1){
            // OP1 and OP2 act as tabs: each one scrolls to its own page only when the other page
            // is showing.
            if (viewPager.getCurrentItem() == 1){
                viewPager.setCurrentItem(0,true);
            }
        }else {
            if (viewPager.getCurrentItem() == 0){
                viewPager.setCurrentItem(1,true);
            }
        }
    }

    protected void initAnim() {
        inAnim = AnimationUtils.loadAnimation(context, R.anim.pickerview_slide_in_bottom);
        outAnim = AnimationUtils.loadAnimation(context, R.anim.pickerview_slide_out_bottom);
    }

    public void show() {
        // A second show while the view is still attached, or still marked as showing, does nothing
        // and so never adds the root view twice.
        if (isShowing()) {
            return;
        }
        isShowing = true;
        decorView.addView(rootView);
        if (isAnim) {
            rootView.startAnimation(inAnim);
        }
        // Focus must move into the overlay so that the back key reaches onKeyBackListener.
        rootView.requestFocus();
        // Without smooth scroll, this returns to the date page each time the picker opens; if the
        // page changes, onPageSelected updates the tab highlight.
        viewPager.setCurrentItem(0);
    }

    public boolean isShowing() {
        // True while the root view is attached even after the flag is cleared, so a pending posted
        // removal still counts as showing.
        return rootView.getParent() != null || isShowing;
    }

    /**
     * 点击屏幕消失选择器
     */
    private final View.OnTouchListener onCancelableTouchListener = new View.OnTouchListener() {
        // Any touch-down on the container cancels. The labels are first reset to today and the
        // first period, and the pages built again, so the next show starts from defaults on both.
        // Returning false lets the touch carry on to other handlers.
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

    private View.OnKeyListener onKeyBackListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the back key's down event is handled, and only while showing; the picker resets
            // and dismisses just as on an outside touch.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && isShowing()) {
                OP1.setText(TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM-dd")));
                OP2.setText("上午");
                viewPager.setAdapter(viewPager.getAdapter());
                dismiss();
                // Returning true consumes the back press, so the activity does not also handle it.
                return true;
            }
            return false;
        }
    };

    public void dismissImmediately() {
        // The removal is posted to the decor view's queue, so it runs after the current callback,
        // such as onAnimationEnd, has returned.
        decorView.post(new Runnable() {
            @Override
            public void run() {
                decorView.removeView(rootView);
                isShowing = false;
                // This runs only after dismiss() has set dismissing to true, because the post runs
                // later on the same thread; the reset therefore wins, and the picker can be
                // dismissed again after the next show.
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
        // Guards against starting the out animation again while a dismissal is already in
        // progress.
        if (dismissing) {
            return;
        }
        if (isAnim) {
            // The listener is replaced on every call, so only this dismissal's end triggers the
            // removal.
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
        // Set after the removal is scheduled, but before the posted removal can run, so the flag
        // is true for the whole dismissal.
        dismissing = true;
    }

    private void addFragment(){
        List<Fragment> fragments = new ArrayList<>();
        ContentFragment1 contentFragment1 = ContentFragment1.newInstance(0);
        // The date page needs the ViewPager so that tapping a day can move the user on to the
        // period page.
        contentFragment1.setViewPager(viewPager);
        fragments.add(contentFragment1);
        contentFragment1.setOnClick2(new ContentFragment1.OnClick2() {
            @Override
            public void onClick(String date, int op) {
                // Callback results go straight into the label, which is the only place the chosen
                // date is stored.
                OP1.setText(""+date);
            }
        });
        ContentFragment2 contentFragment2 = ContentFragment2.newInstance(1);
        contentFragment2.setOnClick2(new ContentFragment2.OnClick2() {
            @Override
            public void onClick(String period,int op) {
                OP2.setText(""+period);
            }
        });
        fragments.add(contentFragment2);

        // getCount() uses this list's size, so it must hold exactly one entry for each fragment;
        // the titles are empty because the OP labels serve as the tabs.
        List<String> titles = new ArrayList<>();
        titles.add("");
        titles.add("");

        IndexPagerAdapter indexPagerAdapter = new IndexPagerAdapter(fragmentManager, titles, fragments);
        viewPager.setAdapter(indexPagerAdapter);

        // A limit of two keeps both pages alive, so the calendar scroll position and the wheel
        // selection survive switching between tabs.
        viewPager.setOffscreenPageLimit(fragments.size());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Exactly one of OP1 and OP2 carries the gray background: OP1 on page 0, and OP2
                // on any other page.
                if (position == 0){
                    OP1.setBackground(context.getResources().getDrawable(R.drawable.bg_g_gray));
                    OP2.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                }else{
                    OP2.setBackground(context.getResources().getDrawable(R.drawable.bg_g_gray));
                    OP1.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    class IndexPagerAdapter extends FragmentPagerAdapter {
        private List<String> titleList; // 页卡标题集合
        private List<Fragment> fragments; // 页卡视图集合

        public IndexPagerAdapter(FragmentManager fm, List<String> titleList, List<Fragment> fragments) {
            super(fm);
            this.titleList = titleList;
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The page count comes from the titles list, while getItem indexes the fragments list;
            // both lists must stay the same length.
            return titleList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }

        /**
         * Pages are tagged by this picker's own fragments, so a second picker, or one made after
         * the activity was recreated, never takes over the fragments of an earlier one.
         */
        @Override
        public long getItemId(int position) {
            return System.identityHashCode(fragments.get(position));
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
        }
    }


    public static class ContentFragment1 extends Fragment implements PagingScrollHelper.onPageChangeListener {

        /**
         * Read from the "op" argument (0 for this page) and passed back unchanged in each
         * callback.
         */
        private int op;
        private OnClick2 onClick2;
        private RecyclerView recyclerView;

        /**
         * Must be set before the view is created, because it is handed to the calendar adapter in
         * onCreateView.
         */
        private ViewPager viewPager;

        public void setViewPager(ViewPager viewPager) {
            this.viewPager = viewPager;
        }

        public void setOnClick2(OnClick2 onClick2) {
            this.onClick2 = onClick2;
        }

        interface OnClick2 {
            void onClick(String date,int op);
        }

        public static ContentFragment1 newInstance(int op) {
            Bundle bundle = new Bundle();
            ContentFragment1 fragment = new ContentFragment1();
            bundle.putInt("op", op);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle arguments = getArguments();
            if (arguments != null) {
                op = arguments.getInt("op");
            }
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_picker_view_item_new, container, false);
            recyclerView = view.findViewById(R.id.recyclerView);

            // The month here is zero-based (0 to 11), and it also serves as the adapter position
            // of the current month, since positions 0 to 11 are this year's months.
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            int currentMonth = calendar.get(Calendar.MONTH);
            Log.e("zzz", currentMonth+"   ----------   ");
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            CalendarViewAdapter calendarViewAdapter = new CalendarViewAdapter(currentMonth,viewPager);
            recyclerView.setAdapter(calendarViewAdapter);

            PagingScrollHelper scrollHelper = new PagingScrollHelper();
            scrollHelper.setUpRecycleView(recyclerView);
            // This fragment registers itself with the paging helper, but its onPageChange does
            // nothing.
            scrollHelper.setOnPageChangeListener(this);

            // Opens the list on the current month; for example, month index 4 scrolls to position
            // 4, which is this year's fifth month.
            recyclerView.scrollToPosition(currentMonth);
            return view;
        }


        @Override
        public void onPageChange(int index) {

        }

        class CalendarViewAdapter extends RecyclerView.Adapter<CalendarViewAdapter.ViewHolder> {

            private int currentMonth;
            private ViewPager viewPager;

            public void setViewPager(ViewPager viewPager) {
                this.viewPager = viewPager;
            }

            public CalendarViewAdapter(int currentMonth,ViewPager viewPager) {
                this.currentMonth = currentMonth;
                this.viewPager = viewPager;
            }

            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.calender_recycle_view_item, viewGroup, false);
                return new ViewHolder(view);
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                // The bind adjusts the calendar that the view already holds, adding a year offset
                // instead of setting an absolute year, so holders are kept from being recycled and
                // rebound.
                holder.setIsRecyclable(false);

                // Position p maps to p / 12 years ahead and month p % 12; for example, position 15
                // is one year ahead with month index 3.
                int increasingYear = position / 12;
                int increasingMonth = position % 12;

                int nowYear;

                CalendarView calendarView = holder.calendarView;
                Calendar calendar = calendarView.getCalendar();
                nowYear = calendar.get(Calendar.YEAR);
                nowYear += increasingYear;
                calendar.set(Calendar.YEAR, nowYear);
                calendar.set(Calendar.MONTH, increasingMonth);

                calendarView.setCalendar(calendar);
                calendarView.setClickable(true);
                calendarView.requestFocus();
                calendarView.setChangeDateStatus(true);
                calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
                    @Override
                    public void onSelectedDayChange(final CalendarView view, final boolean click, final int year, final int month, final int day) {
                        if (onClick2 != null) {
                            // The month is zero-based, so it is shifted by one, and both month and
                            // day are padded to two digits; for example, month 0 and day 7 give
                            // "-01-07".
                            onClick2.onClick(year + "-" + String.format("%02d", month+1) + "-" + String.format("%02d", day),op);
                            // Only a real tap moves on to the period page; a date change reported
                            // with click false just updates the label.
                            if (click){
                                viewPager.setCurrentItem(1);
                            }
                        }
                    }
                });

                // Only the item at the current month's position is told to mark today.
                if (currentMonth == position) {
                    calendarView.today();
                }

            }

            @Override
            public int getItemCount() {
                // Twenty months: positions 0 to 11 are January to December of this year, and
                // positions 12 to 19 are January to August of the next.
                return 20;
            }

            class ViewHolder extends RecyclerView.ViewHolder {

                /**
                 * Looked up, but never used in the binding.
                 */
                private TextView txtDate;
                private CalendarView calendarView;

                public ViewHolder(View view) {
                    super(view);
                    calendarView = view.findViewById(R.id.calendarView);
                    txtDate = view.findViewById(R.id.txt_date);
                }
            }
        }
    }

    public static class ContentFragment2 extends Fragment {

        /**
         * Read from the "op" argument (1 for this page) and returned in each callback.
         */
        private int op;
        private OnClick2 onClick2;
        public void setOnClick2(OnClick2 onClick2) {
            this.onClick2 = onClick2;
        }

        interface OnClick2 {
            void onClick(String period,int op);
        }
        public static ContentFragment2 newInstance(int op) {
            Bundle bundle = new Bundle();
            ContentFragment2 fragment = new ContentFragment2();
            bundle.putInt("op", op);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle arguments = getArguments();
            if (arguments != null) {
                op = arguments.getInt("op");
            }
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // The layout contains a six-wheel time picker, and the code reads the wheels by child
            // index, so the order of the children matters.
            View view = inflater.inflate(R.layout.fragment_picker_view_item, container, false);
            LinearLayout timePicker = view.findViewById(R.id.timepicker);

            initWheelTime(timePicker);
            return view;
        }


        private void initWheelTime(LinearLayout timepicker) {
            com.contrarywind.view.WheelView wv_year = (com.contrarywind.view.WheelView) timepicker.getChildAt(0);

            com.contrarywind.view.WheelView wv_month = (com.contrarywind.view.WheelView)timepicker.getChildAt(1);
            com.contrarywind.view.WheelView wv_day = (com.contrarywind.view.WheelView)timepicker.getChildAt(2);
            com.contrarywind.view.WheelView wv_hours = (com.contrarywind.view.WheelView)timepicker.getChildAt(3);
            com.contrarywind.view.WheelView wv_mins = (com.contrarywind.view.WheelView)timepicker.getChildAt(4);
            com.contrarywind.view.WheelView wv_seconds = (com.contrarywind.view.WheelView)timepicker.getChildAt(5);

            // Only the first wheel stays visible, and it becomes the single period wheel.
            wv_month.setVisibility(View.GONE);
            wv_day.setVisibility(View.GONE);
            wv_hours.setVisibility(View.GONE);
            wv_mins.setVisibility(View.GONE);
            wv_seconds.setVisibility(View.GONE);

            List<String> periods = new ArrayList<>();
            periods.add("上午");
            periods.add("下午");
            periods.add("晚上");

            // The wheel index maps directly into the periods list, so index 2 gives the third
            // period; the label shows whatever text that entry holds.
            wv_year.setAdapter(new ArrayWheelAdapter(periods));
            wv_year.setOnItemSelectedListener(index -> {
                if (onClick2 != null) {
                    onClick2.onClick(periods.get(index),op);
                }
            });
            // Starts at the first period, which matches OP2's default text.
            wv_year.setCurrentItem(0);

        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    public interface OnTimeSelect2 {
        /**
         * The date is in yyyy-MM-dd form, and the period is one of the wheel's three texts, both
         * taken from the labels at confirm time.
         */
        void onTimeSelect(String date,String period);
    }
}
