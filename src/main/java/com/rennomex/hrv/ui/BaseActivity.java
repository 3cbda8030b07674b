/*
 * Common AppCompat activity base that BaseFragment casts its host to.
 */
package com.rennomex.hrv.ui;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
