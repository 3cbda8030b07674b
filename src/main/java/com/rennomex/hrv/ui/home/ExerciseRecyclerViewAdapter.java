/*
 * Binds exercise types to list rows, highlights the row whose type matches the selected type, and
 * filters rows by title text. Two lists are kept: exerciseTypes holds the full data and
 * filteredExercises holds what is shown, and all positions, counts and highlights are read from
 * the filtered list. Typed text goes through the Filter on a worker thread and its result swaps
 * the shown list on the UI thread.
 */
package com.rennomex.hrv.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.rennomex.hrv.R;
import com.rennomex.hrv.databinding.ListItemExerciseBinding;
import com.rennomex.hrv.storage.db.entity.ActivityEntity;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ExerciseRecyclerViewAdapter extends RecyclerView.Adapter<ExerciseRecyclerViewAdapter.ExerciseViewHolder>
implements Filterable {

    private Context context;
    private List<ActivityEntity> exerciseTypes;
    private List<ActivityEntity> filteredExercises;
    private OnExerciseTypeClickListener listener;
    private Filter filter;

    /**
     * Starts empty, so no row is highlighted until a type is set.
     */
    private String exerciseType = "";

    public ExerciseRecyclerViewAdapter(final Context context, OnExerciseTypeClickListener listener) {
        this.context = context;
        this.exerciseTypes = new ArrayList<>();
        this.filteredExercises = new ArrayList<>();
        this.listener = listener;
    }

    @Override
    public ExerciseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ViewDataBinding binding =
                DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()),
                        R.layout.list_item_exercise, viewGroup, false);
        return new ExerciseViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ExerciseViewHolder exerciseViewHolder, int i) {
        ListItemExerciseBinding binding = (ListItemExerciseBinding) exerciseViewHolder.binding;
        binding.setEntity(filteredExercises.get(i));
        binding.setClickListener(listener);
        // Rows are recycled, so the highlight is cleared before the type check; otherwise a reused
        // row could keep a highlight from a different entity.
        binding.setActive(false);

        if(binding.getEntity().getType().equals(getExerciseType()))
            binding.setActive(true);
    }

    @Override
    public int getItemCount() {
        return filteredExercises.size();
    }

    public static class ExerciseViewHolder extends RecyclerView.ViewHolder {
        private final ViewDataBinding binding;

        public ExerciseViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public void setExerciseTypes(List<ActivityEntity> exerciseTypes) {
        this.exerciseTypes = exerciseTypes;
        // Both fields point to the same list, so the view shows every entry unfiltered until a
        // filter runs.
        this.filteredExercises = exerciseTypes;
        Timber.i("setExerciseTypes: %d", exerciseTypes.size());
        notifyDataSetChanged();
    }

    private String getExerciseType() {
        return exerciseType;
    }

    void setExerciseType(String exerciseType) {
        // Setting the type already selected does nothing, which avoids needless row updates.
        if(!this.exerciseType.equals(exerciseType)) {
            Timber.i("setExerciseType: %s", exerciseType);
            String oldType = this.exerciseType;
            this.exerciseType = exerciseType;

            // Only rows whose type equals the old or the new type are redrawn: going from "run" to
            // "bike" updates the "run" rows to drop the highlight and the "bike" rows to gain it.
            // Rows hidden by the filter are bound with the current type once they appear.
            for (int i = 0; i < getItemCount(); i++) {
                String itemType = filteredExercises.get(i).getType();
                if(itemType.equals(oldType) || itemType.equals(exerciseType)) {
                    notifyItemChanged(i);
                    Timber.i("notify Item Changed: %d, %s", i, itemType);
                }
            }
        }
    }

    @Override
    public Filter getFilter() {
        // The Filter is built once and reused, so every search goes through the same instance.
        if (filter == null) filter = new Filter() {

            @Override
            //Automatic on background thread
            protected FilterResults performFiltering(CharSequence constraint) {
                String filterString = constraint.toString();
                List<ActivityEntity> filtered;
                if (filterString.isEmpty()) {
                    // An empty query returns the full list itself rather than a filtered copy.
                    filtered = exerciseTypes;
                } else {
                    List<ActivityEntity> results = new ArrayList<>();
                    for (ActivityEntity entity: exerciseTypes) {
                        // The match ignores case and the title's outer spaces: query "Run" matches
                        // a title " running " after trimming and lowering both.
                        if (entity.getTitleId().trim().toLowerCase().contains(filterString.toLowerCase())) {
                            results.add(entity);
                        }
                    }
                    filtered = results;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                filterResults.count = filtered.size();
                return filterResults;
            }


            //Automatic on UI thread
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The shown list is replaced as a whole and every row is rebound, because
                // filtering can change any position.
                filteredExercises = (ArrayList<ActivityEntity>) results.values;
                Timber.i("publishFilterResults %d", filteredExercises.size());
                notifyDataSetChanged();
            }
        };
        return filter;
    }

}
