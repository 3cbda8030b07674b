// Stand-in for com.kizitonwose.android.disposebag.DisposeBag (not served by any registry here):
// holds the subscriptions of an activity or fragment and disposes them when its owner is
// destroyed, or earlier on dispose(). clear() disposes what it holds and keeps the bag usable.
package com.kizitonwose.android.disposebag;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class DisposeBag {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public DisposeBag(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(@NonNull LifecycleOwner source) {
                dispose();
            }
        });
    }

    public void add(Disposable disposable) {
        disposables.add(disposable);
    }

    public void clear() {
        disposables.clear();
    }

    public void dispose() {
        disposables.dispose();
    }
}
