/*
 * Grid adapter for a photo picker over a MediaStore cursor. Position 0 is a fixed take-photo cell,
 * and position n shows cursor row n-1. Cell size is computed once from the screen width for four
 * columns. A click on a photo toggles its file Uri in a selection list capped at max entries. A
 * click on the first cell asks the listener to take a photo while there is room. swapData replaces
 * the cursor but keeps the selection, which is matched by file Uri rather than by position.
 */
package com.ralneren.common.activity;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.facebook.drawee.view.SimpleDraweeView;
import com.belvaro.utop.activity.R;
import com.ralneren.common.util.FrescoUtil;

import java.io.File;
import java.util.ArrayList;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.ViewHolder> implements View.OnClickListener {

    private Cursor mData;
    private Activity act;
    private int width;
    private int padding;
    private int max;

    private ArrayList<Uri> mSelection = new ArrayList<>();

    private OnPhotoSelectListener mOnPhotoSelectListener;

    static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView pic;
        Button check;

        public ViewHolder(View itemView) {
            super(itemView);
            pic = (SimpleDraweeView) itemView.findViewById(R.id.pic);
            check = (Button) itemView.findViewById(R.id.check);
        }
    }

    public PhotoAdapter(Activity act, Cursor data, int max) {
        this.act = act;
        this.mData = data;
        this.max = max;
        this.padding = act.getResources().getDimensionPixelOffset(R.dimen.padding);
        DisplayMetrics dm = act.getResources().getDisplayMetrics();
        // Four cells share the width minus three gaps: 1080 px wide with 16 px padding gives (1080
        // - 48) / 4 = 258 px per cell.
        width = (dm.widthPixels - padding * 3) / 4;
    }

    public void swapData(@Nullable Cursor cursor) {
        // The check compares identity, so passing the same cursor again does not redraw. The old
        // cursor is not closed here.
        if (cursor != mData) {
            this.mData = cursor;
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int position) {
        if (mData != null && !mData.isClosed()) {
            mData.moveToPosition(position);
            return mData.getLong(mData.getColumnIndex(MediaStore.MediaColumns._ID));
        }
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        // One extra item for the take-photo cell, so a null or closed cursor still shows that
        // single cell.
        return mData != null && !mData.isClosed() ? mData.getCount() + 1 : 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_picture, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(width, width);
        marginLayoutParams.topMargin = padding;

        // First-column cells get no left margin and the others get padding, which matches the
        // three gaps used for width.
        if (position % 4 != 0) {
            marginLayoutParams.leftMargin = padding;
        }
        holder.itemView.setLayoutParams(marginLayoutParams);
        if (position == 0) {
            // first cell shows the take-photo icon
            Uri data = Uri.parse("res://" + act.getPackageName() +
                    "/" + R.drawable.ic_take_photo);
            FrescoUtil.displayImage(data, holder.pic, width, width);
            holder.check.setVisibility(View.GONE);
        } else {
            Uri data = getData(position - 1);
            FrescoUtil.displayImage(data, holder.pic, width, width);
            holder.check.setOnClickListener(this);
            holder.check.setVisibility(View.VISIBLE);
            holder.check.setSelected(mSelection.contains(data));
        }
        // Both views carry the adapter position, and onClick subtracts one from it to reach the
        // cursor row.
        holder.check.setTag(position);
        holder.pic.setTag(position);
        holder.pic.setOnClickListener(this);
    }

    private Uri getData(int position) {
        assert (mData != null);
        mData.moveToPosition(position);
        // Builds a file Uri from the path in the DATA column. Selection matching relies on Uri
        // equality.
        return Uri.fromFile(new File(mData.getString(mData.getColumnIndex(MediaStore.MediaColumns.DATA))));
    }

    @Override
    public void onClick(View v) {
        int idx = (int) v.getTag();
        if (idx == 0) {
            if (mSelection.size() < max) {
                mOnPhotoSelectListener.onTakePhoto();
            }
        } else {
            Uri data = getData(idx - 1);
            // A full list also sends an unselected photo here, where remove does nothing. With max
            // 3 and three photos selected, clicking a fourth only refreshes its cell and notifies
            // the listener.
            if (mSelection.contains(data) || mSelection.size() >= max) {
                mSelection.remove(data);
                notifyItemChanged(idx);
                mOnPhotoSelectListener.onPhotoSelect();
            } else {
                mSelection.add(data);
                notifyItemChanged(idx);
                mOnPhotoSelectListener.onPhotoSelect();
            }
        }
    }

    /**
     * Returns the live list rather than a copy, so changes made by the caller affect the adapter.
     */
    public ArrayList<Uri> getSelection() {
        return mSelection;
    }

    public interface OnPhotoSelectListener {
        void onTakePhoto();

        void onPhotoSelect();
    }

    public void setOnPhotoSelectListener(OnPhotoSelectListener onPhotoSelectListener) {
        this.mOnPhotoSelectListener = onPhotoSelectListener;
    }
}
