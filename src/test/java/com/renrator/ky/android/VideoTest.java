/*
 * Robolectric tests that drive the app's video screens against the test server from ServerTest:
 * browsing, searching, playing with point charging, commenting, make-up requests and success
 * cards. Most tests log in first through logIn, which replaces App's global user info, so that the
 * charging and listing code has a user and a balance. Robolectric does not launch the activities a
 * screen starts, so each step reads the started intent with next() and opens that screen itself
 * with open(). Answers arrive asynchronously, so every check on server data polls with waitFor.
 * Helpers such as row(), rebound() and pullDown() build the layout or touch state that the
 * assertions need.
 */
package com.renrator.ky.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import me.yokeyword.fragmentation.SupportActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.renrator.ky.android.activity.AgreementActivity;
import com.renrator.ky.android.activity.AppointmentMakeUpActivityNew;
import com.renrator.ky.android.activity.HomeVideoActivity;
import com.renrator.ky.android.activity.LoginStudentActivity;
import com.renrator.ky.android.activity.MessageReplyDetailActivity;
import com.renrator.ky.android.activity.PlayerActivity;
import com.renrator.ky.android.activity.VideoBooksActivityNew;
import com.renrator.ky.android.activity.VideoChapterFromBookActivity;
import com.renrator.ky.android.activity.VideoChapterFromBookActivityNew;
import com.renrator.ky.android.activity.VideoMakeUpActivity;
import com.renrator.ky.android.activity.VideoSearchActivity;
import com.renrator.ky.android.activity.VideoSelectForMakeClassActivity;
import com.renrator.ky.android.activity.VideoSubjectActivity;
import com.renrator.ky.android.activity.VideoMakeUpActivityNew;
import com.renrator.ky.android.activity.VideoSearchActivityNew;
import com.renrator.ky.android.activity.VideoSelectForMakeClassActivityNew;
import com.renrator.ky.android.activity.WinActivity;
import com.renrator.ky.android.activity.WinDetailActivity;
import com.renrator.ky.android.activity.VideoSubjectActivityNew;
import com.renrator.ky.android.adapter.ArrangeChildrenAdapter;
import com.renrator.ky.android.adapter.TodayAdapter;
import com.renrator.ky.android.adapter.VideoSearchAdapterNew;
import com.renrator.ky.android.adapter.VideoSingleLineAdapter;
import com.renrator.ky.android.adapter.WinTeacherAdapter;
import com.renrator.ky.android.bean.ArrangeList;
import com.renrator.ky.android.bean.CommentBean;
import com.renrator.ky.android.bean.TodayList;
import com.renrator.ky.android.bean.VideoBean;
import com.renrator.ky.android.bean.WinListBean;
import com.renrator.ky.android.bean.UserInfo;
import com.renrator.ky.android.fragment.AppointmentListFragment;
import com.renrator.ky.android.fragment.MainVideoFragment;
import com.renrator.ky.android.fragment.AppointmentMakeUpApplyFragment;
import com.renrator.ky.android.http.httpcallback.Http;
import com.renrator.ky.android.util.HttpRequestUtil;
import com.renrator.ky.android.db.VideoDb;
import com.renrator.ky.android.view.StarBar;
import com.renrator.ky.android.widget.MiXunDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import com.renrator.okhttp.OkHttpUtils;
import okio.Buffer;

