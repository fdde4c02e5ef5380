/*
 * Covers the help screen reached from the main screen's Help button: the question list, one
 * question's detail screen, and the user manual in a zoomable PhotoView. openHelp repeats the full
 * start path for each test. rows digs the row views out of the recycler view, so the tests can
 * read titles and click rows as a user would. The "en" qualifier on the class is what makes the
 * literal English strings below match.
 */
package com.obsalor.batterymonitor.help;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsalor.batterymonitor.AppRunner;
import com.obsalor.batterymonitor.R;
import com.obsalor.batterymonitor.guide.GuideActivity;
import com.obsalor.batterymonitor.guide.SplashActivity4;
import com.obsalor.batterymonitor.help.questiondetail.QuestionDetailActivity;
import com.obsalor.batterymonitor.help.usermanual.UserManualActivity;
import com.obsalor.batterymonitor.index.IndexActivity;
import com.obsalor.batterymonitor.tester.TesterDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en")
public class HelpJobTest {

    /** Launcher to the main screen, then its Help button. */
    private static HelpActivity openHelp() {
        // Each test starts from a fresh launch rather than sharing a screen, so the help screen is
        // always reached the same way.
        TesterDevice.setUpPhone();
        Robolectric.buildActivity(SplashActivity4.class).setup();
        AppRunner.next(GuideActivity.class);
        AppRunner.next(IndexActivity.class).findViewById(R.id.indexHelpSelectRelat).performClick();
        return AppRunner.next(HelpActivity.class);
    }

    /** The rows of the help list: header first, then the six questions and the manual. */
    private static ViewGroup rows(Activity help) {
        // The recycler view's first child holds the row container. Reading two levels down depends
        // on the view tree staying this shape.
        ViewGroup list = (ViewGroup) help.findViewById(R.id.normalQuestionsSwipeRecyclerView);
        return (ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
    }

    /** Job 1: the list shows six questions and the manual row; the third question opens its answer. */
    @Test
    public void helpListOpensQuestionDetail() {
        HelpActivity help = openHelp();
        ViewGroup rows = rows(help);
        // 8 is one header plus six questions plus the manual row.
        assertEquals(8, rows.getChildCount());
        List<String> titles = new ArrayList<>();
        // The loop starts at 1 to skip the header. Index 7 is the manual row.
        for (int i = 1; i < 8; i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.helpItemContentTitle)).getText().toString());
        }
        assertEquals(Arrays.asList(help.getString(R.string.helpTitle1), help.getString(R.string.helpTitle2),
                help.getString(R.string.helpTitle3), help.getString(R.string.helpTitle4),
                help.getString(R.string.helpTitle5), help.getString(R.string.helpTitle6),
                "7. User manual"), titles);

        // Child 3 is the third question, because child 0 is the header.
        rows.getChildAt(3).performClick();
        QuestionDetailActivity detail = AppRunner.next(QuestionDetailActivity.class);
        // The shown texts are passed as the failure message, so a miss prints what the detail
        // screen actually displayed.
        List<String> shown = AppRunner.texts(detail.findViewById(android.R.id.content));
        assertTrue(shown.toString(), shown.contains("3. How do I test a battery?"));
        assertTrue(shown.contains(help.getString(R.string.helpContent3)));
    }

    /** Job 2: the manual row opens the user manual, its page in the zoomable PhotoView. */
    @Test
    public void manualRowOpensZoomablePage() {
        HelpActivity help = openHelp();
        rows(help).getChildAt(7).performClick();
        UserManualActivity manual = AppRunner.next(UserManualActivity.class);
        PhotoView page = (PhotoView) manual.findViewById(R.id.photoView);
        // getCreatedFromResId shows which drawable resource the page was loaded from.
        assertEquals(R.drawable.userc, shadowOf(page.getDrawable()).getCreatedFromResId());
        assertTrue(page.canZoom());
        // Scaling to 2 and reading it back within 0.01 shows that zoom takes effect, not only that
        // it is enabled.
        page.setScale(2f);
        assertEquals(2f, page.getScale(), 0.01f);
        assertTrue(AppRunner.texts(manual.findViewById(android.R.id.content)).contains("User manual"));
    }
}
