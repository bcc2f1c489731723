/*
 * Walks the real start path against the stub server. The package's launch intent must resolve to
 * GuideActivity, the consent dialog is accepted, and the guide's enter button must start
 * LoginStudentActivity, whose form then logs in. Each started intent is read from Robolectric's
 * shadow and used to build the next screen by hand, so nothing launches on its own.
 */
package com.renrator.ky.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.renrator.ky.android.activity.GuideActivity;
import com.renrator.ky.android.activity.LoginStudentActivity;
import com.renrator.ky.android.activity.MainActivityNew;
import com.renrator.ky.android.widget.MainDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start: launcher, consent, student login against stubs/server, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends ServerTest {

    private LoginStudentActivity openLogin() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(GuideActivity.class.getName(), launch.getComponent().getClassName());
        FragmentActivity guide = Robolectric.buildActivity(GuideActivity.class, launch).setup().get();
        DialogFragment consent = (DialogFragment) guide.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MainDialog).findFirst().get();
        // t3 accepts the consent; the enter button is tapped only after that.
        consent.getDialog().findViewById(R.id.t3).performClick();
        guide.findViewById(R.id.btn_guide_enter).performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(LoginStudentActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(LoginStudentActivity.class, next).setup().get();
    }

    /**
     * Fills both fields, ticks check_xy, then presses bt_login; the request runs on OkHttp
     * threads, so callers wait for its outcome.
     */
    private static void logIn(Activity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.username)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.check_xy).performClick();
        login.findViewById(R.id.bt_login).performClick();
    }

    @Test
    public void loginLeadsToTheMainScreenWithThePurchasedCourses() throws Exception {
        LoginStudentActivity login = openLogin();
        logIn(login, "13800000001", "123456");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivityNew.class.getName(), main.getComponent().getClassName());
        // Login has stored the user in App before the main screen is built.
        assertEquals("13800000001", App.getUserInfo().getMobileCode());

        MainActivityNew home = Robolectric.buildActivity(MainActivityNew.class, main).setup().get();
        RecyclerView courses = home.findViewById(R.id.recyclerView);
        // The adapter may not exist yet, hence the null check; ten rows is the first page of
        // purchased courses.
        waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getItemCount() == 10);
        // Personal details arrive through a later request, so they are awaited separately.
        waitFor(() -> App.getUserInfo().getPersonalBean() != null);
        assertEquals("张明", App.getUserInfo().getPersonalBean().getName());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        LoginStudentActivity login = openLogin();
        logIn(login, "13800000001", "wrong");
        // A refused login only shows the toast and starts no screen.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(login).peekNextStartedActivity() == null);
    }
}
