/*
 * Shows a scan-to-win view model through data binding and supplies an adapter that plays an
 * outcome video and then routes on. The layout passes video_url and on_completion_route_key. Once
 * both are set, the adapter attaches prepare and completion listeners and then loads the URL, so
 * playback starts as soon as the video is prepared. On completion it clears the host's back stack
 * and routes to the given key. The fragment owns its view model from onCreate until onDestroy.
 */
package com.pelvalia.activations.ui;

import android.app.Activity;
import android.databinding.BindingAdapter;
import android.databinding.DataBindingUtil;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.pelvalia.activations.R;
import com.pelvalia.activations.databinding.FragmentScanToWinBinding;
import com.pelvalia.activations.viewmodels.ScanToWinViewModel;
import com.pelvalia.mobilecore.AppRouter;
import com.pelvalia.mobilecore.UIHelper;

public class ScanToWinFragment extends Fragment {

    private static final String ARG_SCAN_TO_WIN_ID = "arg-scan-to-win-id";

    private ScanToWinViewModel _viewModel;

    /**
     * Data binding calls this whenever either bound value changes, so it may run before the model
     * has loaded its values.
     */
    @BindingAdapter({"video_url", "on_completion_route_key"})
    public static void BindVideo(final VideoView videoView, final String videoUrl, final String onCompletionRouteKey) {

        // Returns while either value is null or empty and leaves the VideoView untouched until a
        // later call supplies both.
        if(TextUtils.isEmpty(videoUrl) || TextUtils.isEmpty(onCompletionRouteKey))
        {
            return;
        }

        final Activity parentActivity = UIHelper.getActivity(videoView);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                videoView.start();
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp)
            {
                // The host activity must be an AppCompatActivity or this cast throws.
                FragmentManager manager = ((AppCompatActivity)parentActivity).getSupportFragmentManager();

                if(manager.getBackStackEntryCount() > 0) {

                    try {

                        FragmentManager.BackStackEntry first = manager.getBackStackEntryAt(0);
                        // Popping inclusively back to the first entry removes every back-stack
                        // entry. For example, with three entries all three are popped.
                        manager.popBackStack(first.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    } catch(Exception e) {
                        // Any exception from popping is logged, and routing below still runs.
                        Log.i("DEBUG", "IllegalStateException on exit");
                    }
                }

                AppRouter.routeTo(parentActivity, onCompletionRouteKey);
            }
        });

        // The listeners are set before the URI, so the prepare callback that starts playback is
        // already in place when loading begins.
        parentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoView.setVideoURI( Uri.parse("http:" + videoUrl));
            }
        });
    }

    public static ScanToWinFragment newInstance(String scanToWinKey) {
        ScanToWinFragment fragment = new ScanToWinFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SCAN_TO_WIN_ID, scanToWinKey);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needs the arguments set by newInstance.
        _viewModel = new ScanToWinViewModel(getArguments().getString(ARG_SCAN_TO_WIN_ID));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        FragmentScanToWinBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_scan_to_win, container, false);
        binding.setScanToWin(_viewModel);

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // The null check and the reset make a second call skip the model's shutdown.
        if(_viewModel != null)
        {
            _viewModel.onDestroy();
            _viewModel = null;
        }

        super.onDestroy();
    }
}
