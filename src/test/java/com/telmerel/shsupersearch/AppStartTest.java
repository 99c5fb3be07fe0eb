/*
 * Robolectric tests of the start flow from the launcher activity, SearchFirstActivity. setUp marks
 * a debug build and launches it with a MAIN/LAUNCHER intent; the launcher finishes at once and
 * leads to the guide on a first start, or to SearchMainActivityNew once the guide flag is stored.
 * The tests check the guide's pages and its double-back exit. They also check that pressing start
 * stores the flag and leads to a main screen seeded with the default engines.
 */
package com.telmerel.shsupersearch;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;

import com.telmerel.shsupersearch.AD.SearchFirstActivity;
import com.telmerel.shsupersearch.Activity.SearchFirstGuideActivity;
import com.telmerel.shsupersearch.Activity.SearchMainActivityNew;
import com.telmerel.shsupersearch.JaveBean.SQL.HttpBeanSqlUtil;
import com.telmerel.shsupersearch.Util.DataUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import github.chenupt.springindicator.SpringIndicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private Activity launcher;

    @Before
    public void setUp() throws Exception {
        Helpers.debugBuild();
        launcher = launch();
    }

    private Activity launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SearchFirstActivity.class);
        return Helpers.open(intent).get();
    }

    /** The start: guide on a first start, its start button leads to the seeded main screen; later starts go straight there. */
    @Test
    public void startShowsGuideThenMainScreen() throws Exception {
        // The launcher closes itself right after handing over, so it is already finishing here.
        assertTrue(launcher.isFinishing());
        Activity guide = Helpers.next(launcher).get();
        assertTrue(guide instanceof SearchFirstGuideActivity);
        ((ViewPager) guide.findViewById(R.id.id_viewpager)).setCurrentItem(2);
        Helpers.idle();
        guide.findViewById(R.id.id_start).performClick();
        assertTrue(DataUtil.getHasShowGuide(guide));
        assertTrue(guide.isFinishing());
        // The main screen is reached through the activity the guide starts, not directly from the
        // guide.
        final Activity main = Helpers.next(Helpers.next(guide).get()).get();
        assertTrue(main instanceof SearchMainActivityNew);
        // Waits until seeding is reported done before the counts below are read.
        Helpers.waitFor(() -> Helpers.seeded(main));
        assertEquals(5, HttpBeanSqlUtil.getInstance().searchAll().size());
        assertEquals(4, ((GridView) main.findViewById(R.id.id_love_gridview)).getAdapter().getCount());
        assertEquals("使用百度进行搜索", ((EditText) main.findViewById(R.id.bt_search_edit)).getHint().toString());
        // The guide flag is stored by now, which is why a second launch skips the guide.
        assertTrue(Helpers.next(launch()).get() instanceof SearchMainActivityNew);
    }

    /** The guide: three pages with the spring indicator; back toasts once, a second back within 2 s closes it. */
    @Test
    public void guidePagesAndDoubleBackExit() throws Exception {
        SearchFirstGuideActivity guide = (SearchFirstGuideActivity) Helpers.next(launcher).get();
        assertEquals(3, ((ViewPager) guide.findViewById(R.id.id_viewpager)).getAdapter().getCount());
        assertNotNull((SpringIndicator) guide.findViewById(R.id.indicator));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        guide.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", Helpers.toast());
        assertFalse(guide.isFinishing());
        guide.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(guide.isFinishing());
        // Leaving by back never reaches the start button, so the guide flag stays false.
        assertFalse(DataUtil.getHasShowGuide(guide));
    }
}
