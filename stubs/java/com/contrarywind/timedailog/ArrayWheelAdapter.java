// Stand-in for Android-PickerView's ArrayWheelAdapter (local module, not served): only the members the app calls.
package com.contrarywind.timedailog;

import java.util.List;

public class ArrayWheelAdapter<T> {
    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.size();
    }

    public T getItem(int index) {
        return items.get(index);
    }
}
