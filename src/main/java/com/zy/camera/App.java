/*
 * Sets up the app process once at start. It starts the sub-modules and the ad module's app status,
 * and seeds the stored list of four watermark templates the first time the list is empty. It then
 * counts started activities across the whole app so the ad module always knows the top activity
 * and whether the app is in the background.
 */
package com.zy.camera;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.meldelor.admodule.outstatus.AppParamBuilder;
import com.meldelor.admodule.outstatus.AppStatusProcessor;
import com.teldatec.baselibrary.util.SpUtils;
import com.teldatec.baselibrary.util.SubModuleManager;
import com.teldatec.baselibrary.util.SyBean;

import java.util.ArrayList;
import java.util.List;

public class App extends Application {

    /**
     * Activities that are started but not yet stopped. Zero means no activity of this app is
     * visible.
     */
    private int startedActivities;

    @Override
    public void onCreate() {
        super.onCreate();
        // This runs before the SpUtils list is read below, and the ad module is started right
        // after it.
        SubModuleManager.init(this);
        AppStatusProcessor.statusStartApp(this, new AppParamBuilder().build());

        // The four watermark templates are stored once; type 1 is shown until the user picks another.
        if (SpUtils.getInstance().getList().isEmpty()) {
            List<SyBean> list = new ArrayList<>();
            // The types run from 1 to 4 in order, so the stored list's index is type minus 1.
            for (int type = 1; type <= 4; type++) {
                SyBean syBean = new SyBean();
                syBean.syType = type;
                // Only the first template is visible; the other three are stored hidden.
                syBean.isShow = type == 1;
                list.add(syBean);
            }
            // Once stored, the list is not empty on later launches, so user choices are never
            // reset here.
            SpUtils.getInstance().putList(list);
        }

        // The timer interstitial needs the top activity and whether the app is in the background.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
                // Any start brings the app to the foreground, even if the count was already above
                // zero.
                AppStatusProcessor.setBackground(false);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Resume marks an activity as the top one. A paused activity is not cleared; it is
                // replaced by the next one to resume.
                AppStatusProcessor.setTopActivity(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
                // Going from activity A to activity B starts B before A stops, so the count goes
                // 1, 2, 1 and never reaches 0. It reaches 0 only when the last visible activity
                // stops.
                AppStatusProcessor.setBackground(startedActivities == 0);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
