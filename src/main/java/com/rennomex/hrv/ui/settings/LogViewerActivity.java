/*
 * Shows the log files kept in the app's external files directory under logs. Their names fill a
 * spinner, and choosing one reads the whole file into the text view and into logText. The share
 * button sends logText as plain text through a chooser. files and filenames are parallel arrays
 * indexed by spinner position.
 */
package com.rennomex.hrv.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;

import com.rennomex.hrv.R;
import com.rennomex.hrv.databinding.ActivityLogViewerBinding;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class LogViewerActivity extends AppCompatActivity {

    private ActivityLogViewerBinding viewBinding;
    private String[] filenames;
    private File[] files;
    /**
     * Text of the last file read. It stays empty until a file loads and is reset to empty when a
     * read fails; sharing then sends an empty string.
     */
    private String logText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewBinding = DataBindingUtil.setContentView(this, R.layout.activity_log_viewer);

        setupStatusbar();
        setupToolbar();

        readLogEntries();

        viewBinding.btnShareLog.setOnClickListener(v -> {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, logText);
            sendIntent.setType("text/plain");

            Intent shareIntent = Intent.createChooser(sendIntent, null);
            startActivity(shareIntent);
        });
    }

    private void setupStatusbar() {
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.getRoot(), (v, insets) -> {
            return insets;
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow acts like the back button and returns to the previous screen.
            super.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setupToolbar() {
        setSupportActionBar(viewBinding.toolbar);
        viewBinding.toolbar.setTitleTextColor(ResourcesCompat.getColor(getResources(), R.color.hrvWhite, null));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.log_viewer);
        }
    }

    private void readLogEntries() {
        String logsFolderName = "logs";
        File folder = new File(getExternalFilesDir(null), logsFolderName);

        // Without a logs folder, the spinner gets no adapter and no log is shown.
        if (!folder.exists())
            return;

        files = folder.listFiles();
        // Names keep the order that listFiles returns, which is not sorted.
        filenames = new String[files.length];

        for (int i = 0; i < files.length; i++) {
            filenames[i] = files[i].getName();
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, filenames
        );
        viewBinding.logEntries.setAdapter(adapter);

        // A Spinner also reports its initial selection, so the first file is loaded once the list
        // is shown.
        viewBinding.logEntries.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                File logFile = files[position];
                viewBinding.logTitle.setText(filenames[position]);

                // try-with-resources closes the reader, and the stream under it, even when reading
                // fails.
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(logFile)))) {
                    StringBuilder logBuilder = new StringBuilder();

                    String currentLine;
                    while ((currentLine = reader.readLine()) != null) {
                        // readLine drops line terminators, so each line is rejoined with a
                        // newline. A file without a final newline gains one.
                        logBuilder.append(currentLine).append("\n");
                    }

                    logText = logBuilder.toString();
                    viewBinding.logView.setText(logText);
                } catch (IOException e) {
                    // On any IOException, such as a file removed since it was listed, the shared
                    // text is cleared and a not-found label is shown instead.
                    logText = "";
                    viewBinding.logView.setText(R.string.label_file_not_found);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
}
