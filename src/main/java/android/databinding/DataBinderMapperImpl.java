/*
 * Maps layout resource ids and view tags to the binding classes that wrap those layouts, and maps
 * binding field ids back to their names. getDataBinder reads the tag on a root view and, for a
 * layout id it recognises, builds the matching binding, choosing a landscape or portrait variant
 * where a layout has both. getLayoutId goes the other way, turning a tag string into a layout id
 * through the InnerLayoutIdLookup table. convertBrIdToString indexes the InnerBrLookup name array.
 * Both tables are static and filled when their holder class is first used, so the switch in
 * getDataBinder and the tag table must list the same layouts and tag strings.
 */
package android.databinding;

import android.view.View;

import com.pelvalia.EAPlay.R;
import com.pelvalia.activations.databinding.FragmentCheckInBinding;
import com.pelvalia.activations.databinding.FragmentScanToWinBinding;
import com.pelvalia.eventschedule.databinding.DateSelectorLayoutBinding;
import com.pelvalia.eventschedule.databinding.EventItemLayoutBinding;
import com.pelvalia.eventschedule.databinding.FragmentEventActivityDetailBinding;
import com.pelvalia.eventschedule.databinding.FragmentEventScheduleBinding;
import com.pelvalia.fancam.databinding.FragmentCameraFinalImageBinding;
import com.pelvalia.fancam.databinding.FragmentCameraMergeImagesBindingImpl;
import com.pelvalia.fancam.databinding.FragmentCameraMergeImagesBindingLandImpl;
import com.pelvalia.fancam.databinding.FragmentCapturePictureBindingImpl;
import com.pelvalia.fancam.databinding.FragmentCapturePictureBindingLandImpl;
import com.pelvalia.fancam.databinding.FragmentOverlayListBinding;
import com.pelvalia.fancam.databinding.FragmentPhotoBinding;
import com.pelvalia.fancam.databinding.FragmentPhotoListBinding;
import com.pelvalia.listentowin.databinding.FragmentListenToWinBinding;
import com.pelvalia.livewave.databinding.FragmentLiveWaveBinding;
import com.pelvalia.userreg.databinding.FragmentEventPassBinding;
import com.pelvalia.userreg.databinding.FragmentFormBinding;
import com.pelvalia.userreg.databinding.FragmentScanQrBinding;
import com.pelvalia.userreg.databinding.FragmentUserRegLoginBinding;
import com.pelvalia.userreg.databinding.FragmentWaiverBinding;
import com.pelvalia.walkthrough.databinding.ActivityWalkthroughBinding;
import com.pelvalia.walkthrough.databinding.WalkthroughpageBinding;

import java.util.HashMap;

/**
 * Keeps no instance state: every method reads only the two static lookup tables below, so one
 * instance can serve any number of callers.
 */
class DataBinderMapperImpl extends DataBinderMapper {
  public DataBinderMapperImpl() {
  }

