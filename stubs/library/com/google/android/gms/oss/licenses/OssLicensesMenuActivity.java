// Stand-in for com.google.android.gms.oss.licenses.OssLicensesMenuActivity (play-services-oss-licenses
// is not served by any registry here): the screen HomeActivity's licence link opens. It lists the
// libraries the app is built with and their licences in a plain ListView built in code.
package com.google.android.gms.oss.licenses;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class OssLicensesMenuActivity extends Activity {
    private static final String APACHE_2 = "Apache License 2.0";

    /** Library and licence, one pair a row. */
    static final String[][] LIBRARIES = {
            {"AndroidX (activity, appcompat, constraintlayout, core, databinding, fragment, lifecycle, recyclerview, room, sqlite, viewpager2 and others)", APACHE_2},
            {"Material Components for Android", APACHE_2},
            {"Dagger", APACHE_2},
            {"Guava", APACHE_2},
            {"Gson", APACHE_2},
            {"OkHttp", APACHE_2},
            {"Okio", APACHE_2},
            {"Retrofit", APACHE_2},
            {"RxJava", APACHE_2},
            {"RxAndroid", APACHE_2},
            {"RxRelay", APACHE_2},
            {"RxAndroidBle", APACHE_2},
            {"Reactive Streams", "MIT No Attribution"},
            {"Timber", APACHE_2},
            {"Dots Indicator", APACHE_2},
            {"Apache Commons Lang", APACHE_2},
            {"Kotlin standard library and kotlinx.coroutines", APACHE_2},
            {"javax.inject", APACHE_2},
            {"JSpecify", APACHE_2},
            {"Nordic Semiconductor Android DFU Library", "BSD 3-Clause License"},
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Open source licenses");
        String[] rows = new String[LIBRARIES.length];
        for (int i = 0; i < LIBRARIES.length; i++) {
            rows[i] = LIBRARIES[i][0] + "\n" + LIBRARIES[i][1];
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        setContentView(list);
    }
}
