/*
 * Forwards analytics and performance calls from JavaScript to native singletons. Event, user
 * property and screen calls take their parameters as a JSON string, turned into a Bundle by
 * StringUtils.jsonToBundle, before reaching Analytics. Trace calls go to PerformanceTracer keyed
 * by a trace name, so startTrace, setAttribute, incrementMetric and stop act on one trace only
 * when given the same name. Error messages go to ErrorReporter, and batch hands a parsed JSON
 * array to Analytics.logBatch.
 */
package com.dorrara.dorrara.react.analytics;

import android.os.Bundle;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.orhanobut.logger.Logger;
import com.dorrara.core.report.ErrorReporter;
import com.dorrara.dorrara.analytics.Analytics;
import com.dorrara.dorrara.tracking.PerformanceTracer;
import com.dorrara.dorrara.util.StringUtils;

@ReactModule(name = "RNAnalyticsModule")
public class AnalyticsModule extends ReactContextBaseJavaModule {

    private static final String TAG = "RNAnalyticsModule";
    public AnalyticsModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void screenChanged(String name){
        Log.d(TAG, "screenChanged ---> name : " + name);
        Analytics.getInstance().setCurrentScreen(name);
    }
    @ReactMethod
    public void eventAction(String eventName, String data) {
        Logger.t(TAG).d((Object) ("eventAction() called with: eventName = [" + eventName + "], data = [" + data + "]"));
        Bundle bundle;
        // An empty data string still logs the event, with an empty Bundle as its parameters.
        if (StringUtils.isEmpty(data)) {
            bundle = new Bundle();
        } else {
            bundle = StringUtils.jsonToBundle(data);
        }
        Analytics.getInstance().logEvent(eventName, bundle);
    }

    @ReactMethod
    public void setUserProperties(String data){
        Log.d(TAG, "setUserProperties ---> " + " data:"+data);
        // Unlike eventAction, empty input is dropped here, and a Bundle that is null or parses to
        // no entries is not sent either, so no empty user property update reaches Analytics.
        if(StringUtils.isEmpty(data)) return;
        Bundle bundle = StringUtils.jsonToBundle(data);
        if (bundle != null && bundle.size() > 0){
            Analytics.getInstance().setUserProperties(bundle);
        }
    }
    @ReactMethod
    public void screen(String activityName, String data) {
        Log.d(TAG, "setUserProperties ---> " + " data:"+data);
        Bundle bundle;
        // Same empty-input rule as eventAction: the screen is logged with an empty Bundle.
        if (StringUtils.isEmpty(data)) {
          bundle = new Bundle();
        } else {
          bundle = StringUtils.jsonToBundle(data);
        }
        Analytics.getInstance().logScreen(activityName, bundle);
    }


    @ReactMethod
    public void errorReport(String message) {
        Logger.t(TAG).d((Object) ("errorReport() called with: message = [" + message + "]"));
        // Every report arriving from JavaScript is tagged with the ERROR level.
        ErrorReporter.getInstance().report(message, "ERROR");
    }
    @ReactMethod
    public void startTrace(String name) {
        Logger.t(TAG).d((Object) ("startTrace() called with: name = [" + name + "]"));
        // The name is the only link between this call and the later setAttribute, incrementMetric
        // and stop calls for the same trace.
        PerformanceTracer.getInstance().startTrace(name);
    }
    @ReactMethod
    public void setAttribute(String name, String attributeName, String value) {
        Logger.t(TAG).d((Object) ("setAttribute() called with: name = [" + name + "], attributeName = [" + attributeName + "], value = [" + value + "]"));
        PerformanceTracer.getInstance().setAttribute(name, attributeName, value);
    }
    @ReactMethod
    public void incrementMetric(String name, String named, int by) {
        Logger.t(TAG).d((Object) ("incrementMetric() called with: name = [" + name + "], named = [" + named + "], by = [" + by + "]"));
        // by is passed through unchanged; no range check happens here, so zero or negative values
        // reach the tracer as given.
        PerformanceTracer.getInstance().incrementMetric(name, named, by);
    }
    @ReactMethod
    public void stop(String name) {
        Logger.t(TAG).d((Object) ("stop() called with: name = [" + name + "]"));
        PerformanceTracer.getInstance().stopTrace(name);
    }

    @ReactMethod
    public void batch(String events) {
        Logger.t(TAG).d((Object) ("batch() called with: events = [" + events +"]"));
        // events must be the text of a JSON array; malformed JSON or a non-array value makes Gson
        // throw at this line, so logBatch is not reached.
        JsonArray jsonArray = new JsonParser().parse(events).getAsJsonArray();
        Analytics.getInstance().logBatch(jsonArray);
    }

    @Override
    public String getName() {
        return "RNAnalyticsModule";
    }
}
