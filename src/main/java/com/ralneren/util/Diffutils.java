/*
 * Exposes native diff and patch routines over file paths, loaded at class initialization.
 */
package com.ralneren.util;

public class Diffutils {
    static {
        System.loadLibrary("deffpatch");
    }

    public static native int diff(String oldfile, String newfile, String patchfile);
    public static native int patch(String OldFile, String patch, String newfile);
}
