/*
 * Exercises the SDK's login activity as the game starts it: the password form, the saved-account
 * dropdown, quick login with a stored ticket, registration, password retrieval, offline log
 * keeping and a few helpers. Tests type into fields and click by resource id. They then read
 * toasts, the events list filled by the LoginCallback, and the server state in AccountRoutes. A
 * fresh server is started and HttpService.baseUrl is set before the game activity is built, so
 * requests made during its start already reach the server.
 */
package com.selrovan.usersdk;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elvario.gotoschool.ty.GoToSchoolActivity;
import com.elvario.gotoschool.ty.R;
import com.yyh.sdk.LoginCallback;
import com.yyh.sdk.YYHSDKAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.AccountRoutes;
import standin.StandInServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Callback outcomes in order of arrival, compared as a whole through toString, for example
     * "[success lin]".
     */
    final List<String> events = new ArrayList<>();
    GoToSchoolActivity game;
    YYHLoginActivity login;

    /**
     * Each outcome is stored as a short string. Errors keep their message so that the
     * expired-ticket text can be compared.
     */
    final LoginCallback callback = new LoginCallback() {
        public void onLoginCancel() { events.add("cancel"); }
        public void onLoginError(Activity a, ErrorMsg e) { events.add("error " + e.msg); }
        public void onLoginSuccess(Activity a, Account acc) { events.add("success " + acc.userName); }
    };

    @Before
    public void startGame() throws Exception {
        HttpService.baseUrl = StandInServer.start();
        game = Robolectric.buildActivity(GoToSchoolActivity.class).setup().get();
    }

    /** The login screen the app's start (or a test's own login call) asked for. */
    YYHLoginActivity open() {
        // Takes the next intent started from the game and fails unless it targets the login
        // activity. It then builds that activity so its views can be reached through v.
        Intent i = shadowOf(game).getNextStartedActivity();
        assertEquals(YYHLoginActivity.class.getName(), i.getComponent().getClassName());
        return login = Robolectric.buildActivity(YYHLoginActivity.class, i).setup().get();
    }

    YYHLoginActivity openWithCallback() {
        // Drops the login that the game start asked for, so that open() picks up the one started
        // by YYHSDKAPI.login with this test's callback.
        shadowOf(game).getNextStartedActivity();
        YYHSDKAPI.login(game, callback);
        return open();
    }

    /**
     * Polls at most 500 times with 10 ms sleeps, running due main-looper tasks each round, so
     * about five seconds before the final assert fails.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    void awaitToast(String text) throws InterruptedException {
        // A toast already showing the same text satisfies the wait at once, so consecutive steps
        // need different expected messages.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    <T extends View> T v(int id) {
        return login.findViewById(id);
    }

    void type(int id, String text) {
        ((EditText) v(id)).setText(text);
    }

    /**
     * Idling after the click lets posted work such as validation toasts finish before the asserts.
     */
    void click(int id) {
        v(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void appStartSetsUpSdkAndOpensLoginForm() throws Exception {
        // The game start is expected to do three things before the login screen opens: set the
        // SDK's app id, make resource lookups by name work, and record the game as the current
        // activity.
        assertEquals(GoToSchoolActivity.APPID, GlobalUtils.getAppid());
        assertEquals(R.layout.yyh_fragment_login, ResUtils.getLayout("yyh_fragment_login"));
        assertSame(game, AccountManager.getCurrentActivity());
        open();
        assertNotNull(v(R.id.yyh_login_button));
        // An init log line reaches the server after start. Lines are matched by their
        // comma-delimited action field.
        await(() -> AccountRoutes.logs.stream().anyMatch(l -> l.contains(",init,")));
    }

    @Test
    public void passwordLoginSignsInAndShowsToolbar() throws Exception {
        AccountRoutes.addUser("mei", "secret1");
        open();
        type(R.id.yyh_login_account, "mei");
        type(R.id.yyh_login_password, "secret1");
        click(R.id.yyh_login_button);
        // A successful login finishes the screen, stores the user as current and as the first
        // login record, and shows a welcome toast.
        await(login::isFinishing);
        assertEquals("mei", AccountManager.getCurrentUser().userName);
        assertEquals("mei", LoginRecord.load().get(0).account);
        assertEquals("欢迎回来, mei", ShadowToast.getTextOfLatestToast());
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        // The toolbar view is the last child of the decor view, and clicking it starts the account
        // center.
        decor.getChildAt(decor.getChildCount() - 1).performClick();
        assertEquals("com.selrovan.usersdk.YYHAccountCenterActivity", shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        await(() -> AccountRoutes.logs.stream().anyMatch(l -> l.endsWith(",login,")));
    }

    @Test
    public void loginFormRefusals() throws Exception {
        AccountRoutes.addUser("kai", "secret1");
        open();
        // Local checks come first and are asserted straight after the click: an empty account,
        // then a five-character password. Wrong credentials and the failing URL need awaitToast
        // because those answers arrive later.
        click(R.id.yyh_login_button);
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        type(R.id.yyh_login_account, "kai");
        type(R.id.yyh_login_password, "12345");
        click(R.id.yyh_login_button);
        assertEquals("密码长度为6-18位", ShadowToast.getTextOfLatestToast());
        type(R.id.yyh_login_password, "wrong1");
        click(R.id.yyh_login_button);
        awaitToast("账号或密码错误");
        // This base URL is expected to fail to connect, which reaches the network-error path. The
        // screen stays open and no user is set.
        HttpService.baseUrl = "http://127.0.0.1:1";
        click(R.id.yyh_login_button);
        awaitToast("网络错误");
        assertFalse(login.isFinishing());
        assertNull(AccountManager.getCurrentUser());
    }

    @Test
    public void savedAccountIsPickedFromDropdown() {
        // old1 is saved before new1. So the account field shows new1, and picking position 1 in
        // the dropdown gives old1's password.
        for (String name : new String[] {"old1", "new1"}) {
            LoginRecord r = new LoginRecord();
            r.account = name;
            r.password = "pw" + name;
            LoginRecord.save(r);
        }
        open();
        assertEquals("new1", ((EditText) v(R.id.yyh_login_account)).getText().toString());
        // The arrow opens the list and switches its icon to the up arrow. Picking an entry fills
        // in the password and hides the list again.
        click(R.id.yyh_login_arrow);
        ListView list = v(R.id.yyh_login_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(R.drawable.yyh_arrow_up, shadowOf(((android.widget.ImageView) v(R.id.yyh_login_arrow)).getDrawable()).getCreatedFromResId());
        list.performItemClick(null, 1, 1);
        assertEquals("pwold1", ((EditText) v(R.id.yyh_login_password)).getText().toString());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void quickLoginWithSavedTicketAndRefusedTicket() throws Exception {
        AccountRoutes.addUser("lin", "secret1");
        // Logs in over HTTP and makes the user current without the screen, which gives the login
        // screen a ticket to sign in with.
        AccountManager.setCurrentUser(Account.fromJson(HttpManager.post(HttpService.baseUrl + "/user/login",
                HttpService.params("account", "lin", "password", "secret1")).getJSONObject("data")));
        // With a current user, the login screen signs in by ticket with no input and reports
        // success through the callback.
        openWithCallback();
        await(login::isFinishing);
        assertEquals("[success lin]", events.toString());
        // Clearing the server's tickets makes the next quick login fail. The error callback fires,
        // the form stays shown, and the account is still among the saved accounts.
        AccountRoutes.tickets.clear();
        openWithCallback();
        await(() -> events.size() == 2);
        assertEquals("error 登录已过期, 请重新登录", events.get(1));
        assertFalse(login.isFinishing());
        assertNotNull(v(R.id.yyh_login_button));
        assertEquals("lin", AccountManager.getSavedAccounts().get(0).userName);
    }

    @Test
    public void backFromFormsThenCloseCancels() {
        openWithCallback();
        // The register and retrieve forms replace the login form inside the same activity. Both
        // system back and the form's back button return to it, while close reports a cancel and
        // finishes with no user.
        click(R.id.yyh_login_regist);
        assertNotNull(v(R.id.get_captcha));
        login.onBackPressed();
        ShadowLooper.idleMainLooper();
        click(R.id.yyh_login_retrieve);
        click(R.id.yyh_back);
        assertNotNull(v(R.id.yyh_login_button));
        click(R.id.yyh_login_close);
        assertEquals("[cancel]", events.toString());
        assertNull(AccountManager.getCurrentUser());
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerWithTextAndVoiceCaptcha() throws Exception {
        openWithCallback();
        click(R.id.yyh_login_regist);
        type(R.id.number, "13800000001");
        // Requesting a code disables the button at once. The voice link appears once the request
        // has succeeded.
        click(R.id.get_captcha);
        Button get = v(R.id.get_captcha);
        assertFalse(get.isEnabled());
        await(() -> v(R.id.voice_captcha).getVisibility() == View.VISIBLE);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // The voice request goes through the first ClickableSpan of the link text, and the server
        // records it as "number,1".
        TextView voice = v(R.id.voice_captcha);
        ((android.text.style.ClickableSpan[]) ((android.text.Spanned) voice.getText()).getSpans(0, 99, android.text.style.ClickableSpan.class))[0].onClick(voice);
        await(() -> AccountRoutes.captchaRequests.contains("13800000001,1"));
        // Advancing the looper by 61 seconds is enough for the countdown to end, which re-enables
        // the button and restores its label.
        shadowOf(login.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(get.isEnabled());
        assertEquals("获取验证码", get.getText().toString());
        type(R.id.captcha, AccountRoutes.captchas.get("13800000001"));
        type(R.id.password, "newpass1");
        type(R.id.password_again, "newpass1");
        // The completed form registers the phone number as the user name with the chosen password
        // and signs in, which finishes the screen.
        click(R.id.yyh_submit);
        await(login::isFinishing);
        assertEquals("[success 13800000001]", events.toString());
        assertEquals("newpass1", AccountRoutes.users.get("13800000001").password);
    }

    @Test
    public void registerFormChecksEachFieldAndServerRefusals() throws Exception {
        open();
        click(R.id.yyh_login_regist);
        // Each row fills one field, submits, and expects the next refusal, so the checks run in
        // order. They are number length, missing code, password length and password mismatch, and
        // finally the server's answer for the code 000000.
        String[][] steps = {{"number", "1380000", "请输入11位手机号"}, {"number", "13800000002", "请输入验证码"},
            {"captcha", "000000", "密码长度为6-18位"}, {"password", "abcdef", "两次输入的密码不一致"},
            {"password_again", "abcdef", "验证码错误"}};
        for (String[] s : steps) {
            // Ids are looked up by name so the table can hold field names as strings.
            // getIdentifier returns 0 for a name it cannot find.
            type(login.getResources().getIdentifier(s[0], "id", login.getPackageName()), s[1]);
            click(R.id.yyh_submit);
            awaitToast(s[2]);
        }
        // With no server reachable, the code request ends with a network-error toast. The button
        // is enabled again within one second of looper time instead of counting down.
        HttpService.baseUrl = "http://127.0.0.1:1";
        click(R.id.get_captcha);
        awaitToast("网络错误");
        shadowOf(login.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(v(R.id.get_captcha).isEnabled());
    }

    @Test
    public void retrievePasswordByPhoneOrMail() throws Exception {
        // Retrieving by phone resets the password on the server and returns to the login form with
        // a toast.
        AccountRoutes.addUser("13800000003", "oldpass1");
        open();
        click(R.id.yyh_login_retrieve);
        type(R.id.number, "13800000003");
        click(R.id.get_captcha);
        await(() -> AccountRoutes.captchas.containsKey("13800000003"));
        type(R.id.captcha, AccountRoutes.captchas.get("13800000003"));
        type(R.id.password, "newpass3");
        type(R.id.password_again, "newpass3");
        click(R.id.yyh_submit);
        awaitToast("密码已重置, 请重新登录");
        assertEquals("newpass3", AccountRoutes.users.get("13800000003").password);
        assertNotNull(v(R.id.yyh_login_button));
        click(R.id.yyh_login_retrieve);
        // The mail tab checks the address format locally before sending. A valid address is
        // recorded by the server, and the form returns to login.
        click(R.id.yyh_by_email);
        type(R.id.yyh_email, "bad@mail");
        click(R.id.yyh_submit);
        assertEquals("请输入正确的邮箱", ShadowToast.getTextOfLatestToast());
        type(R.id.yyh_email, "mei@example.com");
        click(R.id.yyh_submit);
        awaitToast("重置密码的邮件已发送, 请查收");
        assertTrue(AccountRoutes.mails.contains("mei@example.com"));
        assertNotNull(v(R.id.yyh_login_button));
    }

    @Test
    public void offlineLogsAreKeptThenSentAndDeleted() throws Exception {
        ConnectivityManager cm = game.getSystemService(ConnectivityManager.class);
        // The online network info is captured first so that it can be restored after going
        // offline.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // Waits for the start's own init log to be sent, then deletes the log file so that only
        // the next line is kept.
        await(() -> AccountRoutes.logs.stream().anyMatch(l -> l.contains(",init,")));
        YYHLogUtils.deleteLogFile();
        // With no active network, the line from recordInitLog ends up in the log file.
        shadowOf(cm).setActiveNetworkInfo(null);
        YYHLogUtils.recordInitLog(game);
        String kept = YYHLogUtils.getLogContent();
        assertTrue(kept, kept.contains(",init,"));
        shadowOf(cm).setActiveNetworkInfo(online);
        // Once back online, sendLogServer posts the kept content as a single entry and empties the
        // file.
        YYHLogUtils.sendLogServer(game);
        await(() -> AccountRoutes.logs.contains(kept) && YYHLogUtils.getLogContent().isEmpty());
    }

    @Test
    public void helpers() {
        // An unknown layout name resolves to 0. showCommitDialog shows a dialog that
        // dismissDialog, which takes no arguments, closes.
        assertEquals(0, ResUtils.getLayout("no_such_layout"));
        GlobalUtils.showCommitDialog("请稍候", game);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        GlobalUtils.dismissDialog();
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }
}
