/*
 * Runs a video search screen with two result lists that differ only in sort value, "1" or "2", and
 * two tab texts switch between them. initParms reads the launch extras, and initView builds both
 * VideoSearchFragment instances from those extras and loads them into the content layout with the
 * first one shown. Tab clicks and the search icon read the current box text and call search on the
 * matching fragment. The sortWay field records the last tab chosen, so the search icon queries the
 * right fragment. A text watcher animates the search icon in when text appears and out when the
 * box is cleared.
 */
package com.renrator.ky.android.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.florent37.viewanimator.ViewAnimator;
import com.gyf.immersionbar.ImmersionBar;
import com.renrator.ky.android.R;
import com.renrator.ky.android.fragment.VideoSearchFragment;
import com.renrator.ky.android.util.StatusBarUtils;
import com.renrator.ky.android.util.TalkUtil;

import me.yokeyword.fragmentation.ISupportFragment;

public class VideoSearchActivityNew extends BaseActivity {

    private TextView text1;
    private TextView text2;
    private View ivSearch;
    private EditText etSearch;
    private ImageView ivBack;
    private ImageView ivOpenTalk;

    private String subjectName;
    private String subjectId;
    private String bookId;
    private String keyword;
    private String videoType;
    /**
     * Starts at "1" so it matches the first fragment, which is shown at start; each tab click
     * rewrites it.
     */
    private String sortWay = "1";
    private String chapterId;

    /**
     * Index 0 holds the sort "1" list and index 1 the sort "2" list; widgetClick relies on this
     * order.
     */
    public final ISupportFragment[] fragments = new ISupportFragment[2];

    @Override
    public void initParms(Bundle parms) {
        // Each extra defaults to "", so the isEmpty checks in initView treat a missing extra like
        // an empty one.
        videoType = parms.getString("videoType", "");
        subjectId = parms.getString("subjectId", "");
        subjectName = parms.getString("subjectName", "");
        bookId = parms.getString("bookId", "");
        keyword = parms.getString("keyword", "");
        chapterId = parms.getString("chapterId", "");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_video_search_new;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        ImmersionBar.with(this)
                .transparentStatusBar()  //透明状态栏
                .statusBarDarkFont(false)
                .navigationBarColor(R.color.white)
                .init();
        // Sizes the status_bar placeholder to the real status bar height, so the layout below
        // starts under the now transparent bar.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
        findViewById(R.id.status_bar).setLayoutParams(params);

        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener((v) -> finish());

        ivOpenTalk = findViewById(R.id.iv_openTalk);
        ivOpenTalk.setOnClickListener(this);

        ivSearch = findViewById(R.id.iv_search);
        ivSearch.setOnClickListener(this);

        etSearch = findViewById(R.id.et_search);
        //设置hint
        if (!TextUtils.isEmpty(subjectName)) {
            etSearch.setHint("请搜索与" + subjectName + "相关视频");
        }
        // The watcher is attached before the default keyword is set, so a non-empty keyword set
        // below also goes through onTextChanged and can bring in the search icon.
        addTextWatcher();

        //设置默认搜索值
        if (!TextUtils.isEmpty(keyword)) {
            etSearch.setText(keyword);
        }

        text1 = findViewById(R.id.text1);
        text2 = findViewById(R.id.text2);
        text1.setOnClickListener(this::widgetClick);
        text2.setOnClickListener(this::widgetClick);

        //设置字号
        text1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        text2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        //显示搜索界面
        fragments[0] = VideoSearchFragment.newInstance(sortWay, keyword, chapterId, videoType, subjectId, subjectName, bookId);
        fragments[1] = VideoSearchFragment.newInstance("2", keyword,  chapterId, videoType, subjectId, subjectName, bookId);
        // Start index 0 makes fragments[0] visible and loads fragments[1] hidden.
        loadMultipleRootFragment(R.id.contentLayout, 0, fragments[0], fragments[1]);
    }

    @Override
    protected boolean addSuperView() {
        return false;
    }

    private void addTextWatcher() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The visibility checks mean an animation starts only when the text goes from
                // empty to non-empty or back, not on every keystroke.
                if (!TextUtils.isEmpty(s) && ivSearch.getVisibility() == View.GONE) {
                    // The view becomes visible as the animation starts, its width grows from 0 to
                    // 50 dp, and alpha stays at 0 until the last keyframe.
                    ViewAnimator.animate(ivSearch).alpha(0, 0, 0, 1).dp().width(0, 50).duration(300).onStart(() -> {
                        ivSearch.setVisibility(View.VISIBLE);
                    }).start();
                } else if (TextUtils.isEmpty(s) && ivSearch.getVisibility() == View.VISIBLE) {
                    // Visibility becomes GONE only when the animation stops, so the shrink from 50
                    // dp to 0 can still be seen.
                    ViewAnimator.animate(ivSearch).alpha(1, 0, 0, 0).dp().width(50, 0).duration(300).onStop(() -> {
                        ivSearch.setVisibility(View.GONE);
                    }).start();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        // Each tab case restyles both tabs (16 dp and white for the chosen one, 14 dp and 70%
        // white for the other), shows its fragment, stores its sort value and searches with the
        // box text; for example, tapping text2 sets sortWay to "2", so a later search icon tap
        // queries fragments[1].
        switch (v.getId()) {
            case R.id.text1:
                text1.setText("综合排序");
                text1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                text2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                text1.setTextColor(getResources().getColor(R.color.white));
                text2.setTextColor(getResources().getColor(R.color.text_white_70));
                showHideFragment(fragments[0]);
                VideoSearchFragment fragmentText1 = (VideoSearchFragment) fragments[0];
                if (fragmentText1 != null) {
                    sortWay = "1";
                    keyword = etSearch.getText().toString();
                    fragmentText1.search(sortWay, keyword);
                }
                break;
            case R.id.text2:
                text2.setText("人气排名");
                text2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                text1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                text2.setTextColor(getResources().getColor(R.color.white));
                text1.setTextColor(getResources().getColor(R.color.text_white_70));
                showHideFragment(fragments[1]);
                VideoSearchFragment fragmentText2 = (VideoSearchFragment) fragments[1];
                if (fragmentText2 != null) {
                    sortWay = "2";
                    keyword = etSearch.getText().toString();
                    fragmentText2.search(sortWay, keyword);
                }
                break;
            case R.id.iv_search:
                // Any sortWay other than "2" maps to index 0.
                VideoSearchFragment fragment = (VideoSearchFragment) fragments["2".equals(sortWay) ? 1 : 0];
                if (fragment != null) {
                    keyword = etSearch.getText().toString();
                    fragment.search(sortWay, keyword);
                }
                break;
            case R.id.iv_openTalk:
                TalkUtil.getInstance(etSearch, this).openTalk();
                break;
        }
    }
}
