// Stand-in for Commonpulltorefresh (cptr, not served on Maven Central): only the members the app calls.
package com.chanven.lib.cptr;

import android.view.View;

public abstract class PtrDefaultHandler implements PtrHandler {
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return !PtrFrameLayout.canScroll(content, -1);
    }
}
