/*
 * Fetches a study-time summary from the server and shows per-subject lesson progress for one of
 * three stages, chosen by type 0, 1 or 2. initView binds every view and then calls getDefault,
 * whose callback parses studentTimespanSum into bean9012, attaches the parsed campPhaseList, fills
 * the views through onVisible and finally hands the same bean to the hosting StudySummaryActivity.
 * onVisible reveals a row for each subject named in the bean's comma-separated subject string, and
 * show reads that stage's total and gone counts by reflection. The stage date range and expired
 * count come from the phase list entry whose index equals type.
 */
package com.renrator.ky.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renrator.ky.android.App;
import com.renrator.ky.android.R;
import com.renrator.ky.android.activity.AppointmentClassActivityNew;
import com.renrator.ky.android.activity.StudySummaryActivity;
import com.renrator.ky.android.bean.Bean9012;
import com.renrator.ky.android.http.httpcallback.DialogCallback;
import com.renrator.ky.android.http.httpcallback.Http;
import com.renrator.ky.android.util.ReflectUtils;
import com.renrator.ky.android.util.TimeUtils;
import com.renrator.ky.android.widget.BGAProgressBar;

import java.util.List;

import org.json.JSONObject;

public class StudySummaryFragment extends BaseFragment {
    /**
     * Stage selector: 0, 1 and 2 pick the Base, Strengthen and Sprint field names and phase index
     * 0, 1 and 2; any other value reveals subject rows without filling counts or the stage labels.
     */
    public int type;
    private StudySummaryActivity activity;
    private TextView totalCountLabel,phaseDateLabel;
    private TextView mathT1, mathT2, englishT1, englishT2, politicsT1, politicsT2, manageT1, manageT2;
    private BGAProgressBar pbProgress1, pbProgress2, pbProgress3, pbProgress4;
    /**
     * Set only in getDefault's response callback; onVisible does nothing while it is still null.
     */
    private Bean9012 bean9012;

    private TextView expiredCountLabel;
    private RelativeLayout mathLayout,englishLayout,politicsLayout,manageLayout;

    private View skipTo;

    /**
     * Stores type in the arguments Bundle so it survives fragment recreation; onCreate reads it
     * back, defaulting to 0 when absent.
     */
    public static StudySummaryFragment newInstance(int type) {
        Bundle args = new Bundle();
        StudySummaryFragment fragment = new StudySummaryFragment();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_study_summary;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle) {
            type = bundle.getInt("type", 0);
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Cast throws ClassCastException unless the host activity is a StudySummaryActivity, which
        // getDefault's callback relies on for bind.
        activity = (StudySummaryActivity) this.getActivity();
        totalCountLabel = view.findViewById(R.id.phase_name);
        phaseDateLabel = view.findViewById(R.id.phase_date);
        mathT1 = view.findViewById(R.id.math_t1);
        pbProgress1 = view.findViewById(R.id.pbProgress1);
        mathT2 = view.findViewById(R.id.math_t2);
        englishT1 = view.findViewById(R.id.english_t1);
        pbProgress2 = view.findViewById(R.id.pbProgress2);
        englishT2 = view.findViewById(R.id.english_t2);
        politicsT1 = view.findViewById(R.id.politics_t1);
        pbProgress3 = view.findViewById(R.id.pbProgress3);
        politicsT2 = view.findViewById(R.id.politics_t2);
        manageT1 = view.findViewById(R.id.manage_t1);
        pbProgress4 = view.findViewById(R.id.pbProgress4);
        manageT2 = view.findViewById(R.id.manage_t2);

        skipTo = view.findViewById(R.id.skip_to);
        skipTo.setOnClickListener(v -> openClassAppointment(v));

        expiredCountLabel = view.findViewById(R.id.t3);
        mathLayout = view.findViewById(R.id.r1);
        englishLayout = view.findViewById(R.id.r2);
        politicsLayout = view.findViewById(R.id.r3);
        manageLayout = view.findViewById(R.id.r4);

        // Runs only after every view is bound, because the response callback writes into them
        // through onVisible.
        getDefault(false);

    }

    private void openClassAppointment(View view) {
        Intent intent = new Intent(getActivity(), AppointmentClassActivityNew.class);
        Bundle bundle = new Bundle();
        // applyType is passed as the string "1", not an int extra.
        bundle.putString("applyType", "1");
        intent.putExtras(bundle);
        startActivity(intent);

    }

