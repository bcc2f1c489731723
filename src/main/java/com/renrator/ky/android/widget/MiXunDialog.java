package com.renrator.ky.android.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Watch-time notice of a 密训 video. It cannot be cancelled; only its button closes it and tells
 * the listener, which resumes playback.
 */
public class MiXunDialog extends DialogFragment {
    private String totalLine = "";
    private String remainAndReminder = "";
    private OnClickListener2 onClickListener2;

    public interface OnClickListener2 {
        void onClick();
    }

    public void addText(String totalLine, String remainAndReminder) {
        this.totalLine = totalLine;
        this.remainAndReminder = remainAndReminder;
    }

    public void setOnClickListener2(OnClickListener2 onClickListener2) {
        this.onClickListener2 = onClickListener2;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        setCancelable(false);
        return new AlertDialog.Builder(getActivity())
                .setTitle("密训视频")
                .setMessage(totalLine + "\n" + remainAndReminder)
                .setPositiveButton("继续观看", (dialog, which) -> {
                    dismiss();
                    if (onClickListener2 != null) {
                        onClickListener2.onClick();
                    }
                })
                .create();
    }
}
