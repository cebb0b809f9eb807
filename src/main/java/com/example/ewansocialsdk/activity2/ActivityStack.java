/*
 * Keeps a static list of live activities. BaseActivity and BaseActivityGroup add themselves in
 * onCreate and remove themselves in onDestroy. finishAll walks the list and finishes each activity
 * that is neither a child of an ActivityGroup nor already finishing.
 */
package com.example.ewansocialsdk.activity2;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录所有的activity<br>
 * |_push():压入一个activity<br>
 * |_pop():弹出一个activity<br>
 * |_finishAll():遍历所有的activity,并结束其生命周期<br>
 */
public class ActivityStack {

    /**
     * 存放了所有的Activity对象
     */
    private static List<Activity> activities;

    static {
        activities = new ArrayList<Activity>();
    }

    /**
     * 压栈,记录activity
     * 
     * @param activity 待记录的activity
     */
    public static void push(Activity activity) {
            activities.add(activity);
    }

    /**
     * 弹栈,将activity从记录中移除
     * 
     * @param activity
     */
    public static void pop(Activity activity) {
        // remove drops the first element equal to the argument; an activity that is not in the
        // list leaves the list unchanged.
        activities.remove(activity);
    }

    /**
     * 结束所有不属于ActivityGroup且未在结束中的activity
     */
    public static void finishAll() {
        for (Activity activity : activities) {
            // ActivityGroup中的子activity跳过
            if (activity.isChild()) {
                continue;
            }
            // 已在结束中的activity跳过
            if (activity.isFinishing()) {
                continue;
            }
            activity.finish();
        }
    }
}
