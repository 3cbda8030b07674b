/*
 * Drives the home screen. It binds view-model streams about the Bluetooth sensor, the running
 * measurement, the current exercise and the latest analysis to status icons, three summary pills,
 * a set of 24-hour charts and two stacked bottom sheets. onCreate fetches the view model,
 * onCreateView builds the views and wires all click handling, and onActivityCreated subscribes to
 * the streams, collecting every subscription in one DisposeBag that onDestroyView clears. While
 * resumed, a main-thread Handler runs a one-second tick for elapsed times and a one-minute tick
 * that reloads charts and analysis, and a receiver tracks location-provider changes. Starting a
 * measurement passes through battery-optimization, notification-hint, confirmation and
 * Bluetooth-permission steps before the view model is asked to start.
 */
package com.rennomex.hrv.ui.home;

import android.Manifest;
import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rennomex.hrv.R;
import com.rennomex.hrv.customViews.PillDialog;
import com.rennomex.hrv.databinding.FragmentHomeBinding;
import com.rennomex.hrv.services.ble.BleDevice;
import com.rennomex.hrv.services.ble.BleState;
import com.rennomex.hrv.storage.db.entity.ActivityEntity;
import com.rennomex.hrv.storage.db.entity.ExerciseEntity;
import com.rennomex.hrv.storage.db.entity.MeasurementEntity;
import com.rennomex.hrv.storage.db.enums.AccountPlan;
import com.rennomex.hrv.storage.db.enums.Company;
import com.rennomex.hrv.storage.db.enums.Mood;
import com.rennomex.hrv.storage.db.enums.Situation;
import com.rennomex.hrv.storage.dto.analysis.AnalysisActivityDto;
import com.rennomex.hrv.storage.dto.analysis.AnalysisDto;
import com.rennomex.hrv.storage.dto.analysis.AnalysisHealthIndexDto;
import com.rennomex.hrv.storage.dto.analysis.AnalysisPerformanceStepDto;
import com.rennomex.hrv.tools.AhUtils;
import com.rennomex.hrv.tools.DateUtils;
import com.rennomex.hrv.tools.KeyboardUtils;
import com.rennomex.hrv.ui.BaseFragment;
import com.rennomex.hrv.ui.bluetooth.ConditionsActivity;
import com.rennomex.hrv.ui.notes.AddNoteActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.common.base.Optional;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.kizitonwose.android.disposebag.DisposeBag;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.tuple.Pair;
import org.apache.commons.lang3.tuple.Triple;

import timber.log.Timber;

/**
 * The binding, both sheet behaviors and the adapter are assigned in onCreateView and used by every
 * later callback, so handlers and subscriptions here assume onCreateView has already run.
 */
@SuppressWarnings("WeakerAccess")
public class HomeFragment extends BaseFragment {

	public static final String FRAGMENT_TAG = HomeFragment.class.getSimpleName();

	/**
	 * Request code sent with the Bluetooth scan/connect request; the branch for this code in
	 * onRequestPermissionsResult continues the measurement start.
	 */
	private static final int REQUEST_CODE_BLUETOOTH = 2;
	/**
	 * Request code for the note screen; an OK result collapses the first bottom sheet.
	 */
	private static final int REQUEST_CODE_ADD_NOTE_ACTIVITY = 100;
	/**
	 * Host activity, cast in onAttach; it opens the navigation drawer and the change-exercise
	 * screen.
	 */
	private OnClickMenuListener mMenuCallback;
	private FragmentHomeBinding viewDataBinding;
	private HomeViewModel viewModel;
	/**
	 * Holds every Rx subscription made in this class; clearing it in onDestroyView stops callbacks
	 * from touching views that are gone.
	 */
	private final DisposeBag bag = new DisposeBag(this);
	/**
	 * Behavior of the exercise sheet; its expanded and collapsed transitions drive the second
	 * sheet.
	 */
	private BottomSheetBehavior<View> bsb1;
	/**
	 * Behavior of the exercise-type picker sheet, which starts hidden with zero peek and only
	 * peeks while the first sheet is expanded.
	 */
	private BottomSheetBehavior<View> bsb2;
	/**
	 * Filterable list of exercise types in the second sheet; fed by getActivities and filtered by
	 * the search text.
	 */
	private ExerciseRecyclerViewAdapter adapter;
	/**
	 * Used by two flows: the battery-optimization settings screen result (onActivityResult) and
	 * the notification permission request (onRequestPermissionsResult). Each arrives through a
	 * different callback, so the shared value does not mix them up.
	 */
	private final int NOTIFICATION_PERMISSION_REQUEST_CODE = 1;
	/**
	 * Combined flag for BLE, location service and both location permissions. It starts true so the
	 * sensor-info button stays hidden until updateBluetoothAvailability has computed a real value.
	 */
	private final BehaviorRelay<Boolean> bluetoothAvailability = BehaviorRelay.createDefault(true);

    /**
     * Created with the fragment and bound to that thread's looper; it runs the one-second,
     * one-minute and pulse-reset runnables.
     */
    private final Handler handler = new Handler();
	/**
	 * Reference date of the last minute tick, reused by updateExerciseChart so a redraw after
	 * editing an exercise lines up with the rest of the charts.
	 */
	private Date lastChartUpdate;

	public HomeFragment() {
	}

	/**
	 * Passes an empty argument bundle; nothing in this class reads arguments.
	 */
	public static HomeFragment newInstance() {
		HomeFragment fragment = new HomeFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before onCreateView, which hands the view model to the first sheet's binding.
		viewModel = HomeActivity.obtainViewModel(requireActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
							 @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		viewDataBinding = FragmentHomeBinding.inflate(inflater, container, false);
		// Start state matches a collapsed first sheet: full menu button shown, thin exercise-menu
		// button hidden. The sheet callback below swaps them on every expand and collapse.
		viewDataBinding.bottomSheet1.menu.setVisibility(View.VISIBLE);
		viewDataBinding.bottomSheet1.menuThin.setVisibility(View.GONE);
		// Clears all mood, company and situation toggles and the keyword flag before the first
		// exercise arrives.
		initializeViewData();
		// Keeps the chart holder eight times as wide as the frame; removed again in onDestroyView.
		viewDataBinding.frame.addOnLayoutChangeListener(layoutChangeListener);
		// Scrolls the horizontal chart view to its right end after half a second, giving the first
		// layout pass time to finish.
		viewDataBinding.scrollview.postDelayed(() -> viewDataBinding.scrollview.fullScroll(View.FOCUS_RIGHT), 500);

		View bottomSheet1 = viewDataBinding.bottomSheet1.getRoot();
		View bottomSheet2 = viewDataBinding.bottomSheet2.getRoot();
		bsb1 = BottomSheetBehavior.from(bottomSheet1);
		bsb2 = BottomSheetBehavior.from(bottomSheet2);
		// The second sheet begins hidden with no peek; its peek height is only computed once the
		// first sheet has expanded and been measured.
		bsb2.setPeekHeight(0);
		bsb2.setState(BottomSheetBehavior.STATE_HIDDEN);
		viewDataBinding.bottomSheet1.setVm(viewModel);
		viewDataBinding.bottomSheet2.setEtIsFocused(false);
		viewDataBinding.bottomSheet1.setBtnClickListener1(buttonClickListener1);
		viewDataBinding.bottomSheet1.setBtnClickListener2(buttonClickListener2);
		viewDataBinding.bottomSheet1.setBtnClickListener3(buttonClickListener3);
		// Animates size changes inside the text-entry frame, such as the keyword chip appearing or
		// disappearing.
		viewDataBinding.bottomSheet2.frameEnterText.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
		// mMenuCallback is set in onAttach, which the fragment lifecycle runs before view
		// creation.
		viewDataBinding.bottomSheet1.menu.setOnClickListener(v -> mMenuCallback.openNavigationDrawer());
		viewDataBinding.bottomSheet1.menuThin.setOnClickListener(this::showExerciseMenu);

		bsb1.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
			@Override
			public void onStateChanged(@NonNull View bottomSheet, int newState) {
				switch (newState) {
					case BottomSheetBehavior.STATE_EXPANDED:
						viewDataBinding.bottomSheet1.menu.setVisibility(View.GONE);
						viewDataBinding.bottomSheet1.menuThin.setVisibility(View.VISIBLE);
						// Lets the second sheet peek by exactly the part of the first sheet's root
						// that its content does not fill, e.g. a 1200 px root with 900 px content
						// gives a 300 px peek.
						bsb2.setPeekHeight(viewDataBinding.bottomSheet1.getRoot().getMeasuredHeight() - viewDataBinding.bottomSheet1.sheetContent.getMeasuredHeight());
						bsb2.setState(BottomSheetBehavior.STATE_COLLAPSED);
						break;

					case BottomSheetBehavior.STATE_COLLAPSED:
						viewDataBinding.bottomSheet1.menu.setVisibility(View.VISIBLE);
						viewDataBinding.bottomSheet1.menuThin.setVisibility(View.GONE);
						// Hiding the second sheet here is how the picker's close button ends up
						// closing both sheets.
						bsb2.setState(BottomSheetBehavior.STATE_HIDDEN);
						break;

				}
			}

			@Override
			public void onSlide(@NonNull View bottomSheet, float slideOffset) {
			}

		});


