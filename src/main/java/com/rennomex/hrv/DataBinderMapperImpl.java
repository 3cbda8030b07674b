/*
 * Maps Android layout resource ids and root-view tags to the binding classes for those layouts, so
 * the data binding library can turn an inflated view into its typed ViewDataBinding. A layout id
 * is first turned into a dense local number by INTERNAL_LAYOUT_ID_LOOKUP. A switch on that number
 * then checks the root view's tag and builds the matching binding, and unregistered ids yield
 * null. getLayoutId goes the other way, from a tag string to a layout id, and convertBrIdToString
 * turns a numeric bindable-property id into its name. Every table is static and filled once in a
 * static initializer, so instances hold no state of their own.
 */
package com.rennomex.hrv;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rennomex.hrv.databinding.ActivityAddNoteBindingImpl;
import com.rennomex.hrv.databinding.ActivityBaseBindingImpl;
import com.rennomex.hrv.databinding.ActivityBaseToolbarBindingImpl;
import com.rennomex.hrv.databinding.ActivityDevicesBindingImpl;
import com.rennomex.hrv.databinding.ActivityHomeBindingImpl;
import com.rennomex.hrv.databinding.ActivityHomeNavigationDrawerBindingImpl;
import com.rennomex.hrv.databinding.ActivityIntroBindingImpl;
import com.rennomex.hrv.databinding.ActivityLogViewerBindingImpl;
import com.rennomex.hrv.databinding.ActivityMyAccountBindingImpl;
import com.rennomex.hrv.databinding.ActivityPairingBindingImpl;
import com.rennomex.hrv.databinding.ActivityProductsBindingImpl;
import com.rennomex.hrv.databinding.ActivityProfileBindingImpl;
import com.rennomex.hrv.databinding.ActivitySettingsBindingImpl;
import com.rennomex.hrv.databinding.ActivitySplashBindingImpl;
import com.rennomex.hrv.databinding.BottomSheet1BindingImpl;
import com.rennomex.hrv.databinding.BottomSheet2BindingImpl;
import com.rennomex.hrv.databinding.DialogConnectingProgressBindingImpl;
import com.rennomex.hrv.databinding.DialogUploadProgressBindingImpl;
import com.rennomex.hrv.databinding.DialogUploadStatusBindingImpl;
import com.rennomex.hrv.databinding.FragmentAddNoteBindingImpl;
import com.rennomex.hrv.databinding.FragmentChangeExerciseBindingImpl;
import com.rennomex.hrv.databinding.FragmentConditionsBindingImpl;
import com.rennomex.hrv.databinding.FragmentDevicesBindingImpl;
import com.rennomex.hrv.databinding.FragmentHomeBindingImpl;
import com.rennomex.hrv.databinding.FragmentInfo1BindingImpl;
import com.rennomex.hrv.databinding.FragmentInfo2BindingImpl;
import com.rennomex.hrv.databinding.FragmentInfo3BindingImpl;
import com.rennomex.hrv.databinding.FragmentInfo4BindingImpl;
import com.rennomex.hrv.databinding.FragmentInfo5BindingImpl;
import com.rennomex.hrv.databinding.FragmentLearnBindingImpl;
import com.rennomex.hrv.databinding.FragmentLearnContentBindingImpl;
import com.rennomex.hrv.databinding.FragmentLoginBindingImpl;
import com.rennomex.hrv.databinding.FragmentMyAccountBindingImpl;
import com.rennomex.hrv.databinding.FragmentPairingBindingImpl;
import com.rennomex.hrv.databinding.FragmentProductsBindingImpl;
import com.rennomex.hrv.databinding.FragmentProfileBindingImpl;
import com.rennomex.hrv.databinding.FragmentSettingsBindingImpl;
import com.rennomex.hrv.databinding.FragmentWelcomeBindingImpl;
import com.rennomex.hrv.databinding.LayoutBluetoothDeviceListBindingImpl;
import com.rennomex.hrv.databinding.LayoutButtonProgressBarBindingImpl;
import com.rennomex.hrv.databinding.LayoutDeviceNotFoundBindingImpl;
import com.rennomex.hrv.databinding.LayoutPairingChecklistBindingImpl;
import com.rennomex.hrv.databinding.LayoutPillDialogBindingImpl;
import com.rennomex.hrv.databinding.LayoutProduct24hTestBindingImpl;
import com.rennomex.hrv.databinding.LayoutProductFreeVersionBindingImpl;
import com.rennomex.hrv.databinding.LayoutProductUnlimitedBindingImpl;
import com.rennomex.hrv.databinding.ListItemBluetoothDeviceBindingImpl;
import com.rennomex.hrv.databinding.ListItemExerciseBindingImpl;
import com.rennomex.hrv.databinding.ListItemLearnBasicsBindingImpl;
import com.rennomex.hrv.databinding.ListItemLearnBestPracticesBindingImpl;
import com.rennomex.hrv.databinding.ListItemPairingCheckBindingImpl;
import com.rennomex.hrv.databinding.NavHeaderHomeBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Answers only for this module's layouts and property ids. A null from getDataBinder means the
 * layout id is not registered here, and the mappers returned by collectDependencies cover other
 * libraries.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers run densely from 1 to 52, in alphabetical order of layout file name. 0 is
   * never used, because SparseIntArray.get returns 0 for a missing key and getDataBinder reads 0
   * as "not registered". A new layout needs four things kept in step: a number here, a put in the
   * static block, a switch case and a tag entry in InnerLayoutIdLookup.
   */
  private static final int LAYOUT_ACTIVITYADDNOTE = 1;

  private static final int LAYOUT_ACTIVITYBASE = 2;

  private static final int LAYOUT_ACTIVITYBASETOOLBAR = 3;

  private static final int LAYOUT_ACTIVITYDEVICES = 4;

  private static final int LAYOUT_ACTIVITYHOME = 5;

  private static final int LAYOUT_ACTIVITYHOMENAVIGATIONDRAWER = 6;

  private static final int LAYOUT_ACTIVITYINTRO = 7;

  private static final int LAYOUT_ACTIVITYLOGVIEWER = 8;

  private static final int LAYOUT_ACTIVITYMYACCOUNT = 9;

  private static final int LAYOUT_ACTIVITYPAIRING = 10;

  private static final int LAYOUT_ACTIVITYPRODUCTS = 11;

  private static final int LAYOUT_ACTIVITYPROFILE = 12;

  private static final int LAYOUT_ACTIVITYSETTINGS = 13;

  private static final int LAYOUT_ACTIVITYSPLASH = 14;

  private static final int LAYOUT_BOTTOMSHEET1 = 15;

  private static final int LAYOUT_BOTTOMSHEET2 = 16;

  private static final int LAYOUT_DIALOGCONNECTINGPROGRESS = 17;

  private static final int LAYOUT_DIALOGUPLOADPROGRESS = 18;

  private static final int LAYOUT_DIALOGUPLOADSTATUS = 19;

  private static final int LAYOUT_FRAGMENTADDNOTE = 20;

  private static final int LAYOUT_FRAGMENTCHANGEEXERCISE = 21;

  private static final int LAYOUT_FRAGMENTCONDITIONS = 22;

  private static final int LAYOUT_FRAGMENTDEVICES = 23;

  private static final int LAYOUT_FRAGMENTHOME = 24;

  private static final int LAYOUT_FRAGMENTINFO1 = 25;

  private static final int LAYOUT_FRAGMENTINFO2 = 26;

  private static final int LAYOUT_FRAGMENTINFO3 = 27;

  private static final int LAYOUT_FRAGMENTINFO4 = 28;

  private static final int LAYOUT_FRAGMENTINFO5 = 29;

  private static final int LAYOUT_FRAGMENTLEARN = 30;

  private static final int LAYOUT_FRAGMENTLEARNCONTENT = 31;

  private static final int LAYOUT_FRAGMENTLOGIN = 32;

  private static final int LAYOUT_FRAGMENTMYACCOUNT = 33;

  private static final int LAYOUT_FRAGMENTPAIRING = 34;

  private static final int LAYOUT_FRAGMENTPRODUCTS = 35;

  private static final int LAYOUT_FRAGMENTPROFILE = 36;

  private static final int LAYOUT_FRAGMENTSETTINGS = 37;

  private static final int LAYOUT_FRAGMENTWELCOME = 38;

  private static final int LAYOUT_LAYOUTBLUETOOTHDEVICELIST = 39;

  private static final int LAYOUT_LAYOUTBUTTONPROGRESSBAR = 40;

  private static final int LAYOUT_LAYOUTDEVICENOTFOUND = 41;

  private static final int LAYOUT_LAYOUTPAIRINGCHECKLIST = 42;

  private static final int LAYOUT_LAYOUTPILLDIALOG = 43;

  private static final int LAYOUT_LAYOUTPRODUCT24HTEST = 44;

  private static final int LAYOUT_LAYOUTPRODUCTFREEVERSION = 45;

  private static final int LAYOUT_LAYOUTPRODUCTUNLIMITED = 46;

  private static final int LAYOUT_LISTITEMBLUETOOTHDEVICE = 47;

  private static final int LAYOUT_LISTITEMEXERCISE = 48;

  private static final int LAYOUT_LISTITEMLEARNBASICS = 49;

  private static final int LAYOUT_LISTITEMLEARNBESTPRACTICES = 50;

  private static final int LAYOUT_LISTITEMPAIRINGCHECK = 51;

  /**
   * Highest local number. It equals the initial capacity given to INTERNAL_LAYOUT_ID_LOOKUP and to
   * InnerLayoutIdLookup.sKeys, one slot per registered layout.
   */
  private static final int LAYOUT_NAVHEADERHOME = 52;

  /**
   * Keys are R.layout resource ids and values are the local numbers above. A SparseIntArray stores
   * int keys and values without boxing, and its capacity of 52 matches the number of puts in the
   * static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(52);

  static {
    // Each put pairs one resource id with its local number. A layout left out of this block is
    // treated as unknown by both getDataBinder overloads, even if it has a switch case. If two
    // puts shared a resource id, the later one would overwrite the earlier.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_note, LAYOUT_ACTIVITYADDNOTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_base, LAYOUT_ACTIVITYBASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_base_toolbar, LAYOUT_ACTIVITYBASETOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_devices, LAYOUT_ACTIVITYDEVICES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home, LAYOUT_ACTIVITYHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home_navigation_drawer, LAYOUT_ACTIVITYHOMENAVIGATIONDRAWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_intro, LAYOUT_ACTIVITYINTRO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_log_viewer, LAYOUT_ACTIVITYLOGVIEWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_account, LAYOUT_ACTIVITYMYACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pairing, LAYOUT_ACTIVITYPAIRING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_products, LAYOUT_ACTIVITYPRODUCTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_profile, LAYOUT_ACTIVITYPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_settings, LAYOUT_ACTIVITYSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_1, LAYOUT_BOTTOMSHEET1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_2, LAYOUT_BOTTOMSHEET2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_connecting_progress, LAYOUT_DIALOGCONNECTINGPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_upload_progress, LAYOUT_DIALOGUPLOADPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_upload_status, LAYOUT_DIALOGUPLOADSTATUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_add_note, LAYOUT_FRAGMENTADDNOTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_change_exercise, LAYOUT_FRAGMENTCHANGEEXERCISE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_conditions, LAYOUT_FRAGMENTCONDITIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_devices, LAYOUT_FRAGMENTDEVICES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_info1, LAYOUT_FRAGMENTINFO1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_info2, LAYOUT_FRAGMENTINFO2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_info3, LAYOUT_FRAGMENTINFO3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_info4, LAYOUT_FRAGMENTINFO4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_info5, LAYOUT_FRAGMENTINFO5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_learn, LAYOUT_FRAGMENTLEARN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_learn_content, LAYOUT_FRAGMENTLEARNCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login, LAYOUT_FRAGMENTLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_account, LAYOUT_FRAGMENTMYACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pairing, LAYOUT_FRAGMENTPAIRING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_products, LAYOUT_FRAGMENTPRODUCTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_profile, LAYOUT_FRAGMENTPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_welcome, LAYOUT_FRAGMENTWELCOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_bluetooth_device_list, LAYOUT_LAYOUTBLUETOOTHDEVICELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_button_progress_bar, LAYOUT_LAYOUTBUTTONPROGRESSBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_device_not_found, LAYOUT_LAYOUTDEVICENOTFOUND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_pairing_checklist, LAYOUT_LAYOUTPAIRINGCHECKLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_pill_dialog, LAYOUT_LAYOUTPILLDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_product_24h_test, LAYOUT_LAYOUTPRODUCT24HTEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_product_free_version, LAYOUT_LAYOUTPRODUCTFREEVERSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_product_unlimited, LAYOUT_LAYOUTPRODUCTUNLIMITED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_bluetooth_device, LAYOUT_LISTITEMBLUETOOTHDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_exercise, LAYOUT_LISTITEMEXERCISE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_learn_basics, LAYOUT_LISTITEMLEARNBASICS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_learn_best_practices, LAYOUT_LISTITEMLEARNBESTPRACTICES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_pairing_check, LAYOUT_LISTITEMPAIRINGCHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nav_header_home, LAYOUT_NAVHEADERHOME);
  }

  /**
   * Builds the binding for a layout with a single root view, going from resource id to local
   * number to switch case to tag check to constructor. Example: getDataBinder(c, v,
   * R.layout.fragment_home) finds local number 24 and enters case LAYOUT_FRAGMENTHOME. If v's tag
   * equals "layout/fragment_home_0", it returns new FragmentHomeBindingImpl(c, v). Ids missing
   * from the table return null without reading the view at all.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A resource id that is not in the table comes back as 0, the SparseIntArray default for
    // absent keys.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only registered layouts must carry a tag. An untagged view from any other layout skips to
    // the null return instead of throwing.
    if(localizedLayoutId > 0) {
      // The root view's tag holds the layout's identity string, which each case below compares
      // with the string it expects.
      final Object tag = view.getTag();
      // A registered layout whose root has no tag cannot be matched, so this throws a
      // RuntimeException rather than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case follows one pattern: compare the tag with the expected "layout/<name>_0" string
      // and construct the binding on a match. Otherwise it throws IllegalArgumentException naming
      // the layout and echoing the tag it received. No case falls through to the next.
      switch(localizedLayoutId) {
        // Local number 1. Case labels use the same constants as the lookup table, so the numbers
        // themselves never appear in the switch.
        case  LAYOUT_ACTIVITYADDNOTE: {
          // The constant string is the receiver of equals, so a tag of another type, such as an
          // Integer, fails the comparison and reaches the throw rather than raising a
          // ClassCastException.
          if ("layout/activity_add_note_0".equals(tag)) {
            return new ActivityAddNoteBindingImpl(component, view);
          }
          // Example: a view tagged "layout/activity_add_note_1" passed with
          // R.layout.activity_add_note ends here with the message "The tag for activity_add_note
          // is invalid. Received: layout/activity_add_note_1".
          throw new IllegalArgumentException("The tag for activity_add_note is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBASE: {
          if ("layout/activity_base_0".equals(tag)) {
            return new ActivityBaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_base is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBASETOOLBAR: {
          if ("layout/activity_base_toolbar_0".equals(tag)) {
            return new ActivityBaseToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_base_toolbar is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDEVICES: {
          if ("layout/activity_devices_0".equals(tag)) {
            return new ActivityDevicesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_devices is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOME: {
          if ("layout/activity_home_0".equals(tag)) {
            return new ActivityHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOMENAVIGATIONDRAWER: {
          if ("layout/activity_home_navigation_drawer_0".equals(tag)) {
            return new ActivityHomeNavigationDrawerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_home_navigation_drawer is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINTRO: {
          if ("layout/activity_intro_0".equals(tag)) {
            return new ActivityIntroBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_intro is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGVIEWER: {
          if ("layout/activity_log_viewer_0".equals(tag)) {
            return new ActivityLogViewerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_log_viewer is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYACCOUNT: {
          if ("layout/activity_my_account_0".equals(tag)) {
            return new ActivityMyAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_account is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPAIRING: {
          if ("layout/activity_pairing_0".equals(tag)) {
            return new ActivityPairingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pairing is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPRODUCTS: {
          if ("layout/activity_products_0".equals(tag)) {
            return new ActivityProductsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_products is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPROFILE: {
          if ("layout/activity_profile_0".equals(tag)) {
            return new ActivityProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTINGS: {
          if ("layout/activity_settings_0".equals(tag)) {
            return new ActivitySettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        // Tag strings keep the layout file name exactly, digits and underscores included, so
        // bottom_sheet_1 expects "layout/bottom_sheet_1_0". Only the binding class name drops the
        // underscores.
        case  LAYOUT_BOTTOMSHEET1: {
          if ("layout/bottom_sheet_1_0".equals(tag)) {
            return new BottomSheet1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_1 is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEET2: {
          if ("layout/bottom_sheet_2_0".equals(tag)) {
            return new BottomSheet2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_2 is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCONNECTINGPROGRESS: {
          if ("layout/dialog_connecting_progress_0".equals(tag)) {
            return new DialogConnectingProgressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_connecting_progress is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGUPLOADPROGRESS: {
          if ("layout/dialog_upload_progress_0".equals(tag)) {
            return new DialogUploadProgressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_upload_progress is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGUPLOADSTATUS: {
          if ("layout/dialog_upload_status_0".equals(tag)) {
            return new DialogUploadStatusBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_upload_status is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADDNOTE: {
          if ("layout/fragment_add_note_0".equals(tag)) {
            return new FragmentAddNoteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_note is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHANGEEXERCISE: {
          if ("layout/fragment_change_exercise_0".equals(tag)) {
            return new FragmentChangeExerciseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_change_exercise is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONDITIONS: {
          if ("layout/fragment_conditions_0".equals(tag)) {
            return new FragmentConditionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_conditions is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDEVICES: {
          if ("layout/fragment_devices_0".equals(tag)) {
            return new FragmentDevicesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_devices is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        // The five info layouts are separate cases with separate binding classes. A view tagged
        // "layout/fragment_info2_0" passed with the id of fragment_info1 is rejected, because each
        // case accepts only its own tag.
        case  LAYOUT_FRAGMENTINFO1: {
          if ("layout/fragment_info1_0".equals(tag)) {
            return new FragmentInfo1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_info1 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINFO2: {
          if ("layout/fragment_info2_0".equals(tag)) {
            return new FragmentInfo2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_info2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINFO3: {
          if ("layout/fragment_info3_0".equals(tag)) {
            return new FragmentInfo3BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_info3 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINFO4: {
          if ("layout/fragment_info4_0".equals(tag)) {
            return new FragmentInfo4BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_info4 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINFO5: {
          if ("layout/fragment_info5_0".equals(tag)) {
            return new FragmentInfo5BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_info5 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLEARN: {
          if ("layout/fragment_learn_0".equals(tag)) {
            return new FragmentLearnBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_learn is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLEARNCONTENT: {
          if ("layout/fragment_learn_content_0".equals(tag)) {
            return new FragmentLearnContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_learn_content is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGIN: {
          if ("layout/fragment_login_0".equals(tag)) {
            return new FragmentLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYACCOUNT: {
          if ("layout/fragment_my_account_0".equals(tag)) {
            return new FragmentMyAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_account is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPAIRING: {
          if ("layout/fragment_pairing_0".equals(tag)) {
            return new FragmentPairingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_pairing is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRODUCTS: {
          if ("layout/fragment_products_0".equals(tag)) {
            return new FragmentProductsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_products is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROFILE: {
          if ("layout/fragment_profile_0".equals(tag)) {
            return new FragmentProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGS: {
          if ("layout/fragment_settings_0".equals(tag)) {
            return new FragmentSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWELCOME: {
          if ("layout/fragment_welcome_0".equals(tag)) {
            return new FragmentWelcomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_welcome is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTBLUETOOTHDEVICELIST: {
          if ("layout/layout_bluetooth_device_list_0".equals(tag)) {
            return new LayoutBluetoothDeviceListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_bluetooth_device_list is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTBUTTONPROGRESSBAR: {
          if ("layout/layout_button_progress_bar_0".equals(tag)) {
            return new LayoutButtonProgressBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_button_progress_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTDEVICENOTFOUND: {
          if ("layout/layout_device_not_found_0".equals(tag)) {
            return new LayoutDeviceNotFoundBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_device_not_found is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPAIRINGCHECKLIST: {
          if ("layout/layout_pairing_checklist_0".equals(tag)) {
            return new LayoutPairingChecklistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_pairing_checklist is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPILLDIALOG: {
          if ("layout/layout_pill_dialog_0".equals(tag)) {
            return new LayoutPillDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_pill_dialog is invalid. Received: " + tag);
        }
        // Local number 44. Both the constant and the class name keep the "24h" digits from the
        // layout file name.
        case  LAYOUT_LAYOUTPRODUCT24HTEST: {
          if ("layout/layout_product_24h_test_0".equals(tag)) {
            return new LayoutProduct24hTestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_product_24h_test is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPRODUCTFREEVERSION: {
          if ("layout/layout_product_free_version_0".equals(tag)) {
            return new LayoutProductFreeVersionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_product_free_version is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPRODUCTUNLIMITED: {
          if ("layout/layout_product_unlimited_0".equals(tag)) {
            return new LayoutProductUnlimitedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_product_unlimited is invalid. Received: " + tag);
        }
        // List item layouts are bound the same way as full screens, so each row's root view must
        // carry its own tag or the missing-tag exception is thrown.
        case  LAYOUT_LISTITEMBLUETOOTHDEVICE: {
          if ("layout/list_item_bluetooth_device_0".equals(tag)) {
            return new ListItemBluetoothDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_bluetooth_device is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMEXERCISE: {
          if ("layout/list_item_exercise_0".equals(tag)) {
            return new ListItemExerciseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_exercise is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMLEARNBASICS: {
          if ("layout/list_item_learn_basics_0".equals(tag)) {
            return new ListItemLearnBasicsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_learn_basics is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMLEARNBESTPRACTICES: {
          if ("layout/list_item_learn_best_practices_0".equals(tag)) {
            return new ListItemLearnBestPracticesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_learn_best_practices is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMPAIRINGCHECK: {
          if ("layout/list_item_pairing_check_0".equals(tag)) {
            return new ListItemPairingCheckBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_pairing_check is invalid. Received: " + tag);
        }
        // Last case, local number 52. There is no default branch, but every number from 1 to 52
        // has a case, so any number the lookup returns reaches a return or a throw.
        case  LAYOUT_NAVHEADERHOME: {
          if ("layout/nav_header_home_0".equals(tag)) {
            return new NavHeaderHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nav_header_home is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for unregistered resource ids (local number 0). Registered ids always return or
    // throw inside the switch.
    return null;
  }

  /**
   * Variant for layouts whose inflation produces several top-level views. The switch below has no
   * cases, so for every registered id whose first view is tagged, the method returns null. The
   * possible outcomes are therefore null or the missing-tag exception.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] is read only when at least
    // one element exists.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same resource-id-to-local-number translation as the single-view overload, with 0 meaning
    // unregistered.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is inspected; tags on the remaining views are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No layout in this module is registered for multi-root binding, so control always leaves
      // this switch without a match.
      switch(localizedLayoutId) {
      }
    }
    // Shared exit for unregistered ids and for registered ids that the empty switch did not
    // handle.
    return null;
  }

  /**
   * Reverse lookup from a root-view tag string to the layout resource id, the value getDataBinder
   * expects as layoutId. Example: "layout/list_item_exercise_0" yields
   * R.layout.list_item_exercise, which INTERNAL_LAYOUT_ID_LOOKUP then maps to local number 48.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 at once, the same value an unknown tag produces below.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup triggers its static initializer. The 52-entry map is
    // therefore built on the first call here, not when the outer class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unknown tags, including near misses such as a different trailing index, return 0. Found
    // values are auto-unboxed from Integer to int.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a numeric bindable-property id into its name using InnerBrLookup, which is initialized
   * on first use. Ids outside 0 to 26 return null, because SparseArray.get yields null for absent
   * keys. Example: 26 returns "vm" and 0 returns "_all".
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists mappers for libraries this module depends on, so layouts and property ids not found here
   * can be resolved through them. The list holds exactly one mapper, from the androidx base
   * adapters package, and each call creates a new instance.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The dependency's class has the same simple name as this class but sits in another package,
    // so it must be fully qualified.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds bindable-property names indexed by numeric id. Ids are consecutive from 0, and the names
   * run in alphabetical order. "_all" sorts first because an underscore precedes lowercase letters
   * in character order.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 27 equals the number of entries put below, ids 0 through 26.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(27);

    static {
      // Id 0, "_all", is the data binding library's BR._all entry, which signals a change to every
      // property. Each other id names one property.
      sKeys.put(0, "_all");
      sKeys.put(1, "active");
      sKeys.put(2, "aloneActive");
      sKeys.put(3, "badActive");
      sKeys.put(4, "btnClickListener1");
      sKeys.put(5, "btnClickListener2");
      sKeys.put(6, "btnClickListener3");
      sKeys.put(7, "checkHelp");
      sKeys.put(8, "checkOk");
      sKeys.put(9, "clickListener");
      sKeys.put(10, "entity");
      sKeys.put(11, "etIsFocused");
      sKeys.put(12, "femaleActive");
      sKeys.put(13, "goodActive");
      sKeys.put(14, "groupActive");
      sKeys.put(15, "hasNote");
      sKeys.put(16, "id");
      sKeys.put(17, "isMeasurement");
      sKeys.put(18, "jobActive");
      sKeys.put(19, "keywordEntered");
      sKeys.put(20, "loggedIn");
      sKeys.put(21, "maleActive");
      sKeys.put(22, "name");
      sKeys.put(23, "partnerActive");
      sKeys.put(24, "privateActive");
      sKeys.put(25, "scanResult");
      // Last id; convertBrIdToString returns null for 27 and above.
      sKeys.put(26, "vm");
    }
  }

  /**
   * Maps each root-view tag string to its layout resource id, the inverse of the tag checks in
   * getDataBinder. Each key must match the string tested in the matching switch case exactly, or
   * getLayoutId and getDataBinder will disagree about that layout.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys are strings, so a HashMap is used here where the int-keyed tables use sparse arrays.
     * Capacity 52 matches the number of tags below.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(52);

    static {
      // Tags follow the pattern "layout/" + layout file name + "_0", the same pattern tested in
      // every case of the single-view getDataBinder.
      sKeys.put("layout/activity_add_note_0", R.layout.activity_add_note);
      sKeys.put("layout/activity_base_0", R.layout.activity_base);
      sKeys.put("layout/activity_base_toolbar_0", R.layout.activity_base_toolbar);
      sKeys.put("layout/activity_devices_0", R.layout.activity_devices);
      sKeys.put("layout/activity_home_0", R.layout.activity_home);
      sKeys.put("layout/activity_home_navigation_drawer_0", R.layout.activity_home_navigation_drawer);
      sKeys.put("layout/activity_intro_0", R.layout.activity_intro);
      sKeys.put("layout/activity_log_viewer_0", R.layout.activity_log_viewer);
      sKeys.put("layout/activity_my_account_0", R.layout.activity_my_account);
      sKeys.put("layout/activity_pairing_0", R.layout.activity_pairing);
      sKeys.put("layout/activity_products_0", R.layout.activity_products);
      sKeys.put("layout/activity_profile_0", R.layout.activity_profile);
      sKeys.put("layout/activity_settings_0", R.layout.activity_settings);
      sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
      sKeys.put("layout/bottom_sheet_1_0", R.layout.bottom_sheet_1);
      sKeys.put("layout/bottom_sheet_2_0", R.layout.bottom_sheet_2);
      sKeys.put("layout/dialog_connecting_progress_0", R.layout.dialog_connecting_progress);
      sKeys.put("layout/dialog_upload_progress_0", R.layout.dialog_upload_progress);
      sKeys.put("layout/dialog_upload_status_0", R.layout.dialog_upload_status);
      sKeys.put("layout/fragment_add_note_0", R.layout.fragment_add_note);
      sKeys.put("layout/fragment_change_exercise_0", R.layout.fragment_change_exercise);
      sKeys.put("layout/fragment_conditions_0", R.layout.fragment_conditions);
      sKeys.put("layout/fragment_devices_0", R.layout.fragment_devices);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/fragment_info1_0", R.layout.fragment_info1);
      sKeys.put("layout/fragment_info2_0", R.layout.fragment_info2);
      sKeys.put("layout/fragment_info3_0", R.layout.fragment_info3);
      sKeys.put("layout/fragment_info4_0", R.layout.fragment_info4);
      sKeys.put("layout/fragment_info5_0", R.layout.fragment_info5);
      sKeys.put("layout/fragment_learn_0", R.layout.fragment_learn);
      sKeys.put("layout/fragment_learn_content_0", R.layout.fragment_learn_content);
      sKeys.put("layout/fragment_login_0", R.layout.fragment_login);
      sKeys.put("layout/fragment_my_account_0", R.layout.fragment_my_account);
      sKeys.put("layout/fragment_pairing_0", R.layout.fragment_pairing);
      sKeys.put("layout/fragment_products_0", R.layout.fragment_products);
      sKeys.put("layout/fragment_profile_0", R.layout.fragment_profile);
      sKeys.put("layout/fragment_settings_0", R.layout.fragment_settings);
      sKeys.put("layout/fragment_welcome_0", R.layout.fragment_welcome);
      sKeys.put("layout/layout_bluetooth_device_list_0", R.layout.layout_bluetooth_device_list);
      sKeys.put("layout/layout_button_progress_bar_0", R.layout.layout_button_progress_bar);
      sKeys.put("layout/layout_device_not_found_0", R.layout.layout_device_not_found);
      sKeys.put("layout/layout_pairing_checklist_0", R.layout.layout_pairing_checklist);
      sKeys.put("layout/layout_pill_dialog_0", R.layout.layout_pill_dialog);
      sKeys.put("layout/layout_product_24h_test_0", R.layout.layout_product_24h_test);
      sKeys.put("layout/layout_product_free_version_0", R.layout.layout_product_free_version);
      sKeys.put("layout/layout_product_unlimited_0", R.layout.layout_product_unlimited);
      sKeys.put("layout/list_item_bluetooth_device_0", R.layout.list_item_bluetooth_device);
      sKeys.put("layout/list_item_exercise_0", R.layout.list_item_exercise);
      sKeys.put("layout/list_item_learn_basics_0", R.layout.list_item_learn_basics);
      sKeys.put("layout/list_item_learn_best_practices_0", R.layout.list_item_learn_best_practices);
      sKeys.put("layout/list_item_pairing_check_0", R.layout.list_item_pairing_check);
      // Final entry. There is one tag for each layout registered in INTERNAL_LAYOUT_ID_LOOKUP, so
      // every layout getDataBinder can bind has a tag that getLayoutId resolves.
      sKeys.put("layout/nav_header_home_0", R.layout.nav_header_home);
    }
  }
}
