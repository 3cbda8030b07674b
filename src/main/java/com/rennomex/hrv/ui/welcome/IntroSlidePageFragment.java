package com.rennomex.hrv.ui.welcome;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.rennomex.hrv.R;

/**
 * One page of the intro: shows the layout it was created with. A page created with a url opens
 * it in the browser when its link (the view with id link) is tapped.
 */
public class IntroSlidePageFragment extends Fragment {

    private static final String ARG_LAYOUT = "layout";
    private static final String ARG_URL = "url";

    public static IntroSlidePageFragment newInstance(int layout) {
        return newInstance(layout, null);
    }

    public static IntroSlidePageFragment newInstance(int layout, String url) {
        IntroSlidePageFragment fragment = new IntroSlidePageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_LAYOUT, layout);
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, requireArguments().getInt(ARG_LAYOUT), container, false);
        String url = requireArguments().getString(ARG_URL);
        View link = binding.getRoot().findViewById(R.id.link);
        if (url != null && link != null) {
            link.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
        }
        return binding.getRoot();
    }
}