		// The adapter reports picks through typeClickListener, which changes the exercise and
		// collapses the first sheet.
		adapter = new ExerciseRecyclerViewAdapter(requireContext(), typeClickListener);
		LinearLayoutManager manager = new LinearLayoutManager(getActivity());
		viewDataBinding.bottomSheet2.recycler.setLayoutManager(manager);
		viewDataBinding.bottomSheet2.recycler.setAdapter(adapter);

		// Two-step close: an expanded picker first drops back to its peek; a peeking picker
		// collapses the first sheet, whose callback then hides the picker.
		viewDataBinding.bottomSheet2.btnBotttomSheetClose.setOnClickListener(v -> {
			if (bsb2.getState() == BottomSheetBehavior.STATE_EXPANDED) {
				bsb2.setState(BottomSheetBehavior.STATE_COLLAPSED);
				hideKeyboard();

			} else if (bsb2.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
				bsb1.setState(BottomSheetBehavior.STATE_COLLAPSED);
				hideKeyboard();
			}
		});

		// Focusing the search field expands the picker so list and keyboard fit; losing focus
		// hides the keyboard. etIsFocused mirrors the focus state for the layout binding.
		viewDataBinding.bottomSheet2.editExercise.setOnFocusChangeListener((v, hasFocus) -> {
			if (hasFocus) {
				bsb2.setState(BottomSheetBehavior.STATE_EXPANDED);
				viewDataBinding.bottomSheet2.setEtIsFocused(true);
			} else {
				KeyboardUtils.hideSoftKeyboard(requireContext(), v);
				viewDataBinding.bottomSheet2.setEtIsFocused(false);
			}
		});

		// Also expands on click, since a field that already has focus gets no new focus event.
		viewDataBinding.bottomSheet2.editExercise.setOnClickListener(v -> bsb2.setState(BottomSheetBehavior.STATE_EXPANDED));

		viewDataBinding.bottomSheet2.editExercise.addTextChangedListener(exerciseTextChangeListener);

		// Turns the typed text into a keyword chip: the text box is emptied, which re-filters the
		// list with an empty string, the keyword is shown and the keyword flag set. Empty input
		// does nothing. While the flag is set, typeClickListener ignores list taps.
		viewDataBinding.bottomSheet2.textExpandable.setOnClickListener(v -> {
			String keyword = viewDataBinding.bottomSheet2.editExercise.getText().toString();
			if (!keyword.equals("")) {
				viewDataBinding.bottomSheet2.editExercise.setText("");
				viewDataBinding.bottomSheet2.textKeyword.setText(keyword);
				viewDataBinding.bottomSheet2.setKeywordEntered(true);
				viewDataBinding.bottomSheet2.editExercise.clearFocus();
			}
		});

		// Tapping the chip discards the keyword and re-enables selection from the list.
		viewDataBinding.bottomSheet2.textKeyword.setOnClickListener(v -> {
			viewDataBinding.bottomSheet2.textKeyword.setText("");
			viewDataBinding.bottomSheet2.setKeywordEntered(false);
		});


