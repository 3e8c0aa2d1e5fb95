// Stands in for the Baidu map SDK's BitmapDescriptor: a marker or info-window picture (the stand-in map draws none).
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
