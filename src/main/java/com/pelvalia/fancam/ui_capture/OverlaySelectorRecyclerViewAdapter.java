/*
 * Binds each overlay to a row. It clears the old image, sets a click that forwards the position to
 * the fragment, and shows either the downloaded preview or a spinner. After a preview download the
 * fragment calls notifyDataSetChanged. The rows are then bound again, the file now exists, and the
 * spinner gives way to the image.
 */
package com.pelvalia.fancam.ui_capture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pelvalia.fancam.R;
import com.pelvalia.fancam.models.Overlay;
import com.pelvalia.mobilecore.repositories.AssetRepository;

import java.io.File;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link Overlay} and makes a call to the
 * specified {@link OverlaySelectorFragment}.
 */
class OverlaySelectorRecyclerViewAdapter extends RecyclerView.Adapter<OverlaySelectorRecyclerViewAdapter.ViewHolder> {

    /**
     * Holds the same list reference the fragment passes in, so flags set by the fragment's
     * download callbacks show on these same objects.
     */
    private final List<Overlay> _overlays;
    private final OverlaySelectorFragment _listener;

    OverlaySelectorRecyclerViewAdapter(List<Overlay> images, OverlaySelectorFragment listener) {
        _overlays = images;
        _listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_overlay, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Holders are reused across positions, so the overlay and the click listener are
        // reassigned on every bind.
        holder.mOverlay = _overlays.get(position);

        // Clearing first stops a recycled row from showing the previous overlay's image when this
        // overlay has no preview yet.
        holder.mContentView.setImageBitmap(null); //clear out previous

        // The position captured at bind time is the value passed to onOverlaySelected.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != _listener) {
                    // Notify the active callbacks interface (the activity, if the fragment is attached to
                    // one) that an item has been selected.
                    _listener.onOverlaySelected(position);
                }
            }
        });

        // An overlay without a preview asset keeps a blank image, with no spinner.
        if (holder.mOverlay.PreviewAsset == null) {
            holder.mSpinner.setVisibility(View.GONE);
            holder.mContentView.setVisibility(View.VISIBLE);
            return;
        }

        // The preview counts as downloaded when its file exists at the repository's absolute path.
        String path = AssetRepository.getAbsolutePath(holder.mOverlay.PreviewAsset);
        File imgFile  = new  File(path);

        if(imgFile.exists()){
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 4 decodes at a quarter of the width and height, so 2000 by 1200
            // becomes 500 by 300. That is one sixteenth of the pixels, which keeps memory low for
            // a thumbnail.
            options.inSampleSize = 4;
            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
            holder.mContentView.setImageBitmap(myBitmap);
            holder.mSpinner.setVisibility(View.GONE);
            holder.mContentView.setVisibility(View.VISIBLE);
        }
        else {
            // The spinner stays until the file appears. The fragment's preview callback then
            // triggers a rebind.
            holder.mSpinner.setVisibility(View.VISIBLE);
            holder.mContentView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return _overlays.size();
    }
    /**
     * View Holder
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The whole row view; the click listener is attached to it.
         */
        final View mView;
        final ImageView mContentView;
        final ProgressBar mSpinner;
        Overlay mOverlay;

        ViewHolder(View view) {
            super(view);
            mView = view;
            mContentView = view.findViewById(R.id.content);
            mSpinner = view.findViewById(R.id.spinner);
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }
}
