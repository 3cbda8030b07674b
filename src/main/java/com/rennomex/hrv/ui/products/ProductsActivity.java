/*
 * Hosts the product choice screen: it sets up a toolbar titled with the product choice text and an
 * up arrow, then places one ProductsFragment in the content container. The fragment fetches
 * ProductsViewModel through obtainViewModel with this activity, so both share one instance built
 * by the application-wide ViewModelFactory.
 */
package com.rennomex.hrv.ui.products;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.rennomex.hrv.R;
import com.rennomex.hrv.ViewModelFactory;
import com.rennomex.hrv.databinding.ActivityProductsBinding;
import com.rennomex.hrv.tools.ActivityUtils;
import com.rennomex.hrv.ui.BaseActivity;

public class ProductsActivity extends BaseActivity {

    private ProductsViewModel viewModel;
    private ActivityProductsBinding viewDataBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_products);
        // Created here so the activity-scoped instance exists before the fragment asks for it.
        viewModel = obtainViewModel(this);

        setupStatusBar();
        setupToolbar();
        setupViewFragment();
    }

    private void setupStatusBar() {
        // The listener returns the insets unchanged, replacing the root view's own inset handling
        // so it adds no system-bar padding.
        ViewCompat.setOnApplyWindowInsetsListener(viewDataBinding.getRoot(), (v, insets) -> insets);
    }


    private void setupToolbar() {
        setSupportActionBar(viewDataBinding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getText(R.string.product_choice));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setupViewFragment() {
        ProductsFragment fragmentToShow = (ProductsFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        // Skipped after recreation, when the fragment manager has restored the fragment already,
        // so a second copy is not stacked on it.
        if (fragmentToShow == null) {
            fragmentToShow = ProductsFragment.newInstance();
            ActivityUtils.replaceFragmentInActivity(getSupportFragmentManager(), fragmentToShow, R.id.content, ProductsFragment.FRAGMENT_TAG, false);
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves exactly like the system back action.
        onBackPressed();
        return true;
    }

    public static ProductsViewModel obtainViewModel(FragmentActivity activity) {
        // Use a Factory to inject dependencies into the ViewModel
        ViewModelFactory factory = ViewModelFactory.getInstance(activity.getApplication());

        return new ViewModelProvider(activity, factory).get(ProductsViewModel.class);
    }
}
