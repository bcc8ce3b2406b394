// Stand-in for Fabric's io.fabric.sdk.android.ActivityLifecycleManager (no registry serves Fabric):
// registers an Application.ActivityLifecycleCallbacks that forwards each event to a Callbacks.
package io.fabric.sdk.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public class ActivityLifecycleManager {

    private final Application application;

    public ActivityLifecycleManager(Context context) {
        application = (Application) context.getApplicationContext();
    }

    public boolean registerCallbacks(final Callbacks callbacks) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                callbacks.onActivityCreated(activity, bundle);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                callbacks.onActivityStarted(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                callbacks.onActivityResumed(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                callbacks.onActivityPaused(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                callbacks.onActivityStopped(activity);
            }

            // Save-state and destroy events reach no callback here, while Fabric's Callbacks also
            // declares onActivitySaveInstanceState and onActivityDestroyed and forwards them.
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        return true;
    }

    public abstract static class Callbacks {
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        public void onActivityStarted(Activity activity) {
        }

        public void onActivityResumed(Activity activity) {
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
        }
    }
}
