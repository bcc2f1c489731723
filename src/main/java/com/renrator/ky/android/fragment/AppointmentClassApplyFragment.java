/*
 * Lets the user apply for a class booking by choosing a subject, a teacher, a day and one or more
 * time slots, then posting the choice. Selecting a subject label sends request 2002 for that
 * subject's teachers. The first teacher is checked and request 2003 loads its days; the first
 * day's slots fill a three-column grid. Teacher, day and slot lists are the adapters' own backing
 * lists, so each reply that carries its list clears and refills them in place before notifying. On
 * commit the checked slots of every loaded day are joined and sent with request 2004, along with
 * the remark and the applyType argument given to newInstance.
 */
package com.renrator.ky.android.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.donkingliang.labels.LabelsView;
import com.google.gson.Gson;
import com.renrator.ky.android.App;
import com.renrator.ky.android.R;
import com.renrator.ky.android.bean.SubjectBean;
import com.renrator.ky.android.bean.TeacherBean;
import com.renrator.ky.android.bean.TimeSpanBean;
import com.renrator.ky.android.bean.WeekSpanBean;
import com.renrator.ky.android.http.httpcallback.DialogCallback;
import com.renrator.ky.android.http.httpcallback.Http;
import com.renrator.ky.android.util.SizeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppointmentClassApplyFragment extends BaseFragment {
    private LabelsView subjectLabels;
    /**
     * Holds only the display names of bookable subjects; the label listener maps a selected name
     * back to its code by searching the user's full subject list.
     */
    private ArrayList<String> subjectList = new ArrayList<>();
    //老师列表
    private ArrayList<TeacherBean> teacherBeanList = new ArrayList<>();
    private RecyclerView rc_teachers;
    //周
    private ArrayList<WeekSpanBean> weekSpanBeans = new ArrayList<>();
    //时间
    private ArrayList<TimeSpanBean> timeBeans = new ArrayList<>();
    //备注
    private EditText remark;

    /**
     * Code of the selected subject, set only by the label listener; initWeek and commit read it,
     * and commit refuses while it is empty.
     */
    private String subjectId;

    /**
     * The applyType stored here is read back through getArguments() by all three requests, so a
     * fragment built without these arguments would fail on its first request.
     */
    public static AppointmentClassApplyFragment newInstance(String applyType) {
        AppointmentClassApplyFragment fragment = new AppointmentClassApplyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("applyType", applyType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Draws one teacher chip: the checked teacher gets white text over a red bottom shape, the
     * others a lighter text color over a gray bottom with the red top shape on the frame.
     */
    private BaseQuickAdapter<TeacherBean, BaseViewHolder> teacherAdapter =
            new BaseQuickAdapter<TeacherBean, BaseViewHolder>(R.layout.item_appointment_teacher, teacherBeanList) {

                @Override
                protected void convert(BaseViewHolder helper, TeacherBean item) {
                    TextView tvListItemName = helper.getView(R.id.teacherName);
                    tvListItemName.setText(item.getTeacherName());
                    if (item.isCheck()) {
                        tvListItemName.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                        helper.getView(R.id.select_bg).setBackgroundResource(R.drawable.shape_corners_red_bottom);
                    } else {
                        tvListItemName.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_white));
                        helper.getView(R.id.select_bg).setBackgroundResource(R.drawable.shape_corners_gray_bottom);
                        helper.getView(R.id.fl).setBackgroundResource(R.drawable.shape_corners_red_top2);
                    }
                }
            };

    private RecyclerView rc_weeks;

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, because Calendar counts Sunday as 1 and Saturday
     * as 7.
     */
    String[] dayNames = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private BaseQuickAdapter<WeekSpanBean, BaseViewHolder> weekAdapter =
            new BaseQuickAdapter<WeekSpanBean, BaseViewHolder>(R.layout.item_appointement_week_new, weekSpanBeans) {
                @Override
                protected void convert(BaseViewHolder helper, WeekSpanBean item) {
                    // Sets a right margin of SizeUtils.dp2px(10) on every bind to space the day
                    // cells.
                    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();
                    lp.rightMargin = SizeUtils.dp2px(10);
                    helper.itemView.setLayoutParams(lp);

                    View bg_v1 = helper.getView(R.id.bg_v1);
                    View bg_v2 = helper.getView(R.id.bg_v2);
                    TextView tv_week = helper.getView(R.id.tv_week);
                    TextView tv_week2 = helper.getView(R.id.tv_week2);

                    // The unchecked branch resets both backgrounds to transparent so a recycled
                    // cell does not keep a previous highlight.
                    if (item.isCheck()) { // 选中
                        bg_v1.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.shape_oval_class_apply));
                        bg_v2.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.shape_oval_class_apply2));
                        tv_week.setTextColor(ContextCompat.getColor(getActivity(),R.color.white));
                        tv_week2.setTextColor(ContextCompat.getColor(getActivity(),R.color._ff15cb54));
                    } else { // 没有选中
                        bg_v1.setBackgroundColor(ContextCompat.getColor(getActivity(),android.R.color.transparent));
                        bg_v2.setBackgroundColor(ContextCompat.getColor(getActivity(),android.R.color.transparent));
                        tv_week.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_black_light));
                        tv_week2.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_black_light));
                    }

                    // The server date is parsed with a date-time pattern; for a day falling on a
                    // Wednesday, DAY_OF_WEEK is 4 and dayNames[3] gives 周三, while a zero-based
                    // MONTH of 2 with day 7 shows as 3.7. An empty date leaves both texts
                    // unchanged, and an unparsable one is shown raw in the first text.
                    String date = item.getDate();
                    if (!TextUtils.isEmpty(date)) {
                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Calendar cd = Calendar.getInstance();
                            cd.setTime(sdf.parse(date));
                            String week = dayNames[cd.get(Calendar.DAY_OF_WEEK)-1];
                            int month = cd.get(Calendar.MONTH) + 1;
                            int day = cd.get(Calendar.DAY_OF_MONTH);

                            tv_week.setText(week+"");
                            tv_week2.setText(month+"."+day);
                        } catch (ParseException e) {
                            tv_week.setText(date);
                            e.printStackTrace();
                        }
                    }
                }
            };

    private RecyclerView rc_times;

    private BaseQuickAdapter<TimeSpanBean, BaseViewHolder> timeAdapter =
            new BaseQuickAdapter<TimeSpanBean, BaseViewHolder>(R.layout.item_appointment_time, timeBeans) {
                @Override
                protected void convert(BaseViewHolder helper, TimeSpanBean item) {
                    // Shows the slot as start and end time joined by a dash.
                    TextView tv = helper.convertView.findViewById(R.id.tvTime);
                    tv.setText(item.getStartTime() + "-" + item.getEndTime());

                    // Hides the place line when empty so a recycled cell does not show a previous
                    // slot's place.
                    if (TextUtils.isEmpty(item.getClassPlace())) {
                        helper.getView(R.id.classPlace).setVisibility(View.GONE);
                    } else {
                        helper.getView(R.id.classPlace).setVisibility(View.VISIBLE);
                        helper.setText(R.id.classPlace,item.getClassPlace());
                    }

                    // Status 0 marks a bookable slot, the only kind the click listener lets the
                    // user toggle; a checked one turns orange, an unchecked one green, and any
                    // other status is drawn gray regardless of its check flag.
                    if ("0".equals(item.getTimeStatus())) {
                        ((TextView) helper.getView(R.id.classPlace)).setTextColor(
                                ContextCompat.getColor(getActivity(), R.color.white));
                        (tv).setTextColor(ContextCompat.getColor(getActivity(), R.color.white));

                        if (item.isCheck()) {
                            helper.convertView.setBackgroundResource(R.drawable.shape_radius10_orange_bg);
                            helper.getView(R.id.class_place_bg).setBackgroundResource(
                                    R.drawable.time_select_shape_bottom_f9c24e);
                        } else {
                            helper.convertView.setBackgroundResource(R.drawable.shape_radius10_green_bg);
                            helper.getView(R.id.class_place_bg).setBackgroundResource(
                                    R.drawable.time_select_shape_bottom_44d576);
                        }
                    } else { // 不可以预约
                        ((TextView) helper.getView(R.id.classPlace)).setTextColor(
                                ContextCompat.getColor(getActivity(), R.color.text_gray));
                        (tv).setTextColor(ContextCompat.getColor(getActivity(), R.color.text_gray));

                        helper.convertView.setBackgroundResource(R.drawable.bg_hui);
                        helper.getView(R.id.class_place_bg).setBackgroundResource(
                                R.drawable.time_select_shape_bottom_ebedf4);
                    }
                }
            };

    @Override
    public void initView(View view) {
        subjectLabels = view.findViewById(R.id.subject_labels);
        rc_teachers = view.findViewById(R.id.rc_teachers);
        rc_weeks = view.findViewById(R.id.rc_weeks);
        rc_times = view.findViewById(R.id.rc_times);
        remark = view.findViewById(R.id.remark);
        view.findViewById(R.id.bt_commit).setOnClickListener(this);

        // Keeps only subjects whose code appears in the user's getSubjectCode() value; the names
        // go to the labels in the order of the full subject list.
        for (SubjectBean subjectBean : App.getUserInfo().getSubjectList()) {
            if (App.getUserInfo().getSubjectCode().contains(subjectBean.getSubjectCode())) { // 只保留能预约的
                subjectList.add(subjectBean.getSubjectName());
            }
        }

        subjectLabels.setLabels(subjectList);
        // On selection the label is made unclickable so tapping the current subject again fires
        // nothing; the name is matched against the full subject list, and the first match sets
        // subjectId and loads its teachers. A deselected label becomes clickable again.
        subjectLabels.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                if (isSelect) {
                    label.setClickable(false);
                    for (SubjectBean bean : App.getUserInfo().getSubjectList()) {
                        if (data != null && data.toString().equals(bean.getSubjectName())) {
                            subjectId = bean.getSubjectCode();
                            initTeacher(subjectId);
                            break;
                        }
                    }
                } else {
                    label.setClickable(true);
                }
            }
        });

        rc_teachers.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rc_teachers.setLayoutManager(manager);
        rc_teachers.setAdapter(teacherAdapter);
        // Adds 10 pixels on each side of every teacher chip; these are raw pixels, unlike the
        // dp-converted margin on day cells.
        rc_teachers.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = 10;
                outRect.right = 10;
            }
        });

        LinearLayoutManager manager2 = new LinearLayoutManager(getActivity());
        manager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        rc_weeks.setLayoutManager(manager2);
        rc_weeks.setAdapter(weekAdapter);

        // Time slots are laid out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),3);
        rc_times.setLayoutManager(gridLayoutManager);
        rc_times.setAdapter(timeAdapter);
        // Lets several slots be checked at once: each tap on a status-0 slot flips only its own
        // flag, and a tap on any other status does nothing.
        timeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (timeBeans != null && timeBeans.size() > 0) {
                    if ("0".equals(timeBeans.get(position).getTimeStatus())) {
                        timeBeans.get(position).setCheck(!timeBeans.get(position).isCheck());
                        timeAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Posts request 2002 for the given subject and applyType. When the reply has teacherList, all
     * three lists are emptied first, so days and slots of earlier teachers are dropped, and each
     * element is turned into a TeacherBean by Gson from its JSON text. The first teacher is
     * checked and its days requested through initWeek, while the three adapters refresh at once,
     * showing empty days and slots until that second reply arrives. A reply without teacherList
     * changes nothing; exceptions are only printed.
     */
    private void initTeacher(String subjectId) {
        Http.okPost("2002")
                .addDatas("subjectId", subjectId)
                .addDatas("applyType",getArguments().getString("applyType"))
                .build()
                .execute(new DialogCallback(getActivity()) {
                    @Override
                    public void onResponse(JSONObject json) {
                        try {
                            if (json.has("teacherList")) {
                                JSONArray jsonArray = json.getJSONArray("teacherList");
                                teacherBeanList.clear();
                                weekSpanBeans.clear();
                                timeBeans.clear();
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        TeacherBean teacherBean =
                                                new Gson().fromJson(jsonArray.getString(i), TeacherBean.class);
                                        teacherBeanList.add(teacherBean);
                                    }

                                    if (teacherBeanList.size() > 0) {
                                        teacherBeanList.get(0).setCheck(true);
                                        initWeek(teacherBeanList.get(0).getTeacherID());
                                    }
                                }
                                teacherAdapter.notifyDataSetChanged();
                                weekAdapter.notifyDataSetChanged();
                                timeAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Posts request 2003 for the current subjectId field and the given teacher, so a subject must
     * already be chosen. A reply with timeList replaces days and slots; the first day is checked
     * and its slot objects, not copies, fill timeBeans, so checks made in the grid are stored on
     * that day's own beans.
     */
    private void initWeek(String teacherId) {
        Http.okPost("2003")
                .addDatas("subjectId", subjectId)
                .addDatas("teacherId", teacherId)
                .addDatas("applyType",getArguments().getString("applyType"))
                .build()
                .execute(new DialogCallback(getActivity()) {
                    @Override
                    public void onResponse(JSONObject json) {
                        try {
                            if (json.has("timeList")) {
                                JSONArray jsonArray = json.getJSONArray("timeList");
                                weekSpanBeans.clear();
                                timeBeans.clear();
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        WeekSpanBean weekSpanBean =
                                                new Gson().fromJson(jsonArray.getString(i), WeekSpanBean.class);
                                        weekSpanBeans.add(weekSpanBean);
                                    }

                                    if (weekSpanBeans.size() > 0) {
                                        weekSpanBeans.get(0).setCheck(true);
                                        timeBeans.addAll(weekSpanBeans.get(0).getTimeSpan());
                                    }
                                }
                                weekAdapter.notifyDataSetChanged();
                                timeAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void doBusiness(Context mContext) {
        // Selects the first subject label; subjectId and the teacher load come only through the
        // selection listener registered in initView, so initView must have run first.
        subjectLabels.setSelects(0);

        teacherAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clearing the weeks here drops any slots checked under the previous teacher, and
                // the weeks shown, until the reload answers. The weeks are reloaded even when the
                // tapped teacher is already selected.
                weekSpanBeans.clear();
                weekAdapter.notifyDataSetChanged();
                // Resets every check and marks the tapped teacher only when it was not already the
                // checked one.
                if (!teacherBeanList.get(position).isCheck()) { // 选中的不是当前
                    for (TeacherBean bean : teacherBeanList) {
                        bean.setCheck(false);
                    }
                    teacherBeanList.get(position).setCheck(true);
                    teacherAdapter.notifyDataSetChanged();
                }
                // Loading days here replaces timeBeans as well, since initWeek clears both lists
                // when its reply carries timeList.
                initWeek(teacherBeanList.get(position).getTeacherID());
            }
        });

        // Switching day swaps the grid to that day's own slot beans; slots checked on the previous
        // day stay checked in its WeekSpanBean and are still collected on commit. Tapping the
        // already checked day does nothing.
        weekAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!weekSpanBeans.get(position).isCheck()) { // 选中的不是当前
                    for (WeekSpanBean bean : weekSpanBeans) {
                        bean.setCheck(false);
                    }
                    weekSpanBeans.get(position).setCheck(true);
                    weekAdapter.notifyDataSetChanged();

                    timeBeans.clear();
                    timeBeans.addAll(weekSpanBeans.get(position).getTimeSpan());
                    timeAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.bt_commit:
                // Checks run in order: subject first, then teacher and slots together under one
                // toast.
                if (TextUtils.isEmpty(subjectId)) {
                    Toast.makeText(getActivity(), "请选择科目", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Takes the checked teacher; the loop keeps the last checked one, and teacherId
                // stays null when the list is empty.
                String teacherId = null;
                for (TeacherBean bean : teacherBeanList) {
                    if (bean.isCheck()) {
                        teacherId = bean.getTeacherID();
                    }
                }

                // Collects checked slot ids across every loaded day, each followed by a comma; ids
                // 5 and 9 give 5,9, with a trailing comma that the substring below removes.
                String timeIds = "";
                for (WeekSpanBean bean : weekSpanBeans) {
                    for (TimeSpanBean timeSpanBean : bean.getTimeSpan()) {
                        if (timeSpanBean.isCheck()) {
                            timeIds += timeSpanBean.getTimeId() + ",";
                        }
                    }
                }

                // The emptiness check also guarantees timeIds ends in a comma before substring
                // removes it, so length minus one is never negative.
                if (TextUtils.isEmpty(teacherId) || TextUtils.isEmpty(timeIds)) {
                    Toast.makeText(getActivity(), "请选择时间", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Posts request 2004 with the comma-joined slot ids as dateId and the remark text,
                // which may be empty; on response it shows a success toast and closes the host
                // activity.
                Http.okPost("2004")
                        .addDatas("subjectId", subjectId)
                        .addDatas("teacherId", teacherId)
                        .addDatas("dateId", timeIds.substring(0, timeIds.length() - 1))
                        .addDatas("remark", remark.getText().toString())
                        .addDatas("applyType",getArguments().getString("applyType"))
                        .build()
                        .execute(new DialogCallback(getActivity()) {
                            @Override
                            public void onResponse(JSONObject json) {
                                Toast.makeText(getActivity(), "申请成功", Toast.LENGTH_SHORT).show();
                                getActivity().finish();
                            }
                        });
                break;
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_appointment_class_apply;
    }
}
