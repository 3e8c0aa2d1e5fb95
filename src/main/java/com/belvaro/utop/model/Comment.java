/*
 * Serializable user comment with nickname, avatar, level image path, text and creation date. The
 * avatar comes in as a base64 string in userLogos, and getBitmap turns it into a Bitmap when
 * asked.
 */
package com.belvaro.utop.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.belvaro.utop.util.DoFile;

import java.io.Serializable;

/**
 * 
 * @ClassName: Comment
 * 
 */
public class Comment implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userID;
	private String nickName;
	private String userLogos;
	private String objectString;
	private String createDate;
	private String levelPic;
    
	private Bitmap bitmap;// 图片
	public String getLevelPic() {
		return levelPic;
	}

	public void setLevelPic(String levelPic) {
		this.levelPic = levelPic;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getUserLogos() {
		return userLogos;
	}

	public void setUserLogos(String userLogos) {
		this.userLogos = userLogos;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getObjectString() {
		return objectString;
	}

	public void setObjectString(String objectString) {
		this.objectString = objectString;
	}

	public Bitmap getBitmap() {
		// Each call decodes userLogos again; a good decode replaces any bitmap set through
		// setBitmap, while an empty userLogos, a null result or an exception leaves the stored
		// bitmap, possibly null, as the result.
		if (!TextUtils.isEmpty(userLogos)) {
			try {
				// Base64 头像解码为图片
				Bitmap bm = DoFile.base64ToBitmap(userLogos);
				if (bm != null) {
					this.bitmap = bm;
				}
			} catch (Exception e) {

			}
		}
		return bitmap;
	}


	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
}
