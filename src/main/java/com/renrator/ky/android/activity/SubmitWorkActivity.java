/*
 * Lets a student answer a homework item with text and up to nine images. The HomeWorkBean passed
 * in the intent extra "data" supplies the name and the homeworkStudentId; getDetail then loads the
 * full record through interface 9002, replaces bean and calls addText, which shows existing
 * attachments in the nine-grid view. Picked images collect in selImageList, which the grid adapter
 * also holds, and picker results are merged in onActivityResult. submit runs on a worker thread,
 * compresses and uploads each image, then posts the reply with the returned URLs as interface 9003
 * and closes the screen on success.
 */
package com.renrator.ky.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.minda.logger.Logger;
import com.renrator.compresshelper.CompressHelper;
import com.renrator.ky.android.App;
import com.renrator.ky.android.R;
import com.renrator.ky.android.adapter.ImagePickerAdapter2;
import com.renrator.ky.android.bean.HomeWorkBean;
import com.renrator.ky.android.bean.send.HomeWorkSend;
import com.renrator.ky.android.http.httpcallback.DialogCallback;
import com.renrator.ky.android.http.httpcallback.Http;
import com.renrator.ky.android.http.httpcallback.HttpUpFile;
import com.renrator.ky.android.util.GlideImageLoader;
import com.renrator.ky.android.util.StatusBarUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交作业界面
 */
public class SubmitWorkActivity extends BaseActivity {

    private ImagePickerAdapter2 adapter;

    /**
     * Caps the total across several picks: onClick2 asks the picker only for the remainder, e.g. 4
     * already chosen leaves 5.
     */
    private int maxImgCount = 9;               //允许选择图片最大数


    /**
     * The same list object is handed to ImagePickerAdapter2 in addImg and read later by submit, so
     * changes are made on this list and then pushed with setImages.
     */
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片

    private NineGridView nineGridView;

    private Button submitBtnLeft;
    private RelativeLayout selectImg;

    private ImageView btnBack;
    private TextView titleName;
    private EditText etComment;

    /**
     * Starts as the intent's copy and is replaced by the 9002 detail; submit uses whichever is
     * current for homeworkStudentId.
     */
    private HomeWorkBean bean;

    @Override
    public int bindLayout() {
        return R.layout.activity_submit_work;
    }

    @Override
    protected boolean addSuperView() {
        return false;
    }

    @Override
    public void initView(View view) {
        super.initView(view);

        NineGridView.setImageLoader(new GlideImageLoader());

        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .navigationBarColor(R.color.white)
                .init();

        int statusHeight = StatusBarUtils.getStatusBarHeight(mContext);
        View statusView = findViewById(R.id.status_bar);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusHeight); //新建LayoutParams，高度为状态栏高度
        // Sizes the status_bar spacer to the status bar height, since the bar is transparent and
        // the layout draws beneath it.
        statusView.setLayoutParams(linearParams);

        btnBack = findViewById(R.id.btn_back);
        titleName = findViewById(R.id.title_name);
        etComment = findViewById(R.id.et_comment);

        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener((v) -> {
            finish();
        });
        titleName.setText("提交作业");

        submitBtnLeft = findViewById(R.id.submit_btn_left);
        submitBtnLeft.setText("提交");
        submitBtnLeft.setOnClickListener((v) -> {
            onClick2(v);
        });

        selectImg = findViewById(R.id.select_img);
        selectImg.setOnClickListener((v) -> {
            onClick2(v);
        });


        // The caller must put a HomeWorkBean under "data": it is dereferenced right away, and
        // getDetail and submit both send its id.
        bean = (HomeWorkBean) getIntent().getSerializableExtra("data");


        homeworkNameView = findViewById(R.id.homework_name);
        subTitleView = findViewById(R.id.sub_title);

        homeworkNameView.setText(bean.getHomeworkName() + "");


        nineGridView = findViewById(R.id.nine_grid_view);
        // Creates selImageList and the grid adapter; this has to happen before any picker result
        // or submit, which both use the list.
        addImg();