  /**
   * Builds a binding for a single-root layout. The layout id picks a switch case, and the view's
   * tag must then equal one of that case's tag strings exactly. A known id with a mismatched tag
   * throws IllegalArgumentException rather than returning null, so callers can tell a wrong view
   * from an unsupported layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Only layouts known to this mapper require a tag; unknown ones yield null.
    if(InnerLayoutIdLookup.sKeys.containsValue(layoutId)) {
      // Read once and compared against literal strings. Because the literal is the receiver of
      // equals, a tag that is not a String never matches and ends in the exception, whose message
      // uses the tag's toString.
      final Object tag = view.getTag();
      // Checked before the switch, so a known layout whose root view carries no tag fails here
      // with RuntimeException, not with the per-layout IllegalArgumentException.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case must match a value in InnerLayoutIdLookup. An id that is in the table but has no
      // case passes the check above, falls out of the switch and reaches return null.
      switch(layoutId) {
        case  R.layout.activity_walkthrough: {
          if ("layout/activity_walkthrough_0".equals(tag)) {
            return new ActivityWalkthroughBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_walkthrough is invalid. Received: " + tag);
        }
        case  R.layout.date_selector_layout: {
          if ("layout/date_selector_layout_0".equals(tag)) {
            return new DateSelectorLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for date_selector_layout is invalid. Received: " + tag);
        }
        case  R.layout.event_item_layout: {
          if ("layout/event_item_layout_0".equals(tag)) {
            return new EventItemLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for event_item_layout is invalid. Received: " + tag);
        }
        case  R.layout.fragment_event_activity_detail: {
          if ("layout/fragment_event_activity_detail_0".equals(tag)) {
            return new FragmentEventActivityDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_event_activity_detail is invalid. Received: " + tag);
        }
        case  R.layout.fragment_camera_final_image: {
          if ("layout/fragment_camera_final_image_0".equals(tag)) {
            return new FragmentCameraFinalImageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_camera_final_image is invalid. Received: " + tag);
        }
        // One of two layouts with both portrait and landscape files. The tag, not the layout id,
        // tells them apart: "layout/fragment_camera_merge_images_0" gives the Impl class and
        // "layout-land/fragment_camera_merge_images_0" gives the LandImpl class.
        case  R.layout.fragment_camera_merge_images: {
          if ("layout/fragment_camera_merge_images_0".equals(tag)) {
            return new FragmentCameraMergeImagesBindingImpl(component, view);
          }
          if ("layout-land/fragment_camera_merge_images_0".equals(tag)) {
            return new FragmentCameraMergeImagesBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_camera_merge_images is invalid. Received: " + tag);
        }
        case  R.layout.fragment_capture_picture: {
          // Landscape is tested first here and portrait first in the merge-images case. The order
          // has no effect because the two tag strings can never both equal the same tag.
          if ("layout-land/fragment_capture_picture_0".equals(tag)) {
            return new FragmentCapturePictureBindingLandImpl(component, view);
          }
          if ("layout/fragment_capture_picture_0".equals(tag)) {
            return new FragmentCapturePictureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_capture_picture is invalid. Received: " + tag);
        }
        case  R.layout.fragment_check_in: {
          if ("layout/fragment_check_in_0".equals(tag)) {
            return new FragmentCheckInBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_check_in is invalid. Received: " + tag);
        }
        case  R.layout.fragment_event_pass: {
          if ("layout/fragment_event_pass_0".equals(tag)) {
            return new FragmentEventPassBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_event_pass is invalid. Received: " + tag);
        }
        case  R.layout.fragment_event_schedule: {
          if ("layout/fragment_event_schedule_0".equals(tag)) {
            return new FragmentEventScheduleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_event_schedule is invalid. Received: " + tag);
        }
        case  R.layout.fragment_form: {
          if ("layout/fragment_form_0".equals(tag)) {
            return new FragmentFormBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_form is invalid. Received: " + tag);
        }
        case  R.layout.fragment_listen_to_win: {
          if ("layout/fragment_listen_to_win_0".equals(tag)) {
            return new FragmentListenToWinBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_listen_to_win is invalid. Received: " + tag);
        }
        case  R.layout.fragment_live_wave: {
          if ("layout/fragment_live_wave_0".equals(tag)) {
            return new FragmentLiveWaveBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_live_wave is invalid. Received: " + tag);
        }
        case  R.layout.fragment_overlay_list: {
          if ("layout/fragment_overlay_list_0".equals(tag)) {
            return new FragmentOverlayListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_overlay_list is invalid. Received: " + tag);
        }
        case  R.layout.fragment_photo: {
          if ("layout/fragment_photo_0".equals(tag)) {
            return new FragmentPhotoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_photo is invalid. Received: " + tag);
        }
        case  R.layout.fragment_photo_list: {
          if ("layout/fragment_photo_list_0".equals(tag)) {
            return new FragmentPhotoListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_photo_list is invalid. Received: " + tag);
        }
        case  R.layout.fragment_scan_qr: {
          if ("layout/fragment_scan_qr_0".equals(tag)) {
            return new FragmentScanQrBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_scan_qr is invalid. Received: " + tag);
        }
        case  R.layout.fragment_scan_to_win: {
          if ("layout/fragment_scan_to_win_0".equals(tag)) {
            return new FragmentScanToWinBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_scan_to_win is invalid. Received: " + tag);
        }
        case  R.layout.fragment_user_reg_login: {
          if ("layout/fragment_user_reg_login_0".equals(tag)) {
            return new FragmentUserRegLoginBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_reg_login is invalid. Received: " + tag);
        }
        case  R.layout.fragment_waiver: {
          if ("layout/fragment_waiver_0".equals(tag)) {
            return new FragmentWaiverBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_waiver is invalid. Received: " + tag);
        }
        case  R.layout.walkthroughpage: {
          if ("layout/walkthroughpage_0".equals(tag)) {
            return new WalkthroughpageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for walkthroughpage is invalid. Received: " + tag);
        }
      }
    }
    // Reached for any layout id absent from the tag table and for a listed id that has no switch
    // case.
    return null;
  }

  /**
   * The multi-view overload returns null for every layout id, so none of the layouts listed here
   * can be bound through a views array.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  /**
   * Turns a tag string into its layout id, returning 0 when the tag is unknown. Both orientation
   * tags of a layout give the same id: "layout-land/fragment_capture_picture_0" and
   * "layout/fragment_capture_picture_0" both return R.layout.fragment_capture_picture.
   */
  @Override
  public int getLayoutId(String tag) {
    // Handled before the lookup so a null tag returns 0 instead of being looked up as a null key.
    if (tag == null) {
      return 0;
    }
    // A missing key yields null from the map and is turned into 0 below, avoiding an unboxing
    // NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the field name for a binding id, using the id as an index into InnerBrLookup.sKeys.
   * For example 0 gives "_all", 1 gives "acquiredImage", and -1 gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Both bounds are checked, so a negative id or one equal to or above the array length returns
    // null instead of throwing ArrayIndexOutOfBoundsException.
    if (localId >= 0 && localId < InnerBrLookup.sKeys.length) {
        String tmpVal = InnerBrLookup.sKeys[localId];
        return tmpVal;
    }
    return null;
  }

