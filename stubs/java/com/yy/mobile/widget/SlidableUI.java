// Stand-in for YY SlidableLayout's SlidableUI (not served on Maven Central): the callbacks a page receives.
package com.yy.mobile.widget;

public interface SlidableUI {
    void startVisible(SlideDirection direction);

    void completeVisible(SlideDirection direction);

    void invisible(SlideDirection direction);

    default void preload(SlideDirection direction) {
    }
}