        // Runs after bean is read because the request sends its homeworkStudentId.
        getDetail();
    }

    private void addImg() {

        RecyclerView mRecyclerView = findViewById(R.id.recyclerView2);
        selImageList = new ArrayList<>();
        adapter = new ImagePickerAdapter2(this, selImageList, maxImgCount);
        adapter.setOnItemClickListener((view, position) -> {
            onSelectImg(view, position);
        });
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);
    }


    private void onSelectImg(View view, int position) {
        // Any tap on a picked image only offers to delete it.
        showDeleteDialog(position);
    }

    private void showDeleteDialog(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("要删除这张照片吗？");
        builder.setNegativeButton("取消", null);

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // remove(position) removes by index, then setImages refreshes the grid with the
                // shortened list.
                if (selImageList.size() > 0) {
                    selImageList.remove(position);
                    adapter.setImages(selImageList);
                }
                return;
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two result paths: request 100 with RESULT_CODE_ITEMS appends the new picks, while
        // request 101 with RESULT_CODE_BACK replaces the whole list with the one returned under
        // "extra_image_items".
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == 100) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        } else if (resultCode == ImagePicker.RESULT_CODE_BACK) {
            //预览图片返回
            if (data != null && requestCode == 101) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                if (images != null) {
                    selImageList.clear();
                    selImageList.addAll(images);
                    adapter.setImages(selImageList);
                }
            }
        }
    }


    private void onClick2(View v) {
        switch (v.getId()) {
            case R.id.submit_btn_left:
                // Either text or at least one picked image is enough to submit.
                if (TextUtils.isEmpty(etComment.getText().toString()) && selImageList.size() == 0) {
                    Toast.makeText(mContext, "请填写内容或添加附件", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 提交
                submit();
                break;
            case R.id.select_img:
                //打开选择,本次允许选择的数量
                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                // Request 100 routes the picks to the append branch of onActivityResult.
                startActivityForResult(new Intent(mContext, ImageGridActivity.class), 100);
                break;
        }
    }

    private void submit() {

        // Compression and the blocking sendFile uploads run off the main thread.
        new Thread(() -> {

            try {
                // Each submit collects its own URLs, so a retry or a second tap sends only its own.
                List<String> urls = new ArrayList<>();
                if (selImageList != null && selImageList.size() > 0) {
                    for (int i = 0; i < selImageList.size(); i++) {
                        //上传文件
                        File file = CompressHelper.getDefault(getApplicationContext()).compressToFile(new File(selImageList.get(i).path));

                        String response = HttpUpFile.newInstance().getOkHttpClient((App) getApplication()).sendFile("file", file);

                        JSONObject jsonObject = new JSONObject(response);
                        // Only an upload whose JSON has success true adds its msg value as a URL;
                        // any other reply adds nothing and the loop moves on, so the reply can
                        // carry fewer URLs than picked images.
                        if (jsonObject.getBoolean("success")) {
                            urls.add(jsonObject.getString("msg"));
                        }

                    }
                }

                HomeWorkSend send = new HomeWorkSend();

                // An empty list is sent when no image was picked or none uploaded.
                send.setHomeworkStudentAnnexUrls(urls);
                send.setHomeworkStudentId(bean.getHomeworkStudentId() + "");
                send.setReplyContext(etComment.getText().toString());

                send.setType("9003");
                // The serialized JSON is posted as interface 9003.
                Http.post2("9003", new Gson().toJson(send))
                        .build()
                        .execute(new DialogCallback(mContext) {
                            @Override
                            public void onResponse(JSONObject resp) {
                                Toast.makeText(SubmitWorkActivity.this, "提交成功", Toast.LENGTH_SHORT).show();

                                // The screen closes only from this success callback.
                                finish();
                            }
                        });


            } catch (Exception e) {
                // An upload or JSON error thrown before Http.post2 is reached is only logged, so
                // nothing is posted and the screen stays open.
                Logger.e("zpxx", Log.getStackTraceString(e));
            }
        }).start();
    }

    /**
     * Posts interface 9002 with the current homeworkStudentId; on a reply it parses
     * homeworkStudentVO into a new HomeWorkBean, replaces bean and calls addText. A JSONException,
     * such as a missing homeworkStudentVO, is printed and leaves bean and the view as they were.
     */
    private void getDetail() {
        Http.okPost("9002")
                .addDatas("homeworkStudentId", bean.getHomeworkStudentId() + "")
                .build()
                .execute(new DialogCallback(mContext) {
                    @Override
                    public void onResponse(JSONObject json) {
                        //作业信息
                        try {
                            JSONObject homeworkStudentVO = json.getJSONObject("homeworkStudentVO");
                            Gson gson = new Gson();
                            bean = gson.fromJson(homeworkStudentVO.toString(), new TypeToken<HomeWorkBean>() {
                            }.getType());
                            addText();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    private TextView homeworkNameView;
    private TextView subTitleView;

    private void addText() {
        if (bean == null)
            return;

        List<String> urls = bean.getStudentAnnexList();

        ArrayList<ImageInfo> imageInfo = new ArrayList<ImageInfo>();

        // Each attachment URL serves as both thumbnail and full image.
        for (String s : urls) {
            ImageInfo item = new ImageInfo();
            item.setThumbnailUrl(s);
            item.setBigImageUrl(s);
            imageInfo.add(item);
        }


        // When attachments exist they go into the nine-grid and the image picker is made
        // unclickable; with none, the picker stays usable.
        if (imageInfo.size() != 0) {
            selectImg.setClickable(false);
            nineGridView.setAdapter(new NineGridViewClickAdapter(mContext, imageInfo));
        }


        // The comment box is made unclickable and filled with the detail's subject name; the + ""
        // turns a null name into the text null.
        etComment.setClickable(false);
        etComment.setText(bean.getSubjectName() + "");
    }
}
