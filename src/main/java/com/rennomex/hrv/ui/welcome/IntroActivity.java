/*
 * Runs a five-page intro in a ViewPager2 and then hands off to WelcomeActivity. The continue
 * button moves forward one page at a time and starts WelcomeActivity from the last page. The back
 * button moves back one page and is shown only when the selected page is past the first. The dots
 * indicator follows the same pager, and IntroSlidePagerAdapter builds each page as an
 * IntroSlidePageFragment from a layout; the second page also gets an info URL string.
 */
package com.rennomex.hrv.ui.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.rennomex.hrv.R;
import com.rennomex.hrv.databinding.ActivityIntroBinding;

/**
 * Shows a pager with different intro content views.
 */
public class IntroActivity extends AppCompatActivity {

    private ActivityIntroBinding viewBinding;

    // The number of intro pages to show.
    private static final int NUM_PAGES = 5;

    // pager adapter for the intro fragments
    private FragmentStateAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewBinding = DataBindingUtil.setContentView(this, R.layout.activity_intro);

        pagerAdapter = new IntroSlidePagerAdapter(this);
        viewBinding.pager.setAdapter(pagerAdapter);

        viewBinding.btnContinue.setOnClickListener(view -> {
            onNextPressed();
        });

        viewBinding.dotsIndicator.setViewPager2(viewBinding.pager);

        // Hidden at start because the pager opens on page 0, which has no earlier page;
        // onPageSelected shows it again once a later page is selected.
        viewBinding.buttonBack.setVisibility(View.INVISIBLE);
        viewBinding.buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back one page from the current one, for example from 3 to 2, with the
                // smooth scroll that setCurrentItem uses by default.
                viewBinding.pager.setCurrentItem(viewBinding.pager.getCurrentItem() - 1);
            }
        });

        viewBinding.pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Called for swipes and for setCurrentItem calls alike, so the back button's
                // visibility follows the pager no matter how the page changed.
                if (position > 0) {
                    viewBinding.buttonBack.setVisibility(View.VISIBLE);
                } else {
                    viewBinding.buttonBack.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Starts WelcomeActivity without finishing this one, so pressing back on the welcome screen
     * returns to the intro.
     */
    public void navigateToWelcomeActivity() {
        startActivity(new Intent(this, WelcomeActivity.class));
    }

    private void onNextPressed() {
        // Select the next page, or continue to the welcome screen from the last one.
        if (viewBinding.pager.getCurrentItem() < 4) {
            viewBinding.pager.setCurrentItem(viewBinding.pager.getCurrentItem() + 1);
        } else {
            navigateToWelcomeActivity();
        }
    }

    /**
     * A simple pager adapter that represents 5 IntroSlidePageFragment objects, in
     * sequence.
     */
    private class IntroSlidePagerAdapter extends FragmentStateAdapter {

        public IntroSlidePagerAdapter(AppCompatActivity activity) {
            super(activity);
        }

        /**
         * Maps each pager position to its layout, and only position 1 also gets the URL string
         * read from resources. The default branch falls back to the first layout for any position
         * outside 0 to 4.
         */
        @Override
        public Fragment createFragment(int position) {
            IntroSlidePageFragment result;

            switch (position) {
                case 0:
                    result = IntroSlidePageFragment.newInstance(R.layout.fragment_info1);
                    break;
                case 1:
                    result = IntroSlidePageFragment.newInstance(R.layout.fragment_info2, getString(R.string.url_hrv_info));
                    break;
                case 2:
                    result = IntroSlidePageFragment.newInstance(R.layout.fragment_info3);
                    break;
                case 3:
                    result = IntroSlidePageFragment.newInstance(R.layout.fragment_info4);
                    break;
                case 4:
                    result = IntroSlidePageFragment.newInstance(R.layout.fragment_info5);
                    break;
                default:
                    result = IntroSlidePageFragment.newInstance(R.layout.fragment_info1);
            }

            return result;
        }

        /**
         * Sets the page count that the pager and the dots indicator both show.
         */
        @Override
        public int getItemCount() {
            return NUM_PAGES;
        }
    }
}
