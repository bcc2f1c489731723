/*
 * Shows a reason-entry dialog built by ApplyDialog.reasonDialog and forwards the reason from its
 * callback to the registered listener as action 2. If no listener has been set by the time the
 * callback runs, the reason is dropped.
 */
package com.renrator.ky.android.widget;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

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
        // The lambda ignores its first argument, so only the reason string reaches the listener.
        return ApplyDialog.reasonDialog(this, "拒绝", "请输入拒绝原因", (v, reason) -> {
            if (onClickListener2 != null) {
                onClickListener2.onClick(2, reason);
            }
        });
    }
}
