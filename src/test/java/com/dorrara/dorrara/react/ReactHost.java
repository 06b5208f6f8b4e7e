package com.dorrara.dorrara.react;

import android.app.Activity;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Calls native modules as the React Native host does: a ReactApplicationContext resumed with a
 * host activity, the module found by name among a package's modules, and JS callbacks/promises
 * that keep what they were answered.
 */
final class ReactHost {

    final Activity activity;
    final ReactApplicationContext context;

    ReactHost() {
        // A plain activity gives modules a current activity when a test names none.
        this(Robolectric.buildActivity(Activity.class).setup().get());
    }

    ReactHost(Activity activity) {
        this.activity = activity;
        context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    }

    /** The module the package registers under the JS name, then the host resumes. */
    @SuppressWarnings("unchecked")
    <T extends NativeModule> T module(ReactPackage reactPackage, String name) {
        for (NativeModule module : reactPackage.createNativeModules(context)) {
            if (name.equals(module.getName())) {
                // The context is resumed with the activity on every call, after the package's
                // modules are created.
                context.onHostResume(activity);
                return (T) module;
            }
        }
        throw new AssertionError("no module " + name + " in " + reactPackage);
    }


    /** A JS callback: keeps the arguments of its one call. */
    static final class Answer implements Callback {
        /**
         * Only the last call's arguments are kept; the field is null until the first call.
         */
        Object[] args;

        @Override
        public void invoke(Object... args) {
            this.args = args;
        }

        boolean called() {
            return args != null;
        }

        /**
         * Throws if the callback was never called, so check called() or wait on it first.
         */
        Object first() {
            return args[0];
        }
    }

    /** A JS promise: resolved answers resolved.first(), rejected the {code, message} map in rejected. */
    static final class JsPromise {
        final Answer resolved = new Answer();
        final Answer rejected = new Answer();
        final Promise promise = new PromiseImpl(resolved, rejected);

        boolean settled() {
            return resolved.called() || rejected.called();
        }
    }
}
