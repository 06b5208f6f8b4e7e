/*
 * Keeps the traces in progress in one map keyed by name. startTrace records an elapsed-realtime
 * start, and setAttribute and incrementMetric add to the running trace of that name. stopTrace
 * removes the trace and logs its duration together with its attributes and metrics. Calls for a
 * name with no running trace change nothing, and every method locks the single shared instance.
 */
package com.dorrara.dorrara.tracking;

import android.os.SystemClock;

import com.dorrara.dorrara.common.manager.AppLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Named performance traces (the performance monitor's traces): started, given attributes and
 * counted metrics, and on stop written to the app log with their duration.
 */
public class PerformanceTracer {

    private static final PerformanceTracer INSTANCE = new PerformanceTracer();

    private final Map<String, Trace> traces = new HashMap<>();

    public static PerformanceTracer getInstance() {
        return INSTANCE;
    }

    public synchronized void startTrace(String name) {
        // Starting a name that is already running replaces that trace, discarding its start time,
        // attributes and metrics.
        traces.put(name, new Trace(SystemClock.elapsedRealtime()));
    }

    public synchronized void setAttribute(String name, String attribute, String value) {
        Trace trace = traces.get(name);
        if (trace != null) {
            trace.attributes.put(attribute, value);
        }
    }

    public synchronized void incrementMetric(String name, String metric, int by) {
        Trace trace = traces.get(name);
        if (trace != null) {
            Long count = trace.metrics.get(metric);
            // A metric starts at 0, so increments of 2 and then 3 give 5; a negative value of by
            // lowers it.
            trace.metrics.put(metric, (count == null ? 0 : count) + by);
        }
    }

    /**
     * Ends the trace; a trace never started is ignored.
     */
    public synchronized void stopTrace(String name) {
        Trace trace = traces.remove(name);
        if (trace != null) {
            // elapsedRealtime keeps counting through wall-clock changes and sleep, so the duration
            // is unaffected by the clock being set. A line reads like "load 120 ms {k=v} {m=5}".
            AppLogger.getInstance().log("PerformanceTracer", name + " " + (SystemClock.elapsedRealtime() - trace.start)
                    + " ms " + trace.attributes + " " + trace.metrics);
        }
    }

    /**
     * Per-trace state, reached only through the map while the tracer's lock is held.
     */
    private static class Trace {
        final long start;
        final Map<String, String> attributes = new HashMap<>();
        final Map<String, Long> metrics = new HashMap<>();

        Trace(long start) {
            this.start = start;
        }
    }
}
