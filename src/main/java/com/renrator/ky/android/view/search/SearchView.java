/*
 * Lays out a single-line, rounded gray EditText across the full width of this LinearLayout and
 * passes each change of its text to the listener.
 */
package com.renrator.ky.android.view.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renrator.ky.android.R;
import com.renrator.ky.android.util.SizeUtils;

/**
 * A search box; every change of its text goes to the listener.
 */
public class SearchView extends LinearLayout {
    /**
     * May be null. Text typed before a listener is set is not reported later.
     */
    private SearchViewListener searchViewListener;

    public interface SearchViewListener {
        boolean onQueryTextChange(String newText);
    }

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        EditText editText = new EditText(context);
        editText.setHint("搜索");
        editText.setSingleLine();
        editText.setBackgroundResource(R.drawable.et_radius10_gray_bg);
        int padding = SizeUtils.dp2px(10);
        editText.setPadding(padding, padding, padding, padding);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (searchViewListener != null) {
                    // Fires on every edit with the whole current text, not just the change, so
                    // clearing the box sends an empty string. The listener's boolean result is
                    // ignored.
                    searchViewListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // MATCH_PARENT width lets the box fill the row however wide the SearchView is laid out.
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setSearchViewListener(SearchViewListener listener) {
        this.searchViewListener = listener;
    }
}