  /**
   * Holder class for the field-name array. The array is built only when convertBrIdToString first
   * touches this class.
   */
  private static class InnerBrLookup {
    /**
     * The position of each name is its numeric id, so the entries must stay in this order.
     * Inserting or removing a name shifts every later id and breaks every lookup that uses them.
     */
    static String[] sKeys = new String[]{
      "_all"
      ,"acquiredImage"
      ,"addRemoveButtonLayout"
      ,"allActivitiesButtonLayout"
      ,"animation"
      ,"animationDuration"
      ,"animationImage"
      ,"animationType"
      ,"background"
      ,"bodyTextLayout"
      ,"buttonBar"
      ,"buttonBarLayout"
      ,"capture"
      ,"category1RowHeader"
      ,"checkIn"
      ,"columnCount"
      ,"communicationsOptIn"
      ,"currentEventActivity"
      ,"description"
      ,"displayImage"
      ,"displayVideo"
      ,"displayedEventActivities"
      ,"eventActivity"
      ,"eventActivityDetail"
      ,"eventActivityListItemLayout"
      ,"eventActivityListLayout"
      ,"eventDate"
      ,"eventDateLayout"
      ,"eventDates"
      ,"eventPass"
      ,"eventSchedule"
      ,"eventScheduleTextColor"
      ,"eventTimeLayout"
      ,"eventTimes"
      ,"fanCam"
      ,"finalImage"
      ,"flashButton"
      ,"footer"
      ,"forecolor"
      ,"header"
      ,"instructions"
      ,"isInMyEvents"
      ,"isMyEventsEnabled"
      ,"isSelected"
      ,"listItemNotSelected"
      ,"listItemSelected"
      ,"listenToWin"
      ,"listeningAnimation"
      ,"listeningVideo"
      ,"liveWave"
      ,"merge"
      ,"myActivitiesButtonLayout"
      ,"myEventsOnly"
      ,"myEventsTextColor"
      ,"nextButtonLayout"
      ,"notListeningAnimation"
      ,"notListeningVideo"
      ,"onCompletionRouteKey"
      ,"onFirstPage"
      ,"overlayListLayout"
      ,"pageSelectorLayout"
      ,"photo"
      ,"photoItemBackground"
      ,"photoListLayout"
      ,"photos"
      ,"previousButtonLayout"
      ,"qrCode"
      ,"qrCodeFrame"
      ,"scanButtonLayout"
      ,"scanToWin"
      ,"selectedEventFilterColor"
      ,"showVideo"
      ,"singleColumnButton"
      ,"skipButtonLayout"
      ,"status"
      ,"statusText"
      ,"subTitle"
      ,"subTitleLayout"
      ,"threeColumnsButton"
      ,"title"
      ,"titleLayout"
      ,"twoColumnsButton"
      ,"userFullNameLayout"
      ,"userRegForm"
      ,"userRegLogin"
      ,"video"
      ,"videoUrl"
      ,"waiver"
      ,"walkthrough"
      ,"walkthroughPage"
    };
  }

