// Stands in for ShareSDK's Qzone platform name.
package cn.sharesdk.tencent.qzone;

public class QZone {
	public static final String NAME = "QZone";
}
