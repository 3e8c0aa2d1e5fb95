/*
 * Downloadable bundle variant for one build channel, chosen by matching its channel name.
 */
package com.ralneren.update;

public class Channel {
	public int rncode;
	public String furl;
	public String size;
	public String notes;
	public String patch;
	public String channel;
}
