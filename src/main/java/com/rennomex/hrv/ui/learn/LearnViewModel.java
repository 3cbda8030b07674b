/*
 * Builds a fixed list of learn entries from resource ids and exposes it as LiveData. Each call to
 * getLearnHolderLiveData creates the list again, posts it, and returns the same LiveData instance,
 * so observers from earlier calls also receive the new list. The order of the entries matters,
 * because LearnRecyclerViewAdapter gives the first four entries the basic row layout and the rest
 * the best-practice layout.
 */
package com.rennomex.hrv.ui.learn;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.rennomex.hrv.R;
import com.rennomex.hrv.preferences.PreferenceRepository;
import com.rennomex.hrv.storage.db.DataRepository;
import com.rennomex.hrv.ui.holder.LearnHolder;
import com.rennomex.hrv.ui.holder.LearnHolderId;

import java.util.ArrayList;
import java.util.List;

public class LearnViewModel extends ViewModel {

  /**
   * This single instance is shared by all callers and is filled on each call to
   * getLearnHolderLiveData.
   */
  private MutableLiveData<List<LearnHolder>> learnHolderLiveData = new MutableLiveData<>();
  private final DataRepository dataRepository;
  private PreferenceRepository preferenceRepository;


  public LearnViewModel(DataRepository dataRepository, PreferenceRepository preferenceRepository) {
    this.dataRepository = dataRepository;
    this.preferenceRepository = preferenceRepository;
  }

  public LiveData<List<LearnHolder>> getLearnHolderLiveData() {

    // Zero marks a field that an entry has no resource for. The BEST_PRACTICE entry has no read
    // time, and the adapter hides its read-time view.
    List<LearnHolder> learnHolders = new ArrayList<>();

    // Basics
    learnHolders.add(new LearnHolder(LearnHolderId.HRV.getValue(), R.string.title_chapter_1, 0, R.string.readTime_3_5, 0, 0));
    learnHolders.add(new LearnHolder(LearnHolderId.PULS_HRV.getValue(), R.string.title_chapter_2, 0, R.string.readTime_3_5, 0, 0));
    learnHolders.add(new LearnHolder(LearnHolderId.KURZ_LANG.getValue(), R.string.title_chapter_3, 0, R.string.readTime_3_5, 0, 0));

    // Best Practices
    learnHolders.add(new LearnHolder(LearnHolderId.BEST_PRACTICE.getValue(), R.string.title_best_practice, 0, 0, 0, 0));

    // These entries sit at positions 4 and above and fill every field, so the adapter shows them
    // with the best-practice layout and picks the image by their id.
    learnHolders.add(new LearnHolder(LearnHolderId.BURNOUT.getValue(), R.string.title_best_practices_1, R.string.title_burnout, R.string.readTime_2, R.string.name_burnout, R.drawable.img_photo_magdalena_k));
    learnHolders.add(new LearnHolder(LearnHolderId.MARATHON.getValue(), R.string.title_best_practices_2, R.string.title_to_marathon, R.string.readTime_2, R.string.name_marathon, R.drawable.img_photo_johannes_r));
    learnHolders.add(new LearnHolder(LearnHolderId.SCHEIDUNG.getValue(), R.string.title_best_practices_3, R.string.title_divorce_stress, R.string.readTime_2, R.string.name_divorce, R.drawable.img_photo_christoph_u));
    learnHolders.add(new LearnHolder(LearnHolderId.ESSEN_STOERT.getValue(), R.string.title_best_practices_4, R.string.title_food_intolerance, R.string.readTime_1, R.string.name_intolerance, R.drawable.img_photo_nadine_s));


    // postValue delivers the list on the main thread later, so it may be called from any thread.
    // An observer added right after this returns still receives the list, because LiveData sends
    // its latest value to new active observers.
    learnHolderLiveData.postValue(learnHolders);

    return learnHolderLiveData;


  }


}
