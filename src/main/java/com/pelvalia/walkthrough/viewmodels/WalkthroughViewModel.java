/*
 * Loads a walkthrough template asynchronously, tracks the zero-based current page, and exposes the
 * template's button and selector layouts for data binding. The constructor registers with EventBus
 * and asks the repository for the walkthrough. The result arrives in onWalkthroughAvailable, which
 * either reports the walkthrough as skipped or hands the pages to the page-list listener and
 * refreshes the bindings. The navigation methods move the index, tell the listener, and log an app
 * event. Finishing stores a per-id completion flag in shared preferences, and onDestroy detaches
 * the view model.
 */
package com.pelvalia.walkthrough.viewmodels;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;

import com.pelvalia.mobilecore.PelvaliaApplication;
import com.pelvalia.mobilecore.models.elements.ButtonElement;
import com.pelvalia.mobilecore.models.elements.GraphicElement;
import com.pelvalia.mobilecore.models.elements.LabelElement;
import com.pelvalia.walkthrough.BR;
import com.pelvalia.walkthrough.models.Walkthrough;
import com.pelvalia.walkthrough.models.WalkthroughPage;
import com.pelvalia.walkthrough.repositories.WalkthroughRepository;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A view model for a walkthrough template
 */
public class WalkthroughViewModel extends BaseObservable implements ViewPager.OnPageChangeListener
{
    /**
     * Joined with the walkthrough id to form the completion-flag preference key, so each
     * walkthrough id has its own flag.
     */
    private static final String SINGLE_TIME_PREFIX = "walkthroughCompleted";

    /**
     * Optional and set later by the host; every use checks for null.
     */
    private OnPageListChangedListener _onPageListChangedListener;
    private OnWalkthroughFinishedListener _onWalkthroughFinishedListener;
    /**
     * Null until the walkthrough event arrives, so the bindable getters return null until then.
     */
    private Walkthrough _walkthrough;
    private final String _walkthroughId;
    /**
     * Zero-based; showNextPage can leave it equal to Pages.size() when it finishes the
     * walkthrough.
     */
    private int _currentPageIndex;

    /**
     * Constructor
     */
    public WalkthroughViewModel(@NonNull String walkthroughId, @NonNull OnWalkthroughFinishedListener onWalkthroughFinishedListener)
    {
        _walkthroughId = walkthroughId;
        _onWalkthroughFinishedListener = onWalkthroughFinishedListener;

        // Registering before the request lets the Walkthrough event posted for this request reach
        // onWalkthroughAvailable.
        EventBus.getDefault().register(this);
        WalkthroughRepository.getWalkthroughAsync(_walkthroughId);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) { }

    /**
     * Swipes update the index here but, unlike the button methods, do not call
     * onCurrentPageChanged.
     */
    @Override
    public void onPageSelected(int i)
    {
        // showPreviousPage and showNextPage may already have moved the index, and notified the
        // first-page flag, before the pager reports the selection. Matching values cause no
        // redundant notification.
        if(i == _currentPageIndex)
            return;

        //update the page index and notify the UI
        _currentPageIndex = i;
        notifyPropertyChanged(BR.onFirstPage);
    }

    @Override
    public void onPageScrollStateChanged(int i) { }

    @Bindable
    public boolean getOnFirstPage()
    {
        // True only at index 0, which the view can use to hide or disable the previous button.
        return _currentPageIndex == 0;
    }

    @Bindable
    public GraphicElement getButtonBarLayout()
    {
        if(_walkthrough == null)
            return null;
        else
            return _walkthrough.ButtonBar;
    }

    @Bindable
    public ButtonElement getSkipButtonLayout()
    {
        if(_walkthrough == null)
            return null;
        else
            return _walkthrough.SkipButton;
    }

    @Bindable
    public ButtonElement getNextButtonLayout()
    {
        if(_walkthrough == null)
            return null;
        else
            return _walkthrough.NextButton;
    }

    @Bindable
    public ButtonElement getPreviousButtonLayout()
    {
        if(_walkthrough == null)
            return null;
        else
            return _walkthrough.PreviousButton;
    }

    @Bindable
    public LabelElement getPageSelectorLayout()
    {
        if(_walkthrough == null)
            return null;
        else
            return _walkthrough.PageSelector;
    }

    /**
     * Reads _walkthrough without a null check, so call it only after the walkthrough has arrived.
     */
    public String getOnCompletionRouteKey()
    {
        return _walkthrough.OnCompletionRouteKey;
    }

