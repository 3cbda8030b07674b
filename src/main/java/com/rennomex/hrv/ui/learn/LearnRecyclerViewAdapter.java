/*
 * Binds the learn list to two row layouts. The view type is chosen by position alone: the first
 * four positions use the basic layout and the rest use the best-practice layout. Each row binding
 * gets the holder id and the shared ContentClickListener, so the row layout can report that id
 * back to LearnFragment. Texts come from string resource ids stored in each LearnHolder and are
 * resolved with the context given at construction. setContentHolders replaces the whole list and
 * redraws every row.
 */
package com.rennomex.hrv.ui.learn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.rennomex.hrv.R;
import com.rennomex.hrv.databinding.ListItemLearnBasicsBinding;
import com.rennomex.hrv.databinding.ListItemLearnBestPracticesBinding;
import com.rennomex.hrv.ui.holder.LearnHolder;
import com.rennomex.hrv.ui.holder.LearnHolderId;

import java.util.List;

public class LearnRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * View type values returned by getItemViewType and handled in both onCreateViewHolder and
   * onBindViewHolder.
   */
  private final static int LAYOUT_BASIC = 1;
  private final static int LAYOUT_BEST_PRACTICE = 2;
  private ContentClickListener contentClickListener;

  private List<LearnHolder> contentHolders;
  /**
   * Created lazily from the first parent's context and reused for every later row.
   */
  private LayoutInflater inflater;
  private Context context;


  public LearnRecyclerViewAdapter(
      Context context,
      List<LearnHolder> groupHolders,
      ContentClickListener contentClickListener
  ) {
    contentHolders = groupHolders;
    this.context = context;
    this.contentClickListener = contentClickListener;


  }


  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
    if (inflater == null) {
      inflater = LayoutInflater.from(viewGroup.getContext());
    }
    switch (viewType) {
      case LAYOUT_BASIC:
        ListItemLearnBasicsBinding viewDataBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.list_item_learn_basics,
            viewGroup,
            false
        );
        return new BasicViewHolder(viewDataBinding);

      case LAYOUT_BEST_PRACTICE:
        ListItemLearnBestPracticesBinding viewDataBinding2 = DataBindingUtil.inflate(
            inflater,
            R.layout.list_item_learn_best_practices,
            viewGroup,
            false
        );
        return new BestPracticeViewHolder(viewDataBinding2);

      // This branch is unreachable while getItemViewType returns only the two types above.
      default:
        return null;
    }
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

    switch (viewHolder.getItemViewType()) {

      case LAYOUT_BASIC:
        LearnHolder learnBasicsHolder = contentHolders.get(position);
        ListItemLearnBasicsBinding viewDataBinding =
            ((BasicViewHolder) viewHolder).viewDataBinding;
        viewDataBinding.setId(learnBasicsHolder.getId());
        viewDataBinding.setClickListener(contentClickListener);
        viewDataBinding.title.setText(context.getString(learnBasicsHolder.getTitle()));
        viewDataBinding.executePendingBindings();
        // The Best Practices header is a basic row with no read time, so its read-time view is
        // hidden. The other basic rows show it, and they must set it VISIBLE again because a
        // recycled view may still be GONE.
        if (LearnHolderId.forInt(learnBasicsHolder.getId()) == LearnHolderId.BEST_PRACTICE) {
          viewDataBinding.readTime.setVisibility(View.GONE);
        } else {
          viewDataBinding.readTime.setText(context.getString(learnBasicsHolder.getReadTime()));
          viewDataBinding.readTime.setVisibility(View.VISIBLE);
        }
        break;

      case LAYOUT_BEST_PRACTICE:
        LearnHolder learnBestPracticesHolder = contentHolders.get(position);
        ListItemLearnBestPracticesBinding viewDataBinding2 =
            ((BestPracticeViewHolder) viewHolder).viewDataBinding;
        viewDataBinding2.setId(learnBestPracticesHolder.getId());
        viewDataBinding2.setClickListener(contentClickListener);
        viewDataBinding2.readTime.setText(context.getString(learnBestPracticesHolder.getReadTime()));
        viewDataBinding2.description.setText(context.getString(learnBestPracticesHolder.getDescription()));

        LearnHolderId holderId = LearnHolderId.forInt(learnBestPracticesHolder.getId());
        // All four images are hidden first so a recycled row does not keep the image of the item
        // it showed before. Only the image matching this holder is then shown.
        viewDataBinding2.image5.setVisibility(View.GONE);
        viewDataBinding2.image6.setVisibility(View.GONE);
        viewDataBinding2.image7.setVisibility(View.GONE);
        viewDataBinding2.image8.setVisibility(View.GONE);
        switch (holderId) {

          case BURNOUT:
            viewDataBinding2.image5.setVisibility(View.VISIBLE);
            break;

          case MARATHON:
            viewDataBinding2.image6.setVisibility(View.VISIBLE);
            break;

          case SCHEIDUNG:
            viewDataBinding2.image7.setVisibility(View.VISIBLE);
            break;

          case ESSEN_STOERT:
            viewDataBinding2.image8.setVisibility(View.VISIBLE);
            break;

          // An id outside the four best-practice ids shows no image and hides the read time.
          default:
            viewDataBinding2.readTime.setVisibility(View.INVISIBLE);
            break;
        }

        viewDataBinding2.name.setText(context.getString(learnBestPracticesHolder.getName()));
        viewDataBinding2.title.setText(context.getString(learnBestPracticesHolder.getTitle()));
        viewDataBinding2.executePendingBindings();
        break;
    }

  }

  /**
   * This replaces the list reference and redraws all rows. It is called on each LiveData emission
   * from LearnFragment.
   */
  public void setContentHolders(List<LearnHolder> contentHolders) {
    this.contentHolders = contentHolders;
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return contentHolders.size();
  }


  @Override
  public int getItemViewType(int position) {
    // With the eight holders from LearnViewModel, positions 0 to 3 (three chapters and the Best
    // Practices header) get LAYOUT_BASIC, and positions 4 to 7 (the four stories) get
    // LAYOUT_BEST_PRACTICE. The split is correct only while the list keeps exactly four basic
    // entries at its start.
    return position < 4 ? LAYOUT_BASIC : LAYOUT_BEST_PRACTICE;
  }


  /**
   * Keeps the binding so onBindViewHolder can set data on the row without looking views up.
   */
  public class BasicViewHolder extends RecyclerView.ViewHolder {

    public final ListItemLearnBasicsBinding viewDataBinding;

    public BasicViewHolder(ListItemLearnBasicsBinding viewDataBinding) {
      super(viewDataBinding.getRoot());
      this.viewDataBinding = viewDataBinding;
    }
  }

  public class BestPracticeViewHolder extends RecyclerView.ViewHolder {

    public final ListItemLearnBestPracticesBinding viewDataBinding;

    public BestPracticeViewHolder(ListItemLearnBestPracticesBinding viewDataBinding) {
      super(viewDataBinding.getRoot());
      this.viewDataBinding = viewDataBinding;
    }
  }

}
