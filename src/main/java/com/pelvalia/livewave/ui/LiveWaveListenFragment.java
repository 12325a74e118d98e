/*
 * Shows the listen screen. The fragment creates the view model from the id in its arguments,
 * inflates the data-bound layout, and binds the view model only after the first layout pass. The
 * static binding adapter then starts the configured animation, using the view's measured size for
 * the pivot. onDestroy releases the view model's event subscription.
 */
package com.pelvalia.livewave.ui;

import android.databinding.BindingAdapter;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.pelvalia.livewave.R;
import com.pelvalia.livewave.databinding.FragmentLiveWaveBinding;
import com.pelvalia.livewave.viewmodels.LiveWaveListenViewModel;
import com.pelvalia.mobilecore.PelvaliaApplication;

public class LiveWaveListenFragment extends Fragment
{
    private static final String ARG_LIVE_WAVE_LISTEN_ID = "arg-live-wave-listen-id";
    private LiveWaveListenViewModel _viewModel;

    /**
     * Data binding calls this when animation_type or animation_duration change; a null or empty
     * type does nothing, so the view model's null type before loading starts no animation.
     */
    @BindingAdapter({"animation_type", "animation_duration"})
    public static void applyAnimation(final ImageView imageView, String animationType, int duration)
    {
        if(TextUtils.isEmpty(animationType))
            return;

        switch(animationType.toLowerCase())
        {
            case "rotation":
                // The pivot is the view's centre in pixels, e.g. 200 by 100 gives (100, 50);
                // before layout both sizes are 0, which is why binding waits for the first layout
                // pass.
                Animation rotate = new RotateAnimation(0,360, imageView.getWidth()/2.0F, imageView.getHeight()/2.0F);
                // Duration is milliseconds per full turn; with the linear interpolator and
                // infinite repeats, 10000 gives a steady one turn every 10 seconds.
                rotate.setDuration(duration);
                rotate.setRepeatCount(RotateAnimation.INFINITE);
                rotate.setInterpolator(new LinearInterpolator());

                imageView.startAnimation(rotate);
                break;

            default:
                PelvaliaApplication.logNegativeEvent(String.format("Unexpected animation type: %s.", animationType));
                break;
        }
    }

    /**
     * The id travels in the arguments Bundle so it is still present when the system re-creates the
     * fragment.
     */
    public static LiveWaveListenFragment newInstance(String liveWaveListenId)
    {
        LiveWaveListenFragment fragment = new LiveWaveListenFragment();
        Bundle args = new Bundle();
        args.putString(ARG_LIVE_WAVE_LISTEN_ID, liveWaveListenId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Constructing the view model registers it on the EventBus and starts the background load
        // at once, before any view exists.
        _viewModel = new LiveWaveListenViewModel(getArguments().getString(ARG_LIVE_WAVE_LISTEN_ID));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final FragmentLiveWaveBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_live_wave, container, false);

        ViewTreeObserver vto = binding.getRoot().getViewTreeObserver();
        if (vto.isAlive())
        {
            //Set the view model only after the first layout pass, so view sizes are known when bindings are applied.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on its first call so the view model is bound
                    // exactly once; below API 16 only the older method name exists.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                        binding.getRoot().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    else
                        binding.getRoot().getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    binding.setLiveWave(_viewModel);
                }
            });
        }

        return binding.getRoot();
    }

    @Override
    public void onDestroy()
    {
        if(_viewModel != null)
        {
            _viewModel.onDestroy();
            _viewModel = null;
        }

        super.onDestroy();
    }
}
