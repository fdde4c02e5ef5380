/*
 * Checks that BaseActivity runs its subclass hooks in a fixed order during setup. It also checks
 * that BaseActivity keeps one static list of live screens that finishActivity closes together.
 * Screen records each hook's name so the order can be compared as a list.
 */
package com.obsalor.batterymonitor.base;

import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityRulesTest {

    /**
     * Each override records its name before doing anything else. setContentView also installs an
     * empty FrameLayout through the platform overload, so the activity still has a content view.
     */
    public static class Screen extends BaseActivity {
        final List<String> calls = new ArrayList<>();
        @Override protected void setContentView() { calls.add("setContentView"); setContentView(new FrameLayout(this)); }
        @Override protected void initData() { calls.add("initData"); }
        @Override protected void initView() { calls.add("initView"); }
        @Override protected void initTitle() { calls.add("initTitle"); }
    }

    /** Views are set before the init steps; the live list counts screens besides the caller and finishActivity closes them all. */
    @Test
    public void lifecycleOrderAndAliveList() {
        // The live list is static and outlives single tests in the same process, so it is emptied
        // first or the counts below would be off.
        BaseActivity.clearAliveActivity();
        Screen a = Robolectric.buildActivity(Screen.class).setup().get();
        assertEquals(Arrays.asList("setContentView", "initData", "initView", "initTitle"), a.calls);
        assertEquals(0, BaseActivity.getAliveActivity());
        Screen b = Robolectric.buildActivity(Screen.class).setup().get();
        assertEquals(1, BaseActivity.getAliveActivity());
        // finishActivity is static and takes no screen, so it must reach both a and b through the
        // shared list.
        BaseActivity.finishActivity();
        assertTrue(a.isFinishing() && b.isFinishing());
    }
}
