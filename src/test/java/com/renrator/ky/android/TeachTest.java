/*
 * Exercises the teaching-service screens against the stub server: class booking, leave requests
 * with a picture, to-do confirmations, study-hour splits, major confirmation, live rooms, older
 * hub and backlog screens, and date pickers. The @Before method logs each test in; tile and tap
 * build the main screen once per test into main, open the teaching tab and tap a tile found by its
 * text; open and next turn a started intent into the next activity. Every tap through click is
 * spaced over a second from the last, kept in static lastClick. read posts the app's form requests
 * straight to the server to check stored results.
 */
package com.renrator.ky.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.contrarywind.view.WheelView;

import com.renrator.ky.android.activity.AppointmentClassActivityNew;
import com.renrator.ky.android.activity.BespeakActivity;
import com.renrator.ky.android.activity.LeaveApplyActivityNew;
import com.renrator.ky.android.activity.LoginStudentActivity;
import com.renrator.ky.android.activity.MainActivityNew;
import com.renrator.ky.android.activity.OneByOneConfirmActivity;
import com.renrator.ky.android.activity.OneByOneEvaluationActivity;
import com.renrator.ky.android.activity.OneToOneActivity;
import com.renrator.ky.android.activity.ProfessionalConfirmationActivity;
import com.renrator.ky.android.activity.ProfessionalConfirmationDetailActivity;
import com.renrator.ky.android.activity.TeachEvaluationActivity;
import com.renrator.ky.android.adapter.Fragment2Adapter;
import com.renrator.ky.android.fragment.AppointmentLeaveApplyFragment;
import com.renrator.ky.android.widget.SlidePickerView;
import com.renrator.ky.android.widget.SlidePickerViewNew;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** The teaching-service tab's jobs, each from its tile, against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class TeachTest extends ServerTest {

    /**
     * Every test starts with the first stub account logged in; tests needing another account log
     * in again on top of it.
     */
    @Before
    public void logIn() throws Exception {
        logIn("13800000001", "123456");
    }

    private static void logIn(String phone, String password) throws Exception {
        // The login screen gets an explicit intent; the main intent it starts is consumed and
        // dropped, because the tests build their own screens.
        Activity login = Robolectric.buildActivity(LoginStudentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginStudentActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        click(login.findViewById(R.id.check_xy));
        click(login.findViewById(R.id.bt_login));
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        shadowOf(login).getNextStartedActivity();
    }

    /**
     * The main screen of the current test, made by tap on first use; a test that sets it itself
     * makes tap skip the build.
     */
    private MainActivityNew main;
    private static long lastClick;

    /** Opens the main screen on the teaching-service tab, taps the tile and opens what it starts. */
    private <T extends Activity> T tile(String label) throws Exception {
        // Takes whatever intent main starts next, so an earlier unconsumed intent would be opened
        // in place of the tile's screen.
        tap(label);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return open(shadowOf(main).getNextStartedActivity());
    }

    private void tap(String label) throws Exception {
        // The tab is tapped only once personal info has arrived; later taps in the same test reuse
        // the screen already on this tab.
        if (main == null) {
            main = Robolectric.buildActivity(MainActivityNew.class).setup().get();
            waitFor(() -> App.getUserInfo().getPersonalBean() != null);
            click(main.findViewById(R.id.homeLayout3));
        }
        // Finds the first view, in depth-first order, whose trimmed text equals the label; a
        // missing label gives null and a NullPointerException inside click.
        click(byText(main.getWindow().getDecorView(), label));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) throws Exception {
        // The class comes from the intent's component; with the unchecked cast, a wrong expected
        // type fails only where the caller assigns the result.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static <T extends Activity> T next(Activity from) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return open(shadowOf(from).getNextStartedActivity());
    }

    /** The screens ignore a second tap within a second of the last one. */
    private static void click(View v) throws InterruptedException {
        // Waits out the rest of 1050 ms since the last tap: a tap 300 ms ago means a 750 ms sleep,
        // one over 1050 ms ago means none.
        Thread.sleep(Math.max(0, lastClick + 1050 - System.currentTimeMillis()));
        // Pending main-thread work runs first, so the view is tapped in a settled state.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        lastClick = System.currentTimeMillis();
        v.performClick();
    }

    private static View byText(View root, String text) {
        // Pre-order search: a matching view is returned before its children are searched, and
        // trimming lets padded labels match.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = byText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private static <T extends View> T byClass(View root, Class<T> type) {
        // Returns the first view in pre-order that is an instance of type, subclasses included.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T v = byClass(((ViewGroup) root).getChildAt(i), type);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    private static void toast(String text) throws InterruptedException {
        try {
            // On a match, the toasts are reset, so a later wait for the same text needs a new
            // toast.
            waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
            ShadowToast.reset();
        } catch (AssertionError e) {
            // The timeout raised by waitFor is rethrown with the toast count and latest text, to
            // show what appeared instead.
            throw new AssertionError("wanted " + text + ", toasts: " + ShadowToast.shownToastCount() + " latest " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Types into the dialog on top (if it has a field) and presses its positive button. */
    private static void answerDialog(String text) {
        // Idling first lets a dialog that a tap just asked for be shown; a non-null text needs an
        // EditText in that dialog, otherwise byClass returns null and setText throws.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (text != null) {
            byClass(dialog.getWindow().getDecorView(), EditText.class).setText(text);
        }
        // android.R.id.button1 is the positive button of a platform AlertDialog.
        dialog.findViewById(android.R.id.button1).performClick();
    }

    private static Fragment page(FragmentActivity activity, int index) {
        // Only the app's own fragments count, in manager order, so index 0 and 1 are the first and
        // second app pages; asking for more than exist throws ArrayIndexOutOfBoundsException.
        return activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getClass().getName().startsWith("com.renrator")).toArray(Fragment[]::new)[index];
    }

    private static ListView listOf(Fragment page, int size) throws InterruptedException {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView list = page.getView().findViewById(R.id.listView);
        // Footer views are excluded: an adapter count of 11 with one footer matches size 10.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == size);
        return list;
    }

    /** A later read straight from the server, as the app's own calls would make it. */
    private JSONObject read(String type, String... fields) throws Exception {
        // fields alternates names and values, and only values are encoded: read("2005", "status",
        // "0") posts type=2005&imei=<encoded IMEI>&status=0; an odd count of fields throws
        // ArrayIndexOutOfBoundsException.
        StringBuilder body = new StringBuilder("type=" + type + "&imei=" + URLEncoder.encode(App.getImei(null), "UTF-8"));
        for (int i = 0; i < fields.length; i += 2) {
            body.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        // Follows the current ky.host, so a test that repoints the app also repoints read.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("ky.host") + "/app").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // An error status makes getInputStream throw IOException; a success body must parse as one
        // JSON object.
        return new JSONObject(new String(bytes(c.getInputStream()), StandardCharsets.UTF_8));
    }

    private static byte[] bytes(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** Ticks the first slot of the booking screen and commits. */
    private static void bookFirstSlot(FragmentActivity booking) throws InterruptedException {
        View apply = page(booking, 0).getView();
        RecyclerView times = apply.findViewById(R.id.rc_times);
        // Both slots must be in the adapter and laid out, since getChildAt(0) reads the first
        // attached row.
        waitFor(() -> times.getAdapter().getItemCount() == 2 && times.getChildCount() == 2);
        click(times.getChildAt(0));
        click(apply.findViewById(R.id.bt_commit));
    }

    @Test
    public void bookingTakesTheSlotAndCancellingFreesIt() throws Exception {
        AppointmentClassActivityNew booking = tile("预约上课");
        View apply = page(booking, 0).getView();
        RecyclerView times = apply.findViewById(R.id.rc_times);
        waitFor(() -> times.getChildCount() == 2);
        // A commit with no slot ticked is refused first; the remark entered next must later appear
        // in the booking's details.
        click(apply.findViewById(R.id.bt_commit));
        toast("请选择时间");
        ((EditText) apply.findViewById(R.id.remark)).setText("函数专题");
        bookFirstSlot(booking);
        toast("申请成功");
        assertTrue(booking.isFinishing());

        // Once the first slot is booked it can no longer be ticked, so the same steps now give the
        // no-time toast.
        AppointmentClassActivityNew again = tile("预约上课");
        bookFirstSlot(again);
        toast("请选择时间");
        // Page 1 lists the single pending booking; its details show the remark and the slot time.
        ListView pending = listOf(page(again, 1), 1);
        shadowOf(pending).performItemClick(0);
        Activity detail = next(again);
        assertNotNull(byText(detail.getWindow().getDecorView(), "函数专题"));
        assertNotNull(byText(detail.getWindow().getDecorView(), "2027-01-04 09:00 - 11:00"));
        // Cancelling asks for a reason in a dialog; afterwards the server lists no pending
        // bookings for applyType 1.
        click(detail.findViewById(R.id.bt_apply));
        answerDialog("时间冲突");
        toast("审核已经撤销");
        assertEquals(0, read("2005", "status", "0", "applyType", "1").getJSONArray("appointList").length());

        // The freed slot can be booked again.
        bookFirstSlot(tile("预约上课"));
        toast("申请成功");
    }

    /** Turns to the picker's period page and drags its wheel up (dy > 0) or down by about one row. */
    private static void pickPeriod(Activity activity, float dy) throws InterruptedException {
        // op2 turns the picker to its period page; byClass then takes the first WheelView in the
        // window.
        click(activity.findViewById(R.id.op2));
        com.contrarywind.view.WheelView wheel = byClass(activity.getWindow().getDecorView(), com.contrarywind.view.WheelView.class);
        long t = android.os.SystemClock.uptimeMillis();
        // Down at y 100, then move and up at 100 - dy, all with one timestamp: dy 35 ends at y 65,
        // dy -35 at y 135.
        wheel.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 100, 0));
        wheel.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 10, 100 - dy, 0));
        wheel.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 10, 100 - dy, 0));
        // Twenty rounds of 100 ms idling plus computeScroll give the wheel two seconds of
        // simulated time to settle on a row.
        for (int i = 0; i < 20; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            wheel.computeScroll();
        }
    }

    @Test
    public void bookingWithoutASubjectIsRefused() throws Exception {
        // Logs in as the third stub account on top of the @Before one; an immediate commit must
        // ask for a subject.
        logIn("13800000003", "123456");
        AppointmentClassActivityNew booking = tile("预约答疑");
        click(page(booking, 0).getView().findViewById(R.id.bt_commit));
        toast("请选择科目");
    }

    @Test
    public void leaveWithAPictureIsSentAndShownInTheList() throws Exception {
        LeaveApplyActivityNew leave = tile("请假申请");
        AppointmentLeaveApplyFragment form = (AppointmentLeaveApplyFragment) page(leave, 0);
        View v = form.getView();
        // An empty commit asks for a time; confirming the end date with op3 before any start asks
        // for the start first.
        click(v.findViewById(R.id.bt_commit));
        toast("请选择请假时间");
        click(v.findViewById(R.id.endDate));
        click(leave.findViewById(R.id.op3));
        toast("请选开始时间");
        click(v.findViewById(R.id.startDate));
        // The start is dragged up 35 px to the afternoon; an end dragged down 35 px falls before
        // it and is refused; dragged up again it is accepted and fills endDate.
        pickPeriod(leave, 35);
        assertEquals("下午", ((TextView) leave.findViewById(R.id.op2)).getText().toString());
        click(leave.findViewById(R.id.op3));
        click(v.findViewById(R.id.endDate));
        pickPeriod(leave, -35);
        click(leave.findViewById(R.id.op3));
        toast("结束时间不能小于开始时间");
        click(v.findViewById(R.id.endDate));
        pickPeriod(leave, 35);
        click(leave.findViewById(R.id.op3));
        assertFalse(((TextView) v.findViewById(R.id.endDate)).getText().toString().isEmpty());

        // ll_remark opens the remark popup; the image picker's result goes straight to the
        // fragment with request code 1001 and the picker's item result code.
        click(v.findViewById(R.id.ll_remark));
        form.onActivityResult(1001, com.lzy.imagepicker.ImagePicker.RESULT_CODE_ITEMS, MessageTest.pickedPicture());
        // The popup is the application's latest PopupWindow; its first EditText takes the reason,
        // and the view reading 确定 confirms it.
        View popRoot = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        byClass(popRoot, EditText.class).setText("发烧请假");
        click(byText(popRoot, "确定"));
        click(v.findViewById(R.id.bt_commit));
        toast("提交成功");
        waitFor(leave::isFinishing);

        LeaveApplyActivityNew again = tile("请假申请");
        ListView pending = listOf(page(again, 1), 1);
        shadowOf(pending).performItemClick(0);
        Activity detail = next(again);
        assertNotNull(byText(detail.getWindow().getDecorView(), "发烧请假"));
        // The first pending leave's first picture address comes from the server, and its bytes
        // must equal photo.jpg in the cache; ISO_8859_1 maps each byte to one char, so comparing
        // the strings compares the bytes.
        String url = read("2009", "status", "0").getJSONArray("leaveList").getJSONObject(0).getJSONArray("urls").getString(0);
        byte[] sent = java.nio.file.Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg").toPath());
        assertEquals(new String(sent, StandardCharsets.ISO_8859_1),
                new String(bytes(new URL(url).openStream()), StandardCharsets.ISO_8859_1));
    }

    @Test
    public void toDosConfirmedOrRefusedLeaveTheToDoTab() throws Exception {
        // Four to-dos: rows 1 and 2 open the two evaluation screens, row 0 is then confirmed and
        // row 3 refused.
        FragmentActivity todos = tile("上课确认");
        ListView toDo = listOf(page(todos, 0), 4);
        shadowOf(toDo).performItemClick(1);
        assertEquals(OneByOneEvaluationActivity.class, next(todos).getClass());
        shadowOf(toDo).performItemClick(2);
        assertEquals(TeachEvaluationActivity.class, next(todos).getClass());

        shadowOf(toDo).performItemClick(0);
        OneByOneConfirmActivity confirm = next(todos);
        // The hours field is filled by a later request, and confirming waits until it shows.
        waitFor(() -> ((TextView) confirm.findViewById(R.id.t4)).getText().toString().equals("2课时"));
        click(confirm.findViewById(R.id.bt_confirm));
        answerDialog(null);
        toast("请求成功");

        shadowOf(toDo).performItemClick(3);
        OneByOneConfirmActivity refuse = next(todos);
        waitFor(() -> refuse.findViewById(R.id.ll_handle).getVisibility() == View.VISIBLE);
        click(refuse.findViewById(R.id.bt_refused));
        // Refusing needs a reason typed into the dialog.
        answerDialog("那天没上课");
        toast("请求成功");

        // Reopened, the to-do tab keeps only the two untouched rows; each of the other two tabs
        // lists one handled item, and the one under text3 opens on its answer.
        FragmentActivity later = tile("上课确认");
        Fragment2Adapter tabs = (Fragment2Adapter) ((ViewPager) later.findViewById(R.id.viewPager)).getAdapter();
        // Tabs are taken from the adapter's getItem, and each list is awaited after its tab is
        // clicked.
        listOf(tabs.getItem(0), 2);
        click(later.findViewById(R.id.text2));
        listOf(tabs.getItem(1), 1);
        click(later.findViewById(R.id.text3));
        shadowOf(listOf(tabs.getItem(2), 1)).performItemClick(0);
        OneByOneConfirmActivity done = next(later);
        waitFor(() -> ((TextView) done.findViewById(R.id.t2)).getText().toString().equals("学生同意"));
    }

    @Test
    public void learningTrackingReportOpensAndIsMarkedRead() throws Exception {
        Activity tracking = tile("学习跟踪");
        ListView reports = tracking.findViewById(R.id.listView);
        waitFor(() -> reports.getAdapter() != null && reports.getAdapter().getCount() == 1);
        shadowOf(reports).performItemClick(0);
        Activity detail = next(tracking);
        assertEquals("11月学习跟踪", ((TextView) detail.findViewById(R.id.followName)).getText().toString());
        // The server marks the report read asynchronously, so its list is polled until ifRead is
        // 1; read's checked exceptions are wrapped because a BooleanSupplier cannot throw them.
        waitFor(() -> {
            try {
                return "1".equals(read("2015", "currentPage", "1", "count", "10").getJSONArray("followList")
                        .getJSONObject(0).optString("ifRead"));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void studyHoursAreSplitWhenTheTotalMatches() throws Exception {
        Activity summary = tile("1对1课时拆分 >");
        ViewGroup card = summary.findViewById(R.id.add_item);
        // The card's text appears only after the summary has loaded.
        waitFor(() -> summary.findViewById(R.id.add_item_tv1) != null);
        click(card);
        OneToOneActivity split = next(summary);
        waitFor(() -> split.findViewById(R.id.l1).getVisibility() == View.VISIBLE);
        ((EditText) split.findViewById(R.id.et3)).setText("11");
        // Eleven hours in one field is refused at once, 3 + 3 + 3 is refused at submit because
        // hours are left over, and 3 + 3 + 4 is accepted, so the hours to split total 10.
        toast("待分配课时不够");
        ((EditText) split.findViewById(R.id.et3)).setText("3");
        ((EditText) split.findViewById(R.id.et4)).setText("3");
        ((EditText) split.findViewById(R.id.et5)).setText("3");
        click(split.findViewById(R.id.submit_btn_left));
        toast("还有课时未分配,无法提交");
        ((EditText) split.findViewById(R.id.et5)).getText().clear();
        ((EditText) split.findViewById(R.id.et5)).setText("4");
        click(split.findViewById(R.id.submit_btn_left));
        toast("提交成功");
        waitFor(split::isFinishing);
        // The split screen finishes with result 102; Robolectric does not deliver results by
        // itself, so receiveResult hands it to the summary, which then shows add_item_tv4.
        assertEquals(102, shadowOf(split).getResultCode());
        shadowOf(summary).receiveResult(shadowOf(summary).getNextStartedActivityForResult().intent, 102, null);
        waitFor(() -> summary.findViewById(R.id.add_item_tv4) != null);
    }

    @Test
    public void majorConfirmationIsSubmittedAndReadBack() throws Exception {
        Activity form = tile("专业确认");
        // With no confirmation on the server, the tile opens the form; after one is sent, the same
        // tile opens the details screen.
        assertEquals(ProfessionalConfirmationActivity.class, form.getClass());
        click(form.findViewById(R.id.bt_commit));
        toast("请输入空缺必填项");
        ((EditText) form.findViewById(R.id.school)).setText("北京大学");
        ((EditText) form.findViewById(R.id.professionName)).setText("应用数学");
        ((EditText) form.findViewById(R.id.professionCode)).setText("070104");
        ((EditText) form.findViewById(R.id.edit_subject_item)).setText("数学一");
        // Each add button turns the text of its edit field into a row; the book row's text is
        // checked later on the details screen.
        click(form.findViewById(R.id.add_subject_item));
        ((EditText) form.findViewById(R.id.edit_book_item)).setText("高数讲义");
        click(form.findViewById(R.id.add_book_item));
        click(form.findViewById(R.id.bt_commit));
        toast("专业提交成功");

        Activity detail = tile("专业确认");
        assertEquals(ProfessionalConfirmationDetailActivity.class, detail.getClass());
        assertEquals("审核中，可修改", ((TextView) detail.findViewById(R.id.bt_change)).getText().toString());
        assertNotNull(byText(detail.getWindow().getDecorView(), "高数讲义"));
    }

    @Test
    public void liveClassAndQaRoomLaunchThePolyvSceneWithTheirChannels() throws Exception {
        // The live class shows its channel and the user in the scene screen; the Q&A room of the
        // second account shows its own channel.
        tap("1对1课堂");
        assertNotNull(byText(next(main).getWindow().getDecorView(), "直播频道 3160001 · 张明"));

        logIn("13800000002", "abc123");
        FragmentActivity rooms = Robolectric.buildActivity(com.renrator.ky.android.activity.MainOnlineAnsweringActivity.class).setup().get();
        RecyclerView teachers = rooms.findViewById(R.id.rvTeachers);
        waitFor(() -> teachers.getAdapter() != null && teachers.getChildCount() == 2);
        android.widget.Adapter index = ((ListView) rooms.findViewById(R.id.subject_index)).getAdapter();
        // A subject-index row rebuilt from its own recycled view must hold one child per character
        // of its item's text, not the children of both builds.
        assertEquals(index.getItem(0).toString().length(), ((ViewGroup) index.getView(0, index.getView(0, null, null), null)).getChildCount());
        waitFor(() -> App.getUserInfo().getPersonalBean() != null);
        click(teachers.getChildAt(0));
        assertNotNull(byText(next(rooms).getWindow().getDecorView(), "直播频道 3150001 · 李华"));
    }

    @Test
    public void oldHubOpensTheClassChangeWhichIsSentAndListed() throws Exception {
        // The older teaching hub is a fragment in a bare SupportActivity; commitNow makes
        // shift_class findable at once.
        FragmentActivity host = Robolectric.buildActivity(me.yokeyword.fragmentation.SupportActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new com.renrator.ky.android.fragment.MainTeachingServiceFragment()).commitNow();
        click(host.findViewById(R.id.shift_class));
        FragmentActivity change = next(host);
        View form = page(change, 0).getView();
        click(form.findViewById(R.id.bt_commit));
        toast("请补充表单必填项");
        ((EditText) form.findViewById(R.id.beforeClass)).setText("基础一班");
        ((EditText) form.findViewById(R.id.afterClass)).setText("强化二班");
        ((EditText) form.findViewById(R.id.beforeCourse)).setText("数学基础");
        ((EditText) form.findViewById(R.id.afterCourse)).setText("数学强化");
        ((EditText) form.findViewById(R.id.remark)).setText("时间冲突");
        click(form.findViewById(R.id.bt_commit));
        toast("提交成功");
        // A successful commit clears the form.
        assertEquals("", ((TextView) form.findViewById(R.id.beforeClass)).getText().toString());

        click(host.findViewById(R.id.shift_class));
        FragmentActivity again = next(host);
        shadowOf(listOf(page(again, 1), 1)).performItemClick(0);
        Activity detail = next(again);
        assertNotNull(byText(detail.getWindow().getDecorView(), "强化二班"));
    }

    @Test
    public void olderBacklogPairPostsTheEvaluation() throws Exception {
        Activity backlog = Robolectric.buildActivity(com.renrator.ky.android.activity.BacklogActivity.class).setup().get();
        ListView todos = backlog.findViewById(R.id.listView);
        // The count leaves out header and footer views; the tapped item is the third to-do, offset
        // past the headers.
        waitFor(() -> todos.getCount() - todos.getHeaderViewsCount() - todos.getFooterViewsCount() == 4);
        shadowOf(todos).performItemClick(todos.getHeaderViewsCount() + 2);
        Activity detail = next(backlog);
        android.webkit.WebView web = detail.findViewById(R.id.web);
        // The detail screen loads its form HTML with loadDataWithBaseURL; the page must hold the
        // service question and the select option, and must not hold isConfirm.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
        assertTrue(page.data.contains("1、服务态度") && page.data.contains("<option>不满意</option>") && !page.data.contains("isConfirm"));
        // the page submits its GET form as a browser would: every named field, filled in or empty
        java.util.Map<String, String> typed = java.util.Map.of("customPoint0", "8", "manyi", "满意", "content", "讲得\"很好\"\n谢谢");
        // Builds base URL + form action + '?' followed by name=value& for each named input, select
        // and textarea in page order, with values from typed or empty; for example the query holds
        // customPoint0=8, then manyi and content encoded as UTF-8.
        StringBuilder url = new StringBuilder(page.baseUrl + page.data.replaceAll("(?s).*<form action=\"([^\"]*)\".*", "$1") + "?");
        java.util.regex.Matcher field = java.util.regex.Pattern.compile("<(?:input|select|textarea)[^>]* name=\"(\\w+)\"").matcher(page.data);
        while (field.find()) {
            url.append(field.group(1)).append('=').append(URLEncoder.encode(typed.getOrDefault(field.group(1), ""), "UTF-8")).append('&');
        }
        // Passing the URL to shouldOverrideUrlLoading is the navigation a submit would cause; the
        // screen then sets result 886.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url.toString());
        toast("提交成功");
        assertEquals(886, shadowOf(detail).getResultCode());
        // The server must list assessment 3 as done, with score 1 and the content exactly as
        // typed, quotes and newline included.
        JSONObject done = read("5002", "currentPage", "1", "count", "10", "todoType", "5", "assessStatus", "2");
        assertEquals("3", done.getJSONArray("todoList").getJSONObject(0).getString("assessId"));
        assertEquals("1", read("5003", "assessId", "3").getString("score"));
        assertEquals("讲得\"很好\"\n谢谢", read("5003", "assessId", "3").getString("content"));
    }

    @Test
    public void bespeakLabelsAndTheOldPickerRun() throws Exception {
        Activity bespeak = Robolectric.buildActivity(com.renrator.ky.android.activity.BespeakActivity.class).setup().get();
        assertNotNull(byText(bespeak.getWindow().getDecorView(), "微信开发"));
        String[] picked = new String[2];
        // The older picker is built and shown by hand; confirming with op3 reports OP1's text as
        // the date and, with the wheel untouched, the morning period.
        com.renrator.ky.android.widget.SlidePickerView picker = new com.renrator.ky.android.widget.SlidePickerView(bespeak);
        picker.setOnTimeSelect2((date, time) -> {
            picked[0] = date;
            picked[1] = time;
        });
        picker.show();
        click(bespeak.findViewById(R.id.op3));
        assertEquals(picker.OP1.getText().toString(), picked[0]);
        assertEquals("上午", picked[1]);
    }

    @Test
    public void bookingWithoutARemarkShowsNoRemarkRow() throws Exception {
        bookFirstSlot(tile("预约上课"));
        toast("申请成功");
        AppointmentClassActivityNew again = tile("预约上课");
        shadowOf(listOf(page(again, 1), 1)).performItemClick(0);
        View detail = next(again).getWindow().getDecorView();
        assertNotNull(byText(detail, "2027-01-04 09:00 - 11:00"));
        // With no remark, the label row is absent rather than shown empty.
        assertNull(byText(detail, "备注："));
    }

    @Test
    public void olderBacklogHandsBackItsCountWhenLeft() throws Exception {
        Activity backlog = Robolectric.buildActivity(com.renrator.ky.android.activity.BacklogActivity.class).setup().get();
        ListView todos = backlog.findViewById(R.id.listView);
        waitFor(() -> todos.getCount() - todos.getHeaderViewsCount() - todos.getFooterViewsCount() == 4);
        // Leaving hands back the number of to-dos, 4, as the result code.
        backlog.finish();
        assertEquals(4, shadowOf(backlog).getResultCode());
    }

    @Test
    public void studyHoursFollowEditsInsideAField() throws Exception {
        Activity summary = tile("1对1课时拆分 >");
        waitFor(() -> summary.findViewById(R.id.add_item_tv1) != null);
        click(summary.findViewById(R.id.add_item));
        OneToOneActivity split = next(summary);
        waitFor(() -> split.findViewById(R.id.l1).getVisibility() == View.VISIBLE);
        EditText politics = split.findViewById(R.id.et3);
        // The field goes 10, emptied, 4, then 6 by an in-place replace; with et4 at 4 the submit
        // succeeds only if the total reads 6 + 4 = 10, so the screen follows the field's final
        // text.
        politics.setText("10");
        politics.getText().delete(0, 2);
        politics.setText("4");
        politics.getText().replace(0, 1, "6");
        ((EditText) split.findViewById(R.id.et4)).setText("4");
        click(split.findViewById(R.id.submit_btn_left));
        toast("提交成功");
    }

    @Test
    public void majorConfirmationSendsTheRowsAsTheyStand() throws Exception {
        ProfessionalConfirmationActivity form = tile("专业确认");
        form.school.setText("北京大学");
        form.professionName.setText("应用数学");
        form.professionCode.setText("070104");
        // Two subjects and three books, one of them twice; then subject 0 is edited, subject 1 is
        // edited and removed, and book 0 is removed. The server must get 数学二 线代讲义 高数讲义: edited
        // text is sent, removed rows are not, and the duplicate book stays once after its first
        // copy goes.
        for (String subject : new String[]{"数学一", "政治"}) {
            form.edit_subject_item.setText(subject);
            click(form.findViewById(R.id.add_subject_item));
        }
        for (String book : new String[]{"高数讲义", "线代讲义", "高数讲义"}) {
            form.edit_book_item.setText(book);
            click(form.findViewById(R.id.add_book_item));
        }
        ((EditText) form.box_subjectList.getChildAt(0).findViewById(R.id.edit_item)).setText("数学二");
        ((EditText) form.box_subjectList.getChildAt(1).findViewById(R.id.edit_item)).setText("英语");
        form.box_subjectList.getChildAt(1).findViewById(R.id.iv_clear).performClick();
        form.box_bookList.getChildAt(0).findViewById(R.id.iv_clear).performClick();
        click(form.findViewById(R.id.bt_commit));
        toast("专业提交成功");
        org.json.JSONArray sent = read("5021").getJSONArray("majorConfirmDetailList");
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < sent.length(); i++) {
            names.append(sent.getJSONObject(i).getString("majorSubjectName")).append(' ');
        }
        assertEquals("数学二 线代讲义 高数讲义 ", names.toString());
    }

    @Test
    public void leavingBeforeTheLiveClassLoginAnswersOpensNothing() throws Exception {
        org.robolectric.android.controller.ActivityController<MainActivityNew> screen = Robolectric.buildActivity(MainActivityNew.class).setup();
        main = screen.get();
        waitFor(() -> App.getUserInfo().getPersonalBean() != null);
        click(main.findViewById(R.id.homeLayout3));
        // Cleared so the wait below sees the answer to this tap; the screen is destroyed before
        // that answer arrives, and afterwards nothing may be started.
        App.mChatroomBean = null;
        tap("1对1课堂");
        screen.pause().stop().destroy();
        waitFor(() -> App.mChatroomBean != null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void eachSubjectsHoursFillTheBarOfItsOwnRow() throws Exception {
        Activity summary = tile("1对1课时拆分 >");
        waitFor(() -> summary.findViewById(R.id.add_item_tv1) != null);
        // math_t1 is filled by a later load; the bar maxima, 3 and 2, come from the hours per
        // subject on the stub server.
        waitFor(() -> ((TextView) summary.findViewById(R.id.math_t1)).length() > 0);
        ViewGroup math = summary.findViewById(R.id.r1);
        ViewGroup politics = summary.findViewById(R.id.r3);
        assertEquals(3, ((android.widget.ProgressBar) math.findViewById(R.id.pbProgress1)).getMax());
        assertEquals(2, ((android.widget.ProgressBar) politics.findViewById(R.id.pbProgress3)).getMax());
    }

    /** The wheel of the period page (page 1) of the picker showing in the activity. */
    private static WheelView periodWheel(Activity activity) {
        // Reaches the wheel through view_pager's adapter page 1 rather than taking the first
        // WheelView in the window.
        ViewPager pager = activity.findViewById(R.id.view_pager);
        return byClass(((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView(), WheelView.class);
    }

    /** Turns to the period page and drags its wheel up by about one row. */
    private static void pickAfternoon(Activity activity) throws InterruptedException {
        // Same drag as pickPeriod with dy 35, applied to the wheel periodWheel finds.
        click(activity.findViewById(R.id.op2));
        WheelView wheel = periodWheel(activity);
        long t = android.os.SystemClock.uptimeMillis();
        wheel.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 100, 0));
        wheel.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 10, 65, 0));
        wheel.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 10, 65, 0));
        for (int i = 0; i < 20; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            wheel.computeScroll();
        }
    }

    @Test
    public void aPickerMadeAfterARecreationOrAfterAnotherFollowsItsOwnWheels() throws Exception {
        // A picker shown before the recreation must not take over the wheels of one made
        // afterwards; the same holds for a second SlidePickerViewNew after a confirmed first.
        ActivityController<BespeakActivity> controller = Robolectric.buildActivity(BespeakActivity.class).setup();
        new SlidePickerView(controller.get()).show();
        controller.recreate();
        BespeakActivity bespeak = controller.get();
        SlidePickerView picker = new SlidePickerView(bespeak);
        picker.show();
        pickAfternoon(bespeak);
        assertEquals("下午", picker.OP2.getText().toString());
        click(picker.OP3);
        waitFor(() -> !picker.isShowing());

        SlidePickerViewNew first = new SlidePickerViewNew(bespeak);
        first.show();
        click(first.OP3);
        waitFor(() -> !first.isShowing());
        SlidePickerViewNew second = new SlidePickerViewNew(bespeak);
        second.show();
        pickAfternoon(bespeak);
        assertEquals("下午", second.OP2.getText().toString());
    }

    @Test
    public void aCancelledPickerConfirmsWhatItsWheelShows() throws Exception {
        Activity bespeak = Robolectric.buildActivity(BespeakActivity.class).setup().get();
        String[] periods = {"上午", "下午", "晚上"};
        String[] picked = new String[1];
        SlidePickerView picker = new SlidePickerView(bespeak);
        picker.setOnTimeSelect2((date, time) -> picked[0] = time);
        picker.show();
        pickAfternoon(bespeak);
        // Back dismisses the picker; shown again and confirmed, it must report the period its
        // wheel now shows, whichever that is.
        bespeak.findViewById(R.id.content_container).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(() -> !picker.isShowing());
        picker.show();
        click(picker.OP3);
        assertEquals(periods[periodWheel(bespeak).getCurrentItem()], picked[0]);
        waitFor(() -> !picker.isShowing());

        SlidePickerViewNew leave = new SlidePickerViewNew(bespeak);
        leave.setOnTimeSelect2((date, time) -> picked[0] = time);
        leave.show();
        pickAfternoon(bespeak);
        long t = android.os.SystemClock.uptimeMillis();
        // A touch at (5, 5) on content_container dismisses the newer picker, the other way of
        // cancelling.
        bespeak.findViewById(R.id.content_container).dispatchTouchEvent(
                android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        waitFor(() -> !leave.isShowing());
        leave.show();
        click(leave.OP3);
        assertEquals(periods[periodWheel(bespeak).getCurrentItem()], picked[0]);
    }

    @Test
    public void answeredLeaveRowsDropTheIconOfTheRowBefore() throws Exception {
        LeaveApplyActivityNew leave = tile("请假申请");
        ListView answered = listOf(page(leave, 2), 2);
        // With no recycled view, row 0 is built with a status bitmap; reusing that row for
        // position 1 must clear it.
        View row = answered.getAdapter().getView(0, null, answered);
        android.widget.ImageView icon = row.findViewById(R.id.iv_status);
        assertNotNull(((android.graphics.drawable.BitmapDrawable) icon.getDrawable()).getBitmap());
        // the view of the passed leave is reused for the one the server sent without a status
        answered.getAdapter().getView(1, row, answered);
        assertEquals(null, ((android.graphics.drawable.BitmapDrawable) icon.getDrawable()).getBitmap());
    }

    @Test
    public void weeksGoWhenAnotherTeachersWeeksCannotBeLoaded() throws Exception {
        AppointmentClassActivityNew booking = tile("预约上课");
        View apply = page(booking, 0).getView();
        RecyclerView weeks = apply.findViewById(R.id.rc_weeks);
        waitFor(() -> weeks.getChildCount() == 2);
        // Port 1 on this machine serves as an address where loads fail; tapping another teacher
        // must then empty the weeks rather than keep the old ones.
        System.setProperty("ky.host", "http://127.0.0.1:1");
        click(((RecyclerView) apply.findViewById(R.id.rc_teachers)).getChildAt(0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals(0, weeks.getChildCount());
    }

    @Test
    public void qaRoomsHideTheEmptyViewWhenALaterLoadHasTeachers() throws Exception {
        logIn("13800000002", "abc123");
        String host = System.getProperty("ky.host");
        // The rooms screen first opens while loads fail, so its empty view shows; with the host
        // restored, making page 0 visible reloads it and must hide that view.
        System.setProperty("ky.host", "http://127.0.0.1:1");
        FragmentActivity rooms = Robolectric.buildActivity(com.renrator.ky.android.activity.MainOnlineAnsweringActivity.class).setup().get();
        View noData = rooms.findViewById(R.id.no_data);
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
        System.setProperty("ky.host", host);
        page(rooms, 0).setUserVisibleHint(true);
        RecyclerView teachers = rooms.findViewById(R.id.rvTeachers);
        waitFor(() -> teachers.getAdapter() != null && teachers.getChildCount() == 2);
        assertEquals(View.GONE, noData.getVisibility());
    }

    @Test
    public void leaveIsNotSentWithoutItsPictureAndOnceForTwoTaps() throws Exception {
        LeaveApplyActivityNew leave = tile("请假申请");
        AppointmentLeaveApplyFragment form = (AppointmentLeaveApplyFragment) page(leave, 0);
        View v = form.getView();
        click(v.findViewById(R.id.startDate));
        click(leave.findViewById(R.id.op3));
        click(v.findViewById(R.id.endDate));
        click(leave.findViewById(R.id.op3));
        click(v.findViewById(R.id.ll_remark));
        form.onActivityResult(1001, com.lzy.imagepicker.ImagePicker.RESULT_CODE_ITEMS, MessageTest.pickedPicture());
        View popRoot = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        byClass(popRoot, EditText.class).setText("发烧\n请假");
        click(byText(popRoot, "确定"));
        // the server is out of reach while the picture goes up
        int port = server.getAddress().getPort();
        // Stopped and later restarted on the same port, since the app keeps addresses built from
        // it; the login is repeated before the retry.
        server.stop(0);
        click(v.findViewById(R.id.bt_commit));
        toast("图片上传失败");
        server = stubserver.StubServer.start(port);
        logIn("13800000001", "123456");

        // The two taps are 1100 ms apart and the second skips click, which gets it past a
        // one-second tap guard; the server must still hold one leave, with its two-line reason and
        // one picture.
        click(v.findViewById(R.id.bt_commit));
        // a second tap before the first answer is shown
        Thread.sleep(1100);
        v.findViewById(R.id.bt_commit).performClick();
        toast("提交成功");
        // Half a second lets any second submit reach the server before the read.
        Thread.sleep(500);
        org.json.JSONArray sent = read("2009", "status", "0").getJSONArray("leaveList");
        assertEquals(1, sent.length());
        assertEquals("发烧\n请假", sent.getJSONObject(0).getString("reason"));
        assertEquals(1, sent.getJSONObject(0).getJSONArray("urls").length());
    }

    /** Drags the list's last rows up, as a thumb asking for more. */
    private static void dragUp(ListView list) {
        // Scrolls down one list height at a time to the end, then drags the parent from 3/4 to 1/4
        // of its height within 100 ms; for an 800 px parent that is y 600 to y 200.
        while (list.canScrollList(1)) {
            list.scrollListBy(list.getHeight());
        }
        View frame = (View) list.getParent();
        long t = android.os.SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, frame.getHeight() * 3 / 4, 0));
        frame.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 100, frame.getHeight() / 4, 0));
        frame.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 100, frame.getHeight() / 4, 0));
    }

    private static boolean refreshing(ListView list) {
        // The parent's second child shows the refresh status; its text alone tells whether a
        // refresh is running.
        return "正在刷新…".equals(((TextView) ((ViewGroup) list.getParent()).getChildAt(1)).getText().toString());
    }

    private static String toDoName(ListView list, int position) {
        // Builds a fresh row for the position, so it reads the adapter's data rather than an
        // attached view.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.applyName)).getText().toString();
    }

    @Test
    public void toDosLoadTheirLastPageAndLoadMoreAgainAfterARefresh() throws Exception {
        // The second stub account has eleven to-dos: ten on the first page and one more after a
        // drag.
        logIn("13800000002", "abc123");
        FragmentActivity todos = Robolectric.buildActivity(com.renrator.ky.android.activity.BacklogActivityNew.class).setup().get();
        ListView toDo = listOf(page(todos, 0), 10);
        dragUp(toDo);
        waitFor(() -> toDo.getAdapter().getCount() - toDo.getFooterViewsCount() == 11);
        assertEquals("待办11", toDoName(toDo, 10));

        // leaving the tab and coming back refreshes it
        click(todos.findViewById(R.id.text2));
        click(todos.findViewById(R.id.text1));
        // Switching tabs away and back refreshes the list back to ten rows, and the next drag must
        // load page two again.
        waitFor(() -> toDo.getAdapter().getCount() - toDo.getFooterViewsCount() == 10);
        dragUp(toDo);
        waitFor(() -> toDo.getAdapter().getCount() - toDo.getFooterViewsCount() == 11);
        assertEquals("待办11", toDoName(toDo, 10));

        // a refresh that cannot reach the server stops
        System.setProperty("ky.host", "http://127.0.0.1:1");
        click(todos.findViewById(R.id.text2));
        click(todos.findViewById(R.id.text1));
        // The refresh shows at once and must end even though its request fails.
        assertTrue(refreshing(toDo));
        waitFor(() -> !refreshing(toDo));
    }
}
