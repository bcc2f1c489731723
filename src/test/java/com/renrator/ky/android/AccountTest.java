/*
 * Drives the app's account screens under Robolectric against the base class's server, clicking
 * real views and waiting for their network answers. Every test first goes through openLogin,
 * either directly or via loggedIn. openLogin replaces the shared OkHttp client with one that also
 * logs full bodies into calls. From that log, code() reads SMS codes and uploaded() reads the
 * picture field of the upload request. Screens are chained by taking the intent one screen started
 * and building that activity from it, so extras and request codes carry over.
 */
package com.renrator.ky.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.renrator.ky.android.activity.AsOursActivity;
import com.renrator.ky.android.activity.ChangePassWordActivity;
import com.renrator.ky.android.activity.ChangePhoneActivity;
import com.renrator.ky.android.activity.FeedbackActivity;
import com.renrator.ky.android.activity.ForgetPasswordActivity;
import com.renrator.ky.android.activity.LoginStudentActivity;
import com.renrator.ky.android.activity.MainActivityNew;
import com.renrator.ky.android.activity.MyScoreActivity;
import com.renrator.ky.android.activity.PersonalInformationActivity;
import com.renrator.ky.android.activity.PointAndDetailActivity;
import com.renrator.ky.android.activity.RegisterActivity;
import com.renrator.ky.android.activity.RegisterActivityOld;
import com.renrator.ky.android.bean.PersonalBean;
import com.renrator.ky.android.fragment.MyFragment;
import com.renrator.ky.android.http.URLConstants;
import com.renrator.ky.android.http.httpcallback.HttpLoggingInterceptor;
import com.renrator.ky.android.http.httpcallback.StringCallback;
import com.renrator.ky.android.util.HttpRequestUtil;
import com.renrator.ky.android.util.PermissionManager;
import com.renrator.ky.android.util.Util;
import com.renrator.ky.android.view.VerificationCodeInputNew;
import com.renrator.okhttp.OkHttpUtils;
import com.sun.net.httpserver.HttpServer;
import com.telvilia.xy.android.activity.LoginPhoneOrVisitorActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import javax.imageio.ImageIO;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import stubserver.StubServer;

