/*
 * RecyclerView adapter over a MediaStore cursor of image buckets, one row per bucket, that shows
 * each bucket's display name. Every bound name view carries its adapter position as its tag. A
 * click reads the label and the bucket id back from the cursor at that position and passes them to
 * the registered listener. A null or closed cursor gives an empty list.
 */
package com.ralneren.common.activity;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvaro.utop.activity.R;

public class BucketAdapter extends RecyclerView.Adapter<BucketAdapter.ViewHolder> implements View.OnClickListener {


    private Cursor mData;
    private Activity act;


    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView mName;

        public ViewHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.name);
        }
    }

    public BucketAdapter(Activity act, Cursor data) {
        this.act = act;
        mData = data;
    }

    @Override
    public long getItemId(int position) {
        if (mData != null && !mData.isClosed()) {
            mData.moveToPosition(position);
            // Stable ids come from the row's _ID column, so the cursor must project that column.
            return mData.getLong(mData.getColumnIndex(MediaStore.MediaColumns._ID));
        }
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return mData != null && !mData.isClosed() ? mData.getCount() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bucket, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mName.setText(getLabel(position, mData));
        holder.mName.setOnClickListener(this);
        holder.mName.setTag(position);
    }

    /**
     * Both static helpers move the given cursor to the requested row. The cursor must project the
     * bucket display name and the bucket id columns.
     */
    public static String getLabel(int position, Cursor data) {
        assert (data != null);
        data.moveToPosition(position);
        return data.getString(data.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
    }

    public static long getBucketId(int position, Cursor data) {
        assert (data != null);
        data.moveToPosition(position);
        return data.getLong(data.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID));
    }

    @Override
    public void onClick(View v) {
        // The tag holds the position from bind time. A listener must be set before the first
        // click.
        int idx = (int) v.getTag();
        mOnBucketSelectListener.onBucketSelect(getLabel(idx, mData), getBucketId(idx, mData));
    }

    private OnBucketSelectListener mOnBucketSelectListener;

    public interface OnBucketSelectListener {
        void onBucketSelect(String seletion, long id);
    }

    public void setOnBucketSelectListener(OnBucketSelectListener onBucketSelectListener) {
        this.mOnBucketSelectListener = onBucketSelectListener;
    }
}
