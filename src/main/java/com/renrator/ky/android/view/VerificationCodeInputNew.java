/*
 * Builds four 48 dp number boxes, each limited to one character, and links them through the shared
 * boxes array. A text watcher moves focus forward and checks for completion, and a key listener
 * moves back on delete. checkComplete joins all box texts and calls the listener only when the
 * joined length is four, so it fires again whenever a box is re-entered while the others are full.
 */
package com.renrator.ky.android.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renrator.ky.android.R;
import com.renrator.ky.android.util.SizeUtils;

/**
 * Four one-digit boxes. Typing moves to the next box, delete on an empty box goes back, and the
 * listener gets the code once every box is filled.
 */
public class VerificationCodeInputNew extends LinearLayout {
    private static final int COUNT = 4;
    private final EditText[] boxes = new EditText[COUNT];
    private Listener listener;

    public interface Listener {
        void onComplete(String content);
    }

    public VerificationCodeInputNew(Context context) {
        this(context, null);
    }

    public VerificationCodeInputNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int size = SizeUtils.dp2px(48);
        for (int i = 0; i < COUNT; i++) {
            // A final copy of the loop index, so each listener knows which box it belongs to.
            final int index = i;
            EditText box = new EditText(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(20);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            // Each box holds a single digit. A second digit typed into a full box is rejected
            // rather than carried to the next box.
            box.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            box.setBackgroundResource(R.drawable.et_radius10_gray_bg);
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clearing a box also reaches this watcher; returning early keeps a deletion
                    // from moving focus forward or reporting a code.
                    if (s.length() == 0) {
                        return;
                    }
                    // The last box keeps focus after it is filled.
                    if (index < COUNT - 1) {
                        boxes[index + 1].requestFocus();
                    }
                    checkComplete();
                }
            });
            box.setOnKeyListener((v, keyCode, event) -> {
                // Only an empty box steps back. Delete in an empty third box clears the second and
                // focuses it, so one press removes the previous digit. In other cases it returns
                // false, so the EditText deletes as usual.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && boxes[index].length() == 0 && index > 0) {
                    // Clearing this way hits the watcher's early return, so it does not bounce
                    // focus forward again.
                    boxes[index - 1].setText("");
                    boxes[index - 1].requestFocus();
                    return true;
                }
                return false;
            });
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 4, 0, size / 4, 0);
            addView(box, lp);
            boxes[i] = box;
        }
    }

    public void setOnCompleteListener(Listener listener) {
        this.listener = listener;
    }

    private void checkComplete() {
        StringBuilder code = new StringBuilder();
        for (EditText box : boxes) {
            code.append(box.getText());
        }
        // Each box holds at most one character, so a length of four means every box is filled.
        if (code.length() == COUNT && listener != null) {
            listener.onComplete(code.toString());
        }
    }
}
