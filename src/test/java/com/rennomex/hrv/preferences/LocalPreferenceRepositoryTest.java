package com.rennomex.hrv.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import com.rennomex.hrv.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalPreferenceRepositoryTest {

    @Before
    public void setUp() {
        TestSupport.resetSingletons();
    }

    @Test
    public void recorderPreferenceIsStoredAndObserved() {
        Application app = RuntimeEnvironment.getApplication();
        LocalPreferenceRepository prefs = LocalPreferenceRepository.getInstance(PreferenceManager.getDefaultSharedPreferences(app));
        prefs.setUseDeviceRecorder(true);
        assertTrue(prefs.getUseDeviceRecorder());
        assertEquals(Boolean.TRUE, prefs.observeUseDeviceRecorder().blockingFirst());
    }
}