    public void showPreviousPage()
    {
        // At the first page the index stays at 0, but the event below is still logged with index
        // 0.
        if(_currentPageIndex > 0)
        {
            _currentPageIndex--;
            notifyPropertyChanged(BR.onFirstPage);
            if (_onPageListChangedListener != null)
                _onPageListChangedListener.onCurrentPageChanged(_currentPageIndex);
        }

        HashMap<String, String> payload = new HashMap<String, String>();
        payload.put("PageIdx", Integer.toString(_currentPageIndex));
        PelvaliaApplication.logAppEvent("WalkthroughPrevBtnPressed", payload);
    }

    public void showNextPage()
    {
        // The index moves before the bounds test. With 3 pages, index 2 becomes 3, which is at
        // least 3, so the walkthrough finishes and the listener gets no page change.
        _currentPageIndex++;
        notifyPropertyChanged(BR.onFirstPage);

        if(_currentPageIndex >= _walkthrough.Pages.size())
            finishWalkthroughActivity();
        else if (_onPageListChangedListener != null)
            _onPageListChangedListener.onCurrentPageChanged(_currentPageIndex);

        HashMap<String, String> payload = new HashMap<String, String>();
        payload.put("PageIdx", Integer.toString(_currentPageIndex));
        PelvaliaApplication.logAppEvent("WalkthroughNextBtnPressed", payload);
    }

    public void skipWalkthrough()
    {
        // Skipping counts as completion, so it also sets the one-time flag.
        finishWalkthroughActivity();

        HashMap<String, String> payload = new HashMap<String, String>();
        payload.put("PageIdx", Integer.toString(_currentPageIndex));
        PelvaliaApplication.logAppEvent("WalkthroughSkipBtnPressed", payload);
    }

    public void setOnPageListChangedListener(OnPageListChangedListener listener)
    {
        _onPageListChangedListener = listener;
    }

    /**
     * Clears the finished listener so later navigation cannot reach a host that has gone, while
     * the page-list listener is kept.
     */
    public void onDestroy()
    {
        _onWalkthroughFinishedListener = null;
        EventBus.getDefault().unregister(this);
    }

    // Delivered on the main thread, so the host has set its listeners before the walkthrough
    // arrives.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalkthroughAvailable(Walkthrough walkthrough)
    {
        // Unregisters on the first delivery, so only one walkthrough is handled per instance.
        EventBus.getDefault().unregister(this);

        //hold on to the walkthrough template
        _walkthrough = walkthrough;

        //is this a one time only walkthrough?
        if(_walkthrough.OneTimeOnly &&
                PreferenceManager.getDefaultSharedPreferences(PelvaliaApplication.getCurrentApplication())
                        .getBoolean(SINGLE_TIME_PREFIX + _walkthroughId, false))
        {
            //notify the observer that the walkthrough has been skipped
            if(_onWalkthroughFinishedListener != null)
                _onWalkthroughFinishedListener.onWalkthroughSkipped();
            // Returning here leaves the page list unset and the layout bindings un-notified.
            return;
        }

        //notify the page list that it's changed
        if(_onPageListChangedListener != null)
            _onPageListChangedListener.onPageListChanged(_walkthrough.Pages);

        //notify the view we have valid data for the layout
        notifyPropertyChanged(BR.buttonBarLayout);
        // Each layout getter gets its own notification because they all changed from null at once.
        notifyPropertyChanged(BR.previousButtonLayout);
        notifyPropertyChanged(BR.nextButtonLayout);
        notifyPropertyChanged(BR.skipButtonLayout);
        notifyPropertyChanged(BR.pageSelectorLayout);
    }

    private void finishWalkthroughActivity()
    {
        // The completion callback comes before the preference write.
        if(_onWalkthroughFinishedListener != null)
            _onWalkthroughFinishedListener.onWalkthroughCompleted();

        // The flag is written even when no listener is attached, and apply() saves it in the
        // background.
        PreferenceManager.getDefaultSharedPreferences(PelvaliaApplication.getCurrentApplication())
                .edit().putBoolean(SINGLE_TIME_PREFIX + _walkthroughId, true).apply();
    }

    /**
     * onPageListChanged fires once when pages load; onCurrentPageChanged fires only for button
     * navigation within range.
     */
    public interface OnPageListChangedListener
    {
        void onPageListChanged(List<WalkthroughPage> pages);
        void onCurrentPageChanged(int newPageIndex);
    }

    /**
     * Completed follows the last next or a skip; skipped means a one-time walkthrough already
     * finished.
     */
    public interface OnWalkthroughFinishedListener
    {
        void onWalkthroughCompleted();
        void onWalkthroughSkipped();
    }
}
