// Stand-in for Android-PickerView's OnTimeSelectListener (local module, not served).
package com.contrarywind.timedailog;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
