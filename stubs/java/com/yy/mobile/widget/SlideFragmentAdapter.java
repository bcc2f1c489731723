// Stand-in for YY SlidableLayout's SlideFragmentAdapter (not served on Maven Central): only the members the app uses.
package com.yy.mobile.widget;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public abstract class SlideFragmentAdapter {
    private final FragmentManager fm;

    public SlideFragmentAdapter(FragmentManager fm) {
        this.fm = fm;
    }

    public abstract Fragment onCreateFragment(Context context);

    public void onBindFragment(Fragment fragment, SlideDirection direction) {
    }

    public abstract boolean canSlideTo(SlideDirection direction);

    public void finishSlide(SlideDirection direction) {
    }

    /** Puts a new page fragment into holder, dropping one a recreated activity restored under the same tag. */
    Fragment attach(ViewGroup holder, String tag) {
        FragmentTransaction t = fm.beginTransaction();
        Fragment old = fm.findFragmentByTag(tag);
        if (old != null) t.remove(old);
        Fragment fragment = onCreateFragment(holder.getContext());
        t.add(holder.getId(), fragment, tag).commitNowAllowingStateLoss();
        return fragment;
    }
}
