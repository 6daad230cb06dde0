/*
 * Keeps one lazily created, process-wide list of open activities, so screens can register with
 * addActivity and leave with removeActivity and later be closed in bulk. exit keeps only the
 * activity whose simple class name matches and finishes the rest, finishClass finishes those with
 * a given name, and exitAll finishes all of them and ends the process. Names are taken from
 * Activity.toString, between the last dot and the at sign.
 */
package utils;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

/**
 * <p>Description:保存应用所有的Activity</p>
 */
public class ActivityManagerMine extends Application {

	/**
	 * Kept in registration order; the same activity can be added twice, and removeActivity drops
	 * only its first occurrence.
	 */
	private List<Activity> activities = new LinkedList<Activity>();// activity集合
	private static ActivityManagerMine instance;// activity管理类实例

	private ActivityManagerMine() {
	}

	/**
	 * Synchronized so that two threads calling it first still get the same instance.
	 */
	public static synchronized ActivityManagerMine getInstance() {
		if (null == instance) {
			instance = new ActivityManagerMine();
		}
		return instance;
	}

	/**
	 * 添加 activity
	 * 
	 * @param activity
	 */
	public void addActivity(Activity activity) {
		activities.add(activity);
	}
	
	/**
	 * 移除activity
	 * 
	 * @param activity
	 */
	public void removeActivity(Activity activity) {
		if (activities != null) {
			activities.remove(activity);
		}
	}

	/**
	 * 列表中不包含该activity时返回true
	 * 
	 * @param activity
	 * @return
	 */
	public boolean isRuningActivity(Activity activity) {
		boolean isRuning = false;
		if (activities.contains(activity)) {
			isRuning = false;
		} else {
			isRuning = true;
		}
		return isRuning;
	}

	/**
	 * 获取已打开的Activity列表
	 * 
	 * @return
	 */
	public List<Activity>getActivityList() {
		return activities;
	}

	/**
	 * 关闭除类名为runningActivity之外的所有Activity
	 * 
	 * @param runningActivity
	 */
	public void exit(String runningActivity) {
		try {
			 Activity runAct = null;
			 String ts = null;
         	for (Activity activity : activities) {
         		    ts = activity.toString();
         		   // With the default toString, such as "utils.ActivityMultilineInput@1a2b3c",
         		   // this gives "ActivityMultilineInput"; text without "@" makes substring throw,
         		   // the catch prints it, and the list is left as it was.
         		   ts = ts.substring(ts.lastIndexOf(".") + 1, ts.indexOf("@"));
                    if (null != activity && !activity.isFinishing()) {
                        if(!ts.equals(runningActivity)) {
                            activity.finish();
                        } else {
                            runAct = activity;
                        }
                    }
        	}
         	// The list is rebuilt to hold at most the kept activity, so finished ones leave it
         	// even if they never call removeActivity.
         	activities.clear();
         	if (runAct != null) {
         	    activities.add(runAct);
         	}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


    public void finishClass(String className) {
        try {
            String clazzName = null;
            for (Activity activity : activities) {
                clazzName = activity.toString();
                clazzName = clazzName.substring(clazzName.lastIndexOf(".") + 1, clazzName.indexOf("@"));
                if (null != activity&& !activity.isFinishing()) {
                    // Matching activities are finished but stay in the list.
                    if (clazzName.equals(className)) {
                        activity.finish();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void exitAll() {
        try {
            for (Activity activity : activities) {
                if (null != activity) {
                    activity.finish();
                }
            }
            activities.clear();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even when a finish call throws, so the process always exits.
            System.exit(0);
        }
    }

	/**
	 * low memory: request garbage collection
	 */
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}

}
