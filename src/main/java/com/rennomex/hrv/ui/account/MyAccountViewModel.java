/*
 * Exposes the account plan and its valid-until date from PreferenceRepository as one LiveData
 * pair. Both values are read once in the constructor, and nothing here updates them later.
 */
package com.rennomex.hrv.ui.account;

import android.util.Pair;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.rennomex.hrv.preferences.PreferenceRepository;
import com.rennomex.hrv.storage.db.enums.AccountPlan;

import java.util.Date;

public class MyAccountViewModel extends ViewModel {
    private PreferenceRepository preferenceRepository;
    private MutableLiveData<Pair<AccountPlan, Date>> accountPlanMutableLiveData = new MutableLiveData<>();

    public MyAccountViewModel(PreferenceRepository preferenceRepository) {
        this.preferenceRepository = preferenceRepository;
        accountPlanMutableLiveData.setValue(Pair.create(preferenceRepository.getAccountPlan(), preferenceRepository.getAccountPlanValidUntil()));
    }

    /**
     * The mutable type is returned, so holders of this reference can also replace the value.
     */
    public MutableLiveData<Pair<AccountPlan, Date>> getAccountPlanMutableLiveData() {
        return accountPlanMutableLiveData;
    }
}
