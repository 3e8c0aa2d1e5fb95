/*
 * Lets the user pick images from gallery folders, or take a new photo with the camera, and returns
 * the chosen Uris to the caller. onCreate reads the MAX_NUM limit, builds a four-column grid
 * backed by PhotoAdapter and asks MediaLoader for the buckets. onBucketLoadFinished keeps the
 * bucket cursor, shows the first bucket and loads its images, which onMediaLoadFinished swaps into
 * the grid. The bucket popup loads another bucket when one is chosen. The OK button and a
 * successful camera capture both put an ArrayList of Uris under "data" and finish with RESULT_OK.
 */
package com.ralneren.common.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.ralneren.BaseActivity;
import com.ralneren.common.photo.MediaLoader;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PhotoPickerActivity extends BaseActivity implements View.OnClickListener, MediaLoader.Callbacks, BucketAdapter.OnBucketSelectListener, PhotoAdapter.OnPhotoSelectListener {
    /**
     * Matched in onActivityResult to recognise the camera capture result.
     */
    private static final int REQUEST_TAKE_PHOTO = 9;

    private MediaLoader mMediaLoader;
    private PhotoAdapter mPhotoAdapter;

    /**
     * Bucket cursor from MediaLoader, null until onBucketLoadFinished runs; showPop does nothing
     * while it is null.
     */
    private Cursor mBucket;
    private RecyclerView mRecyclerView;

    private PopupWindow popupWindow;

    private Button mOk;
    private TextView mTitle;

    /**
     * Selection limit, 9 unless the MAX_NUM extra says otherwise; it is passed to PhotoAdapter and
     * shown in the OK label.
     */
    private int max = 9;
    /**
     * Uri the camera app writes to; it is set by openCamera and saved in onSaveInstanceState so it
     * survives the activity being recreated while the camera is in front.
     */
    Uri image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_picture);
        // Restores the pending camera Uri after recreation so onActivityResult can still append
        // it.
        if (savedInstanceState != null) {
            image = savedInstanceState.getParcelable("image");
        }

        // For example, MAX_NUM of 3 makes the label below read "( 0／3 )确定".
        max = getIntent().getIntExtra("MAX_NUM", 9);

        findViewById(com.ralneren.update.R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_select).setOnClickListener(this);
        mTitle = (TextView) findViewById(com.ralneren.update.R.id.title);
        mOk = (Button) findViewById(R.id.btn_ok);
        mOk.setOnClickListener(this);
        mOk.setText("( 0／" + max + " )确定");

        mRecyclerView = (RecyclerView) findViewById(R.id.gridview);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // The adapter starts with no cursor; rows arrive later through swapData.
        mPhotoAdapter = new PhotoAdapter(act, null, max);
        mPhotoAdapter.setOnPhotoSelectListener(this);
        mRecyclerView.setAdapter(mPhotoAdapter);

        mMediaLoader = new MediaLoader(this, this);
        // Only buckets are requested here; the image query follows in onBucketLoadFinished once
        // the buckets are known.
        mMediaLoader.loadBuckets();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("image", image);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.ralneren.update.R.id.btn_back:
                finish();
                break;
            case R.id.btn_ok:
                Intent data = new Intent();
                // The caller reads the current grid selection under the "data" key.
                data.putExtra("data", mPhotoAdapter.getSelection());
                setResult(RESULT_OK, data);
                finish();
                break;
            case R.id.btn_select:
                showPop(v);
                break;
        }
    }

    private File createImageFile() throws IOException {
        // Timestamp to the second; Locale.ENGLISH keeps the digits ASCII whatever the device
        // locale is, and two captures in the same second get the same name.
        String imageFileName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        // The file is only named here, inside the public DCIM directory; the camera app creates
        // it.
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        return new File(storageDir.getAbsolutePath(), imageFileName + ".jpg");
    }

    private void openCamera() {
        try {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(act.getPackageManager()) != null) {
                Uri photoFile = null;
                File file = createImageFile();
                if (Build.VERSION.SDK_INT >= 24) {
                    String authority = act.getApplicationInfo().packageName + ".provider";
                    photoFile = FileProvider.getUriForFile(act.getApplicationContext(), authority, file);
                } else {
                    photoFile = Uri.fromFile(file);
                }
                // Stored before launch so the result handler and onSaveInstanceState can use it.
                image = photoFile;
                if (photoFile != null) {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoFile);

                }
            }
            startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPop(View v) {
        if (mBucket != null) {
            View popupView = LayoutInflater.from(this).inflate(R.layout.popup_bucket, null);
            popupWindow = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setContentView(popupView);
            // A non-null background together with outside touch lets a tap outside the popup
            // dismiss it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setClippingEnabled(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupWindow.dismiss();
                }
            });

            RecyclerView mRecyclerView = (RecyclerView) popupView.findViewById(R.id.menu);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(act));
            // Lists the shared bucket cursor; a tap calls back into onBucketSelect.
            BucketAdapter adapter = new BucketAdapter(act, mBucket);
            adapter.setOnBucketSelectListener(this);
            mRecyclerView.setAdapter(adapter);
            popupWindow.showAtLocation(v, Gravity.TOP, 0, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful capture is handled; if the camera is cancelled the picker stays open.
        if (resultCode == RESULT_OK) {
            if (REQUEST_TAKE_PHOTO == requestCode) {
                Intent intent = new Intent();
                ArrayList<Uri> res = mPhotoAdapter.getSelection();
                // The captured photo is appended after any grid selections, and the picker closes
                // straight away.
                res.add(image);
                intent.putExtra("data", res);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //已经加载图片buckets
    @Override
    public void onBucketLoadFinished(@Nullable Cursor data) {
        // Kept so showPop can list the buckets later; row 0 supplies the initial title and bucket
        // id.
        mBucket = data;
        mTitle.setText(BucketAdapter.getLabel(0, data));
        mMediaLoader.loadByBucket(BucketAdapter.getBucketId(0, data));
    }

    //bucket下的图片加载完成
    @Override
    public void onMediaLoadFinished(@Nullable Cursor data) {
        // Replaces the grid's cursor with the images of the bucket just loaded.
        mPhotoAdapter.swapData(data);
    }

    //当某个bucket被选中时调用
    @Override
    public void onBucketSelect(String name, long id) {
        mTitle.setText(name);
        mMediaLoader.loadByBucket(id);
        // The popup exists here because bucket selection only comes from the adapter that showPop
        // creates.
        popupWindow.dismiss();
    }

    @Override
    public void onPhotoSelect() {
        // For example, two selected of 9 reads "( 2／9 )确定".
        mOk.setText("( " + mPhotoAdapter.getSelection().size() + "／" + max + " )确定");
    }

    @Override
    public void onTakePhoto() {
        // The grid's camera cell leads here.
        openCamera();
    }
}
