/*
 * Lists the learn topics. onCreate gets the activity-scoped LearnViewModel, and onCreateView
 * builds a vertical RecyclerView with an empty adapter. onActivityCreated observes the view
 * model's list and hands each emission to the adapter. Tapping a row calls contentClickListener
 * with that row's id, which swaps in a LearnContentFragment for the id in the activity's content
 * container. onResume sets the up button and the learn title again, which matters when returning
 * from a content fragment that set its own title.
 */
package com.rennomex.hrv.ui.learn;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennomex.hrv.R;
import com.rennomex.hrv.databinding.FragmentLearnBinding;
import com.rennomex.hrv.tools.ActivityUtils;
import com.rennomex.hrv.ui.BaseFragment;

import java.util.ArrayList;

public class LearnFragment extends BaseFragment {

  public static final String FRAGMENT_TAG = "LearnFragment";
  private LearnViewModel viewModel;
  private LearnRecyclerViewAdapter learnAdapter;


  private final ContentClickListener contentClickListener = (contentId) -> {

    FragmentManager fragmentManager = getParentFragmentManager();
    // A content id of 0 is ignored and opens nothing.
    if (contentId != 0 && fragmentManager != null) {
      LearnContentFragment learnContentFragment = LearnContentFragment.newInstance(contentId);
      ActivityUtils.replaceFragmentInActivity(
          fragmentManager,
          learnContentFragment,
          R.id.content,
          LearnContentFragment.FRAGMENT_TAG,
          true,
          true
      );
    }
  };


  public LearnFragment() {
  }

  public static LearnFragment newInstance() {
    LearnFragment fragment = new LearnFragment();
    fragment.setArguments(new Bundle());
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This uses the activity scope, so the fragment gets the same instance that
    // LearnActivity.obtainViewModel hands to any other caller for this activity.
    viewModel = LearnActivity.obtainViewModel(requireActivity());
  }

  @Override
  public void onResume() {
    super.onResume();
    ActionBar ab = getBaseActivity().getSupportActionBar();
    if (ab != null) {
      ab.setDisplayHomeAsUpEnabled(true);
      ab.setTitle(R.string.title_learn);
    }

  }

  @Override
  public View onCreateView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {

    FragmentLearnBinding viewDataBinding = FragmentLearnBinding.inflate(inflater, container, false);

    // The adapter starts with an empty list, and the real holders arrive through the LiveData
    // observer.
    learnAdapter = new LearnRecyclerViewAdapter(requireContext(), new ArrayList<>(), contentClickListener);
    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(
        requireActivity(),
        RecyclerView.VERTICAL,
        false
    );
    viewDataBinding.learnRecycler.setAdapter(learnAdapter);
    viewDataBinding.learnRecycler.setLayoutManager(layoutManager);

    return viewDataBinding.getRoot();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The observer is tied to the view lifecycle, so it is removed when the view is destroyed and
    // added again with the next view. Each call to getLearnHolderLiveData also rebuilds and posts
    // the list.
    viewModel.getLearnHolderLiveData()
        .observe(
            getViewLifecycleOwner(), l -> learnAdapter.setContentHolders(l)
        );
  }

}