/** Video learning against stubs/server: browse, search, play with point charging, comments, make-up and success cards. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest extends ServerTest {

    /**
     * Logs in through the same call the login screen uses, then waits twice: once for App's user
     * to carry this phone number, and once for the screen to start its next activity. It asserts
     * that the next activity is MainActivityNew and reloads the balance, so getPersonalBean() is
     * non-null for the charging assertions in later tests.
     */
    private static void logIn(String phone, String password) throws InterruptedException {
        // A fresh UserInfo keeps a previous test's login from satisfying the mobile-code wait
        // below before this login has been answered.
        App.setUserInfo(new UserInfo());
        LoginStudentActivity login = Robolectric.buildActivity(LoginStudentActivity.class).setup().get();
        HttpRequestUtil.login(phone, password, "1", login);
        waitFor(() -> phone.equals(App.getUserInfo().getMobileCode()));
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        next(login, com.renrator.ky.android.activity.MainActivityNew.class);
        // Charging tests compare getFaqNumber() against this freshly loaded bean, so it must be
        // filled before play() is called.
        refreshBalance();
    }

    /** 5001 again: the balance as the server now stores it. */
    private static String refreshBalance() throws InterruptedException {
        // Clearing the bean first means the wait below can only succeed on the new answer, not on
        // the value already cached in App.
        App.getUserInfo().setPersonalBean(null);
        HttpRequestUtil.getPersonalInformation(null);
        waitFor(() -> App.getUserInfo().getPersonalBean() != null);
        // The balance comes back as a string, for example "19" once one point has been taken from
        // 20.
        return App.getUserInfo().getPersonalBean().getFaqNumber();
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist and its
     * start-up requests are already sent when this returns.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so two calls return two
     * different starts. The peekNextStartedActivity waits elsewhere leave it in place. If nothing
     * was started, intent is null and getComponent throws.
     */
    private static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * A RecyclerView under Robolectric has no view holders until it is measured and laid out. The
     * exact 1080 by 8000 size is tall enough for every row these lists hold. A position that was
     * not laid out gives a null holder, so itemView would throw.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns 0 while no adapter is attached, so waits can poll before the screen has built its
     * list.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Builds the player's intent the same way the browse and search screens do, using the same
     * extra keys (videoType, videoCode, vid), and passes the price under faqNumber. The charging
     * tests divide this price by the video's length.
     */
    private static PlayerActivity play(String videoType, String videoCode, String vid, String price) throws InterruptedException {
        Intent intent = PlayerActivity.newIntent(RuntimeEnvironment.getApplication(),
                com.easefun.polyvsdk.util.PlayMode.portrait, vid);
        intent.putExtra("videoType", videoType);
        intent.putExtra("videoCode", videoCode);
        intent.putExtra("faqNumber", price);
        PlayerActivity player = open(PlayerActivity.class, intent);
        // Returning before this wait would let watch() run against a player that has no duration
        // yet, so nothing could be charged.
        waitForVideo(player);
        return player;
    }

    /** The player knows the video's length, and its fragment (which charges and saves) has its own 1009 answer, shown in its header. */
    private static void waitForVideo(PlayerActivity player) throws InterruptedException {
        // The charge per block is worked out from this length, so a zero duration must not be
        // used.
        waitFor(() -> player.getVideoView().getDuration() > 0);
        waitFor(() -> {
            View stars = player.findViewById(R.id.VideoAssess);
            // The header is the first child of the stars' grandparent; text there means the
            // fragment has shown its own answer.
            return stars != null && ((TextView) ((ViewGroup) stars.getParent().getParent()).getChildAt(0)).length() > 0;
        });
    }

    /** What the player's one-second timer does: each call counts one watched second. */
    private static void watch(PlayerActivity player, int seconds) {
        // Calling it 300 times stands for five minutes of playback, which is one charging block in
        // the tests below.
        for (int i = 0; i < seconds; i++) {
            player.getDuration();
        }
    }

    @Test
    public void browseZoneSubjectBookAndChapterToAVideo() throws Exception {
        logIn("13800000001", "123456");
        HomeVideoActivity home = open(HomeVideoActivity.class, new Intent());
        // The tile only starts the subject screen; the test opens it from the recorded intent.
        home.findViewById(R.id.iv_studentVideos).performClick();
        VideoSubjectActivityNew subjects = open(VideoSubjectActivityNew.class, next(home, VideoSubjectActivityNew.class));
        RecyclerView subjectList = subjects.findViewById(R.id.recyclerView);
        // The test server returns two subjects, and the first of them is 政治.
        waitFor(() -> count(subjectList) == 2);
        assertEquals("政治", text(row(subjectList, 0), R.id.tv_subject_name));
        row(subjectList, 0).performClick();

        VideoBooksActivityNew books = open(VideoBooksActivityNew.class, next(subjects, VideoBooksActivityNew.class));
        RecyclerView bookRows = books.findViewById(R.id.recyclerView);
        // Row 0 holds a horizontal strip of books, and the rows after it are single books. Row 2
        // shows a price of 3 points.
        waitFor(() -> count(bookRows) == 6);
        assertEquals("唯物论导学", text(row(bookRows, 2), R.id.t1));
        assertEquals("点数: 3", text(row(bookRows, 2), R.id.t2));
        // The strip has its own adapter, which is filled separately, so it needs its own wait
        // after the outer list is ready.
        RecyclerView bookStrip = row(bookRows, 0).findViewById(R.id.horizontal_recycler_view);
        waitFor(() -> count(bookStrip) == 2);
        row(bookStrip, 0).performClick();

        Intent chapterIntent = next(books, VideoChapterFromBookActivityNew.class);
        // The first strip entry is book B1, which the chapter screen receives as bookId.
        assertEquals("B1", chapterIntent.getStringExtra("bookId"));
        VideoChapterFromBookActivityNew chapters = open(VideoChapterFromBookActivityNew.class, chapterIntent);
        RecyclerView videos = chapters.findViewById(R.id.recyclerView);
        ViewGroup labels = chapters.findViewById(R.id.label_view);
        waitFor(() -> count(videos) == 3 && labels.getChildCount() == 2);
        // The second label filters the chapter's three videos down to one.
        labels.getChildAt(1).performClick();
        waitFor(() -> count(videos) == 1);
        assertEquals("辩证法精讲", text(row(videos, 0), R.id.videoName));
        row(videos, 0).performClick();
        Intent player = next(chapters, PlayerActivity.class);
        // The player intent carries the same three extras that play() sets, so the other tests
        // start the player the way this screen does.
        assertEquals("V2", player.getStringExtra("videoCode"));
        assertEquals("vid-2", player.getStringExtra("vid"));
        assertEquals("2", player.getStringExtra("videoType"));
    }

    @Test
    public void watchingChargesPointsEveryFiveMinutes() throws Exception {
        logIn("13800000001", "123456");
        PlayerActivity player = play("2", "V1", "vid-1", "3");
        // 900_000 ms is 900 s, the length used in the charging traces below.
        assertEquals(900_000, player.getVideoView().getDuration());
        watch(player, 300);
        // ceil(300 s × 3 points / 900 s) = 1 point, taken from the 20 the server stored
        waitFor(() -> "19".equals(App.getUserInfo().getPersonalBean().getFaqNumber()));
        // Rereading from the server shows that the charge was stored there, not only set on the
        // local bean.
        assertEquals("19", refreshBalance());
        // A balance that stays positive must leave playback running.
        assertTrue(!player.getVideoView().isPauseState());
    }

    @Test
    public void aBalanceThatRunsOutStopsPlayback() throws Exception {
        logIn("13800000002", "abc123");
        // With a price of 30 over 900 s, one 300 s block comes to 300 × 30 / 900 = 10 points.
        PlayerActivity player = play("2", "V2", "vid-2", "30");
        watch(player, 300);
        // the 5-minute block costs 10 points, more than the 5 left: the rest is charged and playback stops
        waitFor(() -> "0".equals(App.getUserInfo().getPersonalBean().getFaqNumber()));
        assertEquals("答疑点数不足", ShadowToast.getTextOfLatestToast());
        assertTrue(player.getVideoView().isPauseState());
        // tv_free becomes visible once paid playback stops.
        assertEquals(View.VISIBLE, player.findViewById(R.id.tv_free).getVisibility());
        // The server also stores the clipped balance of 0, not a negative one.
        assertEquals("0", refreshBalance());

        // with nothing left, the next video only plays its free part
        PlayerActivity next = play("2", "V1", "vid-1", "3");
        // A zero balance is already known when this player opens, so its free-part marker shows
        // without any watching.
        waitFor(() -> next.findViewById(R.id.tv_free).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aVisitorSpendsATrialOnEachStudentVideo() throws Exception {
        App.setUserInfo(new UserInfo());
        // Asks the server directly for a code with useWay "3"; the test server returns it in the
        // answer's verifyCode field, and the test then uses it as the password.
        okhttp3.Response sent = Http.okPost("3002").addDatas("mobileCode", "13900000008").addDatas("useWay", "3")
                .build().execute();
        String code = new org.json.JSONObject(sent.body().string()).getString("verifyCode");
        LoginStudentActivity login = Robolectric.buildActivity(LoginStudentActivity.class).setup().get();
        // Logs in with mode "3" and the sent code in place of a password; the visitor starts with
        // three trials.
        HttpRequestUtil.login("13900000008", code, "3", login);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(3, App.getUserInfo().getSurplusVideoCount());

        PlayerActivity player = play("2", "V1", "vid-1", "3");
        watch(player, 300);
        // One 300 s block of a student video uses up one trial, so the count goes from 3 to 2.
        waitFor(() -> App.getUserInfo().getSurplusVideoCount() == 2);
        assertEquals("体验次数:3", ShadowToast.getTextOfLatestToast());

        // with no trials left the player closes before anything is reported
        App.getUserInfo().setSurplusVideoCount("0");
        PlayerActivity last = play("2", "V1", "vid-1", "3");
        watch(last, 300);
        assertEquals("观看学员视频次数不足", ShadowToast.getTextOfLatestToast());
        // The player finishes itself instead of playing on.
        assertTrue(last.isFinishing());
    }

    @Test
    public void ratingAndCommentingAVideo() throws Exception {
        logIn("13800000001", "123456");
        PlayerActivity player = play("2", "V1", "vid-1", "3");
        ListView comments = player.findViewById(R.id.listView);
        // The test server starts the video with two comments.
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 2);

        player.findViewById(R.id.btn_leave_message).performClick();
        // Commenting before rating is refused with a toast.
        assertEquals("请打分后再进行评论", ShadowToast.getTextOfLatestToast());
        Thread.sleep(1100); // the fragment ignores a second tap within a second
        player.findViewById(R.id.et_comment).performClick();
        assertEquals("请为本视频打分", ShadowToast.getTextOfLatestToast());

        StarBar stars = player.findViewById(R.id.VideoAssess);
        // Measuring gives the bar a width. A touch at three quarters of that width is asserted to
        // give a mark of 4.
        stars.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        float x = stars.getMeasuredWidth() * 0.75f;
        stars.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, 5, 0));
        assertEquals(4f, stars.getStarMark(), 0);
        // The same one-second tap guard described above applies before the second tap on the
        // comment button.
        Thread.sleep(1100);
        player.findViewById(R.id.btn_leave_message).performClick();
        // In the comment popup, child 0 is the bar whose child 1 sends, child 1 is the text field,
        // and child 2 holds the picture row whose last child adds a picture.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup content = (ViewGroup) pop.getContentView();
        ((EditText) content.getChildAt(1)).setText("例题讲得很透");
        ViewGroup pictures = (ViewGroup) ((ViewGroup) content.getChildAt(2)).getChildAt(0);
        pictures.getChildAt(pictures.getChildCount() - 1).performClick();
        Intent picker = shadowOf(player).getNextStartedActivityForResult().intent;
        // The picker's result is delivered by hand, with the single picture supplied by
        // MessageTest.
        shadowOf(player).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS, MessageTest.pickedPicture());
        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
        waitFor(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
        // The new comment goes in at index 1, giving three items.
        waitFor(() -> comments.getAdapter().getCount() == 3);
        CommentBean mine = (CommentBean) comments.getAdapter().getItem(1);
        assertEquals("例题讲得很透", mine.getStudentMsg());
        // The attached picture is kept on the comment as a single attachment.
        assertEquals(1, mine.getStudentAttachment().size());
        assertEquals("查看全部1条评论", text(comments.getAdapter().getView(2, null, comments), R.id.leaveCount));

        // 查看全部 opens the comment with its picture (4003), and an answer posted there (4004) is added to it
        comments.getAdapter().getView(1, null, comments).findViewById(R.id.leaveCount).performClick();
        MessageReplyDetailActivity detail = open(MessageReplyDetailActivity.class, shadowOf(player).getNextStartedActivityForResult().intent);
        ListView thread = detail.findViewById(R.id.listView);
        waitFor(() -> "例题讲得很透".equals(text(thread.getAdapter().getView(0, null, thread), R.id.msg)));
        GridView picture = detail.findViewById(R.id.list_Attachment);
        // Downloading the attachment's URL checks that the uploaded picture is really served back.
        try (InputStream in = new URL((String) picture.getAdapter().getItem(0)).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
        detail.findViewById(R.id.fl_reply).performClick();
        // The reply popup uses the same layout: the text field is at child 1, and the send button
        // is child 1 of child 0.
        ViewGroup answer = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) answer.getChildAt(1)).setText("我也这么觉得");
        ((ViewGroup) answer.getChildAt(0)).getChildAt(1).performClick();
        // Two items: the original comment and the reply just posted.
        waitFor(() -> thread.getAdapter().getCount() == 2);

        // the rating is kept: the video opens again with 4 stars
        PlayerActivity again = play("2", "V1", "vid-1", "3");
        StarBar kept = again.findViewById(R.id.VideoAssess);
        // A newly built player reads the stored rating, so a mark of 4 must come back from the
        // server.
        waitFor(() -> kept.getStarMark() == 4f);
    }

    @Test
    public void searchingVideosInBothSortOrders() throws Exception {
        logIn("13800000001", "123456");
        // These extras are enough for the books screen to load the 政治 books without going through
        // the subject list.
        Intent booksIntent = new Intent().putExtra("videoType", "2").putExtra("subjectId", "01").putExtra("subjectName", "政治");
        VideoBooksActivityNew books = open(VideoBooksActivityNew.class, booksIntent);
        ((EditText) books.findViewById(R.id.et_search)).setText("马原");
        books.findViewById(R.id.iv_search).performClick();
        Intent searchIntent = next(books, VideoSearchActivityNew.class);
        assertEquals("马原", searchIntent.getStringExtra("keyword"));
        VideoSearchActivityNew search = open(VideoSearchActivityNew.class, searchIntent);
        // The search screen's two fragments each have a list. Both hold the same three videos, and
        // their first rows show that the orders differ.
        RecyclerView byRelevance = ((Fragment) search.fragments[0]).getView().findViewById(R.id.recyclerView);
        RecyclerView byPlays = ((Fragment) search.fragments[1]).getView().findViewById(R.id.recyclerView);
        waitFor(() -> count(byRelevance) == 3 && count(byPlays) == 3);
        assertEquals("唯物论导学", text(row(byRelevance, 0), R.id.videoName));
        assertEquals("辩证法精讲", text(row(byPlays, 0), R.id.videoName));
        row(byPlays, 0).performClick();
        // A search result starts the player with the same videoCode extra the chapter list uses.
        assertEquals("V2", next(search, PlayerActivity.class).getStringExtra("videoCode"));
    }

    @Test
    public void watchingMyMakeUpVideos() throws Exception {
        logIn("13800000001", "123456");
        HomeVideoActivity home = open(HomeVideoActivity.class, new Intent());
        home.findViewById(R.id.iv_makeupVideos).performClick();
        VideoMakeUpActivityNew makeUp = open(VideoMakeUpActivityNew.class, next(home, VideoMakeUpActivityNew.class));
        RecyclerView videos = makeUp.findViewById(R.id.recyclerView);
        // The test server returns two make-up videos for this user. The rows show the name in t1,
        // the approval time in t2 and the subject in t3.
        waitFor(() -> count(videos) == 2);
        assertEquals("毛中特串讲", text(row(videos, 0), R.id.t1));
        assertEquals("审批时间：2026-11-11 09:00:00", text(row(videos, 0), R.id.t2));
        assertEquals("所属学科：数学", text(row(videos, 1), R.id.t3));
        row(videos, 1).performClick();
        Intent intent = next(makeUp, PlayerActivity.class);
        // Make-up videos open with videoType "3", unlike the "2" of the subject videos.
        assertEquals("3", intent.getStringExtra("videoType"));
        assertEquals("V4", intent.getStringExtra("videoCode"));
    }

    @Test
    public void applyingForMakeUpVideos() throws Exception {
        logIn("13800000001", "123456");
        AppointmentMakeUpActivityNew screen = open(AppointmentMakeUpActivityNew.class, new Intent());
        // The form is found by type among the host's fragments; get() throws if it is missing.
        Fragment form = screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AppointmentMakeUpApplyFragment).findFirst().get();
        form.getView().findViewById(R.id.bt_commit).performClick();
        assertEquals("请添加视频后在提交", ShadowToast.getTextOfLatestToast());

        // The form's submit and select buttons share the same one-second tap guard as the player,
        // so the test waits it out between taps.
        Thread.sleep(1100);
        form.getView().findViewById(R.id.iv_select_videos).performClick();
        // The selection screen is started for a result, and the test opens it itself from that
        // intent.
        Intent selectIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        VideoSelectForMakeClassActivityNew select = open(VideoSelectForMakeClassActivityNew.class, selectIntent);
        RecyclerView tree = select.findViewById(R.id.recyclerView);
        waitFor(() -> count(tree) == 1);
        row(tree, 0).performClick();
        // Clicking the single top node expands it to three rows; row 1 is the video that gets
        // chosen.
        waitFor(() -> count(tree) == 3);
        row(tree, 1).performClick();
        select.findViewById(R.id.bt_commit).performClick();
        assertEquals(666, shadowOf(select).getResultCode());
        // The selection result is passed to the form by hand, because the two activities were
        // built separately.
        shadowOf(screen).receiveResult(selectIntent, 666, shadowOf(select).getResultIntent());

        ((EditText) form.getView().findViewById(R.id.remark)).setText("出差错过");
        Thread.sleep(1100);
        form.getView().findViewById(R.id.bt_commit).performClick();
        waitFor(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));

        ((ViewPager) screen.findViewById(R.id.vp_appointment)).setCurrentItem(1);
        ListView pending = screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AppointmentListFragment && "0".equals(f.getArguments().getString("status")))
                .findFirst().get().getView().findViewById(R.id.listView);
        waitFor(() -> pending.getAdapter() != null && pending.getAdapter().getCount() == 1);
        assertTrue(pending.getAdapter().getItem(0).toString().contains("唯物论导学"));
        // The pending entry shows both the chosen video and the remark typed above.
        assertTrue(pending.getAdapter().getItem(0).toString().contains("出差错过"));
    }

    @Test
    public void successCardsAndTheirVideos() throws Exception {
        logIn("13800000002", "abc123");
        HomeVideoActivity home = open(HomeVideoActivity.class, new Intent());
        home.findViewById(R.id.iv_winVideos).performClick();
        // The tile starts the next screen only after an answer arrives, so the test waits before
        // reading the intent.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        WinActivity cards = open(WinActivity.class, next(home, WinActivity.class));
        RecyclerView cardList = cards.findViewById(R.id.rv);
        waitFor(() -> count(cardList) == 1);
        assertEquals("MBA成功卡", text(row(cardList, 0), R.id.tv2));
        row(cardList, 0).performClick();

        WinDetailActivity detail = open(WinDetailActivity.class, next(cards, WinDetailActivity.class));
        // rv3 and rv4 may not exist until the detail layout is built, so each is checked for null
        // before it is counted.
        waitFor(() -> detail.findViewById(R.id.rv3) != null && count(detail.findViewById(R.id.rv3)) == 1
                && detail.findViewById(R.id.rv4) != null && count(detail.findViewById(R.id.rv4)) == 1);
        RecyclerView replays = detail.findViewById(R.id.rv3);
        assertEquals("逻辑直播回放", text(row(replays, 0), R.id.tv_name));
        row(replays, 0).performClick();
        Intent intent = next(detail, PlayerActivity.class);
        assertEquals("3", intent.getStringExtra("videoType"));
        // A card's replay opens as videoType "3" with its own vid.
        assertEquals("vid-live-1", intent.getStringExtra("vid"));

        // a card number without a signed agreement is sent to sign it first
        App.getUserInfo().setCardNo("KY2026009");
        Thread.sleep(1100);
        home.findViewById(R.id.iv_winVideos).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals("请签署我的协议", ShadowToast.getTextOfLatestToast());
        AgreementActivity agreement = open(AgreementActivity.class, next(home, AgreementActivity.class));
        String page = shadowOf((android.webkit.WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl();
        // The WebView is asked to load the agreement page with the card number as its query.
        assertTrue(page.endsWith("/protocol/agreement.html?cardNo=KY2026009"));

        // the page's form signs it; the tile then opens the cards
        java.net.HttpURLConnection form = (java.net.HttpURLConnection) new java.net.URL(
                page.replace("agreement.html?", "agreement?") + "&studentName=X&tIdentity=110101200001011234").openConnection();
        form.setRequestMethod("POST");
        assertEquals(200, form.getResponseCode());
        Thread.sleep(1100);
        home.findViewById(R.id.iv_winVideos).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        // With the agreement signed, the tile opens the cards screen.
        next(home, WinActivity.class);
    }

    /**
     * With headers or footers, the adapter's count includes them; for example, one header and two
     * rows give 3, and the result is 2.
     */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void theOlderScreensLoadTheSameData() throws Exception {
        logIn("13800000001", "123456");
        SupportActivity host = Robolectric.buildActivity(SupportActivity.class).setup().get();
        // commitNow inserts the fragment at once, so its tile can be found and clicked on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MainVideoFragment()).commitNow();
        host.findViewById(R.id.iv_studentVideos).performClick();
        VideoSubjectActivity subjects = open(VideoSubjectActivity.class, next(host, VideoSubjectActivity.class));
        ViewPager pager = subjects.findViewById(R.id.vp_pager);
        // The older subject screen shows its data through a ViewPager, so the wait only checks for
        // an adapter.
        waitFor(() -> pager.getAdapter() != null);

        Intent book = new Intent().putExtra("videoType", "2").putExtra("subjectId", "01").putExtra("bookId", "B1");
        RecyclerView chapterVideos = open(VideoChapterFromBookActivity.class, book).findViewById(R.id.rc_Videos);
        waitFor(() -> count(chapterVideos) == 3);
        // new Intent(book) copies the book extras, and the keyword 辩证 narrows the chapter's three
        // videos to one.
        RecyclerView found = open(VideoSearchActivity.class, new Intent(book).putExtra("keyword", "辩证")).findViewById(R.id.rc_Videos);
        waitFor(() -> count(found) == 1);
        ListView makeUp = open(VideoMakeUpActivity.class, new Intent()).findViewById(R.id.rc_hotVideos);
        waitFor(() -> rows(makeUp) == 2);
        ListView tree = open(VideoSelectForMakeClassActivity.class, new Intent()).findViewById(R.id.tree_list);
        waitFor(() -> rows(tree) == 1);
    }

    @Test
    public void closingThePlayerUploadsTheWatchedTime() throws Exception {
        logIn("13800000001", "123456");
        Intent intent = PlayerActivity.newIntent(RuntimeEnvironment.getApplication(),
                com.easefun.polyvsdk.util.PlayMode.portrait, "vid-4");
        intent.putExtra("videoType", "3");
        intent.putExtra("videoCode", "V4");
        intent.putExtra("faqNumber", "4");
        // The controller is kept so that the player can be closed through the real lifecycle
        // below.
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        PlayerActivity player = controller.get();
        waitForVideo(player);
        watch(player, 100);
        // Closing the player is what stores the 100 watched seconds.
        controller.pause().stop().destroy();
        // saved in VideoDb on close, then uploaded with 1010 and deleted once the server took it
        waitFor(() -> VideoDb.selectAll("13800000001") == null);

        Intent booksIntent = new Intent().putExtra("videoType", "2").putExtra("subjectId", "03").putExtra("subjectName", "数学");
        RecyclerView rows = open(VideoBooksActivityNew.class, booksIntent).findViewById(R.id.recyclerView);
        waitFor(() -> count(rows) == 3);
        // Row 2 of the 数学 books shows the play count of 9 reported by the server.
        assertEquals("播放: 9", text(row(rows, 2), R.id.t3));
    }

    @Test
    public void aSecretTrainingVideoShowsItsTimeLimitFirst() throws Exception {
        logIn("13800000001", "123456");
        PlayerActivity player = play("2", "V6", "vid-6", "2");
        Fragment fragment = player.getSupportFragmentManager().findFragmentById(R.id.container);
        // The dialog is added to the player fragment's child manager, so it is looked up there
        // after its answer arrives.
        waitFor(() -> fragment.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MiXunDialog));
        // Playback stays paused while the time-limit dialog is shown.
        assertTrue(player.getVideoView().isPauseState());
        // 3600 s × playConf 1.5, none of it watched yet
        MiXunDialog limit = (MiXunDialog) fragment.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof MiXunDialog).findFirst().get();
        // The dialog's window is created after the fragment is added, so the message view can only
        // be read after it exists.
        waitFor(() -> limit.getDialog() != null);
        // 3600 × 1.5 = 5400 s, which is 1 hour 30 minutes, both in total and as the time
        // remaining.
        assertEquals("可观看总时长:1小时30分\n观看剩余时长:1小时30分\n温馨提示:重复观看会累积时长噢",
                ((TextView) limit.getDialog().findViewById(android.R.id.message)).getText().toString());
    }

    /** Lets the calls in flight answer and their callbacks run. */
    private static void waitForAnswers() throws InterruptedException {
        okhttp3.Dispatcher calls = com.renrator.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // Runs the main-thread tasks first, since they may send new calls.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Waits until OkHttp's dispatcher has no running or queued calls.
        waitFor(() -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0);
        // Runs the callbacks that the finished calls posted back to the main thread.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void aSubjectWithoutMakeUpVideosEmptiesTheTree() throws Exception {
        logIn("13800000001", "123456");
        VideoSelectForMakeClassActivityNew select = open(VideoSelectForMakeClassActivityNew.class, new Intent());
        RecyclerView tree = select.findViewById(R.id.recyclerView);
        waitFor(() -> count(tree) == 1);
        // Lays the tree out so its view children exist, before the label is clicked and the child
        // count is polled.
        row(tree, 0);
        ViewGroup labels = select.findViewById(R.id.labels);
        assertEquals("英语", ((TextView) labels.getChildAt(1)).getText().toString());
        labels.getChildAt(1).performClick();
        // The English subject has no make-up videos, so the laid-out tree keeps no child views.
        waitFor(() -> tree.getChildCount() == 0);
    }

    @Test
    public void aCardSubjectWithoutRecordedVideosShowsAnEmptyList() throws Exception {
        logIn("13800000002", "abc123");
        // An empty list extra and subject S2 give a card subject with nothing recorded.
        Intent intent = new Intent().putExtra("list", new ArrayList<>()).putExtra("name", "英语").putExtra("subjectNo", "S2");
        WinDetailActivity detail = open(WinDetailActivity.class, intent);
        waitFor(() -> detail.findViewById(R.id.rv4) != null && ((RecyclerView) detail.findViewById(R.id.rv4)).getAdapter() != null);
        assertEquals(0, count(detail.findViewById(R.id.rv4)));
        // The loading dialog must still be closed after an empty answer.
        waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void leavingBeforeTheAgreementAnswerShowsNoError() throws Exception {
        logIn("13800000002", "abc123");
        ActivityController<HomeVideoActivity> home = Robolectric.buildActivity(HomeVideoActivity.class).setup();
        // The start-up requests are answered first, and toasts are reset, so only what follows the
        // click is counted.
        waitForAnswers();
        ShadowToast.reset();
        home.get().findViewById(R.id.iv_winVideos).performClick();
        // The screen is destroyed before the tile's answer can arrive.
        home.pause().stop().destroy();
        waitForAnswers();
        // An answer arriving after destroy must show no toast.
        assertEquals(0, ShadowToast.shownToastCount());

        // the older screen's tile
        ActivityController<SupportActivity> host = Robolectric.buildActivity(SupportActivity.class).setup();
        // The same check is run against the tile on the older fragment screen.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MainVideoFragment()).commitNow();
        waitForAnswers();
        host.get().findViewById(R.id.iv_winVideos).performClick();
        host.pause().stop().destroy();
        waitForAnswers();
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void aCommentWithQuotesIsKeptAsTyped() throws Exception {
        logIn("13800000002", "abc123");
        PlayerActivity player = play("2", "V1", "vid-1", "3");
        ListView comments = player.findViewById(R.id.listView);
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 2);
        StarBar stars = player.findViewById(R.id.VideoAssess);
        stars.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The touch rates the video before the comment is sent, as the earlier test requires.
        stars.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, stars.getMeasuredWidth() * 0.75f, 5, 0));
        player.findViewById(R.id.btn_leave_message).performClick();
        ViewGroup content = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) content.getChildAt(1)).setText("讲到\"矛盾\"那段很清楚");
        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
        waitFor(() -> comments.getAdapter().getCount() == 3);
        // The double quotes come back from the server unchanged inside the message.
        assertEquals("讲到\"矛盾\"那段很清楚", ((CommentBean) comments.getAdapter().getItem(1)).getStudentMsg());
    }

    @Test
    public void anUnratedVideoWithAnEmptyRatingIsChargedAsItPlays() throws Exception {
        logIn("13800000001", "123456");
        PlayerActivity player = play("2", "V3", "vid-3", "2");
        watch(player, 300);
        // ceil(300 s × 2 points / 900 s) = 1 point of the 20
        waitFor(() -> "19".equals(App.getUserInfo().getPersonalBean().getFaqNumber()));
    }

    /** A row made for the item at first, as RecyclerView does, bound to it and then reused for the item at then. */
    private static <VH extends RecyclerView.ViewHolder> VH rebound(RecyclerView.Adapter<VH> adapter, Activity host, int first, int then) {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        // The holder is made for the first item's view type; the test assumes the second item has
        // a type that the same holder can show.
        VH holder = adapter.createViewHolder(list, adapter.getItemViewType(first));
        adapter.bindViewHolder(holder, first);
        adapter.bindViewHolder(holder, then);
        return holder;
    }

    private static <T> T json(String json, Class<T> type) {
        // Gson's fromJson on a string reads leniently, so the single-quoted JSON in the tests
        // below is accepted.
        return new Gson().fromJson(json, type);
    }

    @Test
    public void rowsShowOnlyWhatTheirOwnItemHas() throws Exception {
        SupportActivity host = Robolectric.buildActivity(SupportActivity.class).setup().get();
        // a replay not started yet, then one that has
        TodayList replays = json("{'onlineVideoMsgList':[{'videoName':'a','videoType':1,'videoUrl':'v1','valid':'0'},"
                + "{'videoName':'b','videoType':1,'videoUrl':'v2','valid':'1'}]}", TodayList.class);
        // The row is bound first to replay a, whose valid is "0", and then to b, whose valid is
        // "1". It must show b's 立即观看 label, colour and icon.
        View replay = rebound(new TodayAdapter(new ArrayList<>(replays.getOnlineVideoMsgList()), host), host, 0, 1).itemView;
        assertEquals("立即观看", text(replay, R.id.tv_type));
        assertEquals(Color.parseColor("#1D84FF"), ((TextView) replay.findViewById(R.id.tv_type)).getCurrentTextColor());
        assertEquals(View.VISIBLE, replay.findViewById(R.id.iv).getVisibility());

        // a video with tags, then one without
        VideoBean tagged = new VideoBean(0);
        tagged.setVideoTag("马原,导学");
        VideoBean untagged = new VideoBean(0);
        untagged.setVideoTag("");
        VideoSearchAdapterNew found = new VideoSearchAdapterNew("2", host);
        found.setNewData(new ArrayList<>(List.of(tagged, untagged)));
        // After an untagged video is rebound onto a tagged row, both adapters must leave the label
        // group empty.
        assertEquals(0, ((ViewGroup) rebound(found, host, 0, 1).itemView.findViewById(R.id.labels)).getChildCount());
        VideoSingleLineAdapter chapter = new VideoSingleLineAdapter(host, List.of(tagged, untagged), "2");
        assertEquals(0, ((ViewGroup) rebound(chapter, host, 0, 1).itemView.findViewById(R.id.labels)).getChildCount());

        // a teacher not named yet
        WinListBean.StuSubjectVOListBean card = json("{'teacherList':[{'teacherName':'___','picUrl':'','teacherType':'0'}]}",
                WinListBean.StuSubjectVOListBean.class);
        // A teacher whose name is ___ is shown as 未分配.
        View teacher = rebound(new WinTeacherAdapter(new ArrayList<>(card.getTeacherList()), 0), host, 0, 0).itemView;
        assertEquals("未分配", text(teacher, R.id.tv1));
    }

    @Test
    public void aChapterRowReusedBeforeItsVideosArriveShowsOnlyTheNewChapters() throws Exception {
        logIn("13800000002", "abc123");
        SupportActivity host = Robolectric.buildActivity(SupportActivity.class).setup().get();
        ArrangeList.TreeBean.ChildrenBean section = json("{'children':[{'id':'K1','name':'形式逻辑'},{'id':'K2','name':'论证逻辑'}]}",
                ArrangeList.TreeBean.ChildrenBean.class);
        // K1's videos come a second late
        OkHttpUtils.initClient(OkHttpUtils.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            Buffer form = new Buffer();
            chain.request().body().writeTo(form);
            if (form.readUtf8().contains("chapterId=K1")) {
                LockSupport.parkNanos(1_000_000_000L);
            }
            return chain.proceed(chain.request());
        }).build());
        // The row is bound to K1 and then reused for K2, so K2's answer arrives before K1's late
        // one.
        View row = rebound(new ArrangeChildrenAdapter(new ArrayList<>(section.getChildren()), host), host, 0, 1).itemView;
        RecyclerView videos = row.findViewById(R.id.rv);
        waitFor(() -> videos.getAdapter() != null);
        // Two seconds is longer than the one-second delay, so K1's late answer has arrived; the
        // idle then runs its callback.
        Thread.sleep(2000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("论证逻辑", text(row, R.id.tv_name));
        // Zero items means K1's late answer was not put into a row that now shows K2.
        assertEquals(0, videos.getAdapter().getItemCount());
    }

    private static ListView makeUpList(AppointmentMakeUpActivityNew screen, String status) {
        // The status argument picks the tab's fragment; get() throws if no tab has it.
        return screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AppointmentListFragment && status.equals(f.getArguments().getString("status")))
                .findFirst().get().getView().findViewById(R.id.listView);
    }

    /** Drags the list's refresh frame down far enough to refresh. */
    private static void pullDown(ListView list) {
        // The list's parent frame handles the drag, so the events go to it rather than to the
        // list.
        View frame = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        // A drag from y 10 to y 400, 390 px in all over 100 ms, is what these tests take as far
        // enough to refresh.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    private static boolean refreshing(ListView list) {
        // Child 1 of the frame is the header text that reads 正在刷新… while a refresh is running.
        return "正在刷新…".equals(((TextView) ((ViewGroup) list.getParent()).getChildAt(1)).getText().toString());
    }

    @Test
    public void makeUpListsStopRefreshingWhenEmptyOrUnreachable() throws Exception {
        logIn("13800000001", "123456");
        AppointmentMakeUpActivityNew screen = open(AppointmentMakeUpActivityNew.class, new Intent());
        ListView pending = makeUpList(screen, "0"), answered = makeUpList(screen, "3");
        // The answered tab (status "3") holds one request, and the pending tab is empty.
        waitFor(() -> answered.getAdapter() != null && answered.getCount() == 1);
        pullDown(pending);
        assertTrue(refreshing(pending));
        // The pending list must leave the refreshing state even though its answer has no rows.
        waitFor(() -> !refreshing(pending));

        // Points ky.host at port 1 on the loopback address, so the next refresh is expected to
        // fail.
        System.setProperty("ky.host", "http://127.0.0.1:1");
        pullDown(answered);
        assertTrue(refreshing(answered));
        // After a failed refresh the list must stop refreshing and end with no rows.
        waitFor(() -> !refreshing(answered) && answered.getCount() == 0);
    }
}
