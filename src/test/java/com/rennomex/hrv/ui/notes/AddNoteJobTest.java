/*
 * Adds and then deletes a note on the exercise of a measurement started from Home's drawer, with
 * HomeRun supplying the app, the server and the measurement. The note TextView in Home's first
 * bottom sheet starts AddNoteActivity for a result. openNote builds that activity from the
 * captured intent, and close backs out, destroys it and hands RESULT_OK back to Home. After each
 * close the test waits first for the stored exercise note and then for Home's text, since both
 * update asynchronously.
 */
package com.rennomex.hrv.ui.notes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.rennomex.hrv.R;
import com.rennomex.hrv.TestSupport;
import com.rennomex.hrv.databinding.FragmentHomeBinding;
import com.rennomex.hrv.storage.db.entity.MeasurementEntity;
import com.rennomex.hrv.ui.home.HomeRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

/** A note on the running measurement's exercise, added and deleted in AddNoteActivity. */
@RunWith(RobolectricTestRunner.class)
public class AddNoteJobTest {
    /**
     * Built fresh in setUp for each test. Its server is stopped in tearDown.
     */
    private HomeRun run;

    @Before
    public void setUp() throws Exception {
        run = new HomeRun();
    }

    @After
    public void tearDown() {
        run.server.stop();
    }

    @Test
    public void noteIsAddedThenDeletedOnTheMeasurementsExercise() {
        Activity home = TestSupport.startApp();
        MeasurementEntity measurement = run.startFromDrawer(home);
        // The note view lives in a data-bound layout, so it is reached through the binding found
        // from layoutPulse.
        TextView note = ((FragmentHomeBinding) DataBindingUtil.findBinding(home.findViewById(R.id.layoutPulse))).bottomSheet1.textNote;

        ActivityController<AddNoteActivity> editor = openNote(home, note);
        ((EditText) editor.get().findViewById(R.id.editAddNote)).setText("tired after lunch");
        close(home, editor);
        awaitNote(measurement, "tired after lunch");
        TestSupport.waitUntil(() -> "tired after lunch".equals(note.getText().toString()));

        editor = openNote(home, note);
        assertEquals("tired after lunch", ((EditText) editor.get().findViewById(R.id.editAddNote)).getText().toString());
        // Delete is driven through onOptionsItemSelected with a fake menu item, without inflating
        // the options menu.
        editor.get().onOptionsItemSelected(new RoboMenuItem(R.id.deleteNote));
        shadowOf(Looper.getMainLooper()).idle();
        close(home, editor);
        awaitNote(measurement, "");
        TestSupport.waitUntil(() -> note.getText().toString().isEmpty());
    }

    /** Taps bottom sheet 1's note, which starts AddNoteActivity for a result, and shows it. */
    private static ActivityController<AddNoteActivity> openNote(Activity home, TextView note) {
        note.performClick();
        // Robolectric records the start instead of launching it. The request is taken from Home's
        // shadow and the editor is built by hand from its intent.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        ActivityController<AddNoteActivity> editor = Robolectric.buildActivity(AddNoteActivity.class, started.intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /** Leaves the note screen by back, as the user does; Home gets its result. */
    private static void close(Activity home, ActivityController<AddNoteActivity> editor) {
        // Back is skipped when the editor is already finishing, so close works whether or not the
        // step before it ended the activity.
        if (!editor.get().isFinishing()) editor.get().onBackPressed();
        editor.pause().stop().destroy();
        // The result is delivered to Home by hand: RESULT_OK with no data, matched to the request
        // by the intent the editor was built from.
        shadowOf(home).receiveResult(editor.getIntent(), Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void awaitNote(MeasurementEntity measurement, String text) {
        // Reads the measurement's last exercise from the repository and compares its note. An
        // empty expected text stands for the deleted note.
        TestSupport.waitUntil(() -> text.equals(run.app.getDataRepository().getLastExercise(measurement.getId()).blockingGet().getNote()));
    }
}
