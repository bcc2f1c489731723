package com.renrator.ky.android.view;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Row holder for MyBaseAdapter: keeps the row view and caches its child views by id.
 */
public class ViewHolder {
    public View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    public View findView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public void setText(int id, CharSequence text) {
        ((TextView) findView(id)).setText(text);
    }

    public View getItemView() {
        return itemView;
    }
}
