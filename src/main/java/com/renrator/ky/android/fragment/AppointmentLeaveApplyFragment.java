/*
 * Collects a leave request (a start and end half-day, a remark and up to five images) and submits
 * it. Tapping a date opens a SlidePickerViewNew whose callback stores date and half-day strings
 * and rejects an end before the start. The remark row opens a ReplyPopViewHelp popup whose commit
 * copies its text and images into this form. On commit, a worker thread compresses and uploads
 * each image, collects the returned names, and posts everything as JSON under request code 2008,
 * while the committing flag blocks repeat taps until the DialogCallback answers or an image fails.
 */
package com.renrator.ky.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.view.CropImageView;
import com.renrator.compresshelper.CompressHelper;
import com.renrator.ky.android.App;
import com.renrator.ky.android.R;
import com.renrator.ky.android.adapter.SelectImageAdapter;
import com.renrator.ky.android.bean.send.LeaveApplyPostBean;
import com.renrator.ky.android.http.httpcallback.DialogCallback;
import com.renrator.ky.android.http.httpcallback.Http;
import com.renrator.ky.android.http.httpcallback.HttpUpFile;
import com.renrator.ky.android.util.GlideImageLoader;
import com.renrator.ky.android.util.ReplyPopViewHelp;
import com.renrator.ky.android.util.TimeUtils;
import com.renrator.ky.android.view.ExpandGridView;
import com.renrator.ky.android.widget.SlidePickerViewNew;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class AppointmentLeaveApplyFragment extends BaseFragment {


    private TextView tvStartDate, tvEndDate, remark;
    private ExpandGridView gridview;//gridview
    private LinearLayout ll_remark;
    //加号列表数据
    private ArrayList<ImageItem> images = new ArrayList<>();
    /**
     * Holds the same images list, so every change to that list is followed by
     * notifyDataSetChanged; it also opens the ImagePicker set up in initView.
     */
    private SelectImageAdapter<ImageItem> mImageAdapter;//图片适配器
    private ReplyPopViewHelp mPopViewHelp;

    /**
     * starDate and endDate hold the picked date strings and starTime and endTime the half-day
     * labels; these four are what the post sends.
     */
    private String starTime;
    private String endTime;
    private String starDate;
    private String endDate;
    /**
     * Full "yyyy-MM-dd HH:mm:ss" strings built from a date and a half-day label, used only to
     * check that the end does not come before the start.
     */
    private String starTimeF, endTimeF;
    /**
     * Set from the commit tap until the server answers or an image fails, so another tap meanwhile
     * does not send the leave again.
     */
    private boolean committing;

    @Override
    public void initView(View rootView) {
        rootView.findViewById(R.id.bt_commit).setOnClickListener(this);
        tvStartDate = rootView.findViewById(R.id.startDate);
        tvEndDate = rootView.findViewById(R.id.endDate);
        remark = rootView.findViewById(R.id.remark);
        ll_remark = rootView.findViewById(R.id.ll_remark);

        //设置图片加载器
        ImagePicker imagePicker = ImagePicker.getInstance();
        // The picker is the library's shared instance, and these settings are applied to it each
        // time the view is built: at most five images, a rectangular 800x800 pixel crop frame, and
        // output saved at 1000x1000 pixels.
        imagePicker.setImageLoader(new GlideImageLoader());
        //显示相机
        imagePicker.setShowCamera(true);
        //允许裁剪
        imagePicker.setCrop(true);
        //是否按矩形区域保存
        imagePicker.setSaveRectangle(true);
        //选中数量限制
        imagePicker.setSelectLimit(5);
        //裁剪框的形状
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        //裁剪框的宽度。单位像素
        imagePicker.setFocusWidth(800);
        //裁剪框的高度。单位像素
        imagePicker.setFocusHeight(800);
        //保存文件的宽度。单位像素
        imagePicker.setOutPutX(1000);
        //保存文件的高度。单位像素
        imagePicker.setOutPutY(1000);

        gridview = rootView.findViewById(R.id.gridview);//gridview
        // The adapter gets the picker and the grid so it can launch picking from the grid's add
        // cell.
        mImageAdapter = new SelectImageAdapter<>(images, getActivity(), imagePicker, gridview);
        gridview.setAdapter(mImageAdapter);

        tvStartDate.setOnClickListener(this);
        tvEndDate.setOnClickListener(this);
        remark.setOnClickListener(this);
        ll_remark.setOnClickListener(this);

    }

    @Override
    public void doBusiness(Context mContext) {
        // The popup's commit replaces the form's remark and images with the popup's content and
        // then closes it.
        mPopViewHelp = ReplyPopViewHelp.getInstance(getActivity());
        mPopViewHelp.setCommitName("确定");
        mPopViewHelp.setFragment(this);
        mPopViewHelp.setOnCommitClickListener(new ReplyPopViewHelp.OnCommitClickListener() {
            @Override
            public void onClickListener() {
                if (mPopViewHelp != null) {
                    remark.setText(mPopViewHelp.getEditStr());
                    // The list is cleared before refilling, so the form mirrors the popup rather
                    // than piling up images across commits.
                    images.clear();
                    images.addAll(mPopViewHelp.getImages());
                    mImageAdapter.notifyDataSetChanged();
                    mPopViewHelp.dismiss();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are forwarded so the popup receives the chosen images; this relies on
        // doBusiness having set mPopViewHelp.
        mPopViewHelp.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.startDate://开始时间
                pickTime(true);
                break;
            case R.id.endDate://结束时间
                pickTime(false);
                break;
            case R.id.remark:
            case R.id.ll_remark:
                //填写情况说明
                if (mPopViewHelp == null) {
                    return;
                }
                mPopViewHelp.showPop();
                ((TextView) mPopViewHelp.getView().findViewById(R.id.hint)).setText("情况说明");
                break;
            case R.id.bt_commit:

                if (committing) {
                    return;
                }
                // Both fields are filled only through pickTime, and the end field stays empty
                // until a valid end is picked.
                if (TextUtils.isEmpty(tvStartDate.getText().toString()) || TextUtils.isEmpty(tvEndDate.getText().toString())) {
                    Toast.makeText(getActivity(), "请选择请假时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Built on the UI thread before the worker thread starts. On success it empties
                // the form and the popup, then closes the activity. Any answer or failure ends
                // the commit.
                DialogCallback dialogCallback = new DialogCallback(getActivity()) {
                    @Override
                    public void onResponse(String response, int id) {
                        // The flag is cleared on every raw answer before the base class handles
                        // it, so a failed answer also unlocks the button.
                        committing = false;
                        super.onResponse(response, id);
                    }

                    @Override
                    public void onError(Call call) {
                        committing = false;
                        super.onError(call);
                    }

                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Toast.makeText(getActivity(), "提交成功", Toast.LENGTH_SHORT).show();
                        tvStartDate.setText("");
                        tvEndDate.setText("");
                        remark.setText("");
                        images.clear();
                        mImageAdapter.notifyDataSetChanged();
                        if (mPopViewHelp != null) {
                            mPopViewHelp.clear();
                        }
                        // The activity is closed only after the form and popup are emptied.
                        getActivity().finish();
                    }
                };
                if (TextUtils.isEmpty(tvStartDate.getText().toString()) || TextUtils.isEmpty(tvEndDate.getText().toString())) {
                    Toast.makeText(getActivity(), "请选择时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                //上传图片
                committing = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        LeaveApplyPostBean leaveApplyPostBean = new LeaveApplyPostBean();
                        List<String> pictureList = new ArrayList<>();
                        // With no images the picture list stays empty and the post goes out
                        // directly.
                        if (images.size() > 0) {
                            try {
                                for (int i = 0; i < images.size(); i++) {
                                    String path = images.get(i).path;
                                    //压缩图片
                                    File newFile = CompressHelper.getDefault(getContext()).compressToFile(new File(path));
                                    /*上传图片后返回图片名称*/
                                    String uploadResult = HttpUpFile.newInstance().getOkHttpClient(App.instance).sendFile("file", newFile);
                                    // The upload answer must be JSON with a boolean "success".
                                    // When it is true, "msg" is the stored name, added in the same
                                    // order as images. Otherwise the raw answer is thrown, and it
                                    // is caught below just as a parse error or a missing key is.
                                    JSONObject uploadJson = new JSONObject(uploadResult);
                                    if (uploadJson.getBoolean("success")) {
                                        pictureList.add(uploadJson.getString("msg"));
                                    } else {
                                        throw new Exception(uploadResult);
                                    }
                                }
                            } catch (Exception e) {
                                // The leave is not sent without one of its images.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Passing null goes through the override above, which
                                        // clears committing on the UI thread.
                                        dialogCallback.onError(null);
                                        Toast.makeText(activity, "图片上传失败", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                return;
                            }
                        }
                        leaveApplyPostBean.setPictureList(pictureList);
                        //上传其他数据
                        leaveApplyPostBean.setStartDate(starDate);
                        leaveApplyPostBean.setEndDate(endDate);
                        leaveApplyPostBean.setRemark(remark.getText().toString());
                        leaveApplyPostBean.setStarTime(starTime);
                        leaveApplyPostBean.setEndTime(endTime);

                        Gson gson = new Gson();
                        // The whole bean goes as one "data" parameter holding its JSON, and the
                        // call is made from the worker thread.
                        Http.okPost("2008").addParams("data", gson.toJson(leaveApplyPostBean).toString()).build().execute(dialogCallback);
                    }
                }).start();


                break;
        }


    }

    private SlidePickerViewNew pickerView;

    /**
     * One picker is created and reused, but its listener is replaced on each call so the callback
     * sees the current isStar.
     */
    private void pickTime(final boolean isStar) {
        if (pickerView == null) {
            pickerView = new SlidePickerViewNew(getContext());
        }

        pickerView.setOnTimeSelect2(new SlidePickerViewNew.OnTimeSelect2() {
            @Override
            public void onTimeSelect(String date, String time) {
                if (isStar) {
                    starDate = date;
                    starTime = time;

                    tvStartDate.setText(starDate + " " + starTime);

                    // Morning maps to 08:00, afternoon to 14:00 and evening to 19:00; any other
                    // label leaves starTimeF as it was.
                    switch (time) {
                        case "上午":
                            starTimeF = starDate + " 08:00:00";
                            break;
                        case "下午":
                            starTimeF = starDate + " 14:00:00";
                            break;
                        case "晚上":
                            starTimeF = starDate + " 19:00:00";
                            break;
                    }
                    // A new start clears the end, so the end is always checked against the current
                    // start.
                    endDate = "";
                    endTime = "";
                    tvEndDate.setText("");

                } else {
                    //判断开始时间
                    if (TextUtils.isEmpty(starDate) || TextUtils.isEmpty(starTime)) {
                        Toast.makeText(activity, "请选开始时间", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    endDate = date;
                    endTime = time;
                    switch (time) {
                        case "上午":
                            endTimeF = endDate + " 08:00:00";
                            break;
                        case "下午":
                            endTimeF = endDate + " 14:00:00";
                            break;
                        case "晚上":
                            endTimeF = endDate + " 19:00:00";
                            break;
                    }
                    // On the same date, a start in the afternoon (14:00) and an end in the morning
                    // (08:00) give endMillis < startMillis, so the end is rejected and cleared.
                    // Equal half-days pass, because the check is strict.
                    long startMillis = TimeUtils.date2Millis(TimeUtils.string2Date(starTimeF, TimeUtils.getSafeDateFormat("yyyy-MM-dd HH:mm:ss")));
                    long endMillis = TimeUtils.date2Millis(TimeUtils.string2Date(endTimeF, TimeUtils.getSafeDateFormat("yyyy-MM-dd HH:mm:ss")));
                    if (endMillis < startMillis) {
                        Toast.makeText(activity, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
                        endDate = "";
                        endTime = "";
                        tvEndDate.setText("");
                        return;
                    }

                    tvEndDate.setText(endDate + " " + endTime);
                }
            }
        });
        pickerView.show();

    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_leaveapply_new;
    }
}
