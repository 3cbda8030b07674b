/*
 * Shows the subscription options that fit the user's current plan. It observes a (plan,
 * valid-until date) pair from the view model shared with MyAccountActivity and switches the
 * included product layouts on or off for each plan. The binding exists only between onCreateView
 * and onDestroyView.
 */
package com.rennomex.hrv.ui.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennomex.hrv.R;
import com.rennomex.hrv.databinding.FragmentMyAccountBinding;
import com.rennomex.hrv.tools.FormatUtils;
import com.rennomex.hrv.ui.BaseFragment;

public class MyAccountFragment extends BaseFragment {
    public static final String FRAGMENT_TAG = "MyAccountFragment";
    private FragmentMyAccountBinding viewDataBinding;
    private MyAccountViewModel viewModel;

    /**
     * The fragment takes no arguments; the bundle is empty.
     */
    public static MyAccountFragment newInstance() {
        MyAccountFragment fragment = new MyAccountFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireActivity throws IllegalStateException when the fragment is not attached.
        // Otherwise it returns the activity-scoped instance the host also uses.
        viewModel = MyAccountActivity.obtainViewModel(requireActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewDataBinding = FragmentMyAccountBinding.inflate(inflater, container, false);
        return viewDataBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Dropping the binding releases references to the destroyed view hierarchy.
        viewDataBinding = null;
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The observer uses the activity as lifecycle owner, so it stays registered for the
        // activity's lifetime rather than the view's. The value set in the view model constructor
        // is delivered as soon as the activity is active.
        viewModel.getAccountPlanMutableLiveData().observe(requireActivity(), accountPlan -> {
            if (accountPlan != null) {
                // first is the plan and second its valid-until date. Plan values not listed leave
                // the layout's default visibilities unchanged.
                switch (accountPlan.first) {
                    // On the 24-hour plan its own activate button is hidden, while the unlimited
                    // offer stays visible.
                    case DAY_24_H: {
                        LinearLayout layoutProduct24h = (LinearLayout) viewDataBinding.layout24h.findViewById(R.id.included_layout_product_24h);
                        TextView btnActivate = (TextView) layoutProduct24h.findViewById(R.id.btnActivate);
                        btnActivate.setVisibility(View.GONE);
                        viewDataBinding.layout24h.setVisibility(View.VISIBLE);
                        viewDataBinding.layoutUnlimited.setVisibility(View.VISIBLE);
                        break;
                    }
                    // The free plan hides the title text view and shows all three product layouts.
                    case FREE: {
                        viewDataBinding.titleTextView.setVisibility(View.GONE);
                        viewDataBinding.layout24h.setVisibility(View.VISIBLE);
                        viewDataBinding.layoutFree.setVisibility(View.VISIBLE);
                        viewDataBinding.layoutUnlimited.setVisibility(View.VISIBLE);
                        break;
                    }
                    // The flat rate plan shows only the unlimited layout, titled with its expiry
                    // date and without an activate button.
                    case FLATRATE: {
                        viewDataBinding.layoutUnlimited.setVisibility(View.VISIBLE);
                        LinearLayout layoutUnlimited = (LinearLayout) viewDataBinding.layoutUnlimited.findViewById(R.id.included_layout_product_unlimited);
                        TextView txtTitle = (TextView) layoutUnlimited.findViewById(R.id.monthly_flat_rate_title_text_view);
                        TextView btnActivate = (TextView) layoutUnlimited.findViewById(R.id.btnActivate);
                        txtTitle.setText(getString(R.string.abo_unlimited_header_valid, FormatUtils.getDateAsString(accountPlan.second, requireActivity())));
                        btnActivate.setVisibility(View.GONE);
                        break;
                    }
                }
            }
        });
    }
}
