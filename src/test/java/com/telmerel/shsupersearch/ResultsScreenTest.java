/*
 * Robolectric tests of the search results screen. Each test starts from engine rows seeded through
 * HttpBeanSqlUtil in setUp, then opens SearchMainActivity with a "keyword" extra and drives its
 * tabs, page buttons, dialogs and WebView shadows. The helpers build on each other: pv clicks a
 * tab and returns that page's view, wv and tap build on pv, and more and down work the dialogs a
 * tap opens. Results are read back from the shadowed WebView, the next started intent, toasts and
 * the SQL utilities. The MockWebServer field is shut down after every test, even those that never
 * queue a response.
 */
package com.telmerel.shsupersearch;

import static android.app.AlertDialog.*;
import static com.telmerel.shsupersearch.Helpers.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Environment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.webkit.*;
import android.widget.*;

import com.telmerel.shsupersearch.Activity.*;
import com.telmerel.shsupersearch.EnumAndTool.MoreUtils;
import com.telmerel.shsupersearch.JaveBean.SQL.*;
import com.telmerel.shsupersearch.Util.*;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import okhttp3.mockwebserver.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ResultsScreenTest {
    /**
     * Expected tab order. setUp adds b, x, a and c, with a at 0, b at 1, c at 2 and x hidden, so
     * the shown engines come out as a, b, c rather than in insertion order.
     */
    private static final String[] N = {"a", "b", "c"};
    /**
     * Set by open; kept so a test can recreate the screen or pause and resume it.
     */
    private ActivityController<Activity> c;
    private Activity a;
    /**
     * Responses are queued with enqueue before the test takes a url from it.
     */
    private MockWebServer srv = new MockWebServer();

    /**
     * Name, second field and template all derive from n, and the template puts the keyword in both
     * q and w. Only engine b gets an icon, a 3x3 bitmap encoded by ImgUtil, which the first test
     * detects by its width. Tests call this again with an existing name and show false to hide
     * that engine, as the later tab counts show.
     */
    private static void eng(String n, int s, boolean show) {
        HttpBeanSqlUtil.getInstance().add(new HttpBean(null, n, n, "", "http://h/" + n + "?q=%s&w=%s", n == "b" ? ImgUtil.bitmapToString(Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888)) : "", s, show, false, ""));
    }

    @Before
    public void setUp() {
        // longPressIconList clears the debuggable flag itself and then calls this again, so a
        // debug build is the default for each test.
        debugBuild();
        // Added out of tab order and with x hidden, so the assertions prove that tabs follow the
        // int argument and skip hidden engines.
        eng("b", 1, true);
        eng("x", 0, false);
        eng("a", 0, true);
        eng("c", 2, true);
    }

    @After
    public void tearDown() throws Exception {
        srv.shutdown();
    }

    private void open(String kw) throws Exception {
        // The keyword extra is the text the screen searches for on open.
        c = Helpers.open(new Intent(RuntimeEnvironment.getApplication(), SearchMainActivity.class).putExtra("keyword", kw));
        a = c.get();
    }

    private View v(int id) {
        return a.findViewById(id);
    }

    private ViewGroup tabs() {
        return (ViewGroup) v(R.id.id_tb_three);
    }

    /**
     * Clicking tab i first makes page i the current one before its view is read; idle lets the
     * queued work from the click run.
     */
    private View pv(int i) {
        tabs().getChildAt(i).performClick();
        idle();
        return ((FragmentPagerAdapter) ((ViewPager) v(R.id.id_view_pager)).getAdapter()).getItem(i).getView();
    }

    private WebView wv(int i) {
        return pv(i).findViewById(R.id.id_yywebview);
    }

    /**
     * Always acts on page 0, so every toolbar test drives engine a's page.
     */
    private void tap(int id) {
        pv(0).findViewById(id).performClick();
        idle();
    }

    /**
     * Each call takes the next queued started intent. When nothing was started, the shadow gives
     * null and getComponent throws.
     */
    private String nextCls(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Opens the more menu on page 0 and clicks entry i. The index follows the order asserted in
     * moreMenu: 0 download, 1 history, 2 share, 3 UA, 4 images, 5 screenshot.
     */
    private void more(int i) {
        tap(R.id.id_more);
        shadowOf(dialog()).clickOnItem(i);
        idle();
    }

    /**
     * Answers the download question. On ok, it waits for a different dialog to replace it, presses
     * that dialog's positive button, then waits for a toast and returns its text. apkLinkDownloads
     * expects the file in the external storage root after this second press. On cancel it returns
     * null.
     */
    private String down(boolean ok) throws Exception {
        AlertDialog d = dialog();
        clickButton(ok ? BUTTON_POSITIVE : BUTTON_NEGATIVE);
        if (!ok) {
            return null;
        }
        // Compares dialog objects, so it waits for a new dialog rather than for any showing one.
        waitFor(() -> dialog() != d);
        clickButton(BUTTON_POSITIVE);
        waitFor(() -> toast() != null);
        return toast();
    }

    /** Job 1: a tab and page per shown engine in sort order, each loading its template with the encoded keyword; icon and hint follow the page; a recreated screen restores its pages. */
    @Test
    public void opensOnePagePerShownEngine() throws Exception {
        // The & must reach every page encoded as %26, in both q and w.
        open("c&t");
        assertEquals(3, tabs().getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals("http://h/" + N[i] + "?q=c%26t&w=c%26t", shadowOf(wv(i)).getLastLoadedUrl());
            assertEquals(N[i], ((TextView) tabs().getChildAt(i)).getText().toString());
            assertEquals(N[i], ((ViewPager) v(R.id.id_view_pager)).getAdapter().getPageTitle(i));
            assertEquals("使用" + N[i] + "进行搜索", ((EditText) v(R.id.bt_search_edit)).getHint().toString());
            // Only b, the second tab, carries the 3x3 icon, so the width test is true just at i ==
            // 1.
            assertEquals(i == 1, ((ImageView) v(R.id.id_search_icon)).getDrawable().getIntrinsicWidth() == 3);
        }
        // Every page fragment restored after recreate must still have loaded a url ending in the
        // encoded keyword.
        c.recreate();
        idle();
        for (Object f : ((android.support.v4.app.FragmentActivity) c.get()).getSupportFragmentManager().getFragments())
            if (f instanceof SearchMainActivity_Fragment)
                assertTrue(shadowOf((WebView) ((SearchMainActivity_Fragment) f).getView().findViewById(R.id.id_yywebview)).getLastLoadedUrl().endsWith("=c%26t"));
    }

    /** Job 1: with no shown engine the screen toasts and closes. */
    @Test
    public void noShownEngineCloses() throws Exception {
        // Hides all three shown engines; x is already hidden, so no engine stays shown.
        for (String n : N) {
            eng(n, 0, false);
        }
        open("cat");
        assertEquals("请先配置至少一个搜索引擎！", toast());
        assertTrue(a.isFinishing());
    }

    /** Job 2: search again (blank refused), clear, engine list buttons, rebuild with the last keyword when the shown count changed. */
    @Test
    public void searchAgainFromTheBox() throws Exception {
        open("cat");
        EditText e = (EditText) v(R.id.bt_search_edit);
        // A keyword of only a space counts as blank and is refused.
        e.setText(" ");
        v(R.id.bt_search).performClick();
        assertEquals("搜索内容不能为空！", toast());
        e.setText("dog");
        v(R.id.bt_search).performClick();
        // The new keyword must be the first row of the search history.
        assertEquals("dog", SearchBeanSqlUtil.getInstance().searchAll().get(0).getSearchName());
        for (int i = 0; i < 3; i++) {
            assertEquals("http://h/" + N[i] + "?q=dog&w=dog", shadowOf(wv(i)).getLastLoadedUrl());
        }
        v(R.id.bt_search_clear).performClick();
        assertEquals("", e.getText().toString());
        // Both the engine icon and the engine list button must start HttpSetActivity.
        for (int id : new int[]{R.id.id_search_icon, R.id.search_list}) {
            v(id).performClick();
            assertEquals(HttpSetActivity.class.getName(), nextCls(a));
        }
        // Hiding a while the screen is paused drops the shown count to two. On resume the screen
        // must rebuild its tabs with the last keyword, dog, which puts b first.
        eng("a", 0, false);
        c.pause().resume();
        idle();
        assertEquals(2, tabs().getChildCount());
        assertEquals("http://h/b?q=dog&w=dog", shadowOf(wv(0)).getLastLoadedUrl());
    }

    /** Job 3: a finished load adds a web history row with the page's title and url. */
    @Test
    public void finishedLoadAddsWebHistory() throws Exception {
        open("cat");
        WebView w = wv(0);
        // The title arrives through the chrome client before the load finishes, so the history row
        // pairs T with the finished url.
        shadowOf(w).getWebChromeClient().onReceivedTitle(w, "T");
        shadowOf(w).getWebViewClient().onPageFinished(w, "http://p/1");
        WebBean b = WebBeanSqlUtil.getInstance().searchAll().get(0);
        assertEquals("T", b.getWebName());
        assertEquals("http://p/1", b.getDonwUrl());
    }

    /** Job 4: refresh, back, forward act on the page; home opens the main screen and closes this one. */
    @Test
    public void pageButtons() throws Exception {
        open("cat");
        WebView w = wv(0);
        ShadowWebView s = shadowOf(w);
        // Two entries give back and forward room to move; the current url is p/2.
        s.pushEntryToHistory("http://p/1");
        s.pushEntryToHistory("http://p/2");
        tap(R.id.id_fresh);
        assertEquals(1, s.getReloadInvocations());
        tap(R.id.id_back);
        assertEquals("http://p/1", w.getUrl());
        tap(R.id.key_forward);
        assertEquals("http://p/2", w.getUrl());
        tap(R.id.id_home);
        assertEquals(SearchMainActivityNew.class.getName(), nextCls(a));
        assertTrue(a.isFinishing());
    }

    /** Job 5: the love button bookmarks the page and the main screen's grid shows it. */
    @Test
    public void loveBookmarksPage() throws Exception {
        // The main screen is opened first and kept, so its bookmark grid can be read after the
        // results screen adds a mark. Count 5 with the new mark at index 4 means four marks were
        // already there.
        Activity m = openMain().get();
        open("cat");
        WebView w = wv(0);
        tap(R.id.id_love);
        GridView g = m.findViewById(R.id.id_love_gridview);
        MarkBean b = (MarkBean) g.getAdapter().getItem(4);
        assertEquals(5, g.getAdapter().getCount());
        assertEquals(w.getUrl(), b.getUrl());
        assertEquals(w.getTitle(), b.getName());
    }

    /** Job 6: an .apk link asks, then the file named from the final url is saved in the chosen folder and recorded. */
    @Test
    public void apkLinkDownloads() throws Exception {
        // Each pair is a 302 to /r.apk?v=2 followed by the body. The saved name r.apk comes from
        // the redirected url with its query dropped, while the record keeps the original go.apk
        // url.
        for (int i = 0; i < 2; i++) {
            srv.enqueue(new MockResponse().setResponseCode(302).setHeader("Location", "/r.apk?v=2"));
            srv.enqueue(new MockResponse().setBody("DATA"));
        }
        open("cat");
        WebView w = wv(0);
        String u = srv.url("/go.apk").toString();
        // Returning false lets the page load go on, yet the download question is still raised.
        assertFalse(shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, u));
        File f = new File(Environment.getExternalStorageDirectory(), "r.apk");
        assertEquals("下载成功：" + f.getAbsolutePath(), down(true));
        assertEquals("DATA", new String(Files.readAllBytes(f.toPath())));
        DownBean b = DownBeanSqlUtil.getInstance().searchAll().get(0);
        assertEquals("r.apk", b.getDownName());
        assertEquals(u, b.getDownUrl());
        assertEquals(f.getAbsolutePath(), b.getDownPath());
    }

    /** Job 6 rules: other links don't ask; cancelling or a failed fetch (404) stores nothing, the error is toasted. */
    @Test
    public void downloadCancelAndFailure() throws Exception {
        srv.enqueue(new MockResponse());
        srv.enqueue(new MockResponse().setResponseCode(404));
        open("cat");
        WebView w = wv(0);
        ShadowWebView s = shadowOf(w);
        // An http page is not taken over and a tel: link is, and neither one raises a dialog.
        assertFalse(s.getWebViewClient().shouldOverrideUrlLoading(w, "http://h/a.html"));
        assertTrue(s.getWebViewClient().shouldOverrideUrlLoading(w, "tel:1"));
        assertNull(dialog());
        String u = srv.url("/f.bin").toString();
        s.getDownloadListener().onDownloadStart(u, "", "", "", 0);
        down(false);
        // Cancelling must make no request at all.
        assertEquals(0, srv.getRequestCount());
        s.getDownloadListener().onDownloadStart(u, "", "", "", 0);
        assertEquals("HTTP 404", down(true));
        // A failed fetch must leave no download row behind.
        assertEquals(0, DownBeanSqlUtil.getInstance().searchAll().size());
    }

    /** Job 7: the more menu lists its six entries in order and each does its work. */
    @Test
    public void moreMenu() throws Exception {
        open("cat");
        WebView w = wv(0);
        ShadowWebView s = shadowOf(w);
        // Saved so the test can check that two UA switches bring back the original string.
        String ua = w.getSettings().getUserAgentString();
        tap(R.id.id_more);
        ListAdapter l = dialog().getListView().getAdapter();
        String t = "";
        for (int i = 0; i < l.getCount(); i++) {
            t += ((LayoutDialogUtil.MenuBean) l.getItem(i)).getName();
        }
        // Joining the six names lets one assertion check both the entries and their order.
        assertEquals("下载历史分享UA图片截图", t);
        more(0);
        assertEquals(SearchDownHistoryListActivity.class.getName(), nextCls(a));
        more(1);
        assertEquals(SearchWebHistoryListActivity.class.getName(), nextCls(a));
        more(2);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, i.getAction());
        assertEquals(w.getUrl(), ((Intent) i.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        more(3);
        assertEquals("已切换为电脑版", toast());
        assertTrue(w.getSettings().getUserAgentString().contains("Windows"));
        more(3);
        assertEquals("已切换为手机版", toast());
        assertEquals(ua, w.getSettings().getUserAgentString());
        // Each of the two UA switches reloads the page.
        assertEquals(2, s.getReloadInvocations());
        more(4);
        // The image script's callback is fed a JSON array by hand. The parsed urls must be in
        // MoreUtils.mImgList by the time the list screen starts.
        s.getLastEvaluatedJavascriptCallback().onReceiveValue("[\"http://i/1.png\",\"http://i/2.png\"]");
        assertEquals(Arrays.asList("http://i/1.png", "http://i/2.png"), MoreUtils.mImgList);
        assertEquals(SearchSaveImgListActivity.class.getName(), nextCls(a));
        more(5);
        // The path is the rest of the toast after its prefix, and it must name an existing png.
        String p = toast().substring("截图已保存：".length());
        assertTrue(p.endsWith(".png") && new File(p).exists());
    }

    /** A finger held just above the pages, then lifted. */
    private Intent hold() {
        // p receives the pager's window coordinates. The touch lands 5 px right of its left edge
        // and 5 px above its top.
        int[] p = new int[2];
        v(R.id.id_view_pager).getLocationInWindow(p);
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0] + 5, p[1] - 5, 0));
        // Advancing the main looper by one second between down and up gives a long-press timeout
        // time to fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, p[0] + 5, p[1] - 5, 0));
        idle();
        return shadowOf(a).getNextStartedActivity();
    }

    /** Job 8: a long press opens the icon list (debug builds only), its second screen, and their backs close them. */
    @Test
    public void longPressIconList() throws Exception {
        // With the debuggable flag cleared, the long press must start nothing, so hold returns
        // null.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        open("cat");
        assertNull(hold());
        debugBuild();
        open("cat");
        Activity l = Helpers.open(hold()).get();
        ListView lv = l.findViewById(R.id.id_listview);
        // There are 100 rows labeled by 1-based position; the first and last labels are checked.
        assertEquals(100, lv.getAdapter().getCount());
        for (int i : new int[]{0, 99}) {
            assertEquals("第" + (i + 1) + "个", ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_name)).getText().toString());
        }
        l.findViewById(R.id.id_setting).performClick();
        Activity s = Helpers.next(l).get();
        assertEquals(sttlskkkyBaseSetActivity002.class, s.getClass());
        s.findViewById(R.id.id_back).performClick();
        assertTrue(s.isFinishing());
        l.findViewById(R.id.id_back).performClick();
        assertTrue(l.isFinishing());
    }
}
