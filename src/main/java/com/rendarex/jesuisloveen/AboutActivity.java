/*
 * Shows the about screen: a coloured action bar with an up arrow that closes the screen, and two
 * clickable HTML links. The first link is the website of the book for the current app language,
 * looked up through DatabaseManager. The second is the developer's site. Everything is built once
 * in onCreate.
 */
package com.rendarex.jesuisloveen;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.rendarex.jesuisloveen.db.DatabaseManager;
import com.rendarex.jesuisloveen.model.Book;

public class AboutActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Set up background colour
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_bar)));
        // The up arrow is handled by onSupportNavigateUp, which finishes this activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.up_indicator);

        // Set custom title
        String title = getResources().getString(R.string.about);
        SpannableString s = new SpannableString(title);
        // The span covers index 0 to title.length(), so the whole title takes the dark brown
        // colour.
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.VerydarkBrown)), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(s);


        // Make the website link clickable
        TextView textView = findViewById(R.id.websiteView);
        textView.setClickable(true);


        // get book info
        Book  b = DatabaseManager.getInstance().getBookByLanguage(((MyApplication) this.getApplication()).getAppLanguage());

        // When the book has no website, websiteView keeps whatever text the layout gives it and
        // gets no link.
        if(b.getWebsite() != null) {
            String website_url = b.getWebsite();
            // The same URL is used as the href and as the visible text; Html.fromHtml turns the
            // anchor into a URL span.
            String about_text = getResources().getString(R.string.check_website) + "<br><a href='" + website_url + "'> " + website_url + " </a>";
            textView.setText(Html.fromHtml(about_text));
            // Without LinkMovementMethod the link span is drawn but taps on it do nothing.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        TextView textView2 = findViewById(R.id.rendarexView);
        textView2.setClickable(true);


        String rendarex_url = "http://www.studio.example" ;
        String rendarex_txt = getResources().getString(R.string.developed_by) + ":<br><a href='" + rendarex_url + "'> www.studio.example </a>" ;
        textView2.setText(Html.fromHtml(rendarex_txt));
        textView2.setMovementMethod(LinkMovementMethod.getInstance());




    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishing returns to whatever screen started this one instead of recreating a parent
        // activity.
        finish();
        return true;
    }
}
