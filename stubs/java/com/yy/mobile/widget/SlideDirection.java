// Stand-in for YY SlidableLayout's SlideDirection (not served on Maven Central).
package com.yy.mobile.widget;

public enum SlideDirection {
    Next, Prev, Origin
}
