/*
 * Builds the editor's views in code inside a focusable PopupWindow. It keeps two pieces of state,
 * the typed text and the picked pictures, which callers read back when the commit button fires.
 * Text flows from the EditText into editStr through a TextWatcher. Pictures arrive through
 * onActivityResult, which the host Activity or Fragment must forward, and leave the row when a tap
 * removes them. Each change to the pictures builds a new list and calls refreshImages, which
 * redraws the row from scratch.
 */
package com.renrator.ky.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.renrator.ky.android.R;

import java.util.ArrayList;

/**
 * Bottom popup editor: a title (id hint), a text box, up to 5 pictures from the image picker and a
 * commit button that only calls the listener. Text and pictures stay until clear().
 */
public class ReplyPopViewHelp {
    /**
     * Request code for the picker; picked images arrive only if the host forwards its
     * onActivityResult here.
     */
    private static final int REQUEST_PICK = 1001;
    /**
     * Cap on pictures: pickImages asks the picker for the remaining room, and the add cell
     * disappears at the cap.
     */
    private static final int MAX_IMAGES = 5;
    private final Activity activity;
    private final PopupWindow popupWindow;
    private final View view;
    private final EditText editText;
    private final TextView commit;
    private final LinearLayout imageRow;
    /**
     * Cell edge of 60 dp in pixels, computed once when the instance is built.
     */
    private final int imageSize = SizeUtils.dp2px(60);
    private Fragment fragment;
    private OnCommitClickListener onCommitClickListener;
    // Read from worker threads: both are replaced, never changed in place.
    private volatile String editStr = "";
    private volatile ArrayList<ImageItem> images = new ArrayList<>();

    public interface OnCommitClickListener {
        void onClickListener();
    }

    public static ReplyPopViewHelp getInstance(Activity activity) {
        return new ReplyPopViewHelp(activity);
    }

