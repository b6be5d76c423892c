/*
 * Starts the app under different device locales and saved settings, and checks which book language
 * the home screen ends up in. A saved "AppLanguage" wins. Otherwise the device language is used
 * when a book exists for it, and English when none does.
 */
package com.rendarex.jesuisloveen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

public class LaunchTest extends AppTestBase {

    /**
     * The chosen language must agree in four places: the application, the JVM default locale, the
     * saved preference and the book title shown on home.
     */
    private static void assertHomeIn(Activity home, String language, String title) {
        assertTrue(home instanceof HomeActivity);
        assertEquals(language, ((MyApplication) home.getApplication()).getAppLanguage());
        assertEquals(language, Locale.getDefault().getLanguage());
        assertEquals(language, home.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE).getString("AppLanguage", ""));
        assertEquals(title, ((TextView) home.findViewById(R.id.home_book_title)).getText().toString());
    }

    @Test
    public void aDeviceLanguageWithABookIsChosen() {
        Locale.setDefault(new Locale("ar"));
        assertHomeIn(startApp(), "ar", "حبي الكبير");
    }

    @Test
    public void aDeviceLanguageWithoutABookFallsBackToTheDefaultBook() {
        Locale.setDefault(Locale.GERMANY);
        // German has no book here, so English is expected together with its title.
        assertHomeIn(startApp(), "en", "My Great Love");
    }

    @Test
    public void aSavedLanguageWins() {
        RuntimeEnvironment.getApplication().getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE).edit()
                .putString("AppLanguage", "fr").commit();
        assertHomeIn(startApp(), "fr", "Mon grand amour");
    }
}
