package com.ixtefen.gxx.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class ActivityStack {
    private static final List<Activity> activities = new ArrayList<>();

    protected static void push(Activity activity) {
        activities.add(activity);
        logStackChange("add");
    }

    protected static void pop(Activity activity) {
        activities.remove(activity);
        logStackChange("remove");
    }

    public static void finishAll(boolean noAnimation) {
        finishAllExcept(null, noAnimation);
    }

    /**
     * Finish all the activities in stack except the provided one.
     * @param keep the activity to leave running
     * @param noAnimation true to disable leaving animation
     */
    public static void finishAllExcept(Activity keep, boolean noAnimation) {
        ListIterator<Activity> iterator = activities.listIterator(activities.size());
        while (iterator.hasPrevious()) {
            Activity activity = iterator.previous();
            if (!activity.isFinishing() && activity != keep) {
                activity.finish();
                if (noAnimation) {
                    // no exit animation
                    activity.overridePendingTransition(0, 0);
                }
            }
        }
    }

    private static void logStackChange(String op) {
    }
}
