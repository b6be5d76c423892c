package com.rendarex.jesuisloveen;

import android.app.Activity;

import org.junit.Test;

/**
 * The README's start command: `mvn -q test -Dtest=AppStart`. Starts the app at SplashActivity on
 * a fresh install, follows the activities it starts and prints the screen that the user then sees.
 * Its name keeps it out of the plain test run.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() {
        Activity screen = startApp();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        System.out.println("Title: " + screen.getTitle());
        for (String text : visibleTexts(screen)) {
            System.out.println("  " + text);
        }
    }
}
