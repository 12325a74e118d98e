/*
 * Adapts the shared list of photo file paths to recycler cells. Each cell loads its file through
 * Picasso and wires two gestures back to the owning CameraRollPhotoListFragment: a tap opens the
 * photo's detail screen and a long press asks to delete it. The list is the same object the view
 * model changes, so getItemCount follows it once the fragment's binding calls
 * notifyDataSetChanged.
 */
package com.pelvalia.fancam.ui_gallery;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.pelvalia.fancam.R;

import java.util.ArrayList;

/**
 * {@link RecyclerView.Adapter} that displays photo paths and makes a call to the
 * specified {@link CameraRollPhotoListFragment}.
 */
class CameraRollPhotoListItemRecyclerViewAdapter extends RecyclerView.Adapter<CameraRollPhotoListItemRecyclerViewAdapter.ViewHolder>
{
    private final ArrayList<String> _photos;
    private final CameraRollPhotoListFragment _listener;

    CameraRollPhotoListItemRecyclerViewAdapter(ArrayList<String> items, CameraRollPhotoListFragment listener)
    {
        _photos = items;
        _listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_photo_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position)
    {
        // The path is kept on the holder, and the listeners read it when the gesture happens.
        // After a recycled holder is rebound, a click therefore uses the new path.
        holder.mPhoto = _photos.get(position);

        Context context = holder.mImageView.getContext();

        // Adds the file scheme to the absolute path so Picasso reads from local storage.
        Picasso.with(context).load("file://" + holder.mPhoto).into(holder.mImageView);

        // A new listener is set on every bind, replacing the old one on the recycled view.
        holder.mView.setOnLongClickListener(new View.OnLongClickListener()
        {
            public boolean onLongClick(View v)
            {
                _listener.onPhotoSelectedToDelete(holder.mPhoto);
                // Returning true consumes the long press, so the tap listener does not also fire.
                return true;
            }
        });
        holder.mView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                if (_listener != null)
                    _listener.onPhotoSelected(holder.mPhoto);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return _photos.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder
    {
        final View mView;
        final ImageView mImageView;
        String mPhoto;

        ViewHolder(View view)
        {
            super(view);
            mView = view;
            mImageView = view.findViewById(R.id.content);
        }

        @Override
        public String toString()
        {
            return super.toString();
        }
    }
}
