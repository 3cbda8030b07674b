/*
 * Walks a new user through the intro pager and then the welcome screen's three buttons. The click
 * helper presses a button and checks that no other activity was started. It then checks that the
 * pager page, the widest dot and the back button's visibility all agree on the expected page.
 * Continuing past the last page opens the welcome screen. Each welcome button must open its
 * matching screen.
 */
package com.rennomex.hrv.ui.welcome;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.rennomex.hrv.R;
import com.rennomex.hrv.TestSupport;
import com.rennomex.hrv.ui.learn.LearnActivity;
import com.rennomex.hrv.ui.login.LoginActivity;
import com.rennomex.hrv.ui.products.ProductsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A new user pages through the intro to the welcome screen and its three choices. */
@RunWith(RobolectricTestRunner.class)
public class IntroWelcomeTest {

    @Before
    public void setUp() {
        TestSupport.resetSingletons();
    }

    /** The page the dots mark: the selected dot is the widest. */
    private static int markedDot(Activity intro) {
        // The indicator's first child holds one child view per page, and each of those carries the
        // library's dot view.
        ViewGroup dots = (ViewGroup) ((ViewGroup) intro.findViewById(R.id.dotsIndicator)).getChildAt(0);
        // Stays at -1 when there are no dots or every width is zero.
        int marked = -1;
        int widest = 0;
        for (int i = 0; i < dots.getChildCount(); i++) {
            int width = dots.getChildAt(i).findViewById(com.tbuonomo.viewpagerdotsindicator.R.id.dot).getLayoutParams().width;
            // The comparison is strict, so if two dots tie for the widest, the earlier index wins.
            if (width > widest) {
                widest = width;
                marked = i;
            }
        }
        return marked;
    }

    private static void click(Activity activity, int id, int page) {
        activity.findViewById(id).performClick();
        // Getting the same activity back means the click stayed inside the intro and started
        // nothing new.
        assertEquals(activity, TestSupport.followStartedActivities(activity));
        assertEquals(page, ((ViewPager2) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(page, markedDot(activity));
        // On page 0 the back button must be INVISIBLE (not GONE); on any later page it must be
        // VISIBLE.
        assertEquals(page > 0 ? View.VISIBLE : View.INVISIBLE, activity.findViewById(R.id.buttonBack).getVisibility());
    }

    @Test
    public void introPagesThenWelcomeChoices() {
        Activity intro = TestSupport.startApp();
        assertEquals(IntroActivity.class, intro.getClass());
        // Five dots for five pages, indexed 0 to 4.
        assertEquals(5, ((ViewGroup) ((ViewGroup) intro.findViewById(R.id.dotsIndicator)).getChildAt(0)).getChildCount());
        assertEquals(0, markedDot(intro));
        for (int page = 1; page < 5; page++) {
            click(intro, R.id.btnContinue, page);
        }
        // Going back from page 4 to 3 and then forward again checks both directions, including the
        // dot moving back.
        click(intro, R.id.buttonBack, 3);
        click(intro, R.id.btnContinue, 4);

        // Continue on page 4, the last page, leaves the intro instead of paging.
        intro.findViewById(R.id.btnContinue).performClick();
        Activity welcome = TestSupport.followStartedActivities(intro);
        assertEquals(WelcomeActivity.class, welcome.getClass());
        // Both arrays are matched by index, so button i must open screen i. Each button is clicked
        // on the welcome screen and its result followed from there.
        int[] choices = {R.id.btnProducts, R.id.btnLearn, R.id.btnLogin};
        Class<?>[] screens = {ProductsActivity.class, LearnActivity.class, LoginActivity.class};
        for (int i = 0; i < choices.length; i++) {
            welcome.findViewById(choices[i]).performClick();
            assertEquals(screens[i], TestSupport.followStartedActivities(welcome).getClass());
        }
    }
}
