/*
 * Drives the shop tab, the purchased-course list, the customer-service links and the app's web
 * screens under Robolectric. Each test builds its activities by hand from the intents the previous
 * screen started, instead of letting them launch. main logs in through the app's own request call
 * when a phone is given, then waits until the shop SDK has inserted its web view. web, page and
 * visit then stand in for the page itself: they find that view, call the SDK's script bridge and
 * replay a load's client callbacks. next consumes one started intent and checks its target, so
 * each call pairs with one startActivity.
 */
package com.renrator.ky.android;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renrator.ky.android.activity.GuideActivity;
import com.renrator.ky.android.activity.LoginStudentActivity;
import com.renrator.ky.android.activity.MainActivityNew;
import com.renrator.ky.android.activity.WebActivity;
import com.renrator.ky.android.activity.WebActivity2;
import com.renrator.ky.android.activity.XeWebActivity;
import com.renrator.ky.android.fragment.MainVideoFragmentNew;
import com.renrator.ky.android.util.HttpRequestUtil;
import com.renrator.ky.android.util.Util;
import com.renrator.ky.android.widget.MainDialog;
import com.renrator.ky.android.x5web.X5WebActivity;

import me.yokeyword.fragmentation.SupportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** The shop tab and its pages, the purchased courses, customer service and the app's web pages. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest extends ServerTest {

    /**
     * Base address fed to the shop web views by hand; the shop tab must load exactly this string,
     * so the trailing slash matters in the equality checks.
     */
    private static final String SHOP = "https://app-shop.example/";

    /**
     * Kept from the last main call so a test can still click links on the login screen after the
     * main screen is up.
     */
    private LoginStudentActivity login;

    /** The student login screen (which starts the SDKs), then the app's login for phone and password; the main screen. */
    private MainActivityNew main(String phone, String password) throws Exception {
        // Built for guests too; for a guest its only role afterwards is as the context of the bare
        // main-screen intent.
        login = Robolectric.buildActivity(LoginStudentActivity.class).setup().get();
        Intent intent = new Intent(login, MainActivityNew.class);
        // A null phone means a guest: no login request is sent, and the main screen gets the bare
        // intent.
        if (phone != null) {
            HttpRequestUtil.login(phone, password, "1", login);
            // The login answer arrives on OkHttp threads, so the started activity is polled while
            // the main looper runs; its intent, with whatever the login put in it, replaces the
            // bare one.
            waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
            intent = shadowOf(login).getNextStartedActivity();
        }
        MainActivityNew main = Robolectric.buildActivity(MainActivityNew.class, intent).setup().get();
        // The shop SDK adds its web view later, so the main screen is only handed back once web
        // finds it.
        waitFor(() -> web(main, R.id.web_layout) != null);
        return main;
    }

    /** The web view that the shop SDK put into the given parent. */
    private static WebView web(Activity activity, int parent) {
        // Expects parent, then a container, then the web view; returns null while the parent is
        // still empty, so it doubles as a wait condition, and any other nesting fails with a
        // ClassCastException.
        ViewGroup layout = activity.findViewById(parent);
        return layout.getChildCount() == 0 ? null : (WebView) ((ViewGroup) layout.getChildAt(0)).getChildAt(0);
    }

    /** What the page's script does: hands a code to the shop SDK's bridge. */
    private static void page(WebView web, int code, String data) throws Exception {
        // Reflection is needed because the bridge object's type belongs to the SDK; its call(int,
        // String) method is invoked as a script would. In the tests below, code 2 renews a
        // logged-in user's token and sends a guest to the login screen.
        Object bridge = shadowOf(web).getJavascriptInterface("XEBridge");
        bridge.getClass().getMethod("call", int.class, String.class).invoke(bridge, code, data);
    }

    /**
     * Replays the three callbacks a real load gives, in their usual order, so the screen's title
     * bar and back history follow as if the page had loaded.
     */
    private static void visit(WebView web, String url, String title) {
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, title);
    }

    private static Intent next(Activity from, Class<?> screen) {
        // Consumes the next started intent; if nothing was started, this fails with a
        // NullPointerException rather than an assertion message.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void shopSyncsTheTokenRenewsItWhenAPageAsksAndWalksBack() throws Exception {
        MainActivityNew main = main("13800000001", "123456");
        WebView web = web(main, R.id.web_layout);
        // The shop address is loaded asynchronously after the SDK's view appears, hence a second
        // wait; the cookie must then carry the token of the seeded account.
        waitFor(() -> SHOP.equals(shadowOf(web).getLastLoadedUrl()));
        assertTrue(CookieManager.getInstance().getCookie(SHOP).contains("xe_sdk_token=xe-seed-token-0001"));

        // As a logged-in user, the login request from the page renews the token; the wait ends
        // once App's user info no longer holds the seed value.
        page(web, 2, "");
        waitFor(() -> !"xe-seed-token-0001".equals(App.getUserInfo().getXeSdkToken()));
        // The renewed token is read back through Util's stored user info and must also be in the
        // shop cookie, so the stored and cookie copies agree.
        String token = Util.getUserInfo(main).getXeSdkToken();
        assertTrue(token.startsWith("xe-"));
        assertTrue(CookieManager.getInstance().getCookie(SHOP).contains("xe_sdk_token=" + token));

        // Four visits build a history of four pages; back must then load the third one, goods/2,
        // and not the shop root.
        visit(web, SHOP, "商城");
        visit(web, SHOP + "goods/1", "政治全程班");
        visit(web, SHOP + "goods/2", "政治冲刺班");
        visit(web, SHOP + "goods/3", "英语基础班");
        TextView title = main.findViewById(R.id.txtTitle);
        assertEquals("英语基础班", title.getText().toString());
        View back = main.findViewById(R.id.ivBack);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertEquals(SHOP + "goods/2", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aShopPageAskingForALoginSendsAGuestToTheLogin() throws Exception {
        // A guest: the same page code must start the login screen and finish the main screen.
        MainActivityNew main = main(null, null);
        page(web(main, R.id.web_layout), 2, "");
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        next(main, LoginStudentActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void myShopOrdersAndCoursesOpenInTheShopWebWithMyToken() throws Exception {
        MainActivityNew main = main("13800000001", "123456");
        // homeLayout4 opens the tab holding the order and course links; its views are inflated
        // later, hence the wait.
        main.findViewById(R.id.homeLayout4).performClick();
        waitFor(() -> main.findViewById(R.id.tvMyOrder) != null);

        main.findViewById(R.id.tvMyOrder).performClick();
        XeWebActivity orders = Robolectric.buildActivity(XeWebActivity.class, next(main, XeWebActivity.class)).setup().get();
        // The orders address exactly as the app builds it, placeholder app id included; the cookie
        // read for it must carry the seed token.
        String url = "https://APP_ID.h5.xiaoeknow.com/p/t/v1/ecommerce/h5_order/order/order_list?order_state=1";
        waitFor(() -> url.equals(shadowOf(web(orders, R.id.web_layout)).getLastLoadedUrl()));
        assertEquals("我的订单", ((TextView) orders.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(CookieManager.getInstance().getCookie(url).contains("xe_sdk_token=xe-seed-token-0001"));

        main.findViewById(R.id.tvMyClass).performClick();
        XeWebActivity courses = Robolectric.buildActivity(XeWebActivity.class, next(main, XeWebActivity.class)).setup().get();
        WebView web = web(courses, R.id.web_layout);
        waitFor(() -> "https://APP_ID.h5.xiaoeknow.com/v1/usercenter/my_courses".equals(shadowOf(web).getLastLoadedUrl()));
        assertEquals("我的课程", ((TextView) courses.findViewById(R.id.tvTitle)).getText().toString());
        // A renewal asked from the courses screen must also update the cookie read for the orders
        // address, which shares its host.
        page(web, 2, "");
        waitFor(() -> !"xe-seed-token-0001".equals(App.getUserInfo().getXeSdkToken()));
        assertTrue(CookieManager.getInstance().getCookie(url).contains("xe_sdk_token=" + App.getUserInfo().getXeSdkToken()));
    }

    @Test
    public void purchasedCoursesBySubjectPagedWithTheExamCountdown() throws Exception {
        MainActivityNew main = main("13800000001", "123456");
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // The first page of purchased courses holds ten rows; the paging checks below count from
        // there.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        long exam = new SimpleDateFormat("yyyy-MM-dd Z", Locale.US).parse("2027-12-25 +0800").getTime(); // the app counts in China time
        // Truncating division drops any part of a day: 8,726,400,000 ms plus five hours left still
        // gives 101.
        String days = String.valueOf((exam - System.currentTimeMillis()) / 86_400_000L);
        assertEquals(days, ((TextView) main.findViewById(R.id.tvDay)).getText().toString());

        // Scrolling to the last of ten rows asks for the next page, which brings the total to 11.
        main.findViewById(R.id.homeLayout2).performClick();
        list.scrollToPosition(9);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        list.scrollToPosition(0);
        SwipeRefreshLayout refresh = main.findViewById(R.id.refreshLayout);
        // SwipeRefreshLayout.setRefreshing does not call the listener, so the private mListener is
        // read by reflection to run the refresh a swipe would start.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // A refresh drops back to the first page of ten, and reaching the end again must load page
        // two anew, so the paging state was reset.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(9);
        waitFor(() -> list.getAdapter().getItemCount() == 11);

        RecyclerView subjects = main.findViewById(R.id.rcShowChoose);
        // Subject chooser: position 5 gives an empty list, the empty view and a new chooser label;
        // position 2 gives three courses.
        main.findViewById(R.id.tvChoose).performClick();
        waitFor(() -> subjects.findViewHolderForAdapterPosition(5) != null);
        subjects.findViewHolderForAdapterPosition(5).itemView.performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.vEmpty).getVisibility());
        assertEquals("MBA", ((TextView) main.findViewById(R.id.tvChoose)).getText().toString());

        main.findViewById(R.id.tvChoose).performClick();
        waitFor(() -> subjects.findViewHolderForAdapterPosition(2) != null);
        subjects.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Waits for both the count and a laid-out row 1, because the assertions below read that
        // row's view holder.
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals(View.GONE, main.findViewById(R.id.vEmpty).getVisibility());
        TextView name = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvTitle);
        assertEquals("英语阅读专项", name.getText().toString());

        // The two rows open different screens: row 1 opens the shop web with a course address in
        // the xeUrl extra, row 0 opens WebActivity on a /course/5 page.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent shop = next(main, XeWebActivity.class);
        assertTrue(shop.getStringExtra("xeUrl").endsWith("/shop/xiaoeknow/course/4"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        WebActivity page = Robolectric.buildActivity(WebActivity.class, next(main, WebActivity.class)).setup().get();
        assertEquals("英语作文专项", ((TextView) page.findViewById(R.id.title)).getText().toString());
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url.endsWith("/course/5"));
        // Fetching the loaded address from the stub server checks that it serves a real page whose
        // title matches the screen's.
        assertTrue(new String(new URL(url).openStream().readAllBytes(), UTF_8).contains("<title>英语作文专项</title>"));
    }

    @Test
    public void customerServiceOpensTheChatFromCoursesAndMe() throws Exception {
        MainActivityNew main = main("13800000001", "123456");
        // The service icon on the courses tab and the link on the me tab must both start a VIEW
        // intent to the same chat host.
        main.findViewById(R.id.ivKefu).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("work.weixin.qq.com", chat.getData().getHost());

        main.findViewById(R.id.homeLayout4).performClick();
        waitFor(() -> main.findViewById(R.id.tvKefu) != null);
        main.findViewById(R.id.tvKefu).performClick();
        chat = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("work.weixin.qq.com", chat.getData().getHost());
    }

    @Test
    public void agreementAndPrivacyPagesOpenFromConsentLoginAndMe() throws Exception {
        // The consent dialog is found among GuideActivity's fragments as the MainDialog.
        FragmentActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        DialogFragment consent = (DialogFragment) guide.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MainDialog).findFirst().get();
        TextView text = consent.getDialog().findViewById(R.id.t2);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // links[0] is the first clickable span in text order and must open the agreement page.
        links[0].onClick(text);
        WebActivity page = Robolectric.buildActivity(WebActivity.class, next(guide, WebActivity.class)).setup().get();
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("https://app.example/protocol/yhzc.html", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        // The page's back button must finish it.
        page.findViewById(R.id.ib_event_back).performClick();
        assertTrue(page.isFinishing());

        MainActivityNew main = main("13800000001", "123456");
        // login is the screen kept by main; its privacy link passes the page title as an extra.
        login.findViewById(R.id.topscret).performClick();
        assertEquals("隐私条款", next(login, WebActivity.class).getStringExtra("title"));
        main.findViewById(R.id.homeLayout4).performClick();
        waitFor(() -> main.findViewById(R.id.tvPrivacy) != null);
        main.findViewById(R.id.tvPrivacy).performClick();
        page = Robolectric.buildActivity(WebActivity.class, next(main, WebActivity.class)).setup().get();
        assertEquals("隐私条款", ((TextView) page.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void bannerAndNewsPagesOpenInWebActivity2AndTheX5Web() throws Exception {
        FragmentActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // MainVideoFragmentNew is hosted in a bare SupportActivity; commitNow makes its views
        // exist before the lookup below.
        SupportActivity host = Robolectric.buildActivity(SupportActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MainVideoFragmentNew()).commitNow();
        // The banner widget's first child is its ViewPager; two children means both banner pages
        // are laid out.
        ViewPager banners = (ViewPager) ((ViewGroup) host.findViewById(R.id.banner_main_stack)).getChildAt(0);
        waitFor(() -> banners.getChildCount() == 2);
        banners.getChildAt(0).performClick();
        X5WebActivity x5 = Robolectric.buildActivity(X5WebActivity.class, next(host, X5WebActivity.class)).setup().get();
        com.tencent.smtt.sdk.WebView x5web = x5.findViewById(R.id.webView);
        // The address X5WebActivity shows is fetched from the stub server to check that it serves
        // the banner's page.
        try (InputStream in = new URL(x5web.getUrl()).openStream()) {
            assertTrue(new String(in.readAllBytes(), UTF_8).contains("春季集训营招生"));
        }

        Intent news = new Intent(guide, WebActivity2.class).putExtra("url", "app.example/news");
        WebActivity2 page = Robolectric.buildActivity(WebActivity2.class, news).setup().get();
        assertEquals("http://app.example/news", shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl());
        assertEquals("新文道考研", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void backInBothShopWebsLoadsThePreviousPage() throws Exception {
        MainActivityNew main = main("13800000001", "123456");
        WebView home = web(main, R.id.web_layout);
        // Three visits and a back in the shop tab load goods/1; the same three-step walk in
        // XeWebActivity, through its own btn_back, loads course/1.
        visit(home, SHOP, "商城");
        visit(home, SHOP + "goods/1", "政治全程班");
        visit(home, SHOP + "goods/2", "政治冲刺班");
        main.findViewById(R.id.ivBack).performClick();
        assertEquals(SHOP + "goods/1", shadowOf(home).getLastLoadedUrl());

        // XeWebActivity is started directly with its title and address extras, without going
        // through the me tab.
        Intent intent = new Intent(main, XeWebActivity.class).putExtra("xeTitle", "我的课程").putExtra("xeUrl", SHOP + "course");
        XeWebActivity courses = Robolectric.buildActivity(XeWebActivity.class, intent).setup().get();
        WebView web = web(courses, R.id.web_layout);
        visit(web, SHOP + "course", "我的课程");
        visit(web, SHOP + "course/1", "政治全程班");
        visit(web, SHOP + "course/2", "政治冲刺班");
        courses.findViewById(R.id.btn_back).performClick();
        assertEquals(SHOP + "course/1", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aWeixinLinkWithoutWeixinShowsAToastInBothShopWebs() throws Exception {
        MainActivityNew main = main("13800000001", "123456");
        // With checkActivities on, Robolectric throws when no activity resolves an intent, as
        // happens on a device where nothing handles this scheme.
        shadowOf(main.getApplication()).checkActivities(true);
        // A minimal main-frame request with a user gesture; only getUrl carries the case under
        // test.
        android.webkit.WebResourceRequest weixin = new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse("weixin://dl/business/?t=abc"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return java.util.Collections.emptyMap(); }
        };
        WebView home = web(main, R.id.web_layout);
        // Both clients must claim the load by returning true and show the toast, rather than let
        // the web view try the scheme.
        assertTrue(shadowOf(home).getWebViewClient().shouldOverrideUrlLoading(home, weixin));
        assertEquals("请安装微信", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // Cleared so the second assertion cannot pass on the first screen's toast.
        org.robolectric.shadows.ShadowToast.reset();
        Intent intent = new Intent(main, XeWebActivity.class).putExtra("xeTitle", "我的课程").putExtra("xeUrl", SHOP + "course");
        WebView web = web(Robolectric.buildActivity(XeWebActivity.class, intent).setup().get(), R.id.web_layout);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, weixin));
        assertEquals("请安装微信", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNextPageThatFailedIsAskedForAgainOnTheNextScroll() throws Exception {
        MainActivityNew main = main("13800000001", "123456");
        RecyclerView list = main.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        main.findViewById(R.id.homeLayout2).performClick();
        // The port is kept because the app holds addresses built from it, so the server has to
        // come back on the same one.
        int port = server.getAddress().getPort();
        server.stop(0);
        list.scrollToPosition(9);
        // Once OkHttp's shared dispatcher has no running or queued calls, the failed page request
        // is over; the final idle delivers its failure to the main thread.
        okhttp3.Dispatcher calls = com.renrator.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        waitFor(() -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // back online, the user scrolls up and down to the end again
        server = stubserver.StubServer.start(port);
        // Positions 0, 5 and 9 make the list leave its end and reach it again; 11 rows means the
        // failed page two was asked for anew.
        for (int position : new int[] {0, 5, 9}) {
            list.scrollToPosition(position);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        }
        waitFor(() -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void theHomeTabReloadsTheShopAfterTheScreenIsRecreated() throws Exception {
        // Same login as main, but the controller is kept so the screen can be recreated before
        // use.
        login = Robolectric.buildActivity(LoginStudentActivity.class).setup().get();
        HttpRequestUtil.login("13800000001", "123456", "1", login);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        ActivityController<MainActivityNew> controller =
                Robolectric.buildActivity(MainActivityNew.class, shadowOf(login).getNextStartedActivity()).setup();
        // After recreate, controller.get() returns the new instance, so main and its web view
        // belong to the recreated screen.
        controller.recreate();
        MainActivityNew main = controller.get();
        waitFor(() -> web(main, R.id.web_layout) != null);
        WebView web = web(main, R.id.web_layout);
        // Moves the shop away from its root; tapping the home tab must then load the root again.
        web.loadUrl(SHOP + "goods/1");
        main.findViewById(R.id.homeLayout1).performClick();
        waitFor(() -> SHOP.equals(shadowOf(web).getLastLoadedUrl()));
    }
}
