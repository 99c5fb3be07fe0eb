/*
 * Robolectric tests of the settings screen, the in-app web viewer and the toolbox list. setUp
 * opens SearchAppSetttingActivity before each test. click presses one of its views and returns the
 * next started intent, and web builds a viewer intent whose title and url are the same text.
 * Dialogs, toasts and started screens are read through Helpers and Robolectric shadows.
 */
package com.telmerel.shsupersearch;

import android.app.*;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.*;

import com.telmerel.shsupersearch.AD.ADSDK;
import com.telmerel.shsupersearch.Activity.*;
import com.telmerel.shsupersearch.ToolBox.ToolBoxListActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    Application app = RuntimeEnvironment.getApplication();
    String pk = app.getPackageName();
    Activity s;

    @Before
    public void setUp() throws Exception {
        s = Helpers.open(SearchAppSetttingActivity.class).get();
    }

    /**
     * Returns null when the click started no activity, as when it only opens a dialog.
     */
    Intent click(int id) {
        s.findViewById(id).performClick();
        return shadowOf(s).getNextStartedActivity();
    }

    Intent web(String t) {
        return new Intent(app, SearchWebViewActivity.class).putExtra("title", t).putExtra("url", t);
    }

    /** Settings rows: version, agreement pages, update, feedback mail, share chooser, list pages. */
    @Test
    public void settingsRows() throws Exception {
        String v = app.getPackageManager().getPackageInfo(pk, 0).versionName;
        assertEquals("当前版本：" + v, ((TextView) s.findViewById(R.id.id_bt_update).findViewWithTag("detail")).getText());
        // For index i, p[2i] and p[2i+1] are the title and asset path of agreement page i, and
        // p[i+4] is the title of dialog i. ids holds the two page rows, then the two dialog rows.
        String[] p = {"《服务协议》", "/server.html", "《隐私政策》", "/private.html", "第三方信息共享清单", "第三方SDK目录"};
        int[] ids = {R.id.id_server, R.id.id_private, R.id.bt_share_list, R.id.bt_share_sdk};
        for (int i = 0; i < 2; i++) {
            Intent t = click(ids[i]);
            assertEquals(SearchWebViewActivity.class.getName(), t.getComponent().getClassName());
            // Title and url are joined, so the title must be p[2i] and the url ADSDK.HOST followed
            // by the path.
            assertEquals(p[2 * i] + ADSDK.HOST + p[2 * i + 1], t.getStringExtra("title") + t.getStringExtra("url"));
            // Each linked page must also exist as a bundled asset.
            assertTrue(new File("src/main/assets" + p[2 * i + 1]).isFile());
            click(ids[i + 2]);
            assertEquals(p[i + 4], shadowOf(Helpers.dialog()).getTitle());
        }
        assertEquals("market://details?id=" + pk, click(R.id.id_bt_update).getDataString());
        // A known ANDROID_ID lets the test find it in the feedback mail body.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev42");
        Intent m = click(R.id.id_bt_quetion);
        assertEquals("mailto", m.getScheme());
        assertTrue(m.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(v));
        for (String x : new String[]{Build.BRAND, Build.MODEL, "Android" + Build.VERSION.RELEASE, "dev42"})
            assertTrue(m.getStringExtra(Intent.EXTRA_TEXT).contains(x));
        Intent c = click(R.id.id_bt_share);
        assertEquals(Intent.ACTION_CHOOSER, c.getAction());
        assertTrue(((Intent) c.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith("apkName=" + pk));
    }

    /** Settings: with no mail app feedback toasts pnsp; exit asks, 取消 keeps all screens, 确定 closes all. */
    @Test
    public void noMailAppAndExit() throws Exception {
        // checkActivities(true) makes starting an intent that nothing resolves throw, as on a
        // device with no mail app, so feedback falls back to the pnsp toast.
        shadowOf(app).checkActivities(true);
        click(R.id.id_bt_quetion);
        assertEquals(app.getString(R.string.pnsp), Helpers.toast());
        Activity t = Helpers.open(ToolBoxListActivity.class).get();
        // b takes -2 then -1, BUTTON_NEGATIVE then BUTTON_POSITIVE. The first pass must keep both
        // screens open, and the second must close both, including the separately opened toolbox.
        for (int b = -2; b < 0; b++) {
            click(R.id.id_bt_exit);
            Helpers.clickButton(b);
            assertEquals(b > -2, s.isFinishing());
            assertEquals(b > -2, t.isFinishing());
        }
    }

    /** Web viewer: title and page from extras, loading dialog until the page ends; a new intent swaps both; back closes. */
    @Test
    public void webViewer() throws Exception {
        ActivityController<Activity> c = Helpers.open(web("A"));
        Activity w = c.get();
        WebView v = w.findViewById(R.id.webView);
        for (String x : new String[]{"A", "B"}) {
            // The second pass delivers a new intent to the same activity, so the title, the load
            // and the loading dialog must all repeat for B.
            if (x == "B") c.newIntent(web(x));
            assertEquals(x, ((TextView) Helpers.titleBar(w, "title")).getText());
            assertEquals(x, shadowOf(v).getLastLoadedUrl());
            // The latest dialog is the loading one, and onPageFinished must dismiss it.
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d.isShowing());
            shadowOf(v).getWebViewClient().onPageFinished(v, x);
            assertFalse(d.isShowing());
        }
        Helpers.titleBar(w, "back").performClick();
        assertTrue(w.isFinishing());
    }

    /** Toolbox: lists its three tools, each row opens its screen. */
    @Test
    public void toolbox() throws Exception {
        Activity t = Helpers.open(ToolBoxListActivity.class).get();
        ListView l = t.findViewById(R.id.id_listview);
        Class<?>[] c = {HttpSetActivity.class, SearchDownHistoryListActivity.class, SearchWebHistoryListActivity.class};
        assertEquals(3, l.getCount());
        for (int i = 0; i < 3; i++) {
            shadowOf(l).performItemClick(i);
            // assertSame on the class checks the exact activity type that each row opens.
            assertSame(c[i], Helpers.next(t).get().getClass());
        }
    }
}
