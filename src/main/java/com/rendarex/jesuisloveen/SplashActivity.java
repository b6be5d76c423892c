/*
 * Launch screen that prepares the app and then hands over to HomeActivity. DatabaseManager.init
 * must run first, because choosing the language queries books and languages through
 * DatabaseManager.getInstance. The language is the saved preference if there is one, else the
 * device language when a book exists in it, else the language of the default book. That code is
 * applied to the app's resources, saved to the "CommonPrefs" preferences and stored in
 * MyApplication, and then this activity finishes.
 */
package com.rendarex.jesuisloveen;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.rendarex.jesuisloveen.db.DatabaseManager;
import com.rendarex.jesuisloveen.model.Book;
import com.rendarex.jesuisloveen.model.Language;

import java.util.Locale;

public class SplashActivity extends AppCompatActivity {

    Locale myLocale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initialize DatabaseManager
        DatabaseManager.init(this);

        loadLocale();

        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    public void loadLocale() {
        SharedPreferences prefs = getSharedPreferences("CommonPrefs", MODE_PRIVATE);
        // The "" default means no language has been chosen yet, which sends the code down the
        // device and default-book path below.
        String language = prefs.getString(LanguageSettingsActivity.APPLANGUAGE, "");

        if (language == null || language.equals("")) {

            // Locale.getLanguage gives a lowercase ISO code such as "fr", the same form that is
            // later compared and saved.
            String deviceLanguage = Locale.getDefault().getLanguage();
            Log.d("deviceLanguage", deviceLanguage);
            //is there a book in the device language ?
            if (hasBookWithDeviceLanguage(deviceLanguage)) {
                language = deviceLanguage;
            }
            else {
                //take default book language
                language = getDefaultBookLanguage();

            }
        }

        Log.d("appLanguage", language);

        changeLang(language);

    }

    private boolean hasBookWithDeviceLanguage(String deviceLanguage) {

       Book book = DatabaseManager.getInstance().getBookByLanguage(deviceLanguage);
        return book != null;
    }

    private String getDefaultBookLanguage()
    {
        Book book = DatabaseManager.getInstance().getBookByDefaultLanguage();

        // The default book's language object is looked up again by id so its code can be returned.
        Language language = DatabaseManager.getInstance().getLanguagesByID(book.getLanguage().getId());

        return language.code;

    }

    public void changeLang(String lang) {
        // An empty code returns at once, so nothing is saved and MyApplication's language stays
        // unset.
        if(lang.equalsIgnoreCase(""))
            return;

        myLocale = new Locale(lang);
        saveLocale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        // Updating the base context's resources makes later resource lookups use the chosen
        // locale.
        getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics());

    }
    public void saveLocale(String lang) {
        SharedPreferences prefs = getSharedPreferences("CommonPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(LanguageSettingsActivity.APPLANGUAGE, lang);

        ((MyApplication)this.getApplication()).setAppLanguage(lang);

        // commit writes to storage before it returns; MyApplication already has the same value.
        editor.commit();

    }
}
