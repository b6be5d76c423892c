/*
 * Lets the user switch the app's language among the current language and the languages of the
 * stored books. onCreate builds the list with the current language first, then each other book
 * language once. Tapping any row except the first opens a confirmation dialog in
 * changeAppLanguage. Confirming applies the locale, saves the language code in the "CommonPrefs"
 * preferences and MyApplication, resets the saved page to 1, and restarts from HomeActivity in a
 * fresh task.
 */
package com.rendarex.jesuisloveen;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.rendarex.jesuisloveen.db.DatabaseManager;
import com.rendarex.jesuisloveen.model.Book;
import com.rendarex.jesuisloveen.model.Language;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageSettingsActivity extends AppCompatActivity {
    private ListView lv;
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    /**
     * Code read from MyApplication in onCreate; being static, it keeps the value last read by any
     * instance.
     */
    public static String currentAppLanguage;

    /**
     * Preference key in "CommonPrefs" under which the confirmed language code is stored.
     */
    public static final String APPLANGUAGE = "AppLanguage";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_settings);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_bar)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.up_indicator);
        String title = getResources().getString(R.string.action_settings);
        SpannableString titleSpan = new SpannableString(title);
        titleSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.VerydarkBrown)), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(titleSpan);


        lv = findViewById(R.id.languageListView);
        sharedpreferences = getSharedPreferences("CommonPrefs", MODE_PRIVATE);
        editor = sharedpreferences.edit();

        List<Book> bookList = DatabaseManager.getInstance().getAllBooks();
        currentAppLanguage = getAppLanguage();
        // The current code is turned into its display name so it can head the list the same way
        // book languages do.
        String appLanguageString = DatabaseManager.getInstance().getLanguageByCode(currentAppLanguage).getName();

        // current language first, then the other book languages
        final List<String> languageNames = new ArrayList<String>();
        languageNames.add(appLanguageString);
         for(Book book: bookList){
             // Each book's language is fetched again by id so its name comes from the language
             // table. For example, with English current and books in English, French and English,
             // the list becomes [English, French].
             Language language = DatabaseManager.getInstance().getLanguagesByID(book.getLanguage().getId());
             String langName = language.getName();
             // Each language gets one row, however many books share it.
             if(!languageNames.contains(langName)) languageNames.add(langName);
         }

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.language_item, languageNames);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selectedFromList = (String) (lv.getItemAtPosition(position));
                // The tapped display name is looked up back to its language code, which is what
                // the locale and preferences use.
                String selectedFromListCode = DatabaseManager.getInstance().getLanguagesByName(selectedFromList).getCode();
                changeAppLanguage(position, selectedFromListCode);
            }
        });
        lv.setAdapter(arrayAdapter);
        // Scrolls to the top row, which is always the current language.
        lv.setSelection(0);
    }
    void changeAppLanguage(int position, final String selectedFromListCode){
        // Row 0 is the language already in use, so tapping it does nothing and no dialog opens.
        if (position != 0){
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.cust_dialog);
            final AlertDialog alertDialog;

            builder.setView(R.layout.lang_dialog_layout);
            alertDialog = builder.create();

            // A transparent window background lets the custom layout draw its own shape.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();

            // The buttons are looked up only after show(), once the dialog's layout has been
            // installed.
            final Button yes = alertDialog.findViewById(R.id.btn_yes);
            Button no = alertDialog.findViewById(R.id.btn_no);
            no.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            yes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                        // Both the default Locale and the base context's resources are switched,
                        // so text loaded after this uses the chosen language.
                        Locale locale = new Locale(selectedFromListCode);
                        Locale.setDefault(locale);
                        Configuration config = new Configuration();
                        config.locale = locale;
                        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
                        alertDialog.dismiss();
                        editor.putString(APPLANGUAGE, selectedFromListCode);
                        // The saved page is reset to 1 because MainActivity reopens the book of
                        // the new language, and an old page number belongs to the previous book.
                        editor.putInt(MainActivity.PAGE_NUMBER, 1);
                        ((MyApplication)getApplication()).setAppLanguage(selectedFromListCode);
                        // commit writes synchronously, so the code and page are stored before the
                        // new task starts and reads them.
                        editor.commit();
                        Intent refresh = new Intent(LanguageSettingsActivity.this, HomeActivity.class);
                        // NEW_TASK with CLEAR_TASK drops every activity still showing the old
                        // language and makes HomeActivity the new root.
                        refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        refresh.putExtra("language", selectedFromListCode);
                        setResult(RESULT_OK, refresh);
                        startActivity(refresh);
                        finish();
                    }
            });

        }
    }
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
    public String getAppLanguage(){
        return ((MyApplication) getApplication()).getAppLanguage();
    }
    public void setLocale(String lang) {

        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        android.content.res.Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
        getApplicationContext().getResources().updateConfiguration(conf, null);
        Intent refresh = new Intent(this, MainActivity_.class);
        startActivity(refresh);
        finish();
    }

}
