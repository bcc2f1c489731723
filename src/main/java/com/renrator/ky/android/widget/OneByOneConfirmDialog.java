package com.renrator.ky.android.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.renrator.ky.android.util.SizeUtils;

/**
 * Refusal of a one-to-one arrangement: asks for the reason and hands it to the listener with
 * action 2 (refuse).
 */
public class OneByOneConfirmDialog extends DialogFragment {
    private OnClickListener2 onClickListener2;

    public static OneByOneConfirmDialog newInstance() {
        return new OneByOneConfirmDialog();
    }

    public interface OnClickListener2 {
        void onClick(int btNum, String rejectReason);
    }

    public void setOnclickListener2(OnClickListener2 onClickListener2) {
        this.onClickListener2 = onClickListener2;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final EditText editText = new EditText(getActivity());
        editText.setHint("请输入拒绝原因");
        FrameLayout box = new FrameLayout(getActivity());
        int padding = SizeUtils.dp2px(20);
        box.setPadding(padding, padding / 2, padding, 0);
        box.addView(editText);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle("拒绝")
                .setView(box)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", null)
                .create();
        // The positive button is bound after show so that an empty reason keeps the dialog open.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String reason = editText.getText().toString().trim();
            if (TextUtils.isEmpty(reason)) {
                Toast.makeText(getActivity(), "请输入拒绝原因", Toast.LENGTH_SHORT).show();
                return;
            }
            dismiss();
            if (onClickListener2 != null) {
                onClickListener2.onClick(2, reason);
            }
        }));
        return dialog;
    }
}