		// Pulse pill dialog: title of the last exercise (empty when none) and, only when the pulse
		// value is positive, that value with its unit, e.g. 72 becomes "72 " followed by the unit
		// label.
		viewDataBinding.pulsePill.setOnClickListener(v -> {
			ExerciseEntity exercise = viewModel.getLastExercise().getValue();
			String exerciseTitle = (exercise != null) ? exercise.getTitle() : "";
			String pulseText = viewModel.getPulseBubbleValue() > 0 ? Integer.toString(viewModel.getPulseBubbleValue()) + " " + getString(R.string.label_pulse_unit) : "";
			PillDialog dialog = new PillDialog(requireContext(), getString(R.string.title_pulse), exerciseTitle, pulseText, null, null, null, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Uri uri2 = Uri.parse(getString(R.string.url_analysis));
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(uri2);
					startActivity(intent);
				}
			});
			// Colors are applied only with a pulse value; the pair holds the background color
			// resource on the left and the font color resource on the right.
			if (viewModel.getPulseBubbleValue() > 0) {
				Pair<Integer, Integer> colors = viewModel.getPulseBubbleColorRes().getValue();
				dialog.setDesc1BgColorRes(colors.getLeft());
				dialog.setDesc1FontColorRes(colors.getRight());
			}
			dialog.show();
		});

		viewDataBinding.performancePill.setOnClickListener(v -> {
			PillDialog pillDialog;

			// getAnalysis holds an Optional, so orNull turns "no analysis yet" into null for the
			// fallback dialog below.
			AnalysisDto analysis = viewModel.getAnalysis().getValue().orNull();
			if (analysis != null) {
				String analysisTime = getLastUpdatedTimeString(analysis.analysisDate);

				String mainValue = getString(R.string.title_performance);
				String bubbleDesc = "-";
				String mooddesc = null;

				List<AnalysisActivityDto> activityDtos = analysis.activities;
				// Only the last activity and its last performance step are shown, the same choice
				// updateAnalysis makes for the pill. Without activities the dialog keeps the
				// generic title and a "-" bubble; without steps the mood description stays null.
				if (activityDtos.size() > 0) {
					AnalysisActivityDto activityDto = activityDtos.get(activityDtos.size() - 1);
					mainValue = AhUtils.activityTitle(getResources(), activityDto.type);
					if (activityDto.performanceSteps.size() > 0) {
						AnalysisPerformanceStepDto pStep = activityDto.performanceSteps.get(activityDto.performanceSteps.size() - 1);
						bubbleDesc = AhUtils.analysisMapping(getResources(), activityDto.groupType, pStep.score).getMiddle();
						mooddesc = AhUtils.analysisMapping(getResources(), activityDto.groupType, activityDto.type, pStep.score);
					}
				}

				pillDialog = new PillDialog(requireContext(), getString(R.string.title_performance), mainValue, bubbleDesc, getString(R.string.description_analysis_recent), analysisTime, mooddesc, view -> {
					Uri uri2 = Uri.parse(getString(R.string.url_analysis));
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(uri2);
					startActivity(intent);
				});
			} else {
				// No analysis at all: placeholder texts and "-" for both the bubble and the time.
				pillDialog = new PillDialog(requireContext(), getString(R.string.title_performance), getString(R.string.description_regeneration), "-", getString(R.string.description_analysis_recent), "-", null, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Uri uri2 = Uri.parse(getString(R.string.url_analysis));
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(uri2);
						startActivity(intent);
					}
				});
			}
			pillDialog.show();
		});

		viewDataBinding.firePill.setOnClickListener(v -> {
			Optional<AnalysisDto> analysis = viewModel.getAnalysis().getValue();
			// Relative age of the analysis, or "-" when the Optional is empty.
			String analysisTime = analysis.isPresent() ? getLastUpdatedTimeString(analysis.get().analysisDate) : "-";
            PillDialog dialog = new PillDialog(requireContext(),
					getString(R.string.home_bubble_fire_header_text),
					getString(R.string.description_unit_of_meassure),
					getString(R.string.label_msec2),
					getString(R.string.description_analysis_recent),
					analysisTime,
					getString(R.string.pill_lifefire_description),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Uri uri2 = Uri.parse(getString(R.string.url_analysis));
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(uri2);
							startActivity(intent);
						}
					});
			dialog.show();
		});

		// Opens the note editor; its result is handled in onActivityResult.
		viewDataBinding.bottomSheet1.textNote.setOnClickListener(v -> startNoteActivity());

		// The peek strip only expands the sheet; collapsing happens through the close button, an
		// exercise pick or a saved note.
		viewDataBinding.bottomSheet1.exercisePeekView.setOnClickListener(v -> {
			if (bsb1.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
				bsb1.setState(BottomSheetBehavior.STATE_EXPANDED);
			}
		});

		// Inactive performance overlay. With no measurement it starts the measurement flow. During
		// a measurement, a recorder session on the FREE plan opens the high-res offer and on
		// another plan expands the exercise sheet; without the recorder, only the FREE plan gets
		// the plan offer and other plans do nothing.
		viewDataBinding.inactivePerformanceButton.setOnClickListener( v -> {
			if (!viewModel.getMeasurement().getValue().isPresent()) {
				startMeasurementWithPowerSaveDialog();
			} else {
				// Auto-unboxed in the next line, so getUseRecorder must hold a value here.
				Boolean useRecorder = viewModel.getUseRecorder().getValue();
				if (useRecorder) {
					if (AccountPlan.FREE.equals(viewModel.getAccountPlan().getValue().getFirst())) {
						showHighResOffer();
					} else {
						bsb1.setState(BottomSheetBehavior.STATE_EXPANDED);
					}
				} else {
					if (AccountPlan.FREE.equals(viewModel.getAccountPlan().getValue().getFirst())) {
						showPlanOffers();
					}
				}

			}
		});

		// Same rules as the performance overlay, except that a recorder session on a non-FREE plan
		// runs the measurement flow again instead of expanding the sheet.
		viewDataBinding.inactivePulseButton.setOnClickListener( v -> {
			if (!viewModel.getMeasurement().getValue().isPresent()) {
				startMeasurementWithPowerSaveDialog();
			} else {
				Boolean useRecorder = viewModel.getUseRecorder().getValue();
				if (useRecorder) {
					if (AccountPlan.FREE.equals(viewModel.getAccountPlan().getValue().getFirst())) {
						showHighResOffer();
					} else {
						startMeasurementWithPowerSaveDialog();
					}
				} else {
					if (viewModel.getUseRecorder().getValue()) {
						if (AccountPlan.FREE.equals(viewModel.getAccountPlan().getValue().getFirst())) {
							showHighResOffer();
						} else {
							bsb1.setState(BottomSheetBehavior.STATE_EXPANDED);
						}
					}
				}

			}
		});

		// Same rules as the performance overlay; Boolean.TRUE.equals treats a missing recorder
		// flag as false.
		viewDataBinding.inactiveFireButton.setOnClickListener( v -> {
			if (!viewModel.getMeasurement().getValue().isPresent()) {
				startMeasurementWithPowerSaveDialog();
			} else {
				if (Boolean.TRUE.equals(viewModel.getUseRecorder().getValue())) {
					if (AccountPlan.FREE.equals(viewModel.getAccountPlan().getValue().getFirst())) {
						showHighResOffer();
					} else {
						bsb1.setState(BottomSheetBehavior.STATE_EXPANDED);
					}
				} else {
					if (AccountPlan.FREE.equals(viewModel.getAccountPlan().getValue().getFirst())) {
						showPlanOffers();
					}
				}

			}
		});

		// Button shown only when a paired sensor is disconnected and something BLE needs is off;
		// it opens the conditions screen.
		viewDataBinding.bleInfoButton.setOnClickListener(v -> showBleConditions());

		return viewDataBinding.getRoot();
	}

	/**
	 * Hides the keyboard from whichever view currently holds focus in the activity; does nothing
	 * if no view is focused.
	 */
	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			View focusedView = requireActivity().getCurrentFocus();
			if (focusedView != null) {
				imm.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	private void showBleConditions() {
		startActivity(new Intent(requireActivity(), ConditionsActivity.class));
	}
	/**
	 * Hands the offer URL to any app handling ACTION_VIEW, usually a browser.
	 */
	private void showHighResOffer() {
        Uri uri2 = Uri.parse(getString(R.string.url_high_res_offer));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(uri2);
		startActivity(intent);
	}
	private void showPlanOffers() {
        Uri uri2 = Uri.parse(getString(R.string.url_order));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(uri2);
		startActivity(intent);
	}

	/**
	 * First step of starting a measurement. If the app is still subject to battery optimization,
	 * the system dialog asking to exempt it is launched and the flow resumes in onActivityResult
	 * whatever the user chose; otherwise, or when no PowerManager is available, it continues
	 * straight to prepareMeasurement.
	 */
	private void startMeasurementWithPowerSaveDialog() {
		PowerManager powerManager = (PowerManager) this.getContext().getSystemService(Context.POWER_SERVICE);

        if(powerManager != null) {
			String packageName = this.getContext().getApplicationContext().getPackageName();
			boolean isIgnoringBatteryOptimizations = powerManager.isIgnoringBatteryOptimizations(packageName);

			if(!isIgnoringBatteryOptimizations) {
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
				intent.setData(Uri.parse("package:" + packageName));
				startActivityForResult(intent, NOTIFICATION_PERMISSION_REQUEST_CODE);
			} else {
                prepareMeasurement();
			}
        } else {
			prepareMeasurement();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is not checked, so declining the exemption still proceeds to
		// prepareMeasurement.
		if(requestCode == NOTIFICATION_PERMISSION_REQUEST_CODE) {
			prepareMeasurement();
		} else if (requestCode == REQUEST_CODE_ADD_NOTE_ACTIVITY) {
			// Collapses the sheet only on RESULT_OK, leaving it open when the note screen is left
			// another way.
			if (resultCode == Activity.RESULT_OK) {
				bsb1.setState(BottomSheetBehavior.STATE_COLLAPSED);
			}
		} else {
            super.onActivityResult(requestCode, resultCode, data);
		}
    }

	private void prepareMeasurement() {
		// Shows the notification hint on Android 13+ when POST_NOTIFICATIONS is missing, at most
		// twice in total: with count 0 it shows and the count becomes 1, with 1 it shows and
		// becomes 2, with 2 it goes straight to the start dialog.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
				!isNotificationPermissionGranted() &&
				viewModel.getNotificationHintAppearanceCount() < 2
		) {
			viewModel.increaseNotificationHintAppearanceCount();
			showNotificationHintDialog();
		} else {
			startMeasurement();
		}
	}

	private boolean isNotificationPermissionGranted() {
		Context context = this.getContext();

		// A detached fragment (null context) counts as granted, so prepareMeasurement then skips
		// the hint.
		return context == null || ActivityCompat.checkSelfPermission(
				context,
				Manifest.permission.POST_NOTIFICATIONS
		) == PackageManager.PERMISSION_GRANTED;
	}

	private void showNotificationHintDialog() {
		// The only button requests the permission, and onRequestPermissionsResult then opens the
		// start dialog; dismissing the dialog any other way ends the flow here.
		new AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert)
				.setTitle(R.string.dialog_grant_notification_permission_title)
				.setMessage(R.string.dialog_grant_notification_permission)
				.setPositiveButton(R.string.btn_ok, (dialog, which) -> {
					requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, NOTIFICATION_PERMISSION_REQUEST_CODE);
					dialog.dismiss();
				})
				.show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		// Continues to the start dialog whether or not notifications were granted.
		if (requestCode == NOTIFICATION_PERMISSION_REQUEST_CODE) {
			startMeasurement();
		}
		// Bluetooth scan/connect result: logs the grants and tries to start regardless of the
		// outcome.
		if (requestCode == REQUEST_CODE_BLUETOOTH) {
			Timber.i("Permissions for code %s: %s, Grant Results: %s", REQUEST_CODE_BLUETOOTH, permissions, Arrays.toString(grantResults));
			onProceedStartMeasurementClick();
		}

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * Confirmation dialog before measuring. On Android 12 and newer, Start first requests the
	 * runtime Bluetooth scan and connect permissions under REQUEST_CODE_BLUETOOTH; older versions
	 * have no such runtime permissions, so it starts directly.
	 */
	private void startMeasurement() {
		new AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert)
				.setTitle(R.string.start_measurement_alert_title)
				.setMessage(R.string.start_measurement_alert_text)
				.setPositiveButton(R.string.btn_start, (dialog, which) -> {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
						ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}, REQUEST_CODE_BLUETOOTH);
					} else {
						onProceedStartMeasurementClick();
					}
					dialog.dismiss();
				})
				.setNegativeButton(R.string.btn_cancel, (dialog, which) -> dialog.cancel())
				.show();
	}

	/**
	 * Turns an analysis date into a relative label, truncating to whole hours and minutes: 150 s
	 * gives 2 minutes, 5400 s gives 1 hour, 86400 s still gives 24 hours, and only from 90000 s
	 * (25 hours) does the over-24-hours text appear. A date in the future gives negative counts
	 * and falls through to "now".
	 */
	private String getLastUpdatedTimeString(Date lastUpdated) {
		Date now = new Date();
		int secondsSinceUpdate = (int)((now.getTime() - lastUpdated.getTime()) / 1000);
		int hours = (int)(secondsSinceUpdate / 3600);
		int minutes = (int)(secondsSinceUpdate / 60) % 60;

		if (hours > 24) {
			return getString(R.string.analysis_time_over_24_hours);
		} else if (hours >= 1) {
			return getString(R.string.analysis_time_hour, hours);
		} else if (minutes >= 1) {
			return getString(R.string.analysis_time_min, minutes);
		} else {
			return getString(R.string.analysis_time_now);
		}
	}

	@Override
	public void onDestroyView() {
		// Undoes the per-view registration from onCreateView and stops all timers before the
		// binding's views go away.
		viewDataBinding.frame.removeOnLayoutChangeListener(layoutChangeListener);
		removeCallbacks();
		// Disposes all stream subscriptions, including the one-shot chart loads started by the
		// timers.
		bag.clear();
		super.onDestroyView();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Replaces the type list and reapplies the current search text, so a refreshed list stays
		// filtered.
		bag.add(viewModel.getActivities()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(exerciseTypes -> {
			adapter.setExerciseTypes(exerciseTypes);
			adapter.getFilter().filter(viewDataBinding.bottomSheet2.editExercise.getText().toString());
		}));

		bag.add(viewModel.getReadDeviceLogStatus()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(status -> {
					Timber.i("read device log status: %b, Reading log %d of %d with id %d", status.reading, status.readEntry, status.totalEntries, status.entryId);
					Timber.i("last read device log: %s: %b", status.lastReadingDate != null ? status.lastReadingDate : "", status.lastReadingBoolean != null ? status.lastReadingBoolean : false);

					// Three display states: a reading in progress (with "entry x of y" once the
					// total is known, a generic text while it is 0), a finished reading with its
					// date and success or failure text, or neither, which shows the plain
					// connection label.
					if (status.reading) {
						viewDataBinding.statusConnection.setVisibility(View.GONE);
						viewDataBinding.statusIconReading.setVisibility(View.VISIBLE);
						viewDataBinding.statusReading.setVisibility(View.VISIBLE);

						if (status.totalEntries > 0) {
							String message = getString(R.string.label_reading_device_log, status.readEntry, status.totalEntries);

							viewDataBinding.statusReading.setText(message);
						} else {
							viewDataBinding.statusReading.setText(R.string.label_reading_device_log_index);
						}


					} else if (status.lastReadingBoolean != null && status.lastReadingDate != null) {
						Timber.i("last read device log: %s: %b",  status.lastReadingDate, status.lastReadingBoolean);

						viewDataBinding.statusReading.setVisibility(View.VISIBLE);
						viewDataBinding.statusIconReading.setVisibility(View.VISIBLE);
						viewDataBinding.statusConnection.setVisibility(View.GONE);

						String date = DateUtils.readingStateFormat(status.lastReadingDate);
						if (status.lastReadingBoolean) {
							viewDataBinding.statusReading.setText(getString(R.string.label_reading_device_log_date_success, date));
						} else {
							viewDataBinding.statusReading.setText(getString(R.string.label_reading_device_log_date_failed, date));
						}

					} else {
						viewDataBinding.statusConnection.setVisibility(View.VISIBLE);
						viewDataBinding.statusReading.setVisibility(View.GONE);
						viewDataBinding.statusIconReading.setVisibility(View.GONE);
					}



				}));

		// The mapped availability value is unused; any BLE state change just triggers a fresh
		// check of all four conditions.
		bag.add(viewModel.getBleState()
				.map(BleState::isAvailable)
				.subscribe(available -> updateBluetoothAvailability()));

		// combineLatest emits once both sources have emitted; bluetoothAvailability starts with a
		// default, so the first BLE state is enough.
		bag.add(Observable.combineLatest(viewModel.getBleState(), bluetoothAvailability, Pair::of)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(it -> {
					BleState state = it.getLeft();
					boolean available = it.getRight();
					// The info button appears only when a paired sensor is disconnected and the
					// availability flag is false.
					if (state.isPaired() && BleState.ConnectionStatus.DISCONNECTED.equals(state.getConnectionStatus()) && !available) {
						viewDataBinding.bleInfoButton.setVisibility(View.VISIBLE);
					} else {
						viewDataBinding.bleInfoButton.setVisibility(View.GONE);
					}
				}));

		bag.add(viewModel.getBleState()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(bleState -> {
					// Skips the update on a detached fragment, since ContextCompat.getColor needs
					// a context.
					if (getContext() != null) {
						switch (bleState.getConnectionStatus()) {
							case DISCONNECTED:
								viewDataBinding.statusIconConnection.setImageResource(R.drawable.ic_ble_pulse_off);
								ImageViewCompat.setImageTintList(viewDataBinding.statusIconConnection, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.hrvLightGray)));
								// Clears the live pulse display at once instead of waiting for the
								// 10-second reset.
								resetPulseRunnable.run();
								viewDataBinding.statusConnection.setVisibility(View.GONE);
								break;
							case CONNECTING:
								viewDataBinding.statusIconConnection.setImageResource(R.drawable.ic_ble_pulse);
								ImageViewCompat.setImageTintList(viewDataBinding.statusIconConnection, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.hrvLightGray)));
								viewDataBinding.statusConnection.setVisibility(View.GONE);
								break;
							case CONNECTED:
								viewDataBinding.statusIconConnection.setImageResource(R.drawable.ic_ble_pulse);
								ImageViewCompat.setImageTintList(viewDataBinding.statusIconBattery, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.hrvDark)));
								ImageViewCompat.setImageTintList(viewDataBinding.statusIconConnection, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.hrvDark)));
								// Asks for a fresh battery reading on each connect; the value
								// arrives through the getBatteryLevel subscription.
								viewModel.updateBatteryLevel();

								BleDevice.ReadDeviceLogStatus logStatus = viewModel.getReadDeviceLogStatus().getValue();
								// Before any device log was read, the connection label replaces
								// the reading status; otherwise the reading status from the log
								// subscription stays visible.
								if (logStatus == null || logStatus.lastReadingDate == null) {
									viewDataBinding.statusConnection.setVisibility(View.VISIBLE);
									viewDataBinding.statusReading.setVisibility(View.GONE);
									viewDataBinding.statusIconReading.setVisibility(View.GONE);
								} else {
                                    viewDataBinding.statusConnection.setVisibility(View.GONE);
								}

                                // When isAuthealth is true the label reads sensor memory;
                                // otherwise the reading views are hidden and the label reads live.
                                if (bleState.isAuthealth()) {
									viewDataBinding.statusConnection.setText(R.string.label_sensor_memory);
								} else {
									viewDataBinding.statusReading.setVisibility(View.GONE);
									viewDataBinding.statusIconReading.setVisibility(View.GONE);
									viewDataBinding.statusConnection.setText(R.string.label_sensor_live);
								}

								break;
						}
					}
				})
		);

		bag.add(viewModel.getBatteryLevel()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(batteryLevel -> {
					if (getContext() != null) {
						BleState bleState = viewModel.getBleState().getValue();
						// Battery icon only while connected and with a non-negative level; e.g. 75
						// shows the 60 icon, 45 the 30 icon, 25 and 5 both the 10 icon, and 5 (10
						// or below) is tinted red.
						if (bleState != null && batteryLevel >= 0 && bleState.getConnectionStatus().equals(BleState.ConnectionStatus.CONNECTED)) {
							viewDataBinding.statusIconBattery.setVisibility(View.VISIBLE);
							ImageViewCompat.setImageTintList(viewDataBinding.statusIconBattery, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.hrvDark)));
							if (batteryLevel > 80) {
								viewDataBinding.statusIconBattery.setImageResource(R.drawable.ic_ble_battery_100);
							} else if (batteryLevel > 60) {
								viewDataBinding.statusIconBattery.setImageResource(R.drawable.ic_ble_battery_60);
							} else if (batteryLevel > 30) {
								viewDataBinding.statusIconBattery.setImageResource(R.drawable.ic_ble_battery_30);
							} else if (batteryLevel > 10) {
								viewDataBinding.statusIconBattery.setImageResource(R.drawable.ic_ble_battery_10);
							} else {
								viewDataBinding.statusIconBattery.setImageResource(R.drawable.ic_ble_battery_10);
								ImageViewCompat.setImageTintList(viewDataBinding.statusIconBattery, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.hrvRed)));
							}
						} else {
							viewDataBinding.statusIconBattery.setVisibility(View.GONE);
						}
					}
				})
		);

		// Any change in plan, measurement or recorder flag recomputes the pill layout. A running
		// measurement's own plan overrides the account plan; a missing account plan counts as FREE
		// and a missing recorder flag as false.
		bag.add(Observable.combineLatest(viewModel.getAccountPlan(), viewModel.getMeasurement(), viewModel.getUseRecorder(), Triple::of)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(it -> {
					AccountPlan accountPlan = it.getLeft().getFirst() != null ? it.getLeft().getFirst() : AccountPlan.FREE;
					Optional<MeasurementEntity> measurement = it.getMiddle();
					boolean useRecorder = it.getRight() != null ? it.getRight() : false;
					if (measurement.isPresent()) {
						updatePlan(measurement.get().getPlan(), true, useRecorder);
					} else {
						updatePlan(accountPlan, false, useRecorder);
					}
				}));

		bag.add(viewModel.getLastExercise()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(exercise -> {
					// A null exercise leaves the sheet as it was.
					if (exercise != null) {
						Timber.i("lastExercise is present %d, %s", exercise.getId(), exercise.getType());

						viewDataBinding.bottomSheet1.titleExercise.setText(exercise.getTitle());

						// getNote must not be null here; an empty note clears the text and the
						// hasNote flag.
						if(!exercise.getNote().equals("")) {
							viewDataBinding.bottomSheet1.textNote.setText(exercise.getNote());
							viewDataBinding.bottomSheet1.setHasNote(true);
						} else {
							viewDataBinding.bottomSheet1.textNote.setText("");
							viewDataBinding.bottomSheet1.setHasNote(false);
						}

						setExerciseIcons(exercise.getMood(), exercise.getCompany(), exercise.getSituation());
						long timeSpan = exercise.getBegin();
						long currentTime = System.currentTimeMillis();
						long difference = currentTime - timeSpan;
						// An exercise younger than the minimum duration hides the stop button;
						// triggerEverySecond shows it again once the minimum has passed.
						if (difference < AhUtils.getMinimumExerciseDuration()) {
							viewDataBinding.bottomSheet1.buttonStopExercise.setVisibility(View.GONE);
						}
						setExerciseStartTime(exercise.getBegin());

                        Timber.i("setExerciseType %s", exercise.getType());
                        adapter.setExerciseType(exercise.getType());
					}
				})
		);

		bag.add(viewModel.getAnalysis()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(analysisOptional -> {
			if (analysisOptional.isPresent()) {
				updateAnalysis(analysisOptional.get());
			} else {
								clearAnalysis();
			}
		}));



		// A positive pulse while connected shows the value and restarts a 10-second countdown, so
		// if no new positive value arrives within 10 s, resetPulseRunnable clears the pill. Zero
		// or a disconnected sensor leaves the display as it is.
		bag.add(viewModel.observePulseBubbleValue()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(pulseBubbleValue -> {

					BleState bleState = viewModel.getBleState().getValue();
        			if(pulseBubbleValue > 0 && bleState != null && bleState.getConnectionStatus().equals(BleState.ConnectionStatus.CONNECTED)) {
                        handler.removeCallbacks(resetPulseRunnable);
                        handler.postDelayed(resetPulseRunnable, 10000);

                        viewDataBinding.statusIconConnection.setImageResource(R.drawable.ic_ble_pulse_live);

						viewDataBinding.pulsePillTitle.setText(String.format("%s:", getString(R.string.label_pulse)));
						viewDataBinding.pulsePillText.setText(Integer.toString(pulseBubbleValue));
						viewDataBinding.pulsePillText.setVisibility(View.VISIBLE);
						viewDataBinding.pulsePillUnit.setVisibility(View.VISIBLE);
					}
				}));

		bag.add(viewModel.getMeasurement()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(measurement -> {
					// The duration row is shown only while a measurement exists.
					boolean isExerciseInProgress = measurement.isPresent();
					viewDataBinding.bottomSheet1.measurementDurationHolder.setVisibility(isExerciseInProgress ? View.VISIBLE : View.GONE);
				}
		));
	}

	/**
	 * Chooses between live pills and "inactive" overlays. Performance and fire pills show only
	 * when measuring without the recorder on a non-FREE plan; the pulse pill shows whenever the
	 * recorder is off. Example: measuring, no recorder, FREE plan gives overlays for performance
	 * and fire, a live pulse pill, and "activate" texts with link icons on the two overlays.
	 */
	private void updatePlan(AccountPlan accountPlan, boolean hasActivity, boolean useRecorder) {
        Timber.i("updatePlan %s, measuring: %b, useRecorder: %b", accountPlan, hasActivity, useRecorder);
		boolean showAll = hasActivity && !useRecorder && !AccountPlan.FREE.equals(accountPlan);
		if (showAll) {
			viewDataBinding.inactivePerformanceOverlay.setVisibility(View.GONE);
			viewDataBinding.inactiveFireOverlay.setVisibility(View.GONE);
			viewDataBinding.performancePill.setVisibility(View.VISIBLE);
			viewDataBinding.firePill.setVisibility(View.VISIBLE);
		} else {
			viewDataBinding.inactivePerformanceOverlay.setVisibility(View.VISIBLE);
			viewDataBinding.inactiveFireOverlay.setVisibility(View.VISIBLE);
			viewDataBinding.performancePill.setVisibility(View.GONE);
			viewDataBinding.firePill.setVisibility(View.GONE);
		}

		if (useRecorder) {
			viewDataBinding.inactivePulseOverlay.setVisibility(View.VISIBLE);
			viewDataBinding.pulsePill.setVisibility(View.GONE);
		} else {
			viewDataBinding.inactivePulseOverlay.setVisibility(View.GONE);
			viewDataBinding.pulsePill.setVisibility(View.VISIBLE);
		}

		// Every call first restores the titles and hides all link icons, so the branches below
		// only set what differs.
		viewDataBinding.inactivePerformancePillTitle.setVisibility(View.VISIBLE);
		viewDataBinding.inactiveFirePillTitle.setVisibility(View.VISIBLE);
		viewDataBinding.inactivePulsePillText.setVisibility(View.VISIBLE);

		viewDataBinding.performanceExternalIcon.setVisibility(View.GONE);
		viewDataBinding.pulseExternalIcon.setVisibility(View.GONE);
		viewDataBinding.fireExternalIcon.setVisibility(View.GONE);
		// Overlay texts: measuring on FREE asks to activate (pulse too when recording); measuring
		// with the recorder on another plan asks to change activity. Not measuring, FREE with the
		// recorder asks to activate all three; any other case asks to start a measurement, with
		// titles hidden.
		if (hasActivity) {
			if (AccountPlan.FREE.equals(accountPlan)) {
				viewDataBinding.inactivePerformancePillText.setText(R.string.home_bubble_activate);
				viewDataBinding.performanceExternalIcon.setVisibility(View.VISIBLE);

				viewDataBinding.inactiveFirePillText.setText(R.string.home_bubble_activate);
				viewDataBinding.fireExternalIcon.setVisibility(View.VISIBLE);

				if (useRecorder) {
					viewDataBinding.inactivePulsePillText.setText(R.string.home_bubble_activate);
					viewDataBinding.pulseExternalIcon.setVisibility(View.VISIBLE);
				}
			} else if (useRecorder) {
				viewDataBinding.inactivePerformancePillText.setText(R.string.home_bubble_change_activity);
				viewDataBinding.inactiveFirePillText.setText(R.string.home_bubble_change_activity);
				viewDataBinding.inactivePulsePillText.setText(R.string.home_bubble_change_activity);
			}
		} else {
			if (AccountPlan.FREE.equals(accountPlan) && useRecorder) {
				viewDataBinding.inactivePerformancePillText.setText(R.string.home_bubble_activate);
				viewDataBinding.performanceExternalIcon.setVisibility(View.VISIBLE);

				viewDataBinding.inactiveFirePillText.setText(R.string.home_bubble_activate);
				viewDataBinding.fireExternalIcon.setVisibility(View.VISIBLE);

				viewDataBinding.inactivePulsePillText.setText(R.string.home_bubble_activate);
				viewDataBinding.pulseExternalIcon.setVisibility(View.VISIBLE);
			} else {
				viewDataBinding.inactivePerformancePillText.setText(R.string.home_bubble_start_measurement);
				viewDataBinding.inactiveFirePillText.setText(R.string.home_bubble_start_measurement);
				viewDataBinding.inactivePerformancePillTitle.setVisibility(View.GONE);
				viewDataBinding.inactiveFirePillTitle.setVisibility(View.GONE);
				// With the recorder, the pulse text is set but then hidden, so only the overlay
				// itself remains.
				if (useRecorder) {
					viewDataBinding.inactivePulsePillText.setText(R.string.home_bubble_start_measurement);
					viewDataBinding.inactivePulsePillText.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Asks the view model to start. On success it warns when the system power saver is on and
	 * expands the exercise sheet; on failure it logs and, if still attached, shows a failure
	 * dialog. The subscription goes into the bag so it ends with the view.
	 */
	private void onProceedStartMeasurementClick() {
		Disposable disposable = viewModel.startMeasurement().subscribe(
				() -> {
					PowerManager powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
					if (powerManager != null && powerManager.isPowerSaveMode()) {
						new AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert)
								.setTitle(R.string.alert_powersave_enabled_title)
								.setMessage(R.string.alert_powersave_enabled_text)
								.setPositiveButton(R.string.btn_ok, (dialog, which) -> dialog.dismiss())
								.show();
					}
					// BottomSheetBehavior.from returns the behavior attached to the sheet's layout
					// params, the same instance held in bsb1.
					BottomSheetBehavior bsb = BottomSheetBehavior.from(viewDataBinding.bottomSheet1.getRoot());
					bsb.setState(BottomSheetBehavior.STATE_EXPANDED);
				},
				e -> {
					Timber.i(e, "measurement could not be started");
					if (getContext() != null) {
						new AlertDialog.Builder(requireContext(), R.style.Theme_AppCompat_Light_Dialog_Alert)
								.setTitle(R.string.dialog_start_measurement_failed_title)
								.setMessage(R.string.dialog_start_measurement_failed_text)
								.setPositiveButton(R.string.btn_ok, (dialog, which) -> dialog.dismiss())
								.show();
					}
				});

		bag.add(disposable);
	}

	/**
	 * Pill texts come from the last activity only: its title, the middle string of the mapping for
	 * its last performance step (hidden when empty or null), and its last health index. With no
	 * activities the pill texts keep their previous values, but the three charts still receive the
	 * analysis.
	 */
	private void updateAnalysis(AnalysisDto analysis) {
		List<AnalysisActivityDto> activityDtos = analysis.activities;
		if (activityDtos.size() > 0) {
			AnalysisActivityDto activityDto = activityDtos.get(activityDtos.size() - 1);

			String mainValue = AhUtils.activityTitle(getResources(), activityDto.type);
			viewDataBinding.performancePillTitle.setText(mainValue);
			if (activityDto.performanceSteps.size() > 0) {
				AnalysisPerformanceStepDto pStep = activityDto.performanceSteps.get(activityDto.performanceSteps.size() - 1);
				String performanceBubble = AhUtils.analysisMapping(getResources(), activityDto.groupType, pStep.score).getMiddle();
				viewDataBinding.performancePillText.setText(performanceBubble);
				if (performanceBubble != null && !performanceBubble.isEmpty()) {
					viewDataBinding.performancePillText.setVisibility(View.VISIBLE);
				} else {
					viewDataBinding.performancePillText.setVisibility(View.GONE);
				}
			} else {
				viewDataBinding.performancePillText.setText("");
				viewDataBinding.performancePillText.setVisibility(View.GONE);
			}

			List<AnalysisHealthIndexDto> healthIndices = activityDto.healthIndices;
			if (healthIndices.size() > 0) {
				AnalysisHealthIndexDto healthIndex = healthIndices.get(healthIndices.size() - 1);
                // Up to two decimals with trailing zeros dropped, using the default locale's
                // separator: 12.5 stays "12.5" and 7.0 becomes "7".
                DecimalFormat df = new DecimalFormat("0.##");
                String hi = df.format(healthIndex.absoluteValue);
				viewDataBinding.firePillText.setText(hi);
				viewDataBinding.firePillText.setVisibility(View.VISIBLE);
				viewDataBinding.firePillUnit.setVisibility(View.VISIBLE);
				viewDataBinding.firePillTitle.setText(String.format("%s:", getString(R.string.label_life_fire)));
			} else {
				viewDataBinding.firePillTitle.setText(R.string.label_life_fire);
				viewDataBinding.firePillText.setText("");
				viewDataBinding.firePillText.setVisibility(View.GONE);
				viewDataBinding.firePillUnit.setVisibility(View.GONE);
			}
		}

		viewDataBinding.layoutPerformance.setAnalysis(analysis);
		viewDataBinding.layoutRegeneration.setAnalysis(analysis);
		viewDataBinding.layoutFire.setAnalysis(analysis);

	}

	/**
	 * Restores the pills and the three charts to their empty state when the view model has no
	 * analysis.
	 */
	private void clearAnalysis() {
	    viewDataBinding.firePillText.setText("");
	    viewDataBinding.firePillText.setVisibility(View.GONE);
	    viewDataBinding.firePillUnit.setVisibility(View.GONE);
        viewDataBinding.firePillTitle.setText(R.string.label_life_fire);

        viewDataBinding.performancePillTitle.setText(R.string.label_performance);
        viewDataBinding.performancePillText.setText("");
        viewDataBinding.performancePillText.setVisibility(View.GONE);

        viewDataBinding.layoutPerformance.clearAnalysis();
	    viewDataBinding.layoutRegeneration.clearAnalysis();
	    viewDataBinding.layoutFire.clearAnalysis();
    }

	/**
	 * Restarts only the background service when a measurement record exists; an
	 * IllegalStateException from that call is logged so the minute tick keeps running.
	 */
	private void restartServiceIfNecessary() {
		try {
		    Optional<MeasurementEntity> measurement = viewModel.getMeasurement().getValue();
			if (measurement != null && measurement.isPresent()) {
			    viewModel.startMeasurementServiceOnly();
            }
		} catch (IllegalStateException e) {
			Timber.i("restarting service on app start failed");
			Timber.e(e);
        }
	}

	/**
	 * Minute tick: keeps the service running, refreshes the battery level while connected, then
	 * redraws the time line and all charts for one shared reference date and asks the view model
	 * to refresh analysis if needed. Exceptions in the chart part are logged, so the runnable
	 * still reschedules itself.
	 */
	private void triggerEveryMinute() {
		restartServiceIfNecessary();

		BleState bleState = viewModel.getBleState().getValue();
        if(bleState != null && bleState.getConnectionStatus().equals(BleState.ConnectionStatus.CONNECTED)) {
			viewModel.updateBatteryLevel();
        }

		try {
		    Date date = new Date();
		    lastChartUpdate = date;
			viewDataBinding.timeLine.refreshView(date);

			// Loads the exercises for the 24 hours up to date and hands the same list to all five
			// charts.
			Disposable disposable = viewModel.getLast24HoursExercises(date)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(exercises -> {
						viewDataBinding.layoutExercise.setExercises(date, exercises);
						viewDataBinding.layoutPerformance.setExercises(date, exercises);
						viewDataBinding.layoutPulse.setExercises(date, exercises);
						viewDataBinding.layoutRegeneration.setExercises(date, exercises);
						viewDataBinding.layoutFire.setExercises(date, exercises);
					});
			bag.add(disposable);

            // Single.zip waits for both heart-rate samples and exercises, since the pulse chart
            // needs both lists together.
            disposable = Single.zip(
					viewModel.getLast24HoursHrm(date),
					viewModel.getLast24HoursExercises(date), Pair::of)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(pair -> {
						Timber.i("getLast24Hours %d", pair.getLeft().size());

						viewDataBinding.layoutPulse.setValues(date, pair.getLeft(), pair.getRight());
					});
			bag.add(disposable);
			viewModel.updateAnalysisAndHeartfireIfNecessary();
        } catch (Exception e) {
		    Timber.e(e);
        }

	}

	/**
	 * Second tick: updates the exercise clock and the cancel button's progress, then the
	 * measurement clock. Exceptions are logged so the tick keeps running.
	 */
	private void triggerEverySecond() {
		try {
			ExerciseEntity exercise = viewModel.getLastExercise().getValue();
			if (exercise != null) {
				long timeSpan = exercise.getBegin();

				String result = getCurrentElapsedTimeString(timeSpan);
				viewDataBinding.bottomSheet1.elapsedTime.setText(result);

				long currentTime = System.currentTimeMillis();
				long difference = currentTime - timeSpan;
				if (difference < AhUtils.getMinimumExerciseDuration()) {
					// Whole seconds since the exercise began, e.g. 4500 ms gives 4; the long is
					// cast to int before the division.
					int progress = (int) difference / 1000;
					viewDataBinding.bottomSheet1.buttonCancelExercise.progressCircle.setProgress(progress);
				} else {
					viewDataBinding.bottomSheet1.buttonStopExercise.setVisibility(View.VISIBLE);
				}
			}

			Optional<MeasurementEntity> measurement = viewModel.getMeasurement().getValue();
			if (measurement != null && measurement.isPresent()) {
				Date start = measurement.get().getBegin();
				String measurementResult = getCurrentElapsedTimeString(start.getTime());
				viewDataBinding.bottomSheet1.measurementDuration.setText(measurementResult);
			} else {
				viewDataBinding.bottomSheet1.elapsedTime.setText("00:00");
				viewDataBinding.bottomSheet1.buttonStopExercise.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		    Timber.e(e);
        }
	}

	/**
	 * True only when BLE and location are on and both location permissions are held; pushed into
	 * the relay read by the info-button subscription.
	 */
	private void updateBluetoothAvailability() {
		bluetoothAvailability.accept(
				viewModel.isBleEnabled() &&
						viewModel.isLocationEnabled() &&
						viewModel.hasBackgroundLocationPermission() &&
						viewModel.hasLocationPermission());
	}

	/**
	 * Re-evaluates availability when location providers change, so switching location off shows
	 * the info button at once. Only PROVIDERS_CHANGED_ACTION is acted on, although the filter in
	 * onResume also admits ACTION_PROVIDER_CHANGED.
	 */
	private final BroadcastReceiver gpsSwitchStateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
				updateBluetoothAvailability();
			}
		}
	};

	@SuppressLint("UnspecifiedRegisterReceiverFlag")
	@Override
	public void onResume() {
		super.onResume();

		IntentFilter intentFilter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
		intentFilter.addAction(Intent.ACTION_PROVIDER_CHANGED);

		// The export flag argument exists from Android 13; older versions use the two-argument
		// call.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			requireActivity().registerReceiver(gpsSwitchStateReceiver, intentFilter, Context.RECEIVER_EXPORTED);
		} else {
			requireActivity().registerReceiver(gpsSwitchStateReceiver, intentFilter);
		}

		// Both ticks start one second after resuming and reschedule themselves; onPause removes
		// them.
		handler.postDelayed(triggerEveryMinuteRunnable, 1000);
		handler.postDelayed(triggerEverySecondRunnable, 1000);

		viewDataBinding.scrollview.postDelayed(() -> viewDataBinding.scrollview.fullScroll(View.FOCUS_RIGHT), 500);
        viewDataBinding.scrollview.postDelayed(() -> viewDataBinding.scrollview.fullScroll(View.FOCUS_RIGHT), 1000);

		// Picks up changes made while the fragment was paused, such as permissions granted in the
		// system settings.
		updateBluetoothAvailability();
	}

	@Override
	public void onPause() {
		super.onPause();

		// Matches the registration made in onResume.
		requireActivity().unregisterReceiver(gpsSwitchStateReceiver);

		removeCallbacks();
	}

	/**
	 * Also cancels a pending pulse reset, so nothing posted earlier runs against the views after
	 * pause or view destruction.
	 */
	private void removeCallbacks() {
        handler.removeCallbacks(triggerEveryMinuteRunnable);
        handler.removeCallbacks(triggerEverySecondRunnable);
        handler.removeCallbacks(resetPulseRunnable);
	}

	/**
	 * Redraws only the exercise chart for the last tick's date after a mood, company, situation or
	 * exercise change; does nothing before the first minute tick.
	 */
	private void updateExerciseChart() {
		if (lastChartUpdate != null) {
			Disposable disposable = viewModel.getLast24HoursExercises(lastChartUpdate)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(exercises -> viewDataBinding.layoutExercise.setExercises(lastChartUpdate, exercises));
			bag.add(disposable);
		}
	}

	/**
	 * Clears the pulse in the view model and the pill; the connection icon goes back from the live
	 * icon to the plain pulse icon only while still connected.
	 */
	private final Runnable resetPulseRunnable = () -> {
        viewModel.resetPulseValue();

        if (viewModel.getBleState().getValue().getConnectionStatus().equals(BleState.ConnectionStatus.CONNECTED)) {
		    viewDataBinding.statusIconConnection.setImageResource(R.drawable.ic_ble_pulse);
        }
		viewDataBinding.pulsePillTitle.setText(R.string.label_pulse);
		viewDataBinding.pulsePillText.setText("");
		viewDataBinding.pulsePillText.setVisibility(View.GONE);
		viewDataBinding.pulsePillUnit.setVisibility(View.GONE);
    };
    /**
     * Reschedules 60 s after its own work finishes, so ticks drift by the time each run takes;
     * removeCallbacks stops the chain.
     */
    private final Runnable triggerEveryMinuteRunnable = () -> {
        Timber.i("triggerEveryMinute");
        triggerEveryMinute();

        handler.postDelayed(this.triggerEveryMinuteRunnable, 60 * 1000);
    };
    /**
     * Same self-rescheduling pattern at one-second intervals.
     */
    private final Runnable triggerEverySecondRunnable = () -> {
        triggerEverySecond();

        handler.postDelayed(this.triggerEverySecondRunnable, 1000);
    };

	/**
	 * Sizes the chart holder to eight frame widths, e.g. a 1080 px frame gives 8640 px. The change
	 * is posted so it happens after the current layout pass, and only when the width differs,
	 * which stops the relayout it triggers from looping.
	 */
	private final View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
		@Override
		public void onLayoutChange(View view, int left, int top, int right, int bottom,
								   int oldLeft, int oldTop, int oldRight, int oldBottom) {
			try {
				view.post(() -> {
					int widthDp = ((right - left) * 8);
					if (viewDataBinding.chartHolder.getWidth() != widthDp) {
						ViewGroup.LayoutParams layoutParams = viewDataBinding.chartHolder.getLayoutParams();

						layoutParams.width = widthDp;

						viewDataBinding.chartHolder.setLayoutParams(layoutParams);
						viewDataBinding.chartHolder.requestLayout();
					}
				});
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Resets every toggle in the first sheet and the keyword flag; called before applying an
	 * exercise's stored choices or a newly picked type.
	 */
	private void initializeViewData () {
		viewDataBinding.bottomSheet1.setPrivateActive(false);
		viewDataBinding.bottomSheet1.setJobActive(false);
		viewDataBinding.bottomSheet1.setGoodActive(false);
		viewDataBinding.bottomSheet1.setBadActive(false);
		viewDataBinding.bottomSheet1.setAloneActive(false);
		viewDataBinding.bottomSheet1.setPartnerActive(false);
		viewDataBinding.bottomSheet1.setGroupActive(false);
		viewDataBinding.bottomSheet2.setKeywordEntered(false);
	}

	/**
	 * Shows an exercise's stored mood, company and situation: all toggles are cleared, then at
	 * most one per group is set, and NONE leaves its group empty.
	 */
	private void setExerciseIcons(Mood mood, Company company, Situation situation) {

		initializeViewData();

		switch (mood) {
			case NONE:
				break;
			case GOOD:
				viewDataBinding.bottomSheet1.setGoodActive(true);
				break;
			case BAD:
				viewDataBinding.bottomSheet1.setBadActive(true);
				break;
		}

		switch (company) {
			case NONE:
				break;
			case ALONE:
				viewDataBinding.bottomSheet1.setAloneActive(true);
				break;
			case PARTNER:
				viewDataBinding.bottomSheet1.setPartnerActive(true);
				break;
			case GROUP:
				viewDataBinding.bottomSheet1.setGroupActive(true);
				break;
		}

		switch (situation) {
			case NONE:
				break;
			case JOB:
				viewDataBinding.bottomSheet1.setJobActive(true);
				break;
			case PRIVATE:
				viewDataBinding.bottomSheet1.setPrivateActive(true);
				break;
		}
	}

	/**
	 * Filters the type list by the trimmed search text on every change.
	 */
	private final TextWatcher exerciseTextChangeListener = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String newFilter = s.toString().trim();
			adapter.getFilter().filter(newFilter);
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * The host must implement OnClickMenuListener; any other host fails here with a message naming
	 * it.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			mMenuCallback = (HomeFragment.OnClickMenuListener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString() + " must implement OnClickMenuListener");
		}
	}

	/**
	 * Callbacks the host provides for the two menu buttons of the first sheet.
	 */
	public interface OnClickMenuListener {
		void openNavigationDrawer();
		void openChangeExerciseFragment();
	}

	/**
	 * Situation toggles act as an optional radio group: tapping the active one clears it to NONE,
	 * tapping the other selects it and unselects its sibling. The view model receives the same
	 * value, then the exercise chart is redrawn.
	 */
	OnButtonClickListener buttonClickListener1 = b -> {
		int buttonPressed = b.getId();
		if (buttonPressed == R.id.btnJob) {
			if (viewDataBinding.bottomSheet1.getJobActive()) {
				viewDataBinding.bottomSheet1.setJobActive(false);
				viewModel.setSituation(Situation.NONE);
			} else {
				viewDataBinding.bottomSheet1.setJobActive(true);
				viewDataBinding.bottomSheet1.setPrivateActive(false);
				viewModel.setSituation(Situation.JOB);
			}
		} else if (buttonPressed == R.id.btnPrivate) {
			if (viewDataBinding.bottomSheet1.getPrivateActive()) {
				viewDataBinding.bottomSheet1.setPrivateActive(false);
				viewModel.setSituation(Situation.NONE);
			} else {
				viewDataBinding.bottomSheet1.setPrivateActive(true);
				viewDataBinding.bottomSheet1.setJobActive(false);
				viewModel.setSituation(Situation.PRIVATE);
			}
		}
		updateExerciseChart();
	};

	/**
	 * Mood toggles follow the same rules with GOOD and BAD.
	 */
	OnButtonClickListener buttonClickListener2 = b -> {
		int buttonPressed = b.getId();
		if (buttonPressed == R.id.btnGood) {
			if (viewDataBinding.bottomSheet1.getGoodActive()) {
				viewDataBinding.bottomSheet1.setGoodActive(false);
				viewModel.setMood(Mood.NONE);
			} else {
				viewDataBinding.bottomSheet1.setGoodActive(true);
				viewDataBinding.bottomSheet1.setBadActive(false);
				viewModel.setMood(Mood.GOOD);
			}
		} else if (buttonPressed == R.id.btnBad) {
			if (viewDataBinding.bottomSheet1.getBadActive()) {
				viewDataBinding.bottomSheet1.setBadActive(false);
				viewModel.setMood(Mood.NONE);
			} else {
				viewDataBinding.bottomSheet1.setBadActive(true);
				viewDataBinding.bottomSheet1.setGoodActive(false);
				viewModel.setMood(Mood.BAD);
			}
		}
		updateExerciseChart();
	};

	/**
	 * Company toggles with three options: selecting one clears the other two, and tapping the
	 * active one clears it to NONE.
	 */
	OnButtonClickListener buttonClickListener3 = b -> {
		int buttonPressed = b.getId();
		if (buttonPressed == R.id.btnAlone) {
			if (viewDataBinding.bottomSheet1.getAloneActive()) {
				viewDataBinding.bottomSheet1.setAloneActive(false);
				viewModel.setCompany(Company.NONE);
			} else {
				viewDataBinding.bottomSheet1.setAloneActive(true);
				viewDataBinding.bottomSheet1.setPartnerActive(false);
				viewDataBinding.bottomSheet1.setGroupActive(false);
				viewModel.setCompany(Company.ALONE);
			}
		} else if (buttonPressed == R.id.btnWithPartner) {
			if (viewDataBinding.bottomSheet1.getPartnerActive()) {
				viewDataBinding.bottomSheet1.setPartnerActive(false);
				viewModel.setCompany(Company.NONE);
			} else {
				viewDataBinding.bottomSheet1.setPartnerActive(true);
				viewDataBinding.bottomSheet1.setGroupActive(false);
				viewDataBinding.bottomSheet1.setAloneActive(false);
				viewModel.setCompany(Company.PARTNER);
			}
		} else if (buttonPressed == R.id.btnGroup) {
			if (viewDataBinding.bottomSheet1.getGroupActive()) {
				viewDataBinding.bottomSheet1.setGroupActive(false);
				viewModel.setCompany(Company.NONE);
			} else {
				viewDataBinding.bottomSheet1.setGroupActive(true);
				viewDataBinding.bottomSheet1.setPartnerActive(false);
				viewDataBinding.bottomSheet1.setAloneActive(false);
				viewModel.setCompany(Company.GROUP);
			}
		}
		updateExerciseChart();
	};

	/**
	 * A picked type resets the toggles, marks it in the adapter, switches the exercise in the view
	 * model, collapses the first sheet (which hides the picker) and redraws the chart. Taps are
	 * ignored while a keyword chip is present.
	 */
	OnExerciseTypeClickListener typeClickListener = new OnExerciseTypeClickListener() {
		@Override
		public void onClick(ActivityEntity exerciseType) {
			if (!viewDataBinding.bottomSheet2.getKeywordEntered()) {
                Timber.i("clicked on activity: %s", exerciseType.getType());
                initializeViewData();
                adapter.setExerciseType(exerciseType.getType());
                viewModel.changeExercise(exerciseType);
                bsb1.setState(BottomSheetBehavior.STATE_COLLAPSED);
                KeyboardUtils.hideSoftKeyboard(requireContext(), viewDataBinding.getRoot());
				updateExerciseChart();
			}
		}
	};

	/**
	 * Popup for the thin menu button: add a note, or let the host open the change-exercise screen.
	 * The listener is attached after show, which still works because taps come later.
	 */
	public void showExerciseMenu(View view) {
		PopupMenu popup = new PopupMenu(requireContext(), view);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.exercise_menu, popup.getMenu());
		popup.show();

		popup.setOnMenuItemClickListener(item -> {
			int itemId = item.getItemId();
			if (itemId == R.id.addNote) {
				startNoteActivity();
			} else if (itemId == R.id.change) {
				mMenuCallback.openChangeExerciseFragment();
			}
			return true;
		});
	}

	/**
	 * Formats the time since a start instant by treating the difference as a UTC date: below the
	 * hour threshold as mm:ss (125000 ms gives "02:05"), below the day threshold as hours and
	 * minutes (11220000 ms, 3 h 7 min, gives "03" and "07"), otherwise a fixed longer-than-a-day
	 * text.
	 */
	public String getCurrentElapsedTimeString(long startTimeInMillis) {
		String result;
		long difference = System.currentTimeMillis() - startTimeInMillis;
		if (difference < AhUtils.getHourInMillis()) {
			Date d = new Date(difference);
			DateFormat df = new SimpleDateFormat("mm:ss", Locale.GERMAN);
			// UTC keeps the device's time zone offset out of a duration formatted as a date.
			df.setTimeZone(TimeZone.getTimeZone("UTC"));
			String time = df.format(d);
			result = getString(R.string.minutes, time);

		} else if (difference < AhUtils.getDayInMillis()) {
			Date d = new Date(difference);
			DateFormat df = new SimpleDateFormat("HH:mm", Locale.GERMAN);
			df.setTimeZone(TimeZone.getTimeZone("UTC"));
			String[] time = df.format(d).split(":");
			result = getString(R.string.hours, time[0], time[1]);
		} else {
			result = getString(R.string.longer_than_day);
		}
		return result;
	}


	/**
	 * Start time as HH:mm when it is today, otherwise with the day; three "y" letters still print
	 * the full year, since SimpleDateFormat shortens the year only with exactly two.
	 */
	public void setExerciseStartTime(long startTime) {
		Date date = new Date(startTime);

		if (DateUtils.isToday(date)) {
			String string = new SimpleDateFormat("HH:mm", Locale.GERMAN).format(date);
			viewDataBinding.bottomSheet1.timeStart.setText(string);
		} else {
			String string = new SimpleDateFormat("dd.MM.yyy HH:mm", Locale.GERMAN).format(date);
			viewDataBinding.bottomSheet1.timeStart.setText(string);
		}
	}

	/**
	 * Started for a result so onActivityResult can collapse the first sheet after an OK.
	 */
	void startNoteActivity() {
		Intent intent = new Intent(requireActivity(), AddNoteActivity.class);
		startActivityForResult(intent, REQUEST_CODE_ADD_NOTE_ACTIVITY);
	}

}
