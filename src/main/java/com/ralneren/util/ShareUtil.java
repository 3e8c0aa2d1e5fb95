/*
 * Opens the ShareSDK one-key share sheet for a title, text, link and local image. Each method
 * first initializes MobSDK with the application context, disables SSO during authorization, sets
 * the share fields and shows the sheet. Each returns true once the sheet is shown, not once a
 * share succeeds. The bitmap variant instead sets fields through a callback that runs for the
 * chosen platform before sharing.
 */
package com.ralneren.util;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.MobSDK;
import com.ralneren.sharesdk.R;

public class ShareUtil {

	public static boolean doShare(Context ctx, String img , String desc, String title, String url){
		//初始化MobSDK的数据
		MobSDK.init(ctx.getApplicationContext(), null, null);

		// The same url feeds both titleUrl and url, and the site name comes from the app_name
		// string resource.
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize(); 

		// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
		oks.setTitle(title);
		// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
		oks.setTitleUrl(url);
		// text是分享文本，所有平台都需要这个字段
		oks.setText(desc);
		// imagePath是图片的本地路径，Linked-In以外的平台都支持此参数
		oks.setImagePath(img);//确保SDcard下面存在此张图片
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl(url);
		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		oks.setComment("");
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(ctx.getResources().getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl("http://vendor.example/");

		// 启动分享GUI
		oks.show(ctx);
		return true;
	}

	public static boolean doShare(Context ctx, String img , String desc, String title, String url, String platformToShare){
		//初始化MobSDK的数据
		MobSDK.init(ctx.getApplicationContext(), null, null);

		OnekeyShare oks = new OnekeyShare();

		// When platformToShare is null, setPlatform is skipped and the sheet is built exactly as
		// in the first overload.
		if(platformToShare != null){
			oks.setPlatform(platformToShare);
		}

		//关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
		oks.setTitle(title);
		// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
		oks.setTitleUrl(url);
		// text是分享文本，所有平台都需要这个字段
		oks.setText(desc);
		// imagePath是图片的本地路径，Linked-In以外的平台都支持此参数
		oks.setImagePath(img);//确保SDcard下面存在此张图片
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl(url);
		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		oks.setComment("");
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(ctx.getResources().getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl("http://vendor.example/");

		// 启动分享GUI
		oks.show(ctx);
		return true;
	}	


	/**
	 * img and title are final because the callback reads them later, when a platform is chosen.
	 */
	public static boolean doShareBitMap(final Context ctx, final String img , final String title){
		//初始化MobSDK的数据
		MobSDK.init(ctx.getApplicationContext(), null, null);

		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize(); 

		//分享网络平台的接口
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				// For these four platform names the share carries the given title, the app name as
				// text, a fixed page link and share type 2.
				if(QZone.NAME.equals(platform.getName())           //QQ空间
						|| WechatMoments.NAME.equals(platform.getName())   //微信朋友圈
						|| SinaWeibo.NAME.equals(platform.getName())         //新浪微博
						|| "WX_FRIEND".equals(platform.getName())            //微信好友Wechat.NAME
						){
					paramsToShare.setTitle(title);       //标题
					paramsToShare.setText(ctx.getString(R.string.app_name));     //文本信息
					paramsToShare.setTitleUrl("http://www.vendor.example/"); //网页地址
					paramsToShare.setShareType(2);  //分享类型
				}
				// Only for the QQ platform, and only when the QQ client check fails, the title and
				// text both become the app name.
				QQ qq = new QQ();
				if(!qq.isClientValid() && "QQ".equals(platform.getName())){
					paramsToShare.setTitle(ctx.getString(R.string.app_name));       	   //标题
					paramsToShare.setText(ctx.getString(R.string.app_name));     	   //文本信息
					paramsToShare.setTitleUrl("http://www.vendor.example/"); 	   //网页地址
				}
				// Site fields are set for every platform. WX_FRIEND gets null image data, while
				// all other platforms get the local image path img.
				paramsToShare.setSite(ctx.getString(R.string.app_name));               //网站名称
				paramsToShare.setSiteUrl("http://www.vendor.example/");                      //网页地址
				if("WX_FRIEND".equals(platform.getName())){
					paramsToShare.setImageData(null);
				}else{
					paramsToShare.setImagePath(img);
				}
			}
		});
		// 启动分享GUI
		oks.show(ctx);
		return true;
	}
}
