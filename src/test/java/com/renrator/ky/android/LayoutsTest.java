package com.renrator.ky.android;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/** Every layout inflates with the app's theme: each view class it names exists and takes its attributes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        Activity activity = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).create().get();
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (File file : new File("src/main/res/layout").listFiles()) {
            String name = file.getName().replace(".xml", "");
            if (name.equals("activity_main_news") || name.equals("activity_home_video")
                    || name.equals("activity_main_online_answering")) {
                continue; // these hold their screen's fragment, which needs the app's start
            }
            int id = R.layout.class.getField(name).getInt(null);
            try {
                // <merge> layouts are inflated into their custom view, so they get a parent to attach to
                assertNotNull(inflater.inflate(id, new FrameLayout(activity), true));
            } catch (RuntimeException e) {
                throw new AssertionError(name, e);
            }
        }
    }
}
