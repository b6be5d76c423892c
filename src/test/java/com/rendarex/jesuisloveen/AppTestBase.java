package com.rendarex.jesuisloveen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendarex.jesuisloveen.db.DatabaseHelper;
import com.rendarex.jesuisloveen.db.DatabaseManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Runs each test on a fresh install: the database singletons are dropped, so the first screen
 * opens a new database in this test's app folder. Activities that the app starts are built here
 * as Android would start them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void freshInstall() throws Exception {
        for (Class<?> c : new Class<?>[]{DatabaseManager.class, DatabaseHelper.class}) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Locale.setDefault(Locale.US);
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            ShadowLooper.idleMainLooper();
            return controller;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The activity that {@code from} started last, started in turn; null when it started none. */
    static <T extends Activity> ActivityController<T> nextController(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : AppTestBase.<T>launch(intent);
    }

    static <T extends Activity> T next(Activity from) {
        ActivityController<T> controller = nextController(from);
        return controller == null ? null : controller.get();
    }

    /** Hands the result that {@code child} finished with to {@code parent}; returns what that starts. */
    static <T extends Activity> T result(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        ShadowLooper.idleMainLooper();
        return next(parent);
    }

    /** Starts the app at SplashActivity and follows each activity it starts, as the launcher would. */
    static Activity startApp() {
        Activity activity = launch(new Intent(Intent.ACTION_MAIN).setClassName(
                "com.rendarex.jesuisloveen", SplashActivity.class.getName())).get();
        for (Activity started = next(activity); started != null; started = next(started)) {
            activity = started;
        }
        return activity;
    }

    /** Taps Read on Home. */
    static ActivityController<MainActivity_> openReader(Activity home) {
        home.findViewById(R.id.home_read).performClick();
        return nextController(home);
    }

    /** Taps the toolbar's menu button and draws frames until the drawer has settled. */
    static void openDrawer(MainActivity reader) {
        Toolbar toolbar = reader.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        drawFrames(reader);
    }

    /** The drawer moves in computeScroll, which runs when a frame is drawn. */
    static void drawFrames(MainActivity reader) {
        DrawerLayout drawer = reader.findViewById(R.id.drawer_layout);
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    /** Opens the side menu and taps the entry with that title. */
    static void menuTap(MainActivity reader, int title) {
        openDrawer(reader);
        LinearLayout menu = reader.findViewById(R.id.left_drawer);
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView item = (TextView) menu.getChildAt(i);
            if (item.getText().toString().equals(reader.getString(title))) {
                item.performClick();
            }
        }
        drawFrames(reader);
    }

    /** Taps the item with that title in the activity's options menu. */
    static void tapMenuItem(Activity activity, int title) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        menu.findMenuItem(activity.getString(title)).click();
        ShadowLooper.idleMainLooper();
    }

    static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The texts of the TextViews (buttons too) that are shown in the activity's window. */
    static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
