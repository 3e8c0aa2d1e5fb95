/*
 * Fills the cells of a waterfall list of renderings, each with an image scaled to a given height,
 * the designer's name and round avatar, collect and browse counts, and a collection name. The
 * constructor builds two image-loading option sets: one for the rendering image and one that adds
 * a circle displayer for avatars. getView recycles cells through a ViewHolder kept in the view's
 * tag. On each bind it sets a placeholder before asking the loader for the real image, so a reused
 * cell does not keep showing the previous cell's picture.
 */
package com.belvaro.utop.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belvaro.utop.activity.R;
import com.belvaro.utop.model.MyRenderings;
import com.belvaro.utop.util.CircleBitmapDisplayer;
import com.belvaro.utop.util.ImageLoaderHelper;
import com.belvaro.waterfall.widget.ScaleImageView;

import java.util.List;

public class RenderingsAdapter extends QTTBaseAdapter<MyRenderings> {

    /**
     * Rendering options: the default artwork for empty or failing URIs, memory and disk caching,
     * and EXIF orientation; RGB_565 takes 2 bytes per pixel instead of the 4 of ARGB_8888.
     */
    private DisplayImageOptions options;

    /**
     * Same caching and pixel format, but the default avatar is the fallback and
     * CircleBitmapDisplayer draws the image round.
     */
    private DisplayImageOptions options_circle;

    private int choiceType;

    public RenderingsAdapter(Context cxt, List<MyRenderings> data, int type) {
        super(cxt, data);
        choiceType = type;
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(
                R.drawable.bg_morentu_tuku_12x).showImageOnFail(
                R.drawable.bg_morentu_tuku_12x).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .build();
        options_circle =  new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ico_touxiang3x).showImageOnFail(R.drawable.ico_touxiang3x)
                .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).displayer(new CircleBitmapDisplayer())
                .build();
    }

    @Override
    public View getView
            (final int position, View convertView, ViewGroup parent) {
        // Final so it could be read from inner classes; here it only feeds the bindings below.
        final MyRenderings bean = getItem(position);

        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated only when nothing can be recycled; its child views are then cached in a new
            // holder.
            convertView = inflater
                    .inflate(R.layout.infos_list_tj, null);
            viewHolder = new ViewHolder();
            viewHolder._imageview_renderings = (ScaleImageView) convertView
                    .findViewById(R.id.imageview_renderings);
            viewHolder._linearLayout_sjs = (RelativeLayout) convertView
                    .findViewById(R.id.linearLayout_sjs);
            viewHolder._image_sjs = (ImageView) convertView
                    .findViewById(R.id.image_sjs);
            viewHolder.mimageViewShow = (ImageView) convertView
                    .findViewById(R.id.imageViewShow);
            viewHolder._txt_sjsName = (TextView) convertView
                    .findViewById(R.id.txt_sjsName);
            viewHolder.mtxt_showNum = (TextView) convertView
                    .findViewById(R.id.txt_showNum);
            viewHolder.mtxt_showNum_ll = (TextView) convertView
                    .findViewById(R.id.txt_showNum_ll);
            viewHolder.txt_collectionName = (TextView) convertView
                    .findViewById(R.id.txt_collectionName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind because a recycled cell may still carry another item's height.
        viewHolder._imageview_renderings.setImageHeight(bean
                .getRendreingsHeight());
        // A null designer name is swapped for an empty string.
        viewHolder._txt_sjsName.setText(bean.getDesignerName() == null ? ""
                : bean.getDesignerName());
        // Appending "" turns the count into a String; an int passed to setText would be taken as a
        // string resource ID instead.
        viewHolder.mtxt_showNum.setText(bean.getCollectionNum() + "");
        viewHolder.mtxt_showNum_ll.setText(bean.getBrowserNum() + "");
        // 给效果图设置图片开始
        final String imageUrl_Renderings = bean.getRendreingsPath();
        // The cell is tagged with this item's URL and reset to the placeholder before loading, so
        // until the new bitmap arrives the reused cell shows the default artwork.
        viewHolder._imageview_renderings.setTag(imageUrl_Renderings);
        viewHolder._imageview_renderings.setImageResource(R.drawable.bg_morentu_tuku_12x);
        if (viewHolder._imageview_renderings.getTag() != null
                && viewHolder._imageview_renderings.getTag().equals(
                imageUrl_Renderings)) {
            // The rendering goes through the non-circular options built in the constructor.
            ImageLoaderHelper.getInstance().displayImage(imageUrl_Renderings,viewHolder._imageview_renderings,options);
        }
        // 给效果图设置图片结束
        // 给设计师头像设置图片开始
        final String imageUrl_sjs = bean.getDesignerImagePath();
        // The avatar is likewise reset to the default head image before any load.
        viewHolder._image_sjs.setTag(imageUrl_sjs);
        viewHolder._image_sjs.setImageResource(R.drawable.ico_touxiang3x);
        // A null or empty avatar URL skips loading and keeps the default head image.
        if (!TextUtils.isEmpty(imageUrl_sjs)) {
            ImageLoaderHelper.getInstance().displayImage(imageUrl_sjs,viewHolder._image_sjs,options_circle);
        }
        //给设计师头像设置图片结束
        if(bean.getDesignerID() == 0){
            viewHolder._image_sjs.setVisibility(View.GONE);
        } else {
            viewHolder._image_sjs.setVisibility(View.VISIBLE);
        }
        viewHolder.txt_collectionName.setText(bean.getCollectionName());
        return convertView;
    }

    /**
     * Holds the child views found once per inflated cell.
     */
    class ViewHolder {
        ImageView _image_sjs;
        ScaleImageView _imageview_renderings;
        RelativeLayout _linearLayout_sjs;
        TextView _txt_sjsName;
        ImageView mimageViewShow;
        TextView mtxt_showNum, mtxt_showNum_ll;
        TextView txt_collectionName;
    }
}