    private ReplyPopViewHelp(Activity activity) {
        this.activity = activity;
        // Installs a Glide loader only if the picker has none, so a loader set elsewhere is kept;
        // refreshImages needs one to be present.
        if (ImagePicker.getInstance().getImageLoader() == null) {
            ImagePicker.getInstance().setImageLoader(new GlideImageLoader());
        }
        int padding = SizeUtils.dp2px(12);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        root.setPadding(padding, padding, padding, padding);

        LinearLayout top = new LinearLayout(activity);
        top.setGravity(Gravity.CENTER_VERTICAL);
        TextView hint = new TextView(activity);
        // Gives the title the id hint, so a caller can find it through getView().findViewById.
        hint.setId(R.id.hint);
        hint.setText("回复");
        hint.setTextColor(ContextCompat.getColor(activity, R.color.text_black));
        // Zero width with weight 1 lets the title fill the row and pushes the commit text to the
        // end.
        top.addView(hint, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        commit = new TextView(activity);
        commit.setText("发送");
        commit.setTextColor(ContextCompat.getColor(activity, R.color.main_color));
        commit.setPadding(padding, padding / 2, 0, padding / 2);
        // The button does not read, post, clear or dismiss anything. The listener has to do that
        // through getEditStr, getImages, clear and dismiss.
        commit.setOnClickListener(v -> {
            if (onCommitClickListener != null) {
                onCommitClickListener.onClickListener();
            }
        });
        top.addView(commit);
        root.addView(top);

        editText = new EditText(activity);
        editText.setHint("请输入内容");
        editText.setMinLines(3);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setBackgroundResource(R.drawable.et_radius10_gray_bg);
        editText.setPadding(padding, padding, padding, padding);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Copied on every edit, so getEditStr returns the current text without reading the
                // view.
                editStr = s.toString();
            }
        });
        root.addView(editText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        HorizontalScrollView scroll = new HorizontalScrollView(activity);
        scroll.setPadding(0, padding, 0, 0);
        imageRow = new LinearLayout(activity);
        scroll.addView(imageRow);
        root.addView(scroll);

        view = root;
        // The last argument makes the popup focusable, which the EditText needs in order to
        // receive keyboard input.
        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The transparent background, together with setOutsideTouchable, lets a touch outside the
        // popup close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        // ADJUST_RESIZE lets the window resize, so the popup stays above the soft keyboard instead
        // of being covered.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Draws the first row, which holds only the add cell because no pictures are chosen yet.
        refreshImages();
    }

    /**
     * Pictures are shown in a row; a tap removes one, the last cell adds more while there is room.
     */
    private void refreshImages() {
        // Every cell is rebuilt, so the row always matches the current list.
        imageRow.removeAllViews();
        for (final ImageItem item : images) {
            ImageView iv = new ImageView(activity);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImagePicker.getInstance().getImageLoader().displayImage(activity, item.path, iv, imageSize, imageSize);
            iv.setOnClickListener(v -> {
                // Copies the list, removes the item and swaps in the copy, so a list a worker
                // thread may be reading is never changed.
                ArrayList<ImageItem> list = new ArrayList<>(images);
                // Removes only the first entry equal to item.
                list.remove(item);
                images = list;
                refreshImages();
            });
            addCell(iv);
        }
        // Example: with 3 pictures the row shows 3 images and the add cell; with 5 pictures the
        // add cell is gone.
        if (images.size() < MAX_IMAGES) {
            TextView add = new TextView(activity);
            add.setText("+");
            add.setTextSize(30);
            add.setGravity(Gravity.CENTER);
            add.setTextColor(ContextCompat.getColor(activity, R.color.text_gray));
            add.setBackgroundResource(R.drawable.et_radius10_gray_bg);
            add.setOnClickListener(v -> pickImages());
            addCell(add);
        }
    }

    private void addCell(View cell) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageSize, imageSize);
        // The gap after each cell is a sixth of its edge, 10 dp for a 60 dp cell.
        lp.rightMargin = imageSize / 6;
        imageRow.addView(cell, lp);
    }

    private void pickImages() {
        // Limits the picker to the free slots, for example 2 when 3 pictures are already chosen.
        // The limit is stored on the shared picker and stays until something changes it.
        ImagePicker.getInstance().setSelectLimit(MAX_IMAGES - images.size());
        Intent intent = new Intent(activity, ImageGridActivity.class);
        // With a fragment set, the result goes to that Fragment's onActivityResult, which must
        // then forward it here.
        if (fragment != null) {
            fragment.startActivityForResult(intent, REQUEST_PICK);
        } else {
            activity.startActivityForResult(intent, REQUEST_PICK);
        }
    }

    @SuppressWarnings("unchecked")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, so the host can forward every result here; a cancelled
        // pick comes back with another result code and changes nothing.
        if (requestCode != REQUEST_PICK || resultCode != ImagePicker.RESULT_CODE_ITEMS || data == null) {
            return;
        }
        ArrayList<ImageItem> picked = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
        if (picked != null) {
            ArrayList<ImageItem> list = new ArrayList<>(images);
            // New pictures are appended after the existing ones; the select limit set in
            // pickImages is what keeps the total within MAX_IMAGES.
            list.addAll(picked);
            images = list;
            refreshImages();
        }
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setCommitName(String name) {
        commit.setText(name);
    }

    public void setOnCommitClickListener(OnCommitClickListener listener) {
        this.onCommitClickListener = listener;
    }

    public View getView() {
        return view;
    }

    public void showPop() {
        // A second call does not show the window again, but the focus and keyboard steps still
        // run.
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
        editText.requestFocus();
        // Posted so the keyboard request runs after the popup's window is attached and the
        // EditText can take input.
        editText.post(() -> ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT));
    }

    public void dismiss() {
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(editText.getWindowToken(), 0);
        // The keyboard is hidden first, while the EditText's window token is still valid.
        popupWindow.dismiss();
    }

    public void clear() {
        // Setting empty text fires the TextWatcher, which resets editStr to "" as well.
        editText.setText("");
        // clear only empties the text and pictures; it does not dismiss the popup.
        images = new ArrayList<>();
        refreshImages();
    }

    public String getEditStr() {
        return editStr;
    }

    public ArrayList<ImageItem> getImages() {
        // Returns a copy, so a caller can change it without affecting the row.
        return new ArrayList<>(images);
    }
}