    /**
     * Posts request 9012 with the current user's mobileCode; isAdd is not used here and is passed
     * unchanged to activity.bind.
     */
    public void getDefault(boolean isAdd) {

        Http.okPost("9012")
                .addDatas("mobileCode", App.getUserInfo().getMobileCode())

                .build().execute(new DialogCallback(getActivity()) {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Any parse failure is printed and swallowed, so neither onVisible nor
                    // activity.bind runs and the views keep their previous contents.
                    try {
                        Object timespanSum = response.get("studentTimespanSum");
                        bean9012 = new Gson().fromJson(timespanSum.toString(), Bean9012.class);

                        // The phase list is parsed separately and attached with setLists;
                        // onVisible indexes it by type.
                        List<Bean9012.CampPhaseList> phaseList = new Gson().fromJson(response.getString("campPhaseList").toString(),
                                new TypeToken<List<Bean9012.CampPhaseList>>() {
                                }.getType());
                        bean9012.setLists(phaseList);

                        // This fragment's views are filled first, then the activity receives the
                        // same bean instance.
                        onVisible();

                        activity.bind(bean9012, isAdd);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Throwable throwable) {
                    throw throwable;
                }

            }
        });
    }

    void onVisible() {
        if (null == bean9012) {
            return;
        }
        // Each comma-separated name is matched exactly; an unknown name leaves viewIndex at -1,
        // which matches no case, so no row is touched. Example: "数学,英语" reveals and fills only the
        // first two rows, and a duplicated name simply fills its row again.
        String[] subjects = bean9012.getSubjectName().split(",");
        for (String subject : subjects) {
            int viewIndex = -1;
            switch (subject) {
                case "数学":
                    viewIndex = 0;
                    break;
                case "英语":
                    viewIndex = 1;
                    break;
                case "政治":
                    viewIndex = 2;
                    break;
                case "管综":
                    viewIndex = 3;
                    break;
            }
            switch (viewIndex) {
                case 0:
                    mathLayout.setVisibility(View.VISIBLE);
                    if (type==0){
                        show("mathBaseTotalCount","mathBaseGoneCount",mathT1, mathT2, pbProgress1);
                    }else if (type == 1) {
                        show("mathStrengthenTotalCount","mathStrengthenGoneCount",mathT1, mathT2, pbProgress1);
                    }  else if (type == 2) {
                        show("mathSprintTotalCount","mathSprintGoneCount",mathT1, mathT2, pbProgress1);
                    }

                    break;
                case 1:
                    englishLayout.setVisibility(View.VISIBLE);
                    if (type==0){
                        show("englishBaseTotalCount","englishBaseGoneCount",englishT1, englishT2, pbProgress2);
                    }else if (type == 1) {
                        show("englishStrengthenTotalCount","englishStrengthenGoneCount",englishT1, englishT2, pbProgress2);
                    }  else if (type == 2) {
                        show("englishSprintTotalCount","englishSprintGoneCount",englishT1, englishT2, pbProgress2);
                    }
                    break;
                case 2:
                    politicsLayout.setVisibility(View.VISIBLE);
                    if (type==0){
                        show("politicsBaseTotalCount","politicsBaseGoneCount",politicsT1, politicsT2, pbProgress3);
                    }else if (type == 1) {
                        show("politicsStrengthenTotalCount","politicsStrengthenGoneCount",politicsT1, politicsT2, pbProgress3);
                    }  else if (type == 2) {
                        show("politicsSprintTotalCount","politicsSprintGoneCount",politicsT1, politicsT2, pbProgress3);
                    }
                    break;
                case 3:
                    manageLayout.setVisibility(View.VISIBLE);
                    if (type==0){
                        show("manageBaseTotalCount","manageBaseGoneCount",manageT1, manageT2, pbProgress4);
                    }else if (type == 1) {
                        show("manageStrengthenTotalCount","manageStrengthenGoneCount",manageT1, manageT2, pbProgress4);
                    }  else if (type == 2) {
                        show("manageSprintTotalCount","manageSprintGoneCount",manageT1, manageT2, pbProgress4);
                    }
                    break;

            }

        }
        // Stage block: the total label always shows the public total for the stage, even if the
        // phase list is too short for the date and expiry lines.
        if (type==0){
            //base数据
            totalCountLabel.setText("本阶段课时:"+bean9012.getPublicBaseTotalCount());

            List<Bean9012.CampPhaseList> lists = bean9012.getLists();
            // Needs at least type + 1 phases; with fewer, the date and expired labels keep their
            // previous text.
            if (null==lists||lists.size()<1){
                return;
            }

            Bean9012.CampPhaseList campPhaseList = bean9012.getLists().get(0);
            phaseDateLabel.setText(TimeUtils.formatTime(campPhaseList.getStartTime()) +  " - " +  TimeUtils.formatTime(campPhaseList.getEndTime()));

            //如果超过截止当天 还有未消耗的课 显示过期
            if (TimeUtils.getNowMills() > TimeUtils.string2Millis(campPhaseList.getEndTime())){
               // Expired lessons are the stage total minus the gone counts of all four subjects,
               // e.g. total 40 with gone 10 + 8 + 12 + 5 = 35 gives "（过期 5 课时）".
               int expireCount = bean9012.getPublicBaseTotalCount() - (bean9012.getEnglishBaseGoneCount() + bean9012.getManageBaseGoneCount() + bean9012.getMathBaseGoneCount()+ bean9012.getPoliticsBaseGoneCount());
                expiredCountLabel.setText("（过期 "+expireCount +" 课时）");
            }

        }else if (type==1){
            //加强数据
            totalCountLabel.setText("本阶段课时:"+bean9012.getPublicStrengthenTotalCount());

            List<Bean9012.CampPhaseList> lists = bean9012.getLists();
            if (null==lists||lists.size()<2){
                return;
            }

            // Index 1 holds the Strengthen phase, mirroring index 0 for type 0.
            Bean9012.CampPhaseList campPhaseList = bean9012.getLists().get(1);
            phaseDateLabel.setText(TimeUtils.formatTime(campPhaseList.getStartTime()) +  " - " +  TimeUtils.formatTime(campPhaseList.getEndTime()));

            //如果超过截止当天 还有未消耗的课 显示过期
            if (TimeUtils.getNowMills() > TimeUtils.string2Millis(campPhaseList.getEndTime())){
                // Same subtraction as the Base stage, using the Strengthen totals.
                int expireCount = bean9012.getPublicStrengthenTotalCount() -(bean9012.getEnglishStrengthenGoneCount()+ bean9012.getManageStrengthenGoneCount() + bean9012.getMathStrengthenGoneCount()+ bean9012.getPoliticsStrengthenGoneCount());
                expiredCountLabel.setText("（过期 "+expireCount +" 课时）");
            }



        }else if (type==2){
            //冲刺数据
            totalCountLabel.setText("本阶段课时:"+ bean9012.getPublicSprintTotalCount());

            List<Bean9012.CampPhaseList> lists = bean9012.getLists();
            if (null==lists||lists.size()<3){
                return;
            }

            // Index 2 holds the Sprint phase, so this branch needs a list of three or more.
            Bean9012.CampPhaseList campPhaseList = bean9012.getLists().get(2);
            phaseDateLabel.setText(TimeUtils.formatTime(campPhaseList.getStartTime()) + " - " +  TimeUtils.formatTime(campPhaseList.getEndTime()));

            //如果超过截止当天 还有未消耗的课 显示过期
            if (TimeUtils.getNowMills() > TimeUtils.string2Millis(campPhaseList.getEndTime())){
                int expireCount = bean9012.getPublicSprintTotalCount() - (bean9012.getEnglishSprintGoneCount() + bean9012.getManageSprintGoneCount() + bean9012.getMathSprintGoneCount()+ bean9012.getPoliticsSprintGoneCount());
                expiredCountLabel.setText("（过期 "+expireCount +" 课时）");
            }

        }

    }

    /**
     * totalField and goneField are Bean9012 field names read by reflection, so a renamed field
     * breaks the lookup. The first TextView gets hui_zong formatted with (gone, total).
     */
    private void show(String totalField, String goneField, TextView countText, TextView percentText, BGAProgressBar progressBar) {
        // ReflectUtils returns an Object, cast to Integer here.
        Integer total = (Integer) ReflectUtils.getValue(bean9012, totalField);
        Integer gone = (Integer) ReflectUtils.getValue(bean9012, goneField);
        countText.setText(getString(R.string.hui_zong, gone,total));
        // A zero total skips the percentage and progress bar to avoid division by zero, although
        // the count text has already been set.
        if(total==0){
            return;
        }
        // Multiplying before dividing keeps integer precision: gone 7 of total 30 gives 700 / 30 =
        // 23, shown as "23%".
        percentText.setText(gone*100/ total + "%");
        // Max is set before progress so the bar scales to the raw lesson counts.
        progressBar.setMax(total);
        progressBar.setProgress(gone);
    }


}
