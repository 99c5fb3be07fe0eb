/*
 * Robolectric tests for three record screens: download history, web history, and images collected
 * from a page. The down and web helpers put records straight into the database before go opens a
 * screen. The rows are then driven through list, row, click and menu, and each click idles the
 * looper. icon reads, by reflection, which drawable resource Glide was asked to load into a view,
 * and that is how the icon rules are checked. The images screen reads the static
 * MoreUtils.mImgList, which reset empties before each test. The tests fill it with MockWebServer
 * URLs or local file URLs made by png.
 */
package com.telmerel.shsupersearch;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.*;
import com.bumptech.glide.request.SingleRequest;
import com.telmerel.shsupersearch.Activity.*;
import com.telmerel.shsupersearch.EnumAndTool.MoreUtils;
import com.telmerel.shsupersearch.JaveBean.SQL.*;
import java.io.*;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.*;
import okhttp3.mockwebserver.*;
import okio.Buffer;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import static android.content.Intent.*;
import static com.telmerel.shsupersearch.Helpers.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    Application app = RuntimeEnvironment.getApplication();
    DownBeanSqlUtil d = DownBeanSqlUtil.getInstance();
    WebBeanSqlUtil w = WebBeanSqlUtil.getInstance();
    /**
     * Saved PNGs are expected in external storage; pngs lists them.
     */
    File ext = android.os.Environment.getExternalStorageDirectory();
    /**
     * Storage write permission, which saving images needs.
     */
    String P = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
    Activity a;
    ActivityController<Activity> c;

    @Before
    public void reset() {
        // The list is static and would otherwise carry one test's images into the next.
        MoreUtils.mImgList = new ArrayList<>();
    }

    void go(Class<? extends Activity> c) throws Exception {
        // Keeps the controller so a test can pause, resume or destroy the screen.
        a = (this.c = open(c)).get();
    }

    AbsListView list() {
        AbsListView l = a.findViewById(R.id.id_listview);
        // The list screens use id_listview; otherwise the grid with id_gridview is used.
        return l == null ? a.findViewById(R.id.id_gridview) : l;
    }

    View row(int i) {
        // getChildAt only returns rows that are laid out and visible.
        return list().getChildAt(i);
    }

    int count() {
        return list().getAdapter().getCount();
    }

    void click(View v, int id) {
        (id == 0 ? v : v.findViewById(id)).performClick();
        idle();
    }

    void menu() {
        click(titleBar(a, "menu"), 0);
    }

    String text(View v, int id) {
        return "" + ((TextView) v.findViewById(id)).getText();
    }

    boolean shown(int id) {
        return a.findViewById(id).isShown();
    }

    Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    int icon(View r, int id) throws Exception {
        // Glide keeps its SingleRequest as the view's tag under glide_tag. Its private model field
        // holds the resource id that was requested, and the cast assumes a resource load.
        Field f = SingleRequest.class.getDeclaredField("model");
        f.setAccessible(true);
        return (Integer) f.get(r.findViewById(id).getTag(R.id.glide_tag));
    }

    int drawable(String s) {
        // Looks up "aicon_file" plus the suffix by name; an empty suffix gives the generic icon's
        // id.
        return app.getResources().getIdentifier("aicon_file" + s, "drawable", app.getPackageName());
    }

    void down(int i, String path) {
        // Records are built as these tests use them, with the file name taken from the path and i
        // also passed as the ordering value. A higher i shows first.
        d.add(new DownBean(null, "d" + i, new File(path).getName(), "u", path, "t", i, true));
    }

    void web(int i, String title, String url) {
        // The title and URL are given, and "t" plus i is the time text the row shows.
        w.add(new WebBean(null, "w" + i, title, url, "t" + i, i));
    }

    /**
     * The filter field is the view tagged "edit" inside the search view.
     */
    void type(String s) {
        ((EditText) a.findViewById(R.id.id_search_view).findViewWithTag("edit")).setText(s);
        idle();
    }

    boolean loaded(int i) {
        // An image counts as loaded once its view's tag holds a Bitmap.
        return row(i).findViewById(R.id.id_img).getTag() instanceof Bitmap;
    }

    File[] pngs() {
        // Creating the folder keeps listFiles from returning null before anything has been saved.
        ext.mkdirs();
        return ext.listFiles((f, n) -> n.endsWith(".png"));
    }

    String png(int c) throws Exception {
        Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        b.eraseColor(c);
        File f = new File(app.getCacheDir(), c + ".png");
        try (OutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return "file://" + f;
    }

    /** Job 1: download records newest first with icon, name, path; open, share, delete, clear all. */
    @Test
    public void downloadRecords() throws Exception {
        // A real file is needed so that FileProvider can give a content URI for it.
        File f = new File(app.getFilesDir(), "a.jpeg");
        f.createNewFile();
        Uri u = FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", f);
        down(1, f.getPath());
        down(2, "/x/b.zip");
        go(SearchDownHistoryListActivity.class);
        assertEquals("b.zip", text(row(0), R.id.id_name));
        View r = row(1);
        assertEquals(f.getPath(), text(r, R.id.id_detail));
        // A .jpeg file gets the photo icon.
        assertEquals(drawable("_photo"), icon(r, R.id.id_img));
        click(r, R.id.id_open);
        Intent i = started();
        assertEquals(ACTION_VIEW + u + "image/jpeg", i.getAction() + i.getData() + i.getType());
        click(r, R.id.id_share);
        // Share wraps the send intent in a chooser; the inner intent carries the file's URI as its
        // stream.
        i = started().getParcelableExtra(EXTRA_INTENT);
        assertEquals(ACTION_SEND + u, i.getAction() + i.getParcelableExtra(EXTRA_STREAM));
        click(r, R.id.id_del);
        assertEquals(1, count());
        // Reopening shows that the delete was stored, not only removed from the view.
        go(SearchDownHistoryListActivity.class);
        assertEquals(1, count());
        // The title menu clears every record, and the empty view appears.
        menu();
        assertTrue(shown(R.id.id_empty) && d.searchAll().isEmpty());
    }

    /** Icon rule: each extension its icon, the last dot counts, upper case or unknown get the generic one; sharing an empty path fails. */
    @Test
    public void downloadIconRulesAndEmptyShare() throws Exception {
        // Extension and suffix pairs. Split with -1 keeps empty tokens, so "JPG" and "docx" pair
        // with "" for the generic icon, and the final "" pairs with nothing. That gives 39 tokens
        // and n = 19. "b.pdf" gives the path a.b.pdf, so the last dot decides the icon.
        String[] s = ("txt _txt jpg _photo png _photo jpeg _photo gif _photo bmp _photo pdf _pdf doc _word xls _excel "
                + "zip _zip rar _zip mp3 _music avi _music mp4 _video rmvb _video apk _apk b.pdf _pdf JPG  docx  ").split(" ", -1);
        int n = s.length / 2;
        for (int i = 0; i < n; i++) {
            // -i makes earlier pairs newer, so row i matches pair i. The empty path (-99) comes
            // last, at row n.
            down(-i, "/x/a." + s[2 * i]);
        }
        down(-99, "");
        go(SearchDownHistoryListActivity.class);
        for (int i = 0; i <= n; i++) {
            View r = list().getAdapter().getView(i, null, list());
            // At row n the message is the trailing "" token, and the expected icon is the generic
            // one.
            assertEquals(s[2 * i], drawable(i < n ? s[2 * i + 1] : ""), icon(r, R.id.id_img));
            click(r, R.id.id_share);
        }
        // Only the last, empty-path record fails, so it leaves the failure toast.
        assertEquals("分享失败！", toast());
    }

    /** Job 2: web history rows; filter by title or url; open, copy, delete while filtered, clear all. */
    @Test
    public void webHistory() throws Exception {
        web(1, "百度", "https://www.baidu.com");
        web(2, "Bing", "https://cn.bing.com");
        go(SearchWebHistoryListActivity.class);
        View r = row(0);
        // Bing was added with the higher number, so it is newest and comes first. A row shows the
        // title, the URL and the time.
        assertEquals("Bing https://cn.bing.com t2", text(r, R.id.id_name) + " " + text(r, R.id.id_detail) + " " + text(r, R.id.id_time));
        type("Bing");
        assertEquals(1, count());
        // "baidu" appears only in the URL, so the filter also matches by URL.
        type("baidu");
        assertEquals("百度", text(row(0), R.id.id_name));
        click(row(0), R.id.id_main_layout);
        Intent i = started();
        assertEquals(SearchWebViewActivity.class.getName() + "百度https://www.baidu.com",
                i.getComponent().getClassName() + i.getStringExtra("title") + i.getStringExtra("url"));
        click(row(0), R.id.id_copy);
        assertEquals("复制成功！", toast());
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://www.baidu.com", cm.getPrimaryClip().getItemAt(0).getText());
        // Deleting while filtered empties the filtered view. Clearing the filter shows the one
        // remaining record, which the database also holds.
        click(row(0), R.id.id_del);
        assertEquals(0, count());
        type("");
        assertEquals(1, count());
        assertEquals(1, w.searchAll().size());
        menu();
        assertTrue(shown(R.id.id_empty) && w.searchAll().isEmpty());
        // The title menu hides once there is nothing left to clear.
        assertFalse(titleBar(a, "menu").isShown());
    }

    /** Filter rule: case-sensitive substring over the full list, a record without title matches by url; delete without filter. */
    @Test
    public void webFilterRules() throws Exception {
        web(1, null, "https://a.org");
        web(2, "Org", "https://b.net");
        go(SearchWebHistoryListActivity.class);
        // Expected counts per query: "org" matches only a.org's URL because matching is
        // case-sensitive, "Org" matches the title, "ORG" matches nothing, "" matches both and
        // "https:" matches both.
        String[] q = {"org", "Org", "ORG", "b.net", "", "https:"};
        int[] n = {1, 1, 0, 1, 2, 2};
        for (int i = 0; i < q.length; i++) {
            type(q[i]);
            assertEquals(q[i], n[i], count());
        }
        // With both records shown, row 0 is the newer "w2", so w1 is the one left.
        click(row(0), R.id.id_del);
        assertEquals(1, count());
        assertEquals("w1", w.searchAll().get(0).getWebID());
    }

    /** Job 3: page images from the web (a GIF too): a tick before an image loads counts, tick toggles and outlasts a redraw, tap shows full screen, save ticked ones as PNG, leave. */
    @Test
    public void pageImages() throws Exception {
        MockWebServer s = new MockWebServer();
        byte[] b = Files.readAllBytes(new File(png(Color.BLUE).substring(7)).toPath());
        byte[] g = Base64.getDecoder().decode("R0lGODlhAQABAIAAAAAA/wAAACwAAAAAAQABAAACAkQBADs=");
        s.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) {
                // Two-character paths get the PNG at "/b" and the GIF bytes otherwise. "/404" and
                // any other path get a 404.
                return r.getPath().length() == 2 ? new MockResponse().setBody(new Buffer().write(r.getPath().equals("/b") ? b : g)) : new MockResponse().setResponseCode(404);
            }
        });
        // A failing URL comes first, so row 0 never loads.
        MoreUtils.mImgList = new ArrayList<>(Arrays.asList("" + s.url("/404"), "" + s.url("/b"), "" + s.url("/g")));
        go(SearchSaveImgListActivity.class);
        TextView num = a.findViewById(R.id.id_num);
        // Ticking an image before it has loaded still counts: (1/3). The second tap unticks it.
        click(row(0), R.id.id_chose);
        assertEquals("(1/3)", "" + num.getText());
        click(row(0), R.id.id_chose);
        // Waits until both served images have decoded; the counter is back at (0/3).
        waitFor(() -> loaded(1) && loaded(2));
        assertEquals("(0/3)", "" + num.getText());
        click(row(1), R.id.id_chose);
        // The tick on row 1 must survive the redraw that pause and resume cause.
        c.pause().resume();
        waitFor(() -> loaded(2));
        assertEquals(R.drawable._img_chose, icon(row(1), R.id.id_chose));
        click(row(2), R.id.id_chose);
        assertEquals("(2/3)", "" + num.getText());
        // Tapping an image shows it full screen in a dialog.
        click(row(1), R.id.id_img);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(app).grantPermissions(P);
        menu();
        // With the permission granted, the menu's confirm dialog saves the ticked images and then
        // finishes the screen.
        clickButton(AlertDialog.BUTTON_POSITIVE);
        waitFor(a::isFinishing);
        c.pause().stop().destroy();
        s.shutdown();
        assertEquals("保存成功！", toast());
        File[] f = pngs();
        // Two ticked images give two PNGs, and one of them is the blue one.
        assertEquals(2, f.length);
        boolean blue = false;
        for (File p : f) blue |= BitmapFactory.decodeFile(p.getPath()).getPixel(0, 0) == Color.BLUE;
        assertTrue(blue);
    }

    /** Save without storage permission or with the chooser cancelled saves nothing; an empty list shows the empty view. */
    @Test
    public void pageImagesErrorPaths() throws Exception {
        go(SearchSaveImgListActivity.class);
        // An empty image list shows the empty view.
        assertTrue(shown(R.id.id_empty));
        MoreUtils.mImgList = new ArrayList<>(Arrays.asList(png(Color.RED)));
        go(SearchSaveImgListActivity.class);
        waitFor(() -> loaded(0));
        click(row(0), R.id.id_chose);
        menu();
        // Without the permission, the menu shows no dialog and requests write access instead.
        assertNull(dialog());
        assertEquals(P, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(P);
        menu();
        clickButton(AlertDialog.BUTTON_NEGATIVE);
        // The pause and idle give a save the chance to run if one started; none must have.
        Thread.sleep(200);
        idle();
        assertFalse(a.isFinishing());
        assertEquals(0, pngs().length);
    }
}