/** Account jobs against stubs/server: the other logins, register, passwords, phone, profile, avatar, points, feedback, logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTest {

    // ---- helpers ----

    /** The app's calls as its logger writes them in a debug build; a release build logs no bodies. */
    private static final List<String> calls = new CopyOnWriteArrayList<>();

    /**
     * calls is static and shared by all tests, so without this step code() could return a code
     * from an earlier test's answers.
     */
    @Before
    public void forgetCalls() {
        calls.clear();
    }

    private static LoginStudentActivity openLogin() {
        LoginStudentActivity login = Robolectric.buildActivity(LoginStudentActivity.class).setup().get();
        // Built from the current shared client, so its settings and interceptors carry over. A
        // second openLogin in the same test adds another logger on top, and each call then lands
        // in calls once per logger.
        OkHttpUtils.initClient(OkHttpUtils.getInstance().getOkHttpClient().newBuilder()
                .addInterceptor(new HttpLoggingInterceptor(calls::add).setLevel(HttpLoggingInterceptor.Level.BODY)).build());
        return login;
    }

    private static <T extends Activity> T open(Activity from, Class<T> expected) {
        // This takes the next started intent off the queue, so it is consumed. The intent must
        // target expected, and that activity is built with it so its extras reach it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The SMS code of the last 3002 answer, read from the app's calls (there is no SMS here). */
    private static String code() throws Exception {
        AtomicReference<String> code = new AtomicReference<>();
        // Each poll rescans every logged line and keeps the last verifyCode seen; lines that are
        // not a JSON object make the constructor throw and are skipped. The wait ends on the first
        // poll that finds any code.
        waitFor(() -> {
            for (String call : calls) {
                try {
                    JSONObject answer = new JSONObject(call);
                    if (answer.has("verifyCode")) {
                        code.set(answer.getString("verifyCode"));
                    }
                } catch (Exception notJson) {
                    // request lines and headers
                }
            }
            return code.get() != null;
        });
        return code.get();
    }

    private static void toast(String text) throws Exception {
        // Compares only the newest toast, by exact text; a toast with the same text left over from
        // an earlier step would end the wait at once.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static MainActivityNew mainAfterLogin(Activity screen) throws Exception {
        // peek leaves the intent queued, so open() can then take it and insist that it targets the
        // main screen.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return open(screen, MainActivityNew.class);
    }

    /** Logs in with the app's own student login and opens the main screen it starts. */
    private static MainActivityNew loggedIn(String phone, String password) throws Exception {
        LoginStudentActivity login = openLogin();
        // Sends the app's login request directly, without the form or the check_xy click that
        // logsIn goes through, and passes the login screen as the last argument.
        HttpRequestUtil.login(phone, password, "1", login);
        return mainAfterLogin(login);
    }

    /** Whether the student login accepts phone and password now. */
    private static boolean logsIn(String phone, String password) throws Exception {
        // Resets toasts first so that the wait below cannot end on a toast from an earlier step.
        ShadowToast.reset();
        LoginStudentActivity login = openLogin();
        while (shadowOf(login).getNextStartedActivity() != null) {
            // screens opened before, already looked at
        }
        type(login, R.id.username, phone);
        type(login, R.id.password, password);
        login.findViewById(R.id.check_xy).performClick();
        login.findViewById(R.id.bt_login).performClick();
        // The wait ends on either a started screen or any toast, so a refused login, which starts
        // nothing, also finishes once its toast shows.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        // Returns true only when the started screen is the main one; no intent at all, or a
        // different screen, counts as refused.
        return next != null && MainActivityNew.class.getName().equals(next.getComponent().getClassName());
    }

    /** A later 5001 read, through the app's own call. */
    private static PersonalBean profile() throws Exception {
        AtomicReference<PersonalBean> profile = new AtomicReference<>();
        HttpRequestUtil.getPersonalInformation(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                // The JSON is parsed straight into PersonalBean. onError does nothing, so a failed
                // read leaves profile null and the wait below cannot end on it.
                profile.set(new Gson().fromJson(response, PersonalBean.class));
            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });
        waitFor(() -> profile.get() != null);
        return profile.get();
    }

    private static void meTab(MainActivityNew main) {
        main.findViewById(R.id.homeLayout4).performClick();
        // Runs the tasks queued on the main looper so that the tab switch has taken effect before
        // the test reads views.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static int page(MainActivityNew main) {
        // The logout tests treat page 0 of the main pager as the sign that the user was sent back.
        return ((ViewPager) main.findViewById(R.id.myViewPager)).getCurrentItem();
    }

    // ---- log in with an SMS code, or as a visitor ----

    @Test
    public void phoneAndCodeLoginRefusesAWrongCode() throws Exception {
        LoginStudentActivity login = openLogin();
        login.findViewById(R.id.tv_phone_login).performClick();
        LoginPhoneOrVisitorActivity phone = open(login, LoginPhoneOrVisitorActivity.class);
        type(phone, R.id.username, "13800000002");
        phone.findViewById(R.id.check_xy).performClick();
        phone.findViewById(R.id.tv_get_verification).performClick();
        String code = code();
        toast("验证码发送成功");

        // Picks a code that differs from the real one: 0000, or 1111 when the real code happens to
        // be 0000.
        type(phone, R.id.verification, code.equals("0000") ? "1111" : "0000");
        phone.findViewById(R.id.bt_login).performClick();
        toast("验证码错误或已过期");

        // The same screen is then tried with the real code, so a refused code must leave the form
        // usable.
        type(phone, R.id.verification, code);
        phone.findViewById(R.id.bt_login).performClick();
        mainAfterLogin(phone);
        assertEquals("13800000002", App.getUserInfo().getMobileCode());
        // The phone-and-code login saves user type "1", where the visitor login in the next test
        // saves "2".
        assertEquals("1", App.getUserInfo().getUserType());
    }

    @Test
    public void visitorLogsInWithACodeThenWithoutOneOnTheSameDevice() throws Exception {
        LoginStudentActivity login = openLogin();
        login.findViewById(R.id.tv_visitor_login).performClick();
        LoginPhoneOrVisitorActivity visitor = open(login, LoginPhoneOrVisitorActivity.class);
        type(visitor, R.id.username, "13900000009");
        visitor.findViewById(R.id.check_xy).performClick();
        // For a visitor, the login button itself triggers the code request; no tv_get_verification
        // click comes before code().
        visitor.findViewById(R.id.bt_login).performClick();
        String code = code();
        // The code box must be visible after that first click.
        assertEquals(View.VISIBLE, visitor.findViewById(R.id.box_verificationcode).getVisibility());
        VerificationCodeInputNew input = visitor.findViewById(R.id.verificationCodeInput);
        // One digit goes into each of the four child fields. mainAfterLogin follows with no
        // further click, so filling the last digit must complete the login by itself.
        for (int i = 0; i < 4; i++) {
            ((EditText) input.getChildAt(i)).setText(code.substring(i, i + 1));
        }
        mainAfterLogin(visitor);
        assertEquals("2", App.getUserInfo().getUserType());
        assertEquals(3, App.getUserInfo().getSurplusVideoCount());

        LoginStudentActivity again = openLogin();
        again.findViewById(R.id.tv_visitor_login).performClick();
        LoginPhoneOrVisitorActivity second = open(again, LoginPhoneOrVisitorActivity.class);
        type(second, R.id.username, "13900000009");
        second.findViewById(R.id.check_xy).performClick();
        // The second visitor login on the same phone gets in from the login button alone, and the
        // code box stays GONE.
        second.findViewById(R.id.bt_login).performClick();
        mainAfterLogin(second);
        assertEquals("13900000009", App.getUserInfo().getMobileCode());
        assertEquals(View.GONE, second.findViewById(R.id.box_verificationcode).getVisibility());
    }

    // ---- register ----

    @Test
    public void registerLogsTheNewUserIn() throws Exception {
        LoginStudentActivity login = openLogin();
        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity register = open(login, RegisterActivity.class);
        type(register, R.id.et_phone, "13900000001");
        register.findViewById(R.id.tv_get_verification).performClick();
        // code() runs after the tv_get_verification click, so it waits until that request's answer
        // has been logged.
        type(register, R.id.et_identifying_code, code());
        type(register, R.id.et_password1, "newpass1");
        type(register, R.id.et_password2, "newpass1");
        register.findViewById(R.id.vcheck).performClick();
        register.findViewById(R.id.bt_commit).performClick();
        toast("注册成功");
        mainAfterLogin(register);
        assertEquals("13900000001", App.getUserInfo().getMobileCode());
        // A user registered through this screen has an empty studentType.
        assertEquals("", App.getUserInfo().getStudentType());
    }

    @Test
    public void oldRegisterKeepsCardAndNameAndRefusesATakenPhone() throws Exception {
        // openLogin is called only to install the logging client; the old register screen is built
        // directly, not reached from the login screen.
        openLogin();
        RegisterActivityOld register = Robolectric.buildActivity(RegisterActivityOld.class).setup().get();
        type(register, R.id.et_card, "KY2026");
        type(register, R.id.et_name, "王芳");
        type(register, R.id.et_password1, "pw2026");
        type(register, R.id.et_password2, "pw2026");
        type(register, R.id.et_phone, "13800000001");
        type(register, R.id.et_identifying_code, "1234");
        // Each commit fails on a single field, in this order. First the card is refused (KY2026,
        // then KY202699 is accepted). Next come the mismatched second password (pw2027) and then
        // the phone 13800000001, which the server reports as already registered. The typed code
        // 1234 was never requested.
        register.findViewById(R.id.bt_commit).performClick();
        toast("请输入正确的八位数字卡号");
        type(register, R.id.et_card, "KY202699");
        type(register, R.id.et_password2, "pw2027");
        register.findViewById(R.id.bt_commit).performClick();
        toast("请确认密码");
        type(register, R.id.et_password2, "pw2026");
        register.findViewById(R.id.bt_commit).performClick();
        toast("该手机号已注册");

        // Only after switching to an unregistered phone is a real code requested and used.
        type(register, R.id.et_phone, "13900000002");
        register.findViewById(R.id.tv_get_verification).performClick();
        type(register, R.id.et_identifying_code, code());
        register.findViewById(R.id.bt_commit).performClick();
        mainAfterLogin(register);
        // The card number typed on this old screen must end up in the saved user.
        assertEquals("KY202699", App.getUserInfo().getCardNo());
    }

    // ---- passwords ----

    @Test
    public void changePasswordChecksTheOldOne() throws Exception {
        MainActivityNew main = loggedIn("13800000001", "123456");
        meTab(main);
        main.findViewById(R.id.tvChangePwd).performClick();
        // The password screen is started for a result, so it is read from the for-result queue and
        // built with that intent.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        ChangePassWordActivity change = Robolectric.buildActivity(ChangePassWordActivity.class, started).setup().get();
        type(change, R.id.oldPwd, "wrong1");
        type(change, R.id.newPwd, "secret9");
        type(change, R.id.newPwdAgain, "secret9");
        change.findViewById(R.id.bt_commit).performClick();
        toast("原密码错误");

        type(change, R.id.oldPwd, "123456");
        change.findViewById(R.id.bt_commit).performClick();
        toast("修改成功");
        assertEquals(MainActivityNew.CHANGE_PAGE_HOME, shadowOf(change).getResultCode());
        // Both checks go through the login form: the old password must now be refused and the new
        // one accepted.
        assertFalse(logsIn("13800000001", "123456"));
        assertTrue(logsIn("13800000001", "secret9"));
    }

    @Test
    public void forgottenPasswordIsResetWithACode() throws Exception {
        MainActivityNew main = loggedIn("13800000002", "abc123");
        meTab(main);
        main.findViewById(R.id.tvChangePwd).performClick();
        ChangePassWordActivity change = Robolectric.buildActivity(ChangePassWordActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        change.findViewById(R.id.tv_forgetOldPassword).performClick();
        // The forget screen is also started for a result, from the password screen.
        Intent forgetIntent = shadowOf(change).getNextStartedActivityForResult().intent;
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, forgetIntent).setup().get();
        // The forget screen shows the logged-in user's phone without anything being typed.
        assertEquals("13800000002", ((TextView) forget.findViewById(R.id.newPhone)).getText().toString());
        forget.findViewById(R.id.GetVerificationCode).performClick();
        type(forget, R.id.VerificationCode, code());
        type(forget, R.id.newPwd, "reset77");
        type(forget, R.id.newPwdAgain, "reset77");
        forget.findViewById(R.id.bt_commit).performClick();
        toast("密码设置成功");
        assertEquals(888, shadowOf(forget).getResultCode());
        // Robolectric does not pass results between the two screens on its own, so the 888 result
        // is fed back to the password screen by hand, and that screen must then finish.
        shadowOf(change).receiveResult(forgetIntent, 888, null);
        assertTrue(change.isFinishing());
        assertTrue(logsIn("13800000002", "reset77"));
    }

    // ---- phone ----

    @Test
    public void changedPhoneIsTheOneThatLogsIn() throws Exception {
        loggedIn("13800000002", "abc123");
        // The phone screen is built directly after the login rather than reached through the me
        // tab.
        ChangePhoneActivity change = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        type(change, R.id.newPhone, "13900000005");
        change.findViewById(R.id.GetVerificationCode).performClick();
        type(change, R.id.VerificationCode, code());
        change.findViewById(R.id.bt_commit).performClick();
        toast("修改成功");
        assertEquals("13900000005", App.getUserInfo().getMobileCode());
        // The same password is tried with both numbers: the old phone must be refused and the new
        // one accepted.
        assertFalse(logsIn("13800000002", "abc123"));
        assertTrue(logsIn("13900000005", "abc123"));
    }

    // ---- profile and avatar ----

    @Test
    public void profileShowsInTheMeTabAndTheInformationScreen() throws Exception {
        MainActivityNew main = loggedIn("13800000001", "123456");
        meTab(main);
        TextView name = main.findViewById(R.id.name);
        // The me tab fills in the name only after its request answers, so the test waits for it.
        waitFor(() -> "张明0001".equals(name.getText().toString()));
        // The information screen is read with no wait, so its card number, points and phone must
        // already be available when it is set up.
        PersonalInformationActivity info = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        assertEquals("KY2026001", ((TextView) info.findViewById(R.id.cardNo)).getText().toString());
        assertEquals("20", ((TextView) info.findViewById(R.id.faqNumber)).getText().toString());
        assertEquals("13800000001", ((TextView) info.findViewById(R.id.mobileCode)).getText().toString());
    }

    @Test
    public void newAvatarIsServedBackAtItsPath() throws Exception {
        MainActivityNew main = loggedIn("13800000001", "123456");
        meTab(main);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.picture).performClick();

        // the picker, given a picture from the device
        Intent gridIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity grid = Robolectric.buildActivity(com.lzy.imagepicker.ui.ImageGridActivity.class, gridIntent).setup().get();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // A 1200x900 image, filled over its whole area, is written as a PNG into the app's cache
        // directory and used as the device's photo.
        BufferedImage red = new BufferedImage(1200, 900, BufferedImage.TYPE_INT_RGB);
        red.getGraphics().fillRect(0, 0, 1200, 900);
        ImageIO.write(red, "png", photo);
        // The grid screen starts an activity for a result of its own; that activity is answered
        // here with RESULT_OK and the PNG's file URI.
        shadowOf(grid).receiveResult(shadowOf(grid).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        // The grid's own result is passed on to the main screen, which then starts the crop screen
        // for a result.
        shadowOf(main).receiveResult(gridIntent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());

        // then the crop
        Intent cropIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity crop = Robolectric.buildActivity(com.lzy.imagepicker.ui.ImageCropActivity.class, cropIntent).setup().get();
        // The crop screen is only set up, not operated, and whatever result it holds goes back to
        // the main screen; from there the test expects the upload to appear in the profile.
        shadowOf(main).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        String pictureUrl = profile().getPictureUrl();
        // The profile is read up to 50 more times until pictureUrl is non-empty; each read waits
        // for its own answer.
        for (int i = 0; i < 50 && pictureUrl.isEmpty(); i++) {
            pictureUrl = profile().getPictureUrl();
        }
        byte[] served;
        // pictureUrl is a path joined directly onto the host, and its bytes are downloaded from
        // the server.
        try (InputStream in = new URL(URLConstants.getHOST() + pictureUrl).openStream()) {
            served = in.readAllBytes();
        }
        // The downloaded bytes must equal the Base64-decoded picture field that the app sent in
        // its 5010 request.
        assertArrayEquals(Base64.getDecoder().decode(uploaded()), served);
        // the profile the Me tab shows again on resume has the new picture
        String uploadedPath = pictureUrl;
        waitFor(() -> uploadedPath.equals(App.getUserInfo().getPersonalBean().getPictureUrl()));
    }

    /** The picture field of the app's 5010 request, from its calls. */
    private static String uploaded() {
        for (String call : calls) {
            if (call.startsWith("type=5010&")) {
                // Prefixing "?" lets the logged form body, such as "type=5010&picture=...", parse
                // as a URI query, so that getQueryParameter URL-decodes the picture field.
                return Uri.parse("?" + call).getQueryParameter("picture");
            }
        }
        // Returns null when no 5010 request was logged.
        return null;
    }

    // ---- points, feedback, about, scores ----

    @Test
    public void pointsLedgerLoadsItsPages() throws Exception {
        loggedIn("13800000001", "123456");
        PointAndDetailActivity points = Robolectric.buildActivity(PointAndDetailActivity.class).setup().get();
        ListView list = points.findViewById(R.id.listView);
        // The adapter count includes footer views, so the test waits for at least 10 and then
        // subtracts the footers to require exactly 10 rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 10);
        assertEquals(10, list.getAdapter().getCount() - list.getFooterViewsCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("观看视频:英语翻译", ((TextView) first.findViewById(R.id.videoShortName)).getText().toString());
        assertEquals("-2", ((TextView) first.findViewById(R.id.consumeFaq)).getText().toString());

        // Scrolls near the end and forces a measure and layout so that the list really shows its
        // last rows before the drag.
        list.setSelection(list.getCount() - 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        View frame = points.findViewById(R.id.pr_refresh);
        // The drag runs from three quarters to one quarter of the frame's height, which is an
        // upward swipe: with a 1000 px frame it goes from y=750 to y=250 over 100 ms.
        int low = frame.getHeight() * 3 / 4, high = frame.getHeight() / 4;
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, low, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, high, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, high, 0));
        // That pull at the end of the list must load the next page, taking the rows from 10 to 12.
        waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 12);
        View last = list.getAdapter().getView(11, null, list);
        assertEquals("+50", ((TextView) last.findViewById(R.id.consumeFaq)).getText().toString());
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneIsNot() throws Exception {
        loggedIn("13800000001", "123456");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.findViewById(R.id.bt_commit).performClick();
        // The empty submit is checked with no wait, so its refusal toast must appear
        // synchronously, before any request is made.
        assertEquals("请输入留言内容", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.content, "希望增加夜间模式");
        feedback.findViewById(R.id.bt_commit).performClick();
        toast("提交成功");
        // After a successful send, the feedback screen must close itself.
        assertTrue(feedback.isFinishing());
    }

    // ---- the old personal centre ----

    @Test
    public void oldPersonalCentreOpensItsScreensAndChecksForAnUpdate() throws Exception {
        MainActivityNew main = loggedIn("13800000001", "123456");
        // The fragment's name and points are checked right after commitNow with no wait, so the
        // personal record has to be stored before the fragment is added.
        waitFor(() -> App.getUserInfo().getPersonalBean() != null);
        MyFragment centre = new MyFragment();
        // commitNow attaches the fragment synchronously over the main screen's content, so getView
        // is non-null straight away.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, centre).commitNow();
        View view = centre.getView();
        assertEquals("张明", ((TextView) view.findViewById(R.id.name)).getText().toString());
        assertEquals("点数 ： 20", ((TextView) view.findViewById(R.id.faqNumber)).getText().toString());

        view.findViewById(R.id.AsOurs).performClick();
        Activity about = open(main, AsOursActivity.class);
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.tv_title)).getText().toString());
        // The 1100 ms pauses keep consecutive clicks on the fragment more than a second apart.
        Thread.sleep(1100);
        view.findViewById(R.id.my_score).performClick();
        RecyclerView scores = open(main, MyScoreActivity.class).findViewById(R.id.recyclerView);
        assertEquals(10, scores.getAdapter().getItemCount());

        Thread.sleep(1100);
        view.findViewById(R.id.gx).performClick();
        toast("程序为最新版本");
        // After logging in as the second account, the same gx click must start an install intent
        // instead of showing the up-to-date toast.
        loggedIn("13800000002", "abc123");
        Thread.sleep(1100);
        view.findViewById(R.id.gx).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent's data names a file, by its last path segment, in the main screen's
        // cache directory, and that file must be non-empty.
        assertTrue(new File(main.getCacheDir(), install.getData().getLastPathSegment()).length() > 0);
    }

    // ---- logging out ----

    @Test
    public void logOutFromTheMeTabKeepsOnlyThePhone() throws Exception {
        MainActivityNew main = loggedIn("13800000001", "123456");
        meTab(main);
        main.findViewById(R.id.tvExit).performClick();
        waitFor(() -> page(main) == 0);
        assertEquals("", App.getUserInfo().getMobileCode());
        // Logging out keeps the phone under userCode but empties the saved password.
        assertEquals("13800000001", Util.getUser(main).get("userCode"));
        assertEquals("", Util.getUser(main).get("password"));
    }

    @Test
    public void cancelAccountForgetsTheSavedLogin() throws Exception {
        MainActivityNew main = loggedIn("13800000001", "123456");
        meTab(main);
        main.findViewById(R.id.tvCancelAccount).performClick();
        // Takes the confirmation dialog that the cancel click opened and presses its positive
        // button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> page(main) == 0);
        assertEquals("", App.getUserInfo().getMobileCode());
        // Unlike logging out, cancelling the account also clears userCode.
        assertEquals("", Util.getUser(main).get("userCode"));
    }

    @Test
    public void serverThatForgotTheSessionLogsTheUserOut() throws Exception {
        MainActivityNew main = loggedIn("13800000001", "123456");
        meTab(main);
        int port = server.getAddress().getPort();
        server.stop(0);
        // A new server started on the same port keeps no record of the earlier login; the next
        // request from the ledger screen is then expected to log the user out.
        server = StubServer.start(port);
        PointAndDetailActivity points = Robolectric.buildActivity(PointAndDetailActivity.class).setup().get();
        // The ledger screen must finish on that answer, and the main pager must return to page 0.
        waitFor(points::isFinishing);
        waitFor(() -> page(main) == 0);
        assertEquals("", App.getUserInfo().getMobileCode());
        toast("请重新登录");
    }

    // ---- what a login leaves behind, odd answers, refused permissions ----

    @Test
    public void aLoginLogsNoBodiesAndKeepsNoPasswordForThePhone() throws Exception {
        loggedIn("13800000001", "123456");
        // The test's own logger writes into calls, not into Log, so it cannot make this check
        // fail.
        assertTrue(ShadowLog.getLogsForTag("zpxx:").isEmpty());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("Phone", 0).contains("password"));
    }

    @Test
    public void answersWithoutTheListOrNotInJsonEndTheLoading() throws Exception {
        loggedIn("13800000001", "123456");
        // The first answer reports success but contains no list.
        String[] answer = {"{\"return_code\":\"SUCCESS\",\"result_code\":\"true\"}"};
        int port = server.getAddress().getPort();
        server.stop(0);
        // A plain HttpServer on the same port answers every path with status 200 and whatever
        // answer[0] holds at that moment, so the test can swap answers between refreshes.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            byte[] body = answer[0].getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        PointAndDetailActivity points = Robolectric.buildActivity(PointAndDetailActivity.class).setup().get();
        android.view.ViewGroup frame = points.findViewById(R.id.pr_refresh);
        // The refresh frame's second child is read as its header text.
        TextView header = (TextView) frame.getChildAt(1);
        waitFor(() -> "下拉刷新".equals(header.getText().toString()));

        // A non-JSON body must produce the parse-error toast and return the header to its resting
        // text.
        answer[0] = "<html>502 Bad Gateway</html>";
        ((com.chanven.lib.cptr.PtrFrameLayout) frame).autoRefresh();
        toast("数据解析异常");
        waitFor(() -> "下拉刷新".equals(header.getText().toString()));

        // A FAIL answer must show its return_msg as the toast, and the loading dialog must close.
        answer[0] = "{\"return_code\":\"FAIL\",\"return_msg\":\"系统繁忙\"}";
        ((com.chanven.lib.cptr.PtrFrameLayout) frame).autoRefresh();
        toast("系统繁忙");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPermissionRefusedForGoodOffersTheSettingsBeforeTheScreenCloses() throws Exception {
        LoginStudentActivity screen = openLogin();
        String[] asked = {Manifest.permission.CAMERA, "android.permission.POST_NOTIFICATIONS"};
        PermissionManager manager = PermissionManager.init(screen).permissions(asked);
        manager.request(new PermissionManager.CallBack() {
            @Override
            public void granted() {
            }

            @Override
            public void lackAuthority() {
                screen.finish();
            }
        });
        // Feeds a result by hand for request code 97 with both permissions denied; -1 is
        // PackageManager.PERMISSION_DENIED.
        manager.onRequestPermissionsResult(97, asked, new int[] {-1, -1});
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The message joins the refused permissions with "、": the camera permission appears under
        // a name from the app, while the notification permission appears as its raw string.
        assertEquals("摄像头、android.permission.POST_NOTIFICATIONS", shadowOf(dialog).getMessage().toString());
        // lackAuthority has not run yet at this point, because the dialog comes first.
        assertFalse(screen.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The positive button opens the app details settings screen, and only after that does
        // lackAuthority finish the screen.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        assertTrue(screen.isFinishing());
    }
}
