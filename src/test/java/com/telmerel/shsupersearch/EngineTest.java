/*
 * Robolectric tests for the engine settings screen, which lists search engines and lets the user
 * show, reorder, rename, re-icon, relink, delete and add them. setUp opens the main screen first,
 * which waits for the first-run data, and then opens the settings screen and keeps its recycler.
 * The helpers force a layout so that row view holders exist, drive the long-press menu and fill
 * the add form. Each test checks the rows and also the database, through the same HttpBeanSqlUtil
 * singleton the screens write to. Some tests reopen the main or results screen to see a change
 * carried over.
 */
package com.telmerel.shsupersearch;

import android.app.*;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Base64;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.telmerel.shsupersearch.Activity.*;
import com.telmerel.shsupersearch.JaveBean.SQL.*;
import com.youyi.yyviewsdklibrary.View.MyEditView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {
    /**
     * Same singleton the screens save through, so reads here see what the UI stored.
     */
    HttpBeanSqlUtil db = HttpBeanSqlUtil.getInstance();
    /**
     * Controllers are kept so a test can pause and resume a screen, which makes it reload its
     * data.
     */
    ActivityController<Activity> mc, sc;
    Activity set;
    RecyclerView rv;
    final int N = R.id.id_name, IMG = R.id.id_img;

    @Before
    public void setUp() throws Exception {
        // openMain must run first: it waits until the first-run data is shown, so the engine rows
        // exist before the settings screen reads them.
        mc = Helpers.openMain();
        sc = Helpers.open(HttpSetActivity.class);
        set = sc.get();
        rv = set.findViewById(R.id.id_swip_recycleview);
    }

    RecyclerView.ViewHolder vh(int i) {
        // Robolectric does not lay out views by itself, and findViewHolderForAdapterPosition
        // returns null for rows that are not bound. A layout 9000 pixels tall is meant to bind
        // every row of the short list.
        rv.measure(0, 0);
        rv.layout(0, 0, 900, 9000);
        return rv.findViewHolderForAdapterPosition(i);
    }

    <T extends View> T row(int i, int id) {
        // The generic return type lets callers assign the view to any View subclass without a
        // cast.
        return vh(i).itemView.findViewById(id);
    }

    String txt(int i, int id) {
        return ((TextView) row(i, id)).getText() + "";
    }

    HttpBean bean(int i) {
        // Reads fresh from the database on each call; the tests assume the index matches the row
        // order on screen.
        return db.searchAll().get(i);
    }

    Activity results() throws Exception {
        return Helpers.open(new Intent(set, SearchMainActivity.class).putExtra("keyword", "cat")).get();
    }

    /**
     * Long-presses the first row and picks a menu item. With text, that item is expected to open
     * an edit dialog, which is filled and confirmed with -1, AlertDialog.BUTTON_POSITIVE. With
     * null, the caller handles whatever dialog follows.
     */
    void menu(int item, String text) {
        vh(0).itemView.performLongClick();
        shadowOf(Helpers.dialog()).clickOnItem(item);
        if (text != null) {
            ((EditText) shadowOf(Helpers.dialog()).getView()).setText(text);
            Helpers.clickButton(-1);
        }
    }

    void save(Activity a, String n, String u) {
        ((MyEditView) a.findViewById(R.id.id_edit_name)).setText(n);
        ((MyEditView) a.findViewById(R.id.id_edit_url)).setText(u);
        a.findViewById(R.id.bt_save).performClick();
    }

    /** Job 1: rows show icon, name, url, tick in order; a tap toggles shown, saved, main/results follow. */
    @Test
    public void listAndToggleShown() throws Exception {
        // The first run seeds five engines.
        assertEquals(5, rv.getAdapter().getItemCount());
        for (int i = 0; i < 5; i++) {
            HttpBean b = bean(i);
            assertEquals(b.getHttpName(), txt(i, N));
            assertEquals(b.getUrl(), txt(i, R.id.id_detail));
            // Flag 0 is Base64.DEFAULT; the stored icon is decoded and compared pixel by pixel
            // with the bitmap the row shows.
            byte[] p = Base64.decode(b.getImg(), 0);
            assertTrue(((BitmapDrawable) ((ImageView) row(i, IMG)).getDrawable()).getBitmap()
                    .sameAs(BitmapFactory.decodeByteArray(p, 0, p.length)));
            // 0 is View.VISIBLE: every seeded engine starts shown, so every tick is visible.
            assertEquals(0, row(i, R.id.id_check).getVisibility());
        }
        // Pass 0 hides the first engine: isShow false, the untick mark visible (0) and 4 engines
        // shown. Pass 1 shows it again: true, the untick mark gone (8) and 5 shown.
        for (int i = 0; i < 2; i++) {
            vh(0).itemView.performClick();
            assertEquals(i > 0, bean(0).getIsShow());
            assertEquals(i > 0 ? 8 : 0, row(0, R.id.id_uncheck).getVisibility());
            assertEquals(4 + i, db.searchAllShow(true).size());
        }
        // A third tap hides the first engine again. After the main screen resumes, it and a newly
        // opened results screen both give a hint naming the engine that now comes first among the
        // shown ones.
        vh(0).itemView.performClick();
        mc.pause().resume();
        for (Activity a : new Activity[]{mc.get(), results()})
            assertEquals("使用搜狗进行搜索", ((EditText) a.findViewById(R.id.bt_search_edit)).getHint());
    }

    /** Job 2: a drag by the handle reorders rows; at its end sorts are renumbered 0..n-1 and saved. */
    @Test
    public void dragReordersAndSaves() throws Exception {
        // The names of the first two rows, taken before the drag.
        String n = bean(0).getHttpName() + bean(1).getHttpName();
        // The holder of the third row is taken once and passed to both moves, because it travels
        // upward.
        RecyclerView.ViewHolder h = vh(2);
        // ACTION_DOWN (action 0) at (5,5) on the sort handle starts the drag, as a finger on the
        // handle would.
        row(2, R.id.id_sort).dispatchTouchEvent(MotionEvent.obtain(0, 0, 0, 5, 5, 0));
        // Reads the touch helper's callback from private fields by name, so the test can call
        // onMove and clearView directly instead of simulating a gesture.
        ItemTouchHelper.Callback cb = getField(getField(rv, "mDefaultItemTouchHelper"), "mDefaultItemTouchHelperCallback");
        // Two moves take row 2 to position 1 and then to 0, so the order becomes old 2, old 0, old
        // 1, and so on.
        cb.onMove(rv, h, vh(1));
        cb.onMove(rv, h, vh(0));
        // clearView marks the end of the drag, which is where the sorts are renumbered and saved.
        cb.clearView(rv, h);
        for (int i = 0; i < 5; i++) assertEquals(i, bean(i).getSort());
        // A freshly opened screen reads the order back from the database. That proves it was
        // saved: the dragged engine comes first, followed by the two names remembered earlier.
        rv = Helpers.open(HttpSetActivity.class).get().findViewById(R.id.id_swip_recycleview);
        assertEquals("必应" + n, txt(0, N) + txt(1, N) + txt(2, N));
    }

    /** Job 3: long press menu renames, re-icons, relinks (the results screen then uses it), deletes on 确定 only. */
    @Test
    public void longPressMenu() throws Exception {
        menu(0, "Bd");
        assertEquals("Bd", txt(0, N));
        // "Baidu" is the HttpID of the first row; the rename is stored in the database, not only
        // shown.
        assertEquals("Bd", db.searchByID("Baidu").getHttpName());
        // The drawable is kept so the test can prove that the icon object is replaced.
        Object d = ((ImageView) row(0, IMG)).getDrawable();
        // Item 1 opens the icon chooser with no text dialog. Entry 2 there gives the first engine
        // the same stored image as the "Sogou" engine.
        menu(1, null);
        shadowOf(Helpers.dialog()).clickOnItem(2);
        assertEquals(db.searchByID("Sogou").getImg(), db.searchByID("Baidu").getImg());
        assertNotSame(d, ((ImageView) row(0, IMG)).getDrawable());
        String u = "https://x.test/?k=";
        // Item 2 relinks the engine with a URL whose %s marks where the keyword goes.
        menu(2, u + "%s");
        assertEquals(u + "%s", txt(0, R.id.id_detail));
        assertEquals(u + "%s", db.searchByID("Baidu").getUrl());
        // The results screen fills %s with the keyword "cat", which shows that it uses the first
        // shown engine's edited URL.
        assertEquals(u + "cat", shadowOf((WebView) results().findViewById(R.id.id_yywebview)).getLastLoadedUrl());
        // b = -2 is BUTTON_NEGATIVE: the delete is cancelled and the engine stays. b = -1 is
        // BUTTON_POSITIVE: the engine is removed and the lookup returns null.
        for (int b = -2; b < 0; b++) {
            menu(3, null);
            Helpers.clickButton(b);
            assertEquals(b < -1, db.searchByID("Baidu") != null);
        }
        // With the first engine gone, four rows remain and the next seeded engine moves to the
        // top.
        assertEquals(4, rv.getAdapter().getItemCount());
        assertEquals("搜狗", txt(0, N));
    }

    /** Job 4: the title menu's add screen saves a shown custom engine last; with "httpUrl" it edits that one in its place. */
    @Test
    public void addAndEdit() throws Exception {
        // The title bar part tagged "menu" starts the add screen, which Helpers.next then opens.
        Helpers.titleBar(set, "menu").performClick();
        Activity a = Helpers.next(set).get();
        // Tapping the image opens the icon chooser. Entry 0 gives the icon of the first engine, as
        // checked below.
        a.findViewById(R.id.img).performClick();
        shadowOf(Helpers.dialog()).clickOnItem(0);
        String u = "https://search.example/?q=%s";
        save(a, "Example", u);
        // A successful save finishes the add screen.
        assertTrue(a.isFinishing());
        // Index 5: the custom engine is appended after the five seeded ones.
        HttpBean b = bean(5);
        // One concatenated check: the name, the URL, shown true and isNormal false for an engine
        // the user added.
        assertEquals("Example" + u + true + false, b.getHttpName() + b.getUrl() + b.getIsShow() + b.getIsNormal());
        assertEquals(bean(0).getImg(), b.getImg());
        // Resuming makes the settings screen reload, so the new engine appears as row 5.
        sc.pause().resume();
        assertEquals("Example", txt(5, N));
        // The "httpUrl" extra opens the add screen in edit mode for the engine with that URL. The
        // title and the fields are filled from it.
        a = Helpers.open(new Intent(set, HttpAddActivity.class).putExtra("httpUrl", u)).get();
        assertEquals("编辑搜索引擎", ((TextView) Helpers.titleBar(a, "title")).getText());
        assertEquals("Example", ((MyEditView) a.findViewById(R.id.id_edit_name)).getText());
        save(a, "Ex2", u + "&e");
        // The engine is found by its new URL, so a custom engine's ID follows its URL.
        b = db.searchByID(u + "&e");
        // Reads as "6Ex2<img>5null": still six engines, the new name, the icon unchanged, sort 5
        // kept, and the old URL no longer found.
        assertEquals(6 + "Ex2" + bean(0).getImg() + 5 + null, db.searchAll().size() + b.getHttpName() + b.getImg() + b.getSort() + db.searchByID(u));
    }

    /** Empty input: add with no name or no url, or an emptied rename, toasts and saves nothing. */
    @Test
    public void emptyInputSavesNothing() throws Exception {
        Activity a = Helpers.open(HttpAddActivity.class).get();
        for (int i = 0; i < 3; i++) {
            // Reset makes each round check its own toast, not one left over from an earlier round.
            ShadowToast.reset();
            // Round 0 has an empty name, round 1 an empty URL, and round 2 a rename to a single
            // space, so whitespace-only input also counts as empty.
            if (i < 2) save(a, i > 0 ? "n" : "", i > 0 ? "" : "u"); else menu(0, " ");
            assertEquals("内容不能为空！", Helpers.toast());
        }
        // The add screen stays open after the refused saves.
        assertFalse(a.isFinishing());
        // Still five engines, and the first name is unchanged.
        assertEquals(5 + "百度", db.searchAll().size() + bean(0).getHttpName());
    }
}
