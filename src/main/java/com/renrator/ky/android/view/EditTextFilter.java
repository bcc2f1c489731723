package com.renrator.ky.android.view;

import android.text.InputFilter;
import android.widget.EditText;

import java.util.Arrays;

/**
 * Input filters for EditText.
 */
public class EditTextFilter {

    /**
     * 禁止输入空格: spaces in typed or pasted text are dropped. The filters already set are kept.
     */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            String input = source.subSequence(start, end).toString();
            return input.contains(" ") ? input.replace(" ", "") : null;
        };
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = Arrays.copyOf(old, old.length + 1);
        filters[old.length] = filter;
        editText.setFilters(filters);
    }
}
