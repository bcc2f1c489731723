// Stand-in for florent37 ViewAnimator (not served on Maven Central): only the members the app calls.
package com.github.florent37.viewanimator;

import android.view.View;

public class ViewAnimator {
    public static AnimationBuilder animate(View... views) {
        return new AnimationBuilder(views);
    }
}