  /**
   * Holder for the tag-to-layout-id table. It is built on first access, when either getDataBinder
   * or getLayoutId reaches it.
   */
  private static class InnerLayoutIdLookup {
    /**
     * There are 23 entries. With HashMap's default load factor of 0.75, a capacity of 53 rounds up
     * to a 64-slot table with a resize threshold of 48, so filling it never triggers a resize.
     */
    static HashMap<String, Integer> sKeys = new HashMap<String, Integer>(53);
    static {
      // Keys are the exact tag strings that getDataBinder compares against, and values are layout
      // resource ids. Several keys may share one value, so containsValue in getDataBinder scans
      // the values rather than looking up a key.
      sKeys.put("layout/activity_walkthrough_0", com.pelvalia.EAPlay.R.layout.activity_walkthrough);
      sKeys.put("layout/date_selector_layout_0", com.pelvalia.EAPlay.R.layout.date_selector_layout);
      sKeys.put("layout/event_item_layout_0", com.pelvalia.EAPlay.R.layout.event_item_layout);
      sKeys.put("layout/fragment_event_activity_detail_0", com.pelvalia.EAPlay.R.layout.fragment_event_activity_detail);
      sKeys.put("layout/fragment_camera_final_image_0", com.pelvalia.EAPlay.R.layout.fragment_camera_final_image);
      sKeys.put("layout/fragment_camera_merge_images_0", com.pelvalia.EAPlay.R.layout.fragment_camera_merge_images);
      // The second key for the merge-images layout, so landscape views of that layout also resolve
      // to the same id in getLayoutId.
      sKeys.put("layout-land/fragment_camera_merge_images_0", com.pelvalia.EAPlay.R.layout.fragment_camera_merge_images);
      sKeys.put("layout-land/fragment_capture_picture_0", com.pelvalia.EAPlay.R.layout.fragment_capture_picture);
      sKeys.put("layout/fragment_capture_picture_0", com.pelvalia.EAPlay.R.layout.fragment_capture_picture);
      sKeys.put("layout/fragment_check_in_0", com.pelvalia.EAPlay.R.layout.fragment_check_in);
      sKeys.put("layout/fragment_event_pass_0", com.pelvalia.EAPlay.R.layout.fragment_event_pass);
      sKeys.put("layout/fragment_event_schedule_0", com.pelvalia.EAPlay.R.layout.fragment_event_schedule);
      sKeys.put("layout/fragment_form_0", com.pelvalia.EAPlay.R.layout.fragment_form);
      sKeys.put("layout/fragment_listen_to_win_0", com.pelvalia.EAPlay.R.layout.fragment_listen_to_win);
      sKeys.put("layout/fragment_live_wave_0", com.pelvalia.EAPlay.R.layout.fragment_live_wave);
      sKeys.put("layout/fragment_overlay_list_0", com.pelvalia.EAPlay.R.layout.fragment_overlay_list);
      sKeys.put("layout/fragment_photo_0", com.pelvalia.EAPlay.R.layout.fragment_photo);
      sKeys.put("layout/fragment_photo_list_0", com.pelvalia.EAPlay.R.layout.fragment_photo_list);
      sKeys.put("layout/fragment_scan_qr_0", com.pelvalia.EAPlay.R.layout.fragment_scan_qr);
      sKeys.put("layout/fragment_scan_to_win_0", com.pelvalia.EAPlay.R.layout.fragment_scan_to_win);
      sKeys.put("layout/fragment_user_reg_login_0", com.pelvalia.EAPlay.R.layout.fragment_user_reg_login);
      sKeys.put("layout/fragment_waiver_0", com.pelvalia.EAPlay.R.layout.fragment_waiver);
      sKeys.put("layout/walkthroughpage_0", com.pelvalia.EAPlay.R.layout.walkthroughpage);
    }
  }
}
