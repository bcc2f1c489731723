// Stand-in for Commonpulltorefresh (cptr, not served on Maven Central): only the members the app calls.
package com.chanven.lib.cptr.loadmore;

import android.content.Context;
import android.widget.TextView;

public interface ILoadMoreViewFactory {
    TextView madeLoadMoreView(Context context);
}
