/*
 * Mirrors the note of the last exercise from the data repository into a relay for the editor and
 * writes changes back to that same exercise. Deletion is saving an empty note plus raising a flag
 * the screen watches.
 */
package com.rennomex.hrv.ui.notes;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.rennomex.hrv.storage.db.DataRepository;
import com.rennomex.hrv.storage.db.entity.ExerciseEntity;
import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.disposables.CompositeDisposable;

public class AddNoteViewModel extends ViewModel {

    private final DataRepository dataRepository;
    private final BehaviorRelay<String> note = BehaviorRelay.create();
    private final CompositeDisposable bag = new CompositeDisposable();
    private final MutableLiveData<Boolean> noteDeleted = new MutableLiveData<>();

    public AddNoteViewModel(DataRepository dataRepository) {
        this.dataRepository = dataRepository;

        // Follows every emission of the last exercise until onCleared disposes it; a BehaviorRelay
        // replays the latest note to late subscribers.
        bag.add(dataRepository.observeLastExercise().map(ExerciseEntity::getNote).subscribe(note));
    }

    public LiveData<Boolean> getNoteDeleted() {
        return Transformations.distinctUntilChanged(noteDeleted);
    }

    public void deleteNote() {
        saveNote("");
        // postValue can be called from any thread; the value reaches observers on the main thread
        // later.
        noteDeleted.postValue(true);
    }

    public void saveNote(String s) {

        // Reads only the current last exercise, sets its note and writes that exercise back.
        dataRepository.observeLastExercise()
                .take(1)
                .flatMap(exercise -> {
                    exercise.setNote(s);
                    return dataRepository.updateExerciseData(exercise).toObservable();
                })
                .subscribe();
    }

    public BehaviorRelay<String> getNote() {
        return note;
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        bag.dispose();
    }
}
