/*
 * Shows a modal notice in a DialogFragment. Its text has two bracketed titles that are tappable
 * links opening WebActivity, and two buttons report taps to an OnClickListener2 set by the host.
 * The window is sized and locked while the view is created, and onViewCreated then fills in the
 * linked text. Outside touches and the back key cannot close the dialog. The t3 button, which
 * dismisses before calling navigation, is the only dismiss here; t4 calls direction and leaves the
 * dialog open.
 */
package com.renrator.ky.android.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.renrator.ky.android.R;
import com.renrator.ky.android.activity.WebActivity;
import com.renrator.ky.android.util.SizeUtils;

public class MainDialog extends DialogFragment implements View.OnClickListener {

    private TextView t2;
    private TextView t3;
    private TextView t4;
    /**
     * May stay null; both button branches check it, so without a listener t3 still closes the
     * dialog and t4 does nothing.
     */
    public OnClickListener2 onClickListener2;
    private Dialog dialog;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be set before the dialog is built, which is why this runs in onCreate.
        this.setStyle(STYLE_NORMAL, R.style.Dialog_full);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                                   @Nullable ViewGroup container,
                                   @Nullable Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.dialog_main, container, false);
        t2 = view.findViewById(R.id.t2);
        t3 = view.findViewById(R.id.t3);
        t4 = view.findViewById(R.id.t4);
        view.findViewById(R.id.t3).setOnClickListener(MainDialog.this::onClick);
        view.findViewById(R.id.t4).setOnClickListener(MainDialog.this::onClick);
        this.dialog = getDialog();
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER);
        DisplayMetrics display = SizeUtils.getDisplayMetrics();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Width is 70% of the screen, so a 1080 px wide screen gives 756 px; height follows the
        // content.
        attributes.width = (int) (display.widthPixels * 0.7f);
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the back key on both press and release keeps the dialog open; other
                // keys fall through as usual.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The span offsets in getClickableSpan are counted in this exact string, so editing the
        // text means recounting them.
        t2.setText(getClickableSpan("请仔细阅读我们的《用户协议》和《隐私保护政策》，如您同意本政策内容,请点击“同意”开始使用我们的产品与服务,我们尽全力保护您的个人信息安全。"));
        // Without LinkMovementMethod the ClickableSpans are drawn but do not respond to taps.
        t2.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Offsets are end-exclusive character indexes. 8 to 14 covers the first title, from 《 at 8
     * through 》 at 13. 15 to 23 covers the second, from 《 at 15 through 》 at 22. Each range gets
     * an underline, a click handler opening WebActivity with title and url extras, and blue text.
     */
    private SpannableString getClickableSpan(String text) {
        final SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new UnderlineSpan(), 8, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", "https://app.example/protocol/yhzc.html");
                startActivity(intent);
            }
        }, 8, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//实现部分字体的点击事件
        spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), // 前景色 用来设置文本的前景色
                8, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//span敲定前后沿覆盖关系,实现高亮的效果
        spannableString.setSpan(new UnderlineSpan(), 15, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("title", "隐私条款");
                intent.putExtra("url", "https://app.example/");
                startActivity(intent);
            }
        }, 15, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//实现部分字体的点击事件
        spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), // 前景色 用来设置文本的前景色
                15, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//span敲定前后沿覆盖关系,实现高亮的效果
        return spannableString;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.t3:
                // Dismisses before notifying, so navigation runs with the dialog already closing.
                dismiss();
                if (onClickListener2 != null) {
                    onClickListener2.navigation();
                }
                break;
            case R.id.t4:
                if (onClickListener2 != null) {
                    onClickListener2.direction();
                }
                break;
        }
    }

    public interface OnClickListener2 {
        void navigation();
        void direction();
    }

    public void setOnClickListener2(OnClickListener2 onClickListener2) {
        this.onClickListener2 = onClickListener2;
    }
}
