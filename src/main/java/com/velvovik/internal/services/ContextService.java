/*
 * Keeps the application context and tracks which activity is in front and whether the app is in
 * the background, after attach registers it for the application's activity lifecycle callbacks.
 * The resumed counter and the paused flag work together: a stop with no activity resumed sets
 * paused, and the next resume clears it and tells Session, which reposts the requests it held
 * back. Actions queued with runOnDestroy run when their activity is destroyed, and the current
 * consent flow is given each resumed activity and told of each destroyed one.
 */
package com.velvovik.internal.services;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velvovik.internal.consent.ConsentFlowBase;
import com.velvovik.internal.content.FullscreenAdContent.Companion.FullscreenAdLauncher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * Holds the application context and follows the app's activities: the one in front, and whether
 * the app is in the background.
 */
public final class ContextService implements Application.ActivityLifecycleCallbacks {

    @Nullable
    private Context context;
    @NonNull
    private WeakReference<Activity> activity = new WeakReference<>(null);
    private int resumed = 0;
    private boolean paused = false;
    @NonNull
    private final WeakHashMap<Activity, ArrayList<Runnable>> destroyActions = new WeakHashMap<>();

    void attach(@NonNull Context context) {
        Context app = context.getApplicationContext();
        if (app == null) app = context;
        // Registers only when the application context differs from the stored one, so calling
        // attach again with the same app adds no second set of callbacks.
        if (app != this.context && app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(this);
        }
        this.context = app;
        if (context instanceof Activity) {
            activity = new WeakReference<>((Activity) context);
        }
    }

    @NonNull
    public Context getContext() {
        Context result = context;
        // Throws until attach has run; getContextOrNull returns null in that case instead.
        if (result == null) throw new IllegalStateException("The manager is not built yet");
        return result;
    }

    @Nullable
    public Context getContextOrNull() {
        return context;
    }

    @Nullable
    public Activity getActivityOrNull() {
        Activity result = activity.get();
        // A finishing activity counts as none, the same as one already collected.
        if (result == null || result.isFinishing()) return null;
        return result;
    }

    public void setActivity(@NonNull Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public boolean isAppPaused() {
        return paused;
    }

    /** Runs the action on the main thread once the activity is destroyed. */
    @MainThread
    public void runOnDestroy(@NonNull Activity activity, @NonNull Runnable action) {
        ArrayList<Runnable> actions = destroyActions.get(activity);
        // The map's keys are weak, so queued actions don't keep an activity alive; an activity's
        // list is created with its first action.
        if (actions == null) destroyActions.put(activity, actions = new ArrayList<>());
        actions.add(action);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        try {
            // Any failure here is swallowed, so it never escapes the lifecycle callback.
            FullscreenAdLauncher.INSTANCE.handleLauncherRestart(activity);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        this.activity = new WeakReference<>(activity);
        // A consent flow waiting for an Activity, or whose Activity went, shows on this one.
        ConsentFlowBase flow = Session.INSTANCE.getConsentManager().getCurrent();
        if (flow != null) flow.attachActivity(activity);
        resumed++;
        if (paused) {
            paused = false;
            Session.INSTANCE.onAppResumed();
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        resumed--;
    }

    /**
     * Moving from A to B: A pauses (1 to 0), B resumes (0 to 1), then A stops with 1, so paused
     * stays false; leaving B takes it to 0 and sets paused.
     */
    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // The app is in the background once no activity is resumed when one stops.
        if (resumed <= 0) paused = true;
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        ConsentFlowBase flow = Session.INSTANCE.getConsentManager().getCurrent();
        if (flow != null) flow.onActivityDestroyed(activity);
        if (this.activity.get() == activity) this.activity.clear();
        // The list is removed before it runs, so its actions run only once.
        ArrayList<Runnable> actions = destroyActions.remove(activity);
        if (actions != null) for (Runnable action : actions) action.run();
    }
}
