/*
 * Hosts WelcomeFragment in the content container of activity_base and implements its
 * WelcomeNavigationListener callbacks. Each callback starts the products, learn or login screen
 * and leaves this activity on the back stack.
 */
package com.rennomex.hrv.ui.welcome;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.rennomex.hrv.R;
import com.rennomex.hrv.tools.ActivityUtils;
import com.rennomex.hrv.ui.learn.LearnActivity;
import com.rennomex.hrv.ui.login.LoginActivity;
import com.rennomex.hrv.ui.products.ProductsActivity;

public class WelcomeActivity extends AppCompatActivity implements WelcomeFragment.WelcomeNavigationListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.activity_base);

        // Adds the fragment only when the container is empty. After recreation the fragment
        // manager restores the existing fragment, and adding another would place a duplicate on
        // top.
        if (getSupportFragmentManager().findFragmentById(R.id.content) == null) {
            WelcomeFragment fragment = WelcomeFragment.newInstance();
            ActivityUtils.replaceFragmentInActivity(getSupportFragmentManager(),
                    fragment, R.id.content, WelcomeFragment.FRAGMENT_TAG, false);
        }

    }

    @Override
    public void navigateToProductActivity() {
        startActivity(new Intent(this, ProductsActivity.class));
    }

    @Override
    public void navigateToLearnActivity() {
        startActivity(new Intent(this, LearnActivity.class));
    }

    @Override
    public void navigateToLogin() {
        startActivity(new Intent(this, LoginActivity.class));

    }
}
