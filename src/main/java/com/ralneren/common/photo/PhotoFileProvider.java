package com.ralneren.common.photo;

import android.support.v4.content.FileProvider;

/**
 * 图片三方应用授权
 */
public class PhotoFileProvider extends FileProvider {
}
