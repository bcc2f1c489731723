/*
 * Shows a to-do's evaluation form in a WebView and posts the user's scores back to the server.
 * doBusiness first requests the scoring standards (5007). Whether that succeeds or fails, it then
 * calls initWeb, which installs the URL interceptor and calls loadWeb. loadWeb fetches the
 * assessment (5003) and fills assets/assess.html with one score input per assessment item plus the
 * satisfaction options. Submitting the form navigates to a URL, and shouldOverrideUrlLoading turns
 * its query parameters into a CommitTeachAssessBean and posts it. assessList and assess are filled
 * by the two responses and read again at submit time.
 */
package com.renrator.ky.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.minda.logger.Logger;
import com.renrator.ky.android.R;
import com.renrator.ky.android.bean.AssessBean;
import com.renrator.ky.android.bean.AssessListBean;
import com.renrator.ky.android.bean.ScoringStandardBean;
import com.renrator.ky.android.bean.TodoBean;
import com.renrator.ky.android.bean.send.CommitTeachAssessBean;
import com.renrator.ky.android.http.URLConstants;
import com.renrator.ky.android.http.httpcallback.DialogCallback;
import com.renrator.ky.android.http.httpcallback.Http;
import com.renrator.ky.android.http.httpcallback.StringCallback;
import com.renrator.ky.android.util.Util;
import com.renrator.okhttp.OkHttpUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class BacklogDetailActivity extends BaseActivity {
    TodoBean info;
    /**
     * Parsed from the 5003 response; its item list defines the customPoint inputs and is reused,
     * index by index, when the scores come back.
     */
    AssessBean assess;
    WebView web;

    /**
     * Scoring standards from the 5007 response; it starts empty, so the loops over it do nothing
     * if that request fails or lacks the key.
     */
    List<ScoringStandardBean> assessList = new ArrayList<>();


    @Override
    public void initParms(Bundle parms) {
        info = (TodoBean) parms.getSerializable("info");
    }

    @Override
    public void initView(View view) {
        setTitle(info.getTodoName(), true);
        web = $(R.id.web);
    }

    /**
     * Hides the shared toolbar and uses this layout's own title bar; the back view finishes the
     * activity whatever isBack says.
     */
    @Override
    protected void setTitle(String value, boolean isBack) {
        hideToolbar();
        ((TextView) $(R.id.my_title)).setText(value);
        $(R.id.my_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_backlog_detail;
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {
        // The page is built only after the 5007 call finishes, so the satisfaction options are
        // known when the HTML is filled.
        initAssessList();
    }

    private void initWeb() {
        WebSettings setting = web.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        web.setWebViewClient(new WebViewClient() {
            // Every navigation from the page lands here; returning true keeps the WebView from
            // loading the URL, so a submit never leaves the page and a failed check just shows a
            // toast.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A null or empty map skips all form handling below.
                final Map<String, String> map = Util.getParameters(url);
                CommitTeachAssessBean commitBean = new CommitTeachAssessBean();
                commitBean.setTodoType(BacklogDetailActivity.this.info.getTodoType() + "");
                commitBean.setAssessId(BacklogDetailActivity.this.info.getAssessId());
                // This relies on assess, which is set by the 5003 response in loadWeb.
                commitBean.setTodoId(assess.getStudentAssessId());
                if (map != null && map.size() > 0) {
                    // Cleared so only this submission's items are sent.
                    commitBean.getScoreList().clear();
                    // Keys are read as customPoint0, customPoint1, … and stop at the first gap.
                    // Index i also picks assess's ith item, so field N must match item N. The bound
                    // is map.size() because the map holds other keys too. For example,
                    // customPoint0, customPoint1 and content checks 0, 1 and 2, then stops at 2.
                    for (int i = 0; i < map.size(); i++) {
                        String name = "customPoint" + i;
                        if (map.containsKey(name)) {
                            // Items in assess's list are changed in place and then sent.
                            AssessListBean elem = assess.getAssessList().get(i);
                            elem.setItemScore(map.get(name));
                            // Each item's own weight is copied into its weighted-score field.
                            elem.setItemWeightScore(assess.getAssessList().get(i).getWeight());
                            commitBean.getScoreList().add(elem);
                        } else {
                            break;
                        }
                    }
                    try {
                        if (commitBean.getScoreList().size() > 0) {
                            // Plain average of the item scores to two decimals: scores 8 and 9
                            // give 17 / 2 = "8.50". A non-numeric score makes parseDouble throw,
                            // the catch prints it, and no average is set.
                            Double score = 0.0;
                            for (AssessListBean bean : commitBean.getScoreList()) {
                                score += Double.parseDouble(bean.getItemScore());
                            }
                            commitBean.setScore(
                                    String.format("%.2f", score / commitBean.getScoreList().size()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The manyi field decides the final score, and its branches can replace the
                    // average computed above.
                    if (map.containsKey("manyi")) {
                        String manyi = map.get("manyi");
                        // A non-empty choice other than the 不满意 option is looked up by name among
                        // the standards; the 不满意 option instead requires both score and content.
                        if (TextUtils.isEmpty(manyi) || !"不满意".equals(manyi)) {
                            if (TextUtils.isEmpty(manyi)) {
                                Toast.makeText(BacklogDetailActivity.this, "请评分后再提交", Toast.LENGTH_SHORT).show();
                                // Returning true here drops the submit: nothing is posted and the
                                // page stays as it is.
                                return true;
                            }
                            // search every type-2 standard until an item with the chosen name is found
                            outer:
                            for (ScoringStandardBean sc : assessList) {
                                if ("2".equals(sc.getAssessType())) {
                                    for (ScoringStandardBean.ItemListBean it : sc.getItemList()) {
                                        if (manyi.equals(it.getName())) {
                                            // A match overwrites the standard id and replaces the
                                            // averaged score with the item's own score; with no
                                            // match the average stays.
                                            commitBean.setSocreId(it.getId());
                                            commitBean.setScore(it.getScore());
                                            break outer;
                                        }
                                    }
                                }
                            }
                        } else {
                            // Both fields must be non-empty before posting, and the score then
                            // sent comes from the itemScore parameter.
                            if (TextUtils.isEmpty(map.get("score")) || TextUtils.isEmpty(map.get("content"))) {
                                Logger.e("zzz", "score:" + map.get("score") + "   content:" + map.get("content"));
                                Toast.makeText(BacklogDetailActivity.this, "请留言并评分", Toast.LENGTH_SHORT).show();
                                return true;
                            }
                            commitBean.setScore(map.get("itemScore"));
                        }
                    }
                    // isConfirm is present only when the page kept the confirm radios, which
                    // loadWeb does for assessType "1".
                    if (map.containsKey("isConfirm")) {
                        commitBean.setIsConfirm(map.get("isConfirm"));
                    }
                    if (map.containsKey("content")) {
                        commitBean.setContent(map.get("content"));
                    }
                }
                // The request is sent even when the URL had no parameters. The JSON goes under
                // "data". On success it returns result 886 and closes.
                OkHttpUtils.post()
                        .url(URLConstants.getURL_HOST())
                        .addParams("data", new Gson().toJson(commitBean))
                        .build()
                        .execute(new DialogCallback(BacklogDetailActivity.this) {
                            @Override
                            public void onResponse(JSONObject data) {
                                Toast.makeText(BacklogDetailActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                                // The launching activity receives 886 in onActivityResult once the
                                // post succeeds.
                                setResult(886);
                                finish();
                            }
                        });
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        loadWeb();
    }

    private void initAssessList() {
        // Request 5007 carries no extra data; both callbacks end in initWeb, so the page still
        // loads when the standards can't be fetched.
        Http.okPost("5007")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                initWeb();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.has("assessList")) {
                        // A missing key or a JSONException leaves assessList as it was.
                        assessList = new Gson().fromJson(json.getString("assessList"), new TypeToken<List<ScoringStandardBean>>() {
                        }.getType());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                initWeb();
            }
        });
    }

    /**
     * Template for one assessment item; its three %s are the label, the input name and the list of
     * choices, filled in by addAssessList.
     */
    String listSelectItem = " <p class=\"item-mark\">" +
            "            %s" +
            "            </p>" +
            "            <div class=\"item-point\">" +
            "                请输入分数：" +
            "                <div style=\"position: relative;\">" +
            "                    <input id=\"_input\" class=\"_input\" type=\"number\" step=\"0.01\" name=\"%s\" />" +
            "                    <input type=\"button\" class=\"selectBtn\" />" +
            "                    <ul class=\"select\">%s" +
            "                    </ul>" +
            "                </div>" +
            "                分（满分为10分）" +
            "            </div>";

    /**
     * Strips each confirm fragment from the page; a fragment is removed only where the page text
     * matches it exactly.
     */
    private String removeIsTrue(String html) {
        for (String s : isTrue) {
            if (html.contains(s)) {
                html = html.replace(s, "");
            }
        }
        return html;
    }

    /**
     * The confirm question and its two isConfirm radios, values 1 and 2, with 1 checked by
     * default.
     */
    String[] isTrue = {"此内容是否与上课内容一致：", "<label class=\"radio\">是<input type=\"radio\" name=\"isConfirm\" value=\"1\" checked><i></i></label>", "<label class=\"radio\">否<input type=\"radio\" name=\"isConfirm\" value=\"2\"><i></i></label>"};

    private void loadWeb() {
        // Without an assessId no detail request is made, and assess stays null.
        if (info == null || TextUtils.isEmpty(info.getAssessId())) {
            com.renrator.ky.android.util.Logger.i(TAG, "assessId参数为空");
            return;
        }
        Http.okPost("5003")
                .addDatas("assessId", info.getAssessId())
                .addDatas("todoType", info.getTodoType() + "")
                .build().execute(new DialogCallback(this) {
            @Override
            public void onResponse(JSONObject data) {
                // Kept in the field for addAssessList now and for the submit handler later.
                assess = new Gson().fromJson(data.toString(), AssessBean.class);
                Logger.e("zzz", "BACKLOG_DETAIL:" + assess.getAssessType());
                if (assess == null) {
                }
                String manyi = "";
                // Each item of every type-2 standard becomes an option, in list order, for the
                // {manyi} slot.
                for (ScoringStandardBean sc : assessList) {
                    if ("2".equals(sc.getAssessType())) {
                        for (ScoringStandardBean.ItemListBean it : sc.getItemList()) {
                            manyi += "<option>" + it.getName() + "</option>";
                        }
                    }
                }
                // Fills the two placeholders in the asset template; if the asset can't be read the
                // template is empty and so is the page.
                String html = getFromAssets("assess.html").replace("{assessList}", addAssessList()).replace("{manyi}", manyi);
                // Only a teaching evaluation (assessType "1") asks whether the content matched the class.
                web.loadDataWithBaseURL("file:///android_asset/", "1".equals(assess.getAssessType()) ? html : removeIsTrue(html), "text/html", "UTF-8", null);
            }
        });
    }

    private String addAssessList() {
        String html = new String();
        // One block per item, so input i is named customPoint plus i and lines up with item i when
        // the submit handler reads it back; two items give customPoint0 and customPoint1, labelled
        // "1、…" and "2、…".
        for (int i = 0; i < assess.getAssessList().size(); i++) {
            AssessListBean item = assess.getAssessList().get(i);
            String point = new String();
            // The drop-down offers the whole numbers 0 to 10 inclusive, eleven entries.
            for (int j = 0; j <= 10; j++) {
                point += "<li>" + j + "</li>";
            }
            html += String.format(listSelectItem, (i + 1) + "、" + item.getAssessName(), "customPoint" + i, point);
        }
        return html;
    }

    /**
     * Reads the whole asset as UTF-8 in one read sized by available(); any failure is printed and
     * the empty string is returned.
     */
    public String getFromAssets(String fileName) {
        String result = "";
        try {
            InputStream in = getResources().getAssets().open(fileName);
            // 获取文件的字节数
            int length = in.available();
            // 创建byte数组
            byte[] buffer = new byte[length];
            // 将文件中的数据读到byte数组中
            in.read(buffer);
            result = EncodingUtils.getString(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
