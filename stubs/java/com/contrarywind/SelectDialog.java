// Stand-in for the app's local "SelectDialog" of the PickerView module (not served): only the members the app calls.
package com.contrarywind;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/** A bottom dialog listing the items; tapping one reports its index and closes the dialog. */
public class SelectDialog<T> extends Dialog {
    public interface OnseletListener2 {
        void onItemSelect(int i);
    }

    private final LinearLayout list;
    private OnseletListener2 listener;

    public SelectDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        setContentView(list);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public SelectDialog<T> setAdapter(List<T> items) {
        list.removeAllViews();
        int pad = (int) (14 * getContext().getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            TextView item = new TextView(getContext());
            item.setText(String.valueOf(items.get(i)));
            item.setTextSize(16);
            item.setTextColor(0xff333333);
            item.setGravity(Gravity.CENTER);
            item.setPadding(pad, pad, pad, pad);
            item.setOnClickListener(v -> {
                dismiss();
                if (listener != null) listener.onItemSelect(index);
            });
            list.addView(item);
        }
        return this;
    }

    public SelectDialog<T> setOnseletListener2(OnseletListener2 listener) {
        this.listener = listener;
        return this;
    }
}
