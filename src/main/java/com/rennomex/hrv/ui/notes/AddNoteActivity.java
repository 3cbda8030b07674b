/*
 * Hosts the note editor screen: it inflates a data-bound layout, sets up a toolbar with an up
 * arrow and a delete menu action, and places one AddNoteFragment in the content container. The
 * activity and the fragment share one AddNoteViewModel scoped to this activity. A delete chosen
 * from the menu here reaches the fragment through that model's deleted flag. Leaving through back
 * or up reports RESULT_OK to the caller.
 */
package com.rennomex.hrv.ui.notes;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.rennomex.hrv.R;
import com.rennomex.hrv.ViewModelFactory;
import com.rennomex.hrv.databinding.ActivityAddNoteBinding;
import com.rennomex.hrv.tools.ActivityUtils;
import com.rennomex.hrv.ui.BaseActivity;

public class AddNoteActivity extends BaseActivity {

    private ActivityAddNoteBinding viewDataBinding;
    private AddNoteViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_add_note);
        // Fetched before the fragment is set up so the menu handler has the model; the fragment
        // asks the same activity-scoped provider and gets this same instance.
        viewModel = obtainViewModel(this);

        setupStatusbar();
        setupToolbar();
        setupViewFragment();
    }

    private void setupStatusbar() {
        // The listener hands the insets back unchanged, which replaces the root view's own inset
        // handling, so the root adds no system-bar padding itself.
        ViewCompat.setOnApplyWindowInsetsListener(viewDataBinding.getRoot(), (v, insets) -> insets);
    }

    private void setupToolbar() {
        setSupportActionBar(viewDataBinding.toolbar);
        viewDataBinding.toolbar.setTitleTextColor(ResourcesCompat.getColor(getResources(), R.color.hrvWhite, null));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getText(R.string.note));
        }
    }

    private void setupViewFragment() {
        AddNoteFragment fragmentToShow = (AddNoteFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        // After recreation the fragment manager has already restored the fragment into the
        // container, so a new one is created only on a first start.
        if (fragmentToShow == null) {
            fragmentToShow = AddNoteFragment.newInstance();
            ActivityUtils.replaceFragmentInActivity(getSupportFragmentManager(), fragmentToShow, R.id.content, AddNoteFragment.FRAGMENT_TAG);
        }

    }

    public static AddNoteViewModel obtainViewModel(FragmentActivity activity) {
        AddNoteViewModel viewModel = ViewModelProviders.of(activity, ViewModelFactory.getInstance(activity.getApplication())).get(AddNoteViewModel.class);
        return viewModel;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Routed through onBackPressed so that up navigation also sets the result.
        onBackPressed();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_note_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.deleteNote) {
            // The fragment observes the resulting deleted flag and closes the screen; the menu
            // event is still passed on to super afterwards.
            viewModel.deleteNote();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Set before super finishes the activity, so back, up and the fragment's delete flow all
        // report RESULT_OK.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
