package com.dorrara;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands for React Native's native runtime, which cannot load here: SoLoader starts without its
 * library folders and reports each library loaded. No JavaScript runs; screens get as far as their
 * ReactRootView and ReactInstanceManager. Needs instrumentedPackages = "com.facebook.soloader".
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {

    /**
     * Flags are ignored and no library folders are set up.
     */
    @Implementation
    protected static void init(Context context, int flags) {
    }

    /**
     * Any name reports success, so callers go on as if native code were present.
     */
    @Implementation
    protected static boolean loadLibrary(String name) {
        return true;
    }
}
