/*
 * Hosts the learn screen: it sets a toolbar layout, shows the up button and the learn title, and
 * puts a LearnFragment into the content container. It also supplies the activity-scoped
 * LearnViewModel, which LearnFragment fetches through obtainViewModel.
 */
package com.rennomex.hrv.ui.learn;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.rennomex.hrv.R;
import com.rennomex.hrv.ViewModelFactory;
import com.rennomex.hrv.databinding.ActivityBaseToolbarBinding;
import com.rennomex.hrv.tools.ActivityUtils;
import com.rennomex.hrv.ui.BaseActivity;

/**
 * Contains fragment to show learn content
 */
public class LearnActivity extends BaseActivity {

  private ActivityBaseToolbarBinding viewBinding;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The binding must exist before setupToolbar, which reads viewBinding.toolbar.
    viewBinding = DataBindingUtil.setContentView(this, R.layout.activity_base_toolbar);
    setupToolbar();
    setupViewFragment();
  }

  private void setupToolbar() {
    setSupportActionBar(viewBinding.toolbar);
    viewBinding.toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.hrvWhite));
    ActionBar ab = getSupportActionBar();
    if (ab != null) {
      ab.setDisplayHomeAsUpEnabled(true);
      ab.setTitle(R.string.title_learn);
    }
  }

  private void setupViewFragment() {
    LearnFragment learnFragment =
        (LearnFragment) getSupportFragmentManager().findFragmentById(R.id.content);
    // A fragment is only created when the container is empty, so a fragment the fragment manager
    // restores after recreation is kept and not replaced.
    if (learnFragment == null) {
      learnFragment = LearnFragment.newInstance();
      ActivityUtils.replaceFragmentInActivity(
          getSupportFragmentManager(),
          learnFragment,
          R.id.content,
          LearnFragment.FRAGMENT_TAG);
    }
  }

  public static LearnViewModel obtainViewModel(FragmentActivity activity) {
    ViewModelFactory factory = ViewModelFactory.getInstance(activity.getApplication());
    // A ViewModelProvider keyed on the activity returns the same LearnViewModel to every caller
    // for that activity, and the instance outlives configuration changes.
    return new ViewModelProvider(activity, factory).get(LearnViewModel.class);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    switch (id) {
      // The toolbar up arrow reports android.R.id.home, and treating it as back gives the same
      // result as the system back button.
      case android.R.id.home:
        onBackPressed();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

}
