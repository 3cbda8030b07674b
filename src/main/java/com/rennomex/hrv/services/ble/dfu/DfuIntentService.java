/*
 * Hooks the Nordic DFU library's background update service into the app, naming the activity its
 * progress notification opens and switching debug logging on.
 */
package com.rennomex.hrv.services.ble.dfu;

import android.app.Activity;

import no.nordicsemi.android.dfu.DfuBaseService;

import timber.log.Timber;

public class DfuIntentService extends DfuBaseService {

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return DfuNotificationActivity.class;
    }

    @Override
    protected boolean isDebug() {
        Timber.i("DfuIntentService isDebug");
        return true;
    }
}
