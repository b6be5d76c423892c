package com.rendarex.jesuisloveen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;

public class LaunchTest extends AppTestBase {

    @Test
    public void splashOpensHomeWithTheBookOfTheDeviceLanguage() {
        Activity home = startApp();
        assertTrue(home instanceof HomeActivity);
        assertEquals("en", ((MyApplication) home.getApplication()).getAppLanguage());
        assertEquals("My Great Love", ((TextView) home.findViewById(R.id.home_book_title)).getText().toString());
    }
}
