package com.rennomex.hrv;

/**
 * HRVApplication with the singletons of the previous test cleared before it starts
 * (robolectric.properties names it).
 */
public class TestApplication extends HRVApplication {
    @Override
    public void onCreate() {
        TestSupport.clearSingletons();
        super.onCreate();
    }
}
