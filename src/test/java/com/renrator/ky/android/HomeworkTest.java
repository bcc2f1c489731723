/*
 * Drives the homework and attendance screens under Robolectric, logging in first and then reading
 * the lists those screens fill. Pager pages are found by scanning the fragment manager for
 * fragments whose views hold a recyclerView, so a page index follows the order the manager lists
 * them in. Depth-first walks over the view tree find the date picker's wheels and its confirm
 * text. Each test waits on a view condition before it asserts, since the lists are filled after
 * the screen has been set up.
 */
package com.renrator.ky.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.ninegrid.NineGridView;
import com.renrator.ky.android.activity.MyHomeWorkActivityNew;
import com.renrator.ky.android.activity.MyKaoQingActivity;
import com.renrator.ky.android.activity.SubmitWorkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Homework (see, answer with pictures, hand in) and attendance. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest extends ServerTest {

    /** The list of the page'th fragment of the screen's pager. */
    private static RecyclerView list(FragmentActivity screen, int page) {
        return page(screen, page).findViewById(R.id.recyclerView);
    }

    /**
     * Only fragments whose view already exists and holds a recyclerView are counted, in the
     * fragment manager's order.
     */
    private static View page(FragmentActivity screen, int page) {
        List<View> pages = new ArrayList<>();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getView().findViewById(R.id.recyclerView) != null) {
                pages.add(f.getView());
            }
        }
        // An index past the last such page throws IndexOutOfBoundsException rather than returning
        // null.
        return pages.get(page);
    }

    private static String text(RecyclerView list, int position, int id) {
        // getChildAt counts attached child views, so position is the on-screen row, which matches
        // the adapter position while the list is at its top.
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    private static SubmitWorkActivity openHomework(MyHomeWorkActivityNew homework) throws Exception {
        RecyclerView pending = list(homework, 0);
        // Exactly one pending homework must be listed before its row is clicked, and the title
        // check reads that same row.
        waitFor(() -> pending.getChildCount() == 1);
        assertEquals("政治第一章练习", text(pending, 0, R.id.t1));
        pending.getChildAt(0).performClick();
        // The click only records the intent with the shadow, so the next screen is built by hand
        // from that intent.
        Intent next = shadowOf(homework).getNextStartedActivity();
        SubmitWorkActivity submit = Robolectric.buildActivity(SubmitWorkActivity.class, next).setup().get();
        EditText answer = submit.findViewById(R.id.et_comment);
        // The answer field is filled from the loaded homework, so waiting on its text makes sure
        // the detail has arrived before the caller edits it.
        waitFor(() -> "政治".equals(answer.getText().toString()));
        return submit;
    }

    @Test
    public void answeredHomeworkWithAPictureMovesToTheHandedInTab() throws Exception {
        MessageTest.logIn();
        MyHomeWorkActivityNew homework = Robolectric.buildActivity(MyHomeWorkActivityNew.class).setup().get();
        SubmitWorkActivity submit = openHomework(homework);
        EditText answer = submit.findViewById(R.id.et_comment);

        // With the answer empty and nothing attached, submitting must be refused with the
        // validation toast.
        answer.setText("");
        submit.findViewById(R.id.submit_btn_left).performClick();
        assertEquals("请填写内容或添加附件", ShadowToast.getTextOfLatestToast());

        submit.findViewById(R.id.select_img).performClick();
        // Hands the result straight to the activity, as if the image picker had returned one JPEG,
        // using the picker's own result code.
        shadowOf(submit).receiveResult(shadowOf(submit).getNextStartedActivity(), ImagePicker.RESULT_CODE_ITEMS, MessageTest.pickedPicture());
        answer.setText("第1题选\"C\"");
        submit.findViewById(R.id.submit_btn_left).performClick();
        // The screen finishing is the sign that the submit round trip has completed.
        waitFor(submit::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // A fresh activity reloads both tabs: page 1 is the handed-in list and page 0 is the
        // pending list, which must now be empty.
        MyHomeWorkActivityNew again = Robolectric.buildActivity(MyHomeWorkActivityNew.class).setup().get();
        RecyclerView handedIn = list(again, 1);
        waitFor(() -> handedIn.getChildCount() == 2);
        assertEquals("政治第一章练习", text(handedIn, 0, R.id.t1));
        assertEquals(0, list(again, 0).getChildCount());

        handedIn.getChildAt(0).performClick();
        // Opening a handed-in item shows its one attachment in the nine-grid and leaves the image
        // button unclickable.
        SubmitWorkActivity seen = Robolectric.buildActivity(SubmitWorkActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        NineGridView pictures = seen.findViewById(R.id.nine_grid_view);
        waitFor(() -> pictures.getChildCount() == 1);
        assertFalse(seen.findViewById(R.id.select_img).isClickable());
    }

    private static List<WheelView> wheels(View root, List<WheelView> found) {
        // The walk is depth-first in child order, so the wheels come back in layout order, and the
        // test below takes them as year, month and day.
        if (root instanceof WheelView) {
            found.add((WheelView) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                wheels(((ViewGroup) root).getChildAt(i), found);
            }
        }
        return found;
    }

    @Test
    public void attendanceIsFilteredByTheStartDate() throws Exception {
        MessageTest.logIn();
        MyKaoQingActivity attendance = Robolectric.buildActivity(MyKaoQingActivity.class).setup().get();
        RecyclerView records = list(attendance, 0);
        waitFor(() -> records.getChildCount() == 2);

        View page = page(attendance, 0);
        page.findViewById(R.id.start).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<WheelView> w = wheels(picker.getWindow().getDecorView(), new ArrayList<>());
        // Steps the year wheel back by the gap between this year and the year the assertion
        // expects, assuming it opens on the current year; two years later, for example, the item
        // index drops by two.
        w.get(0).setCurrentItem(w.get(0).getCurrentItem() - (Calendar.getInstance().get(Calendar.YEAR) - 2026));
        // Wheel indexes are zero-based, so 10 picks the eleventh month and 0 the first day, which
        // matches the date text asserted below.
        w.get(1).setCurrentItem(10);
        w.get(2).setCurrentItem(0);
        clickText(picker.getWindow().getDecorView(), "确定");
        assertEquals("2026-11-01", ((TextView) page.findViewById(R.id.start)).getText().toString());

        // Searching from the new start date must leave one of the two records.
        page.findViewById(R.id.search).performClick();
        waitFor(() -> records.getChildCount() == 1);
        assertEquals("英语基础班", text(records, 0, R.id.text2));
    }

    private static boolean clickText(View root, String text) {
        // Returns the click's result, so a match whose performClick returns false lets the search
        // go on to later siblings.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void homeworkLoadsItsNextPageOnce() throws Exception {
        // Logs in with a separate account instead of MessageTest.logIn and only waits for the
        // login screen to start the next one.
        android.app.Activity login = Robolectric.buildActivity(com.renrator.ky.android.activity.LoginStudentActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText("13800000002");
        ((EditText) login.findViewById(R.id.password)).setText("abc123");
        login.findViewById(R.id.check_xy).performClick();
        login.findViewById(R.id.bt_login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        MyHomeWorkActivityNew homework = Robolectric.buildActivity(MyHomeWorkActivityNew.class).setup().get();
        RecyclerView pending = list(homework, 0);
        // The first page holds ten items.
        waitFor(() -> pending.getAdapter().getItemCount() == 10);
        // a tall screen shows the last row, which asks for the next page
        pending.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        pending.layout(0, 0, 1080, 8000);
        waitFor(() -> pending.getAdapter().getItemCount() > 10);
        // Once the second page has arrived, half a second of main-looper time gives any repeated
        // load-more request a chance to add rows, so a count of exactly eleven means the next page
        // was fetched once.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals(11, pending.getAdapter().getItemCount());
    }

    @Test
    public void homeworkRefreshStopsWhenTheServerCannotBeReached() throws Exception {
        MessageTest.logIn();
        MyHomeWorkActivityNew homework = Robolectric.buildActivity(MyHomeWorkActivityNew.class).setup().get();
        waitFor(() -> list(homework, 0).getChildCount() == 1);
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout refresh = page(homework, 0).findViewById(R.id.refresh_layout);
        // SwipeRefreshLayout keeps its listener in the private mListener field and has no getter
        // for it, so reflection fetches it and onRefresh is fired the way a pull gesture would
        // fire it.
        java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Port 1 on the loopback address normally has no listener, so the refresh request fails
        // and the spinner still has to be turned off.
        System.setProperty("ky.host", "http://127.0.0.1:1");
        refresh.setRefreshing(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        waitFor(() -> !refresh.isRefreshing());
    }
}
