/*
 * Gives each bindable property and binding variable name its own fixed int id, counting up from 0
 * in alphabetical order. Data binding passes these ids instead of names to setVariable,
 * notifyPropertyChanged and field-change callbacks. FragmentListenToWinBinding compares the raw
 * numbers 46, 19 and 20 rather than these constants, so changing a value here without changing
 * those literals would break its variable and property matching.
 */
package com.pelvalia.listentowin;

/**
 * Holds only constants, and every id must stay unique because callbacks pick their branch by
 * comparing plain ints.
 */
public class BR {
  /**
   * Id 0 is the catch-all: onChangeListenToWin treats a field id of 0 as a change to the whole
   * view model and sets dirty bit 1 rather than a per-property bit.
   */
  public static final int _all = 0;

  public static final int acquiredImage = 1;

  public static final int addRemoveButtonLayout = 2;

  public static final int allActivitiesButtonLayout = 3;

  public static final int animation = 4;

  public static final int animationDuration = 5;

  public static final int animationImage = 6;

  public static final int animationType = 7;

  public static final int background = 8;

  public static final int bodyTextLayout = 9;

  public static final int buttonBar = 10;

  public static final int buttonBarLayout = 11;

  public static final int capture = 12;

  public static final int category1RowHeader = 13;

  public static final int checkIn = 14;

  public static final int columnCount = 15;

  public static final int communicationsOptIn = 16;

  public static final int currentEventActivity = 17;

  public static final int description = 18;

  /**
   * FragmentListenToWinBinding.onChangeListenToWin maps id 19 to dirty bit 2, which makes
   * executeBindings reload the image view from getDisplayImage.
   */
  public static final int displayImage = 19;

  /**
   * Id 20 maps to dirty bit 4 in the same binding, which rebinds the video view from
   * getDisplayVideo.
   */
  public static final int displayVideo = 20;

  public static final int displayedEventActivities = 21;

  public static final int eventActivity = 22;

  public static final int eventActivityDetail = 23;

  public static final int eventActivityListItemLayout = 24;

  public static final int eventActivityListLayout = 25;

  public static final int eventDate = 26;

  public static final int eventDateLayout = 27;

  public static final int eventDates = 28;

  public static final int eventPass = 29;

  public static final int eventSchedule = 30;

  public static final int eventScheduleTextColor = 31;

  public static final int eventTimeLayout = 32;

  public static final int eventTimes = 33;

  public static final int fanCam = 34;

  public static final int finalImage = 35;

  public static final int flashButton = 36;

  public static final int footer = 37;

  public static final int forecolor = 38;

  public static final int header = 39;

  public static final int instructions = 40;

  public static final int isInMyEvents = 41;

  public static final int isMyEventsEnabled = 42;

  public static final int isSelected = 43;

  public static final int listItemNotSelected = 44;

  public static final int listItemSelected = 45;

  /**
   * Id 46 is the only variable id FragmentListenToWinBinding.setVariable accepts, and the one
   * setListenToWin passes to notifyPropertyChanged; any other id makes setVariable return false.
   */
  public static final int listenToWin = 46;

  public static final int listeningAnimation = 47;

  public static final int listeningVideo = 48;

  public static final int liveWave = 49;

  public static final int merge = 50;

  public static final int myActivitiesButtonLayout = 51;

  public static final int myEventsOnly = 52;

  public static final int myEventsTextColor = 53;

  public static final int nextButtonLayout = 54;

  public static final int notListeningAnimation = 55;

  public static final int notListeningVideo = 56;

  public static final int onCompletionRouteKey = 57;

  public static final int onFirstPage = 58;

  public static final int overlayListLayout = 59;

  public static final int pageSelectorLayout = 60;

  public static final int photo = 61;

  public static final int photoItemBackground = 62;

  public static final int photoListLayout = 63;

  public static final int photos = 64;

  public static final int previousButtonLayout = 65;

  public static final int qrCode = 66;

  public static final int qrCodeFrame = 67;

  public static final int scanButtonLayout = 68;

  public static final int scanToWin = 69;

  public static final int selectedEventFilterColor = 70;

  public static final int showVideo = 71;

  public static final int singleColumnButton = 72;

  public static final int skipButtonLayout = 73;

  public static final int status = 74;

  public static final int statusText = 75;

  public static final int subTitle = 76;

  public static final int subTitleLayout = 77;

  public static final int threeColumnsButton = 78;

  public static final int title = 79;

  public static final int titleLayout = 80;

  public static final int twoColumnsButton = 81;

  public static final int userFullNameLayout = 82;

  public static final int userRegForm = 83;

  public static final int userRegLogin = 84;

  public static final int video = 85;

  public static final int videoUrl = 86;

  public static final int waiver = 87;

  public static final int walkthrough = 88;

  public static final int walkthroughPage = 89;
}
