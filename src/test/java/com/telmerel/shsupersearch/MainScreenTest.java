/*
 * Robolectric tests for the main search screen: first-run seeding, searching, history, bookmarks,
 * navigation buttons with their daily ad, QR scanning and the release signature check. up opens
 * the screen through openMain, which marks a debug build and waits for the seeded data, and also
 * gets the ADSDK preferences. Each test drives views through click or type, which idle the main
 * looper afterward. It then checks the next started intent with starts, along with the latest
 * toast or dialog and the database singletons. scan renders a QR code into a PNG and points the
 * "zxing.frame" system property at it before it taps the scan button; down clears that property.
 */
package com.telmerel.shsupersearch;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.content.pm.ApplicationInfo;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.*;
import android.util.Base64;
import android.view.View;
import android.widget.*;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.telmerel.shsupersearch.Activity.*;
import com.telmerel.shsupersearch.EnumAndTool.SearchEnum;
import com.telmerel.shsupersearch.JaveBean.SQL.*;
import com.telmerel.shsupersearch.ToolBox.ToolBoxListActivity;
import com.telmerel.shsupersearch.Util.MarBeanUtils;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.*;
import java.util.List;
import java.util.stream.Collectors;

import static com.telmerel.shsupersearch.Helpers.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Grid ids of the history and bookmark sections, passed to row.
     */
    static final int H = R.id.id_history_gridview, L = R.id.id_love_gridview;
    /**
     * Holds the QR frame images; the files are deleted after each test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    ActivityController<Activity> c;
    Activity m;
    Application a;
    /**
     * Preferences that hold lastAdTime, which the ad tests read and rewind.
     */
    SharedPreferences ad;

    @Before
    public void up() throws Exception {
        c = openMain();
        m = c.get();
        a = RuntimeEnvironment.getApplication();
        ad = a.getSharedPreferences("ADSDK", 0);
    }

    @After
    public void down() {
        // Clearing the property keeps one test's frame file from feeding a later scan.
        System.clearProperty("zxing.frame");
    }

    /** Job 1: first run stores engines and bookmarks once. */
    @Test
    public void firstRun() throws Exception {
        // The expected bookmark names, in sort order.
        String[] n = {"百度", "百度新闻", "腾讯新闻", "Ha0123"};
        SearchEnum[] e = SearchEnum.values();
        // Runs twice, with openMain called between passes. The counts must stay the same, so
        // seeding happens once and a second run does not duplicate it.
        for (int k = 0; k < 2; k++) {
            List<HttpBean> h = HttpBeanSqlUtil.getInstance().searchAll();
            assertEquals(e.length, h.size());
            for (int i = 0; i < e.length; i++) {
                HttpBean b = h.get(i);
                // Each engine's HttpID is its enum constant as text, and its sort is the enum's
                // position.
                assertEquals(e[i].toString(), b.getHttpID());
                assertEquals(i, b.getSort());
                assertTrue(b.getIsShow());
                // w decodes the stored Base64 icon; seeded icons are 100 pixels wide.
                assertEquals(100, w(b.getImg()));
            }
            List<MarkBean> l = MarkBeanSqlUtil.getInstance().searchAll();
            assertEquals(4, l.size());
            for (int i = 0; i < 4; i++) {
                assertEquals(n[i], l.get(i).getName());
                assertEquals(i, l.get(i).getSort());
                assertEquals(100, w(l.get(i).getImg()));
            }
            assertEquals("使用百度进行搜索", ((EditText) v(R.id.bt_search_edit)).getHint().toString());
            m = openMain().get();
        }
    }

    /** Job 2: a search saves the trimmed keyword and opens the results. */
    @Test
    public void search() throws Exception {
        // Spaces on both sides are trimmed before the keyword is passed on and stored in the
        // history.
        type("  android  ");
        assertEquals("android", starts(SearchMainActivity.class).getStringExtra("keyword"));
        // keys renders the stored keywords as a list string, here "[android]".
        assertEquals("[android]", keys());
    }

    /** Job 2: blank input and no shown engine are refused; nothing is saved. */
    @Test
    public void searchRefused() throws Exception {
        // Input of only spaces counts as blank: a toast appears and no screen starts.
        type("   ");
        assertEquals("搜索内容不能为空！", toast());
        assertNull(shadowOf(m).getNextStartedActivity());
        // Hides every engine; add also serves to update an existing row.
        for (HttpBean b : HttpBeanSqlUtil.getInstance().searchAll()) {
            b.setIsShow(false);
            HttpBeanSqlUtil.getInstance().add(b);
        }
        type("x");
        assertEquals("请先选择一个引擎！", toast());
        // With no shown engine, the main screen sends the user to engine settings instead of
        // results.
        starts(HttpSetActivity.class);
        assertEquals("[]", keys());
    }

    /** Job 3: history section, search again, delete mode, row delete, clear all, done. */
    @Test
    public void history() throws Exception {
        // With no stored history, the whole history section is hidden.
        vis(View.GONE, R.id.id_histroy_layout);
        for (String k : new String[]{"a", "b"}) {
            // Written straight to the database; pause and resume make the screen reload it.
            SearchBeanSqlUtil.getInstance().add(new SearchBean(null, k, "", "", ""));
        }
        c.pause().resume();
        vis(View.VISIBLE, R.id.id_histroy_layout, R.id.id_histroy_clear);
        // Newest first: "b" was added last, so it shows at row 0.
        assertEquals("b", name(row(H, 0)));
        // Row 1 holds "a"; tapping it searches for it again.
        row(H, 1).performClick();
        assertEquals("a", starts(SearchMainActivity.class).getStringExtra("keyword"));
        // Enters delete mode: the clear-all and done buttons appear and the clear button hides.
        click(R.id.id_histroy_clear);
        vis(View.VISIBLE, R.id.id_histroy_clear_all, R.id.id_histroy_clear_done);
        vis(View.GONE, R.id.id_histroy_clear);
        // After the repeated search of "a", "b" is now at row 1.
        assertEquals("b", name(row(H, 1)));
        row(H, 1).findViewById(R.id.id_del).performClick();
        assertEquals("[a]", keys());
        // Leaving delete mode hides the buttons and each row's delete icon; entering it again
        // shows them.
        click(R.id.id_histroy_clear_done);
        vis(View.GONE, R.id.id_histroy_clear_all, R.id.id_histroy_clear_done);
        assertEquals(View.GONE, row(H, 0).findViewById(R.id.id_del).getVisibility());
        click(R.id.id_histroy_clear);
        assertEquals(View.VISIBLE, row(H, 0).findViewById(R.id.id_del).getVisibility());
        // Clear all empties the stored history and hides the section.
        click(R.id.id_histroy_clear_all);
        assertEquals("[]", keys());
        vis(View.GONE, R.id.id_histroy_layout);
    }

    /** Job 4: bookmark grid shows, opens, takes in a bookmark added elsewhere, and stops listening once closed. */
    @Test
    public void bookmarks() throws Exception {
        // Row 2 is the third seeded bookmark, built by the adapter.
        View r = row(L, 2);
        assertEquals("腾讯新闻", name(r));
        ImageView i = r.findViewById(R.id.id_img);
        assertEquals(100, ((BitmapDrawable) i.getDrawable()).getBitmap().getWidth());
        r.performClick();
        Intent t = starts(SearchWebViewActivity.class);
        assertEquals("腾讯新闻", t.getStringExtra("title"));
        assertEquals("https://www.qq.com", t.getStringExtra("url"));
        // The bookmark is added outside the screen. Idling lets that addition reach the open grid,
        // where it becomes the fifth row (index 4).
        MarBeanUtils.getInstance().addMarkBean(m, new MarkBean(null, "http://x.cn", "X", "", "", "", 4), null);
        idle();
        assertEquals("X", name(row(L, 4)));
        // Destroying the screen must unregister it from the default EventBus.
        c.pause().stop().destroy();
        assertFalse(org.greenrobot.eventbus.EventBus.getDefault().isRegistered(m));
    }

    /** Job 5: buttons open their screens; the ad is shown once per 24 hours. */
    @Test
    public void buttons() throws Exception {
        // The first press of bt_web shows the ad, which records lastAdTime as now, within the last
        // 60000 ms.
        click(R.id.bt_web);
        starts(HttpSetActivity.class);
        long t = ad.getLong("lastAdTime", 0);
        assertTrue(System.currentTimeMillis() - t < 60000);
        ad.edit().putLong("lastAdTime", t -= 3600000).commit();
        // Button ids are paired by index with the screen each is expected to start.
        int[] ids = {R.id.id_search_icon, R.id.bt_history, R.id.bt_tool, R.id.bt_setting, R.id.bt_search_camera};
        Class<?>[] cs = {HttpSetActivity.class, SearchWebHistoryListActivity.class, ToolBoxListActivity.class,
                SearchAppSetttingActivity.class, SearchAppSetttingActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(ids[i]);
            starts(cs[i]);
        }
        assertEquals(t, ad.getLong("lastAdTime", 0));
    }

    /** Job 5: without network neither button shows an ad or the engine list. */
    @Test
    public void noNetwork() throws Exception {
        // Reports the active network as disconnected Wi-Fi.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI,
                        0, true, NetworkInfo.State.DISCONNECTED));
        for (int id : new int[]{R.id.bt_web, R.id.id_search_icon}) {
            click(id);
            assertEquals("请先打开网络", toast());
            assertNull(shadowOf(m).getNextStartedActivity());
        }
        // lastAdTime is never written, so it stays at the default 0.
        assertEquals(0, ad.getLong("lastAdTime", 0));
    }

    /** Job 6: a scanned QR code is shown and copied. */
    @Test
    public void scan() throws Exception {
        shadowOf(a).grantPermissions(Manifest.permission.CAMERA);
        AlertDialog d = scan("hello 123");
        assertEquals("二维码结果", shadowOf(d).getTitle().toString());
        assertEquals("hello 123", shadowOf(d).getMessage().toString());
        // The positive button copies the decoded text to the clipboard and shows a toast.
        clickButton(AlertDialog.BUTTON_POSITIVE);
        ClipboardManager cm = (ClipboardManager) m.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello 123", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功！", toast());
    }

    /** Job 6: no camera permission or no code in the frame: no dialog. */
    @Test
    public void scanNothing() throws Exception {
        // No camera permission gives no dialog even with a valid code. With permission but a blank
        // white frame, there is still no dialog.
        assertNull(scan("hello 123"));
        shadowOf(a).grantPermissions(Manifest.permission.CAMERA);
        assertNull(scan(null));
    }

    /** Job 7: a release build with a wrong signature finishes every open screen. */
    @Test
    public void wrongSignatureExits() throws Exception {
        // Clearing the debuggable flag that openMain set makes this a release build, so the
        // signature check applies to the screens opened next.
        a.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        Activity o = open(ToolBoxListActivity.class).get();
        Activity n = open(SearchMainActivityNew.class).get();
        // Both new screens and the main screen opened in up are finishing.
        assertTrue(o.isFinishing() && n.isFinishing() && m.isFinishing());
    }

    /**
     * Draws the code's 300x300 module matrix onto a white bitmap. Index i maps to x = i % 300 and
     * y = i / 300, so i = 301 is (1,1). A null string leaves the frame blank.
     */
    AlertDialog scan(String s) throws Exception {
        Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        if (s != null) {
            BitMatrix x = new QRCodeWriter().encode(s, BarcodeFormat.QR_CODE, 300, 300);
            for (int i = 0; i < 90000; i++) {
                if (x.get(i % 300, i / 300)) b.setPixel(i % 300, i / 300, Color.BLACK);
            }
        }
        File f = tmp.newFile();
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        // The property points at the PNG; these tests use it to supply the camera frame for the
        // scan.
        System.setProperty("zxing.frame", f.getPath());
        click(R.id.bt_zxing);
        // Returns the latest alert dialog, or null if none was shown.
        return dialog();
    }

    /**
     * Flag 0 is Base64.DEFAULT; returns the pixel width of a stored icon.
     */
    static int w(String img) {
        byte[] b = Base64.decode(img, 0);
        return BitmapFactory.decodeByteArray(b, 0, b.length).getWidth();
    }

    View v(int id) {
        return m.findViewById(id);
    }

    void click(int id) {
        v(id).performClick();
        // Idling after each click lets posted work, toasts and dialogs settle before the test
        // checks them.
        idle();
    }

    void type(String s) {
        ((EditText) v(R.id.bt_search_edit)).setText(s);
        click(R.id.bt_search);
    }

    void vis(int state, int... ids) {
        for (int id : ids) assertEquals(state, v(id).getVisibility());
    }

    View row(int grid, int i) {
        GridView g = (GridView) v(grid);
        // getView builds a fresh row with no recycled view, so it works without the grid being
        // laid out.
        return g.getAdapter().getView(i, null, g);
    }

    static String name(View row) {
        return ((TextView) row.findViewById(R.id.id_name)).getText().toString();
    }

    Intent starts(Class<?> cls) {
        // Each call takes the next started intent off the queue, so consecutive calls check
        // consecutive starts.
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    static String keys() {
        // The stored keywords in database order as a list string, such as "[a]" or "[]".
        return SearchBeanSqlUtil.getInstance().searchAll().stream().map(SearchBean::getSearchName)
                .collect(Collectors.toList()).toString();
    }
}
