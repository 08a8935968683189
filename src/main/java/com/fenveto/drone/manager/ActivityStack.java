/*
 * Keeps a process-wide stack of open activities that screens add through pushActivity and remove
 * through removeActivity or the finish methods, so any code can close one screen, every screen or
 * the whole app. The stack is a static field created lazily on the first push, so every other
 * instance method expects at least one push to have happened first. The static isTopActivity and
 * isActivityRunning query the system task list rather than this stack.
 */
package com.fenveto.drone.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.fenveto.drone.MyApplication;

import java.util.List;
import java.util.Stack;

public class ActivityStack {
    private static Stack<Activity> activities;
    private static ActivityStack instance;

    /**
     * Double-checked lazy singleton; the instance holds no state of its own because the stack is
     * static.
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    public static boolean isTopActivity(Context context, String action) {
        if (context == null) {
            return false;
        }
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the foremost task is requested, and the match is against the fully qualified class
        // name of its top activity, so a simple class name never matches.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
            if (action.equals(runningTaskInfos.get(0).topActivity.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public void pushActivity(Activity activity) {
        if (activities == null) {
            activities = new Stack<>();
        }
        activities.add(activity);
    }

    public void exitApp(Context context) {
        try {
            // Order matters: the thread pool and the vehicle link shut down before the screens
            // finish and the process exits. The context must be an Activity whose application is
            // MyApplication; otherwise the cast throws, the catch swallows it and the app keeps
            // running.
            ThreadPoolManager.getInstance().shutdownExecutor();
            ((MyApplication) ((Activity) context).getApplication()).uavParaManager.disconnect();
            finishAllActivities();
            System.exit(0);
        } catch (Exception e) {

        }
    }

    public void finishActivityByClass(Class<?> cls) {
        try {
            // Searches from the oldest entry and finishes only the first exact class match;
            // subclasses do not match.
            for (Activity activity : activities) {
                if (activity.getClass().equals(cls)) {
                    finishActivity(activity);
                    return;
                }
            }
        } catch (Exception e) {
            String information = e.getMessage();
        }
    }

    public void finishTopActivity() {
        // On an empty stack lastElement throws NoSuchElementException.
        finishActivity(activities.lastElement());
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
            activity.finish();
        }
    }

    public boolean hasActivity(Class<?> cls) {
        try {
            for (Activity activity : activities) {
                if (activity.getClass().equals(cls)) {
                    return true;
                }
            }
        } catch (Exception e) {
            String information = e.getMessage();
        }
        return false;
    }

    public void finishAllActivities() {
        if (activities.size() > 0) {
            for (int i = 0; i < activities.size(); i++) {
                // Null entries and activities already finishing are skipped, and the whole stack
                // is cleared afterwards.
                if (null != activities.get(i) && !activities.get(i).isFinishing()) {
                    activities.get(i).finish();
                }
            }
            activities.clear();
        }
    }

    public void removeActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
        }
    }

    public static boolean isActivityRunning(Context context, String className) {
        // Returns true only when className is the top activity, not when it sits lower in a task.
        return isTopActivity(context, className);
    }
}
