package com.rennomex.hrv.services.ble.dfu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.rennomex.hrv.ui.settings.SettingsActivity;

/**
 * Opened by the firmware update's notification. The update shows its progress in the settings
 * screen, so this brings that screen to the front and closes.
 */
public class DfuNotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, SettingsActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }
}
