/*
 * Drives the Learn screen under Robolectric, starting from the welcome screen, clicking Learn and
 * following the started activity. For each chapter row it checks the title, opens the chapter,
 * waits for its text and goes back. TITLES and CONTENTS are parallel arrays indexed by adapter
 * position, so row i must show TITLES[i] and open CONTENTS[i]. Each pass ends back on the list
 * before the next row is looked up.
 */
package com.rennomex.hrv.ui.learn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Html;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.rennomex.hrv.R;
import com.rennomex.hrv.TestSupport;
import com.rennomex.hrv.ui.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Learn, reached from the welcome screen, lists the chapters and opens each one. */
@RunWith(RobolectricTestRunner.class)
public class LearnTest {
    /**
     * Row titles in adapter order. Their count is also the expected item count, so a new chapter
     * needs an entry here and one in CONTENTS at the same index.
     */
    private static final int[] TITLES = {R.string.title_chapter_1, R.string.title_chapter_2, R.string.title_chapter_3,
            R.string.title_best_practice, R.string.title_best_practices_1, R.string.title_best_practices_2,
            R.string.title_best_practices_3, R.string.title_best_practices_4};
    /**
     * Chapter bodies, held as HTML string resources and matched to TITLES by index.
     */
    private static final int[] CONTENTS = {R.string.content_chapter_1, R.string.content_chapter_2, R.string.content_chapter_3,
            R.string.content_best_practice, R.string.content_burnout, R.string.content_to_marathon,
            R.string.content_divorce_stress, R.string.content_food_intolerance};

    @Before
    public void setUp() {
        // Resets shared singletons before each test so state from an earlier test does not carry
        // into this one.
        TestSupport.resetSingletons();
    }

    @Test
    public void chaptersOpenTheirContent() {
        Activity screen = AppRun.toWelcome();
        screen.findViewById(R.id.btnLearn).performClick();
        AppCompatActivity learn = (AppCompatActivity) TestSupport.followStartedActivities(screen);
        assertEquals(LearnActivity.class, learn.getClass());

        for (int i = 0; i < TITLES.length; i++) {
            RecyclerView list = learn.findViewById(R.id.learnRecycler);
            assertEquals(TITLES.length, list.getAdapter().getItemCount());
            // A RecyclerView only binds rows near its viewport. The row is scrolled into place and
            // the main looper drained first, so findViewHolderForAdapterPosition returns a holder
            // instead of null.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            assertEquals(learn.getString(TITLES[i]), ((TextView) row.itemView.findViewById(R.id.title)).getText().toString());

            row.itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            TextView text = learn.findViewById(R.id.textView);
            // The chapter is prepared on the worker thread, then shown from the main thread.
            TestSupport.waitUntil(() -> text.getText().length() > 0);
            // Html.fromHtml in legacy mode turns the resource's markup into spanned text, and
            // toString keeps only the characters. The expected value therefore has no tags, like
            // the text the TextView holds.
            String expected = Html.fromHtml(learn.getString(CONTENTS[i]), Html.FROM_HTML_MODE_LEGACY).toString();
            assertEquals(expected, text.getText().toString());

            // Back closes the chapter and returns to the list. Idling the looper lets that finish
            // before the next row is fetched.
            learn.getOnBackPressedDispatcher().onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
