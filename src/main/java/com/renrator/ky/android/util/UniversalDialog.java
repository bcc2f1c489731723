/*
 * Shows a single TextView inside an AlertDialog with a positive and a negative button. Builder
 * puts the text and gravity into the arguments Bundle, and onCreateDialog reads them back, so they
 * survive the fragment being recreated. The click listener is a plain field set after build. It
 * lives only in this instance, not in the arguments.
 */
package com.renrator.ky.android.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.renrator.ky.android.R;

/**
 * Message dialog with 确定 and 取消; the listener gets 1 for confirm and 2 for cancel.
 */
public class UniversalDialog extends DialogFragment {
    private OnDialogActionClickListener onDialogActionClickListener;

    public interface OnDialogActionClickListener {
        void onClick(int type);
    }

    public void setOnDialogActionClickListener(OnDialogActionClickListener listener) {
        this.onDialogActionClickListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // requireArguments throws IllegalStateException if the fragment was not made by
        // Builder.build or given arguments some other way.
        Bundle args = requireArguments();
        TextView content = new TextView(getActivity());
        content.setText(args.getString("content"));
        // Expects a Gravity constant; Builder supplies CENTER unless contentGravity was called.
        content.setGravity(args.getInt("gravity"));
        content.setTextSize(16);
        content.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_black));
        // Gives 20 dp of padding on three sides and half that at the bottom, e.g. 60 px and 30 px
        // at density 3.
        int padding = SizeUtils.dp2px(20);
        content.setPadding(padding, padding, padding, padding / 2);
        return new AlertDialog.Builder(getActivity())
                .setView(content)
                .setPositiveButton("确定", (dialog, which) -> report(1))
                .setNegativeButton("取消", (dialog, which) -> report(2))
                .create();
    }

    /**
     * Without a listener a click only dismisses the dialog, which AlertDialog buttons do by
     * themselves.
     */
    private void report(int type) {
        if (onDialogActionClickListener != null) {
            onDialogActionClickListener.onClick(type);
        }
    }

    public static class Builder {
        /**
         * An unconfigured Builder produces a centred prompt asking whether to submit.
         */
        private String content = "确定要提交吗？";
        private int contentGravity = Gravity.CENTER;

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder contentGravity(int gravity) {
            this.contentGravity = gravity;
            return this;
        }

        public UniversalDialog build() {
            Bundle args = new Bundle();
            args.putString("content", content);
            args.putInt("gravity", contentGravity);
            UniversalDialog dialog = new UniversalDialog();
            dialog.setArguments(args);
            return dialog;
        }
    }
}
