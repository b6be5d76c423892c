/*
 * Covers the language settings reached from the reader's menu, and the about screen. Picking a
 * different language asks for confirmation. Only Yes saves the language and restarts the app at
 * home in a cleared task, with that book opening at page 1. Picking the current language or
 * answering No leaves the language unchanged.
 */
package com.rendarex.jesuisloveen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public class SettingsAndAboutTest extends AppTestBase {

    @Test
    public void choosingALanguageAsksThenRestartsAtHomeWithThatBookOnPageOne() {
        ActivityController<MainActivity_> reader = openReader(startApp());
        ReaderTest.swipe(reader.get(), -200);
        menuTap(reader.get(), R.string.action_settings);
        LanguageSettingsActivity settings = next(reader.get());
        // The reader is stopped on page 2 here, so the final check shows that switching language
        // does not reopen that page.
        reader.pause().stop();
        ListView languages = settings.findViewById(R.id.languageListView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < languages.getCount(); i++) {
            names.add((String) languages.getItemAtPosition(i));
        }
        // Each language is listed in its own script, in this order.
        assertEquals(Arrays.asList("English", "Français", "العربية"), names);

        languages.performItemClick(null, 0, 0);
        // English is already the language, so picking it must open no dialog.
        assertNull(ShadowDialog.getLatestDialog());
        languages.performItemClick(null, 2, 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("en", ((MyApplication) settings.getApplication()).getAppLanguage());
        languages.performItemClick(null, 2, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();

        SharedPreferences prefs = settings.getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE);
        assertEquals("ar", prefs.getString("AppLanguage", ""));
        Intent restart = shadowOf(settings).peekNextStartedActivity();
        // The restart intent is expected to clear the task, so the reader and settings do not stay
        // beneath the new home.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        HomeActivity home = next(settings);
        assertEquals("حبي الكبير", ((TextView) home.findViewById(R.id.home_book_title)).getText().toString());
        assertEquals("1 / 10", openReader(home).get().getTitle().toString());
    }

    @Test
    public void aboutShowsTheBooksWebsiteAsALinkAndTheDeveloperCredit() {
        MainActivity reader = openReader(startApp()).get();
        menuTap(reader, R.string.about);
        AboutActivity about = next(reader);
        CharSequence website = ((TextView) about.findViewById(R.id.websiteView)).getText();
        URLSpan[] links = ((Spanned) website).getSpans(0, website.length(), URLSpan.class);
        // The website text must carry a link span, and the first span must point at the book's
        // site.
        assertEquals("https://book.example", links[0].getURL());
        assertTrue(((TextView) about.findViewById(R.id.rendarexView)).getText().toString().startsWith("Developed by"));
    }
}
