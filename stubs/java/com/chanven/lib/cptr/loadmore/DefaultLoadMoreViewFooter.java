// Stand-in for Commonpulltorefresh (cptr, not served on Maven Central): only the members the app calls.
package com.chanven.lib.cptr.loadmore;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class DefaultLoadMoreViewFooter implements ILoadMoreViewFactory {
    @Override
    public TextView madeLoadMoreView(Context context) {
        TextView footer = new TextView(context);
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        footer.setPadding(pad, pad, pad, pad);
        footer.setGravity(Gravity.CENTER);
        return footer;
    }
}
