// Stand-in for Android-PickerView's ISelectTimeCallback (local module, not served).
package com.contrarywind.timedailog;

public interface ISelectTimeCallback {
    void onTimeSelectChanged();
}
