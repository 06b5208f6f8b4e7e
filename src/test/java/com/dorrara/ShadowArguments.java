/*
 * A Robolectric shadow that makes Arguments.createMap and createArray return React Native's
 * pure-Java JavaOnlyMap and JavaOnlyArray. Code building bridge maps then runs without the native
 * library behind them.
 */
package com.dorrara;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Replaces the JNI-backed maps with RN's pure-Java ones (needs instrumentedPackages = com.facebook.react.bridge). */
@Implements(Arguments.class)
public class ShadowArguments {
    @Implementation
    protected static WritableMap createMap() { return new JavaOnlyMap(); }

    @Implementation
    protected static WritableArray createArray() { return new JavaOnlyArray(); }
}
