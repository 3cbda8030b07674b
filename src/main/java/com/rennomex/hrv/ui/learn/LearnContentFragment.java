/*
 * Shows one learn article. newInstance stores a holder id in the arguments, and onCreate maps it
 * to a string resource id through ResourceUtils. onResume puts that content's title in the action
 * bar. onCreateView parses the HTML string on a worker thread and posts the result to the text
 * view on the main thread, with a spinner visible until then.
 */
package com.rennomex.hrv.ui.learn;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;

import com.rennomex.hrv.AppExecutors;
import com.rennomex.hrv.HRVApplication;
import com.rennomex.hrv.databinding.FragmentLearnContentBinding;
import com.rennomex.hrv.tools.ImageGetter;
import com.rennomex.hrv.tools.ResourceUtils;
import com.rennomex.hrv.ui.BaseFragment;
import com.rennomex.hrv.ui.holder.LearnHolderId;

public class LearnContentFragment extends BaseFragment {

  public static final String FRAGMENT_TAG = "LearnContentFragment";
  public static final String CONTENT = "holderId";
  /**
   * Holds the resolved string resource id, not the holder id passed in, and stays 0 when the
   * fragment has no arguments.
   */
  private int contentId;

  public LearnContentFragment() {

  }

  public static LearnContentFragment newInstance(int contentId) {
    LearnContentFragment fragment = new LearnContentFragment();
    Bundle args = new Bundle();
    args.putInt(CONTENT, contentId);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (getArguments() != null) {
      contentId = ResourceUtils.getResourceIdByHolderId(
          LearnHolderId.forInt(getArguments().getInt(CONTENT)),
          requireContext()
      );
    }

  }

  @Override
  public void onResume() {
    super.onResume();
    ActionBar ab = getBaseActivity().getSupportActionBar();
    if (ab != null) {
      ab.setTitle(ResourceUtils.getContentTitle(contentId, requireContext()));
    }
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    FragmentLearnContentBinding binding = FragmentLearnContentBinding.inflate(inflater, container, false);

    AppExecutors executors = ((HRVApplication) getActivity().getApplication()).getAppExecutors();
    ImageGetter imageGetter = new ImageGetter(requireContext(), requireActivity(), binding.textView);
    binding.spinner.setVisibility(View.VISIBLE);
    // Html.fromHtml and any image lookups through imageGetter run off the main thread so the UI is
    // not blocked while the article is built.
    executors.workerThread().execute(() -> {
      Spanned htmlContent = Html.fromHtml(
          getString(contentId),
          Html.FROM_HTML_MODE_LEGACY,
          imageGetter,
          null);
      // Views may only be touched on the main thread, so hiding the spinner and setting the text
      // are posted back there.
      executors.mainThread().execute(() -> {
        binding.spinner.setVisibility(View.GONE);
        binding.textView.setText(htmlContent);
      });
    });

    return binding.getRoot();
  }
}
