/*
 * Offers four rating options as a single-choice group, with manyi1 selected at start. A click on
 * any option plays a short rubber animation on the tapped view, clears the selected state of all
 * four, and then selects only the one whose id matches.
 */
package com.renrator.ky.android.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.florent37.viewanimator.ViewAnimator;
import com.gyf.immersionbar.ImmersionBar;
import com.renrator.ky.android.R;
import com.renrator.ky.android.util.StatusBarUtils;

/**
 * 1对1评价
 */
public class OneByOneEvaluationActivity extends BaseActivity {

  private ImageView mBtnBack;
  private TextView mTitleName;
  private TextView manyi2;
  private TextView yiban;
  private TextView manyi1;
  private TextView bumanyi;

  @Override
  protected boolean addSuperView() {
    return false;
  }

  @Override
  public int bindLayout() {
    return R.layout.activity_one_by_one_evaluation;
  }

  @Override
  public void initView(View view) {
    super.initView(view);

    ImmersionBar.with(this)
      .transparentStatusBar()
      .statusBarDarkFont(false)
      .navigationBarColor(R.color.white)
      .init();

    int statusBarHeight = StatusBarUtils.getStatusBarHeight(mContext);
    findViewById(R.id.status_bar)
      .setLayoutParams(
        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight));

    mBtnBack = findViewById(R.id.btn_back);
    mTitleName = findViewById(R.id.title_name);

    mBtnBack.setVisibility(View.VISIBLE);
    mBtnBack.setOnClickListener(v -> {
      finish();
    });
    mTitleName.setText("1对1评价");

    manyi2 = findViewById(R.id.manyi2);
    manyi2.setOnClickListener(this::selectOption);
    yiban = findViewById(R.id.yiban);
    yiban.setOnClickListener(this::selectOption);
    manyi1 = findViewById(R.id.manyi1);
    manyi1.setOnClickListener(this::selectOption);
    bumanyi = findViewById(R.id.bumanyi);
    bumanyi.setOnClickListener(this::selectOption);

    // Starts with manyi1 selected, so one option is always selected before any click.
    manyi1.setSelected(true);
  }

  /**
   * Shared click handler for all four options; the id switch decides which one ends up selected.
   */
  public void selectOption(View v) {

    ViewAnimator.animate(v)
      .rubber()
      .duration(100)
      .start();

    // All four are cleared first so that only the tapped one stays selected; a view with any other
    // id would leave none selected.
    manyi2.setSelected(false);
    yiban.setSelected(false);
    manyi1.setSelected(false);
    bumanyi.setSelected(false);

    switch (v.getId()) {
      case R.id.manyi2:
        manyi2.setSelected(true);
        break;
      case R.id.manyi1:
        manyi1.setSelected(true);
        break;
      case R.id.yiban:
        yiban.setSelected(true);
        break;
      case R.id.bumanyi:
        bumanyi.setSelected(true);
        break;
    }
  }
}
