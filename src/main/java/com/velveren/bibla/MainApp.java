/*
 * Application subclass that stores itself in a static field on start and creates one Otto Bus,
 * which activities reach through MainApp.getApp().getBus(). getApp returns null before onCreate
 * runs. It also creates analytics trackers lazily and caches them by TrackerName.
 */
package com.velveren.bibla;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.orm.SugarApp;
import com.squareup.otto.Bus;

import java.util.HashMap;

public class MainApp extends SugarApp {
    private static MainApp app;

    private Bus bus;

    public static MainApp getApp() {
        return app;
    }

    public Bus getBus() {
        return bus;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        app = this;
        bus = new Bus();
    }

    public enum TrackerName {
        APP_TRACKER, // Tracker used only in this app.

    }

    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    /**
     * Synchronized so concurrent first calls build one tracker per name; the first call creates it
     * from the ga_trackingId string and later calls return the cached one.
     */
    synchronized public Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t = null;

            if (trackerId == TrackerName.APP_TRACKER) {
                t = analytics.newTracker(getString(R.string.ga_trackingId));
            }

            mTrackers.put(trackerId, t);

        }
        return mTrackers.get(trackerId);
    }
}
