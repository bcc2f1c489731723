/*
 * A vertical container whose first child is a header button and whose second is the content that
 * folds. bindExpandButton wires the header so each tap flips mIsExpand, swaps the header text,
 * rotates the arrow and passes the content to AnimUtil to expand or collapse it. It must run after
 * the children exist.
 */
package com.renrator.ky.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ReceivingLinearLayout extends LinearLayout {
	private boolean mIsExpand = false;
	private TextView tv;
	private ImageView iv;

	public ReceivingLinearLayout(Context context) {
		this(context, null);
	}

	public ReceivingLinearLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ReceivingLinearLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setOrientation(VERTICAL);
	}

	public void bindExpandButton() {
		// The casts rely on child order: a RelativeLayout header with a TextView at index 1 and an
		// ImageView at index 2, followed by a LinearLayout.
		RelativeLayout btn_fold = (RelativeLayout) getChildAt(0);// 折叠按钮
		final LinearLayout ll_content = (LinearLayout) getChildAt(1);// 折叠布局
		tv = (TextView) btn_fold.getChildAt(1);
		iv = (ImageView) btn_fold.getChildAt(2);
		btn_fold.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag flips first, so the text and the animation below read the new state.
				// The rotation is absolute (180 or 0), so taps alternate the arrow direction.
				setIsExpand(!mIsExpand);
				tv.setText(mIsExpand ? "收起" : "展开");
				if (mIsExpand) {
					// 展开
					iv.animate().setDuration(200).rotation(180).start();
					AnimUtil.expand(ll_content);
				} else {
					iv.animate().setDuration(200).rotation(0).start();
					AnimUtil.collapse(ll_content);
				}
			}
		});
	}

	public boolean isIsExpand() {
		return mIsExpand;
	}

	/**
	 * Only stores the flag; the text, arrow and content stay as they are until the next tap.
	 */
	public void setIsExpand(boolean isExpand) {
		this.mIsExpand = isExpand;
	}

	@Override
	public void setVisibility(int visibility) {
		// Applies the visibility only to the header label and arrow stored by bindExpandButton;
		// the layout's own visibility stays as it was, since super is not called.
		tv.setVisibility(visibility);
		iv.setVisibility(visibility);
	}

}
