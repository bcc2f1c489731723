package com.renrator.ky.android.widget.slideview;

/**
 * A sequence with a current position, read and moved one step at a time.
 */
public interface SimpleQueue<Element> {

    Element current();

    Element next();

    Element prev();

    void moveToNext();

    void moveToPrev();
}
