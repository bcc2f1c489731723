package com.renrator.ky.android.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.renrator.ky.android.util.SizeUtils;

/**
 * Asks for the reason of a cancellation; confirm hands the entered text to the listener.
 */
public class ApplyDialog extends DialogFragment {
    private OnClickListener2 onClickListener2;

    public static ApplyDialog newInstance() {
        return new ApplyDialog();
    }

    public interface OnClickListener2 {
        void onClick(View v, String content);
    }

    public void setOnclickListener2(OnClickListener2 onClickListener2) {
        this.onClickListener2 = onClickListener2;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return reasonDialog(this, "撤销申请", "请输入撤销原因", (v, content) -> {
            if (onClickListener2 != null) {
                onClickListener2.onClick(v, content);
            }
        });
    }

    /**
     * A dialog that asks for a reason: confirm with an empty one keeps it open with a toast, otherwise
     * it is dismissed and the reason handed on.
     */
    static Dialog reasonDialog(DialogFragment fragment, String title, String hint, OnClickListener2 onReason) {
        final EditText editText = new EditText(fragment.getActivity());
        editText.setHint(hint);
        FrameLayout box = new FrameLayout(fragment.getActivity());
        int padding = SizeUtils.dp2px(20);
        box.setPadding(padding, padding / 2, padding, 0);
        box.addView(editText);
        final AlertDialog dialog = new AlertDialog.Builder(fragment.getActivity())
                .setTitle(title)
                .setView(box)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", null)
                .create();
        // The positive button is bound after show so that an empty reason keeps the dialog open.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String content = editText.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(fragment.getActivity(), hint, Toast.LENGTH_SHORT).show();
                return;
            }
            fragment.dismiss();
            onReason.onClick(v, content);
        }));
        return dialog;
    }
}
