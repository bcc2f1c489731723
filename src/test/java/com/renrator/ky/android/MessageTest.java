/*
 * Exercises the message screens end to end: logging in, reading the unread counts kept in
 * App.msgInfo, opening replies and notices, answering with text and a picture, and checking that
 * the counts drop afterwards. logIn and pickedPicture are shared with other tests in the package.
 * A screen is opened by taking the intent the previous screen recorded and building its activity,
 * and list rows are read by asking the adapter for a fresh view. App.msgInfo is cleared before
 * each screen that loads counts, so seeing it set again marks that screen's load as done.
 */
package com.renrator.ky.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.renrator.ky.android.activity.LoginStudentActivity;
import com.renrator.ky.android.activity.MainActivityNew;
import com.renrator.ky.android.activity.MainNewsActivity;
import com.renrator.ky.android.activity.MessageReplyActivity;
import com.renrator.ky.android.activity.MessageReplyDetailActivity;
import com.renrator.ky.android.activity.PhotosActivity;
import com.renrator.ky.android.activity.TeachingServiceNoticeActivity;
import com.renrator.ky.android.activity.TeachingServiceNoticeDetailActivity;
import com.renrator.ky.android.fragment.home.TeachFragmentNew;
import com.renrator.ky.android.http.URLConstants;
import com.renrator.ky.android.util.HttpRequestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/** Messages: the unread counts, replies to my comments and teaching notices, from MainNewsActivity. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest extends ServerTest {

    /** The student logs in through the login screen; returns the screen it leads to. */
    static Intent logIn() throws Exception {
        // Each call builds a new login screen, so the login runs again every time.
        Activity login = Robolectric.buildActivity(LoginStudentActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText("13800000001");
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        login.findViewById(R.id.check_xy).performClick();
        login.findViewById(R.id.bt_login).performClick();
        // peek leaves the intent queued, so the get below can hand it to the caller.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** What the picker hands back: one real JPEG file. */
    static Intent pickedPicture() throws Exception {
        // The file sits in the app's cache dir and is rewritten at the same path on each call.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 40 by 30 bitmap at JPEG quality 90 gives a small but valid image to upload.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ImageItem item = new ImageItem();
        item.path = file.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // Only the result-items extra is set here; receiveResult supplies the result code.
        return new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
    }

    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Checks that the recorded intent targets the expected screen before building it, so a
        // wrong navigation fails at this assertion.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a new row on every call, so the row reflects
        // the adapter's current data and not the view on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View find(View root, Class<?> type, String text) {
        // With non-null text the view is cast to TextView, so type must be TextView or a subclass;
        // the first match found depth-first wins, and null means there was no match.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static MainNewsActivity openNews() throws Exception {
        // Cleared first so the wait below sees the counts this screen loads and not ones left by
        // an earlier screen.
        App.msgInfo = null;
        MainNewsActivity news = Robolectric.buildActivity(MainNewsActivity.class).setup().get();
        waitFor(() -> App.msgInfo != null);
        return news;
    }

    @Test
    public void readingAndAnsweringAReplyLowersTheCountAndAddsTheAnswer() throws Exception {
        App.msgInfo = null;
        // The intent logIn returns is the screen the login started, and it is reused to build the
        // main screen.
        MainActivityNew main = Robolectric.buildActivity(MainActivityNew.class, logIn()).setup().get();
        waitFor(() -> App.msgInfo != null);
        View teachTab = main.findViewById(R.id.homeLayout3);
        assertEquals("4", text(teachTab, R.id.tv_msg_count));
        teachTab.performClick();
        // Idling lets the tab switch commit its fragment, which the search below depends on.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment teach = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TeachFragmentNew).findFirst().get();
        teach.getView().findViewById(R.id.ivKefu).performClick();
        // Reset again so the wait tracks the news screen's own load.
        App.msgInfo = null;
        MainNewsActivity news = open(main, MainNewsActivity.class);
        waitFor(() -> App.msgInfo != null);
        assertEquals("1", text(news.getWindow().getDecorView(), R.id.leaveCount));
        assertEquals("2", text(news.getWindow().getDecorView(), R.id.noticeCount));

        news.findViewById(R.id.MessageReply).performClick();
        MessageReplyActivity replies = open(news, MessageReplyActivity.class);
        ListView list = replies.findViewById(R.id.listView);
        // Two replies are listed, and the first carries the unread marker.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("回复您的留言：先看讲义第5页的定义", text(row(list, 0), R.id.teacherMsg));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.ifRead).getVisibility());

        // Clicking marks the reply read; the rebuilt row shows this because row asks the adapter
        // again.
        list.performItemClick(row(list, 0), 0, 0);
        waitFor(() -> row(list, 0).findViewById(R.id.ifRead).getVisibility() == View.GONE);
        MessageReplyDetailActivity detail = open(replies, MessageReplyDetailActivity.class);
        ListView thread = detail.findViewById(R.id.listView);
        waitFor(() -> thread.getAdapter().getCount() == 2);
        assertEquals("第12分钟的例题没听懂", text(row(thread, 0), R.id.msg));
        GridView asked = detail.findViewById(R.id.list_Attachment);
        // Fetches the question's attachment path from the server over HTTP to check that it is
        // served as a PNG.
        assertEquals("image/png", new URL(URLConstants.getHOST() + asked.getAdapter().getItem(0)).openConnection().getContentType());

        detail.findViewById(R.id.fl_reply).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) find(pop.getContentView(), EditText.class, null)).setText("看懂了，\"谢谢\"");
        // The plus text opens the picker, and its result is handed back to the detail screen
        // before the reply is sent.
        find(pop.getContentView(), TextView.class, "+").performClick();
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), ImagePicker.RESULT_CODE_ITEMS, pickedPicture());
        find(pop.getContentView(), TextView.class, "发送").performClick();
        // The sent reply is appended as a third row, along with the success toast.
        waitFor(() -> thread.getAdapter().getCount() == 3);
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        View answer = row(thread, 2);
        // The row puts a fixed label and a leading space in front of the reply, and the typed
        // quotes come back unchanged.
        assertEquals(" 回复：看懂了，\"谢谢\"", text(answer, R.id.studentMsg));

        GridView pictures = answer.findViewById(R.id.list_studentAttachment);
        assertEquals(View.VISIBLE, pictures.getVisibility());
        // Unlike the question's attachment paths, this entry is a full URL, and it must return a
        // non-empty body.
        String url = (String) pictures.getAdapter().getItem(0);
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
        // Tapping the picture opens the photo viewer, whose counter reads one of one.
        pictures.getAdapter().getView(0, null, pictures).performClick();
        PhotosActivity photos = open(detail, PhotosActivity.class);
        assertEquals("1/1", ((TextView) photos.findViewById(R.id.tv_num)).getText().toString());
        // Reusing the answer row as convertView for row 1, which has no student pictures, must
        // clear the grid's adapter so the old picture is not carried over.
        View recycled = thread.getAdapter().getView(1, answer, thread);
        assertEquals(null, ((GridView) recycled.findViewById(R.id.list_studentAttachment)).getAdapter());

        // After the reply has been read and answered, the news screen hides the reply count and
        // shows the empty hint.
        MainNewsActivity again = openNews();
        assertEquals(View.GONE, again.findViewById(R.id.leaveCount).getVisibility());
        assertEquals("暂无新的消息", text(again.getWindow().getDecorView(), R.id.leaveCount_hint));
    }

    @Test
    public void openingANoticeShowsItAndMarksItRead() throws Exception {
        logIn();
        MainNewsActivity news = openNews();
        news.findViewById(R.id.TeachingServiceNotice).performClick();
        TeachingServiceNoticeActivity notices = open(news, TeachingServiceNoticeActivity.class);
        ListView list = notices.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("模考安排", text(row(list, 0), R.id.title));

        boolean[] read = {false};
        // The one-element array lets the lambda set the flag once a read is reported.
        HttpRequestUtil.addReadMsgListener(() -> read[0] = true);
        list.performItemClick(row(list, 0), 0, 0);
        TeachingServiceNoticeDetailActivity detail = open(notices, TeachingServiceNoticeDetailActivity.class);
        assertEquals("11月20日晚7点线上模考", text(detail.getWindow().getDecorView(), R.id.content));

        // The wait for the read report comes before reloading, so the notice count is checked
        // after the read was recorded.
        waitFor(() -> read[0]);
        MainNewsActivity again = openNews();
        // One of the two unread notices was opened, so the count drops to one.
        assertEquals("1", text(again.getWindow().getDecorView(), R.id.noticeCount));
        again.findViewById(R.id.TeachingServiceNotice).performClick();
        ListView reloaded = open(again, TeachingServiceNoticeActivity.class).findViewById(R.id.listView);
        waitFor(() -> reloaded.getAdapter().getCount() == 3);
        // After the reload, the opened notice's unread marker is hidden.
        assertEquals(View.GONE, row(reloaded, 0).findViewById(R.id.ifRead).getVisibility());
    }

    @Test
    public void replyListHandsBackTheUnreadCountWhenLeft() throws Exception {
        logIn();
        MainNewsActivity news = openNews();
        news.findViewById(R.id.MessageReply).performClick();
        MessageReplyActivity replies = open(news, MessageReplyActivity.class);
        ListView list = replies.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Leaving the reply list sets result code 1.
        replies.finish();
        assertEquals(1, shadowOf(replies).getResultCode());
    }
}
