/*
 * Drives the user SDK's account center inside the game activity under Robolectric. It runs against
 * the server started by StandInServer.start(), and AccountRoutes lets the test both seed that
 * server's users, gifts and messages and read them back. Each test logs a user in straight through
 * the login endpoint and opens the center the way the floating toolbar does. It then taps views
 * and checks what the center shows and what the server recorded. Clicks idle the main looper so
 * posted UI work has run, and await polls with real sleeps because replies arrive asynchronously.
 */
package com.selrovan.usersdk;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.elvario.gotoschool.ty.GoToSchoolActivity;
import com.elvario.gotoschool.ty.R;
import com.yyh.sdk.AccountCallback;
import com.yyh.sdk.YYHSDKAPI;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.util.*;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.AccountRoutes;
import standin.StandInServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CenterTest {
    GoToSchoolActivity game;
    YYHAccountCenterActivity center;

    @Before
    public void startGame() throws Exception {
        // The base URL is set before the game activity is built, because building it already makes
        // SDK requests.
        HttpService.baseUrl = StandInServer.start();
        game = Robolectric.buildActivity(GoToSchoolActivity.class).setup().get();
        // Discards the login screen that the game start asks for, so later getNextStartedActivity
        // calls see only what the test itself triggers.
        shadowOf(game).getNextStartedActivity();
    }

    /**
     * Creates the user on the server with a fixed password and the given phone, then logs in over
     * HTTP. The resulting Account is made current without going through the login screen. Its
     * ticket is what later tests put into URLs.
     */
    static Account signIn(String name, String phone) throws Exception {
        AccountRoutes.addUser(name, "secret1").phone = phone;
        Account a = Account.fromJson(HttpManager.post(HttpService.baseUrl + "/user/login",
                HttpService.params("account", name, "password", "secret1")).getJSONObject("data"));
        AccountManager.setCurrentUser(a);
        return a;
    }

    /** The center as the toolbar opens it, once the account info came. */
    void open() throws Exception {
        YYHSDKAPI.showToolbar(true);
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        // The toolbar's view is taken to be the decor view's last child. Clicking it starts the
        // center activity, which is then built from that intent.
        decor.getChildAt(decor.getChildCount() - 1).performClick();
        center = Robolectric.buildActivity(YYHAccountCenterActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        // The pager gets its adapter only after the account info has arrived, so the pages are not
        // inspected before then.
        await(() -> center.viewPager.getAdapter() != null);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Polls at most 500 times, each round being 10 ms of real sleep plus 10 ms of looper time, so
     * about five seconds in all. If the condition still fails after that, assertTrue fails.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Idling after the click lets posted work run before the next assert, such as a dialog being
     * shown or a page being switched.
     */
    static void click(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    <T extends View> T v(int id) {
        return center.findViewById(id);
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    <T extends View> T page(int index, int id) {
        // Reads a view from the fragment at a pager index. As these tests use them, index 0 is the
        // account page, 1 the gift list and 2 the messages.
        return ((YYHFragment) center.pageViews.get(index)).getView().findViewById(id);
    }

    @Test
    public void toolbarOpensCenterWithAccountInfo() throws Exception {
        signIn("ann", "");
        // Level and dou are changed on the server after login but before open. So the values shown
        // must come from the account info fetched when the center opens.
        AccountRoutes.users.get("ann").level = 3;
        AccountRoutes.users.get("ann").dou = 50;
        open();
        assertEquals("ann", text(v(R.id.yyh_center_name)));
        assertEquals("LV3", text(v(R.id.yyh_center_level)));
        assertEquals("50豆", text(v(R.id.yyh_center_dou)));
        WidgetCircleImageView avatar = v(R.id.yyh_center_avatar);
        assertEquals(HttpService.baseUrl + "/avatar/ann.png", avatar.getImageURL());
        // The avatar loads asynchronously, so this waits until the bitmap taken from that URL is
        // 16 pixels wide.
        await(() -> ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 16);
        click(v(R.id.iv_close));
        assertTrue(center.isFinishing());
    }

    @Test
    public void tabsSwitchByTapOrSwipe() throws Exception {
        signIn("bo", "");
        open();
        ImageView cursor = v(R.id.yyh_center_cursor);
        // One tab's step is a third of cursorOffsetX, so tab i should sit at cursorStartX + i *
        // tab. For example, an offset of 300 puts the gift tab at cursorStartX + 100.
        float tab = center.cursorOffsetX / 3;
        click(v(R.id.yyh_center_tab_gift));
        assertEquals(1, center.viewPager.getCurrentItem());
        float[] m = new float[9];
        // m[2] is the matrix's x translation (Matrix.MTRANS_X), which shows where the cursor image
        // was moved.
        cursor.getImageMatrix().getValues(m);
        assertEquals(center.cursorStartX + tab, m[2], 0.5);
        // Setting the item directly, as a swipe would, must also move the cursor and give the
        // message tab label the color 0xff1588fe. Idling lets the pager's change callbacks run.
        center.viewPager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        assertEquals(0xff1588fe, ((TextView) v(R.id.yyh_center_tab_msg)).getCurrentTextColor());
        cursor.getImageMatrix().getValues(m);
        assertEquals(center.cursorStartX + 2 * tab, m[2], 0.5);
    }

    /** The commit dialog's form: fields, then a code by text (or voice), then submit. */
    Dialog form(int layout, String number, boolean voice) throws Exception {
        // Opens the dialog from the given entry on the account page and types the number. It then
        // waits for the toast that a successful text-code request shows.
        click(page(0, layout));
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.number)).setText(number);
        // The toast is awaited rather than read right away, because the code request answers
        // asynchronously.
        click(d.findViewById(R.id.get_captcha));
        await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        TextView voiceText = d.findViewById(R.id.voice_captcha);
        // The voice request is triggered through the first ClickableSpan in the voice_captcha
        // text. The server confirms it by recording "number,1" among its captcha requests.
        if (voice) {
            ((Spanned) voiceText.getText()).getSpans(0, voiceText.length(), ClickableSpan.class)[0].onClick(voiceText);
            await(() -> AccountRoutes.captchaRequests.contains(number + ",1"));
        }
        // The code is read back from the server's captcha map, so the test never has to know it in
        // advance.
        await(() -> AccountRoutes.captchas.containsKey(number));
        ((EditText) d.findViewById(R.id.captcha)).setText(AccountRoutes.captchas.get(number));
        return d;
    }

    @Test
    public void bindPhoneThenChangeIt() throws Exception {
        signIn("cy", "");
        open();
        click(page(0, R.id.yyh_account_bind));
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.number)).setText("139");
        click(d.findViewById(R.id.get_captcha));
        // The three-digit number is refused with a toast straight after the click, with no await
        // needed.
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());
        // Dismissed so that the next form call opens a fresh dialog from the account page.
        d.dismiss();
        d = form(R.id.yyh_account_bind, "13900000001", false);
        click(d.findViewById(R.id.yyh_commit_submit));
        // On success the newest dialog closes, and then both the server record and the account
        // page show the new number.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("13900000001", AccountRoutes.users.get("cy").phone);
        assertEquals("13900000001", text(page(0, R.id.yyh_account_phone)));

        // Changing the number uses a voice code and also asks for the old number. A wrong old
        // number keeps the dialog open with a toast, and only the correct one closes it.
        d = form(R.id.yyh_account_change, "13900000002", true);
        EditText old = d.findViewById(R.id.number_old);
        old.setText("13900000009");
        click(d.findViewById(R.id.yyh_commit_submit));
        await(() -> "原手机号不正确".equals(ShadowToast.getTextOfLatestToast()));
        old.setText("13900000001");
        click(d.findViewById(R.id.yyh_commit_submit));
        // Copied to an effectively final local, because d is reassigned and so cannot be captured
        // by the lambda.
        Dialog form = d;
        await(() -> !form.isShowing());
        assertEquals("13900000002", text(page(0, R.id.yyh_account_phone)));
    }

    @Test
    public void switchAccountReloadsCenter() throws Exception {
        // After two logins dan2 is current. The switch list is expected to hold exactly one entry,
        // the other account.
        signIn("dan1", "");
        signIn("dan2", "");
        List<String> events = new ArrayList<>();
        YYHSDKAPI.setAccountCallback(new AccountCallback() {
            public void onLogout() { }
            public void onSwitchAccount(Account o, Account n) { events.add(o.userName + ">" + n.userName); }
        });
        open();
        click(page(0, R.id.yyh_account_switch));
        // The ListView is the first child of the switch dialog's content view.
        ListView list = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        await(() -> events.size() == 1);
        // The callback receives the old account first and then the new one.
        assertEquals("dan2>dan1", events.get(0));
        assertEquals("dan1", AccountManager.getCurrentUser().userName);
        // Switching restarts the center for the new account: a new center activity is started and
        // this one finishes.
        assertEquals(YYHAccountCenterActivity.class.getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
        assertTrue(center.isFinishing());
    }

    @Test
    public void setDatasLeavesOutCurrentAccount() throws Exception {
        // With no current user, setDatas leaves accounts null. Once a[1] is current, it keeps a[0]
        // and a[2] in their original order.
        AccountManager.setCurrentUser(null);
        WidgetYYHLittleNumDialog$Builder b = new WidgetYYHLittleNumDialog$Builder(game);
        b.create();
        Account[] a = new Account[3];
        // Each account gets a different ticket, t0 to t2, so the three are told apart.
        for (int i = 0; i < 3; i++) (a[i] = new Account()).ticket = "t" + i;
        b.setDatas(new ArrayList<>(Arrays.asList(a)));
        assertNull(b.accounts);
        AccountManager.setCurrentUser(a[1]);
        b.setDatas(new ArrayList<>(Arrays.asList(a)));
        assertEquals(Arrays.asList(a[0], a[2]), b.accounts);
    }

    @Test
    public void giftsPageOnScrollOrShowEmptyView() throws Exception {
        // With no gifts on the server, the gift page shows its empty view with the text checked
        // below.
        AccountRoutes.gifts.clear();
        signIn("eve", "");
        open();
        TextView empty = page(1, R.id.yyh_list_empty);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("暂无活动哦~", text(empty));
        // With twelve gifts, the first load is expected to bring at least ten. Selecting the last
        // row pulls in the rest, so the count reaches 12 only through paging.
        for (int i = 0; i < 12; i++) AccountRoutes.gifts.add(new String[] {"gift" + i, "code" + i});
        // The center is opened again so that the gift page reloads with the new list.
        open();
        ListView list = page(1, R.id.yyh_list);
        await(() -> list.getAdapter().getCount() >= 10);
        list.setSelection(list.getAdapter().getCount() - 1);
        await(() -> list.getAdapter().getCount() == 12);
        assertEquals("code11", ((org.json.JSONObject) list.getAdapter().getItem(11)).optString("code"));
    }

    @Test
    public void messagesShowUnreadDotsUntilOpened() throws Exception {
        signIn("fay", "");
        // The user gets two letters and one notice, and letters and notices each have their own
        // unread dot.
        AccountRoutes.letters.put("fay", Arrays.asList(new String[] {"Hi", "A"}, new String[] {"Yo", "B"}));
        AccountRoutes.notices.clear();
        AccountRoutes.notices.add(new String[] {"News", "Update", "http://n"});
        open();
        click(v(R.id.yyh_center_tab_msg));
        YYHAccountMsgFragment msg = (YYHAccountMsgFragment) center.pageViews.get(2);
        View letterDot = msg.getView().findViewById(R.id.yyh_msg_letter_dot);
        View notifyDot = msg.getView().findViewById(R.id.yyh_msg_notify_dot);
        assertEquals(View.VISIBLE, notifyDot.getVisibility());
        ListView letters = ((YYHFragment) msg.pageViews.get(0)).getView().findViewById(R.id.yyh_list);
        // Opening only the first letter leaves the letter dot showing. Opening the second as well
        // hides it once the looper has run.
        letters.performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, letterDot.getVisibility());
        letters.performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, letterDot.getVisibility());
        // Tapping a letter also expands the content row of the first item.
        assertEquals(View.VISIBLE, letters.getChildAt(0).findViewById(R.id.yyh_msg_item_content).getVisibility());
        click(msg.getView().findViewById(R.id.yyh_msg_notify));
        // The notify header switches the inner pager to its second page, the notices list.
        assertEquals(1, YYHAccountMsgFragment.getViewPager(msg).getCurrentItem());
        ListView notices = ((YYHFragment) msg.pageViews.get(1)).getView().findViewById(R.id.yyh_list);
        notices.performItemClick(null, 0, 0);
        // Opening the only notice hides the notice dot and shows a dialog with the notice's title.
        assertEquals(View.GONE, notifyDot.getVisibility());
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("News", text(d.findViewById(R.id.yyh_notify_title)));
        click(d.findViewById(R.id.yyh_notify_close));
        assertFalse(d.isShowing());
    }

    @Test
    public void rechargeOpensWebPage() throws Exception {
        Account a = signIn("gus", "");
        open();
        click(v(R.id.yyh_btn_chongzhi));
        // The recharge button starts the web activity. It loads the recharge page with the
        // account's ticket and the game's APPID as query parameters.
        YYHWebActivity web = Robolectric.buildActivity(YYHWebActivity.class, shadowOf(center).getNextStartedActivity()).setup().get();
        WebView view = web.findViewById(R.id.yyh_web_view);
        assertEquals("充值", text(web.findViewById(R.id.yyh_web_title)));
        assertEquals(HttpService.baseUrl + "/web/recharge?ticket=" + a.ticket + "&appid=" + GoToSchoolActivity.APPID,
                shadowOf(view).getLastLoadedUrl());
        // Two history entries let the WebView go back. So the back key is consumed by a single
        // goBack and the activity does not finish.
        shadowOf(view).pushEntryToHistory(shadowOf(view).getLastLoadedUrl());
        shadowOf(view).pushEntryToHistory(HttpService.baseUrl + "/web/coupon?ticket=" + a.ticket);
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(web.isFinishing());
    }

    @Test
    public void personalDialogShows() {
        // Only checks that the personal dialog builder creates a dialog that can be shown.
        Dialog d = new WidgetYYHPersonalnDialog$Builder(game).create();
        d.show();
        assertTrue(d.isShowing());
    }
}
