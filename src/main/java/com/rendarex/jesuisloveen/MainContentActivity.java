/*
 * Lists the chapter titles of the main index for the current app language and passes a chosen page
 * back to its caller. Each title is a TextView whose id is its 1-based position in the list.
 * Tapping one opens ChapterDetails for that chapter. When ChapterDetails returns RESULT_OK, its
 * result intent is forwarded unchanged and this screen closes; MainActivity then reads
 * "pageNumber" from it under INDEX_REQUEST. Leaving by the up button reports a cancel.
 */
package com.rendarex.jesuisloveen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendarex.jesuisloveen.db.DatabaseManager;
import com.rendarex.jesuisloveen.model.Index;

import java.util.Iterator;
import java.util.List;

public class MainContentActivity extends AppCompatActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_content_activity);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_bar)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.up_indicator);
        String title = getResources().getString(R.string.contents);
        SpannableString titleSpan = new SpannableString(title);
        titleSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.VerydarkBrown)), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(titleSpan);

        // The index is loaded for the app language code, so titles match the book MainActivity
        // shows.
        List<Index> indexes = DatabaseManager.getInstance().getMainIndex(((MyApplication) getApplication()).getAppLanguage());

        // Counts rows from 1; the third title, for example, gets id 3 and sends chapterNo 3.
        int chapterId = 0;

        Iterator<Index> indexIterator = indexes.iterator();
        LinearLayout linearLayout = findViewById(R.id.chapter_list);
        LinearLayout.LayoutParams layoutParams;
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        while(indexIterator.hasNext()){
            chapterId++;
            final Index index = indexIterator.next();
            // Each row is a separately inflated TextView, and its click handler closes over its
            // own index entry for the title.
            final TextView textView = (TextView) View.inflate(this, R.layout.main_content_item, null);
            // the view id carries the chapter number
            textView.setId(chapterId);
            textView.setText(index.getTitle());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int id = v.getId();
                    Intent intent = new Intent(MainContentActivity.this, ChapterDetails.class);
                    intent.putExtra("tabSelected", 0);
                    intent.putExtra("chapterNo", id);
                    intent.putExtra("title",index.getTitle());
                    // Until ChapterDetails returns a page, leaving this screen reports a cancel.
                    setResult(Activity.RESULT_CANCELED);
                    // Request code 2 is matched in onActivityResult below.
                    startActivityForResult(intent, 2);

                }
            });
            // One params object is shared by all rows, with margins of 10 left and right and 30
            // below.
            layoutParams.setMargins(10, 0, 10, 30);
            linearLayout.addView(textView,layoutParams);
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from ChapterDetails closes this screen; any other result keeps the list
        // open for another choice.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                // The same intent is passed on, so the page chosen in ChapterDetails reaches
                // MainActivity without any copying.
                this.setResult(Activity.RESULT_OK, data);
                finish();
            }
        }
    }
    @Override
    public boolean onSupportNavigateUp() {
        // Going up reports a cancel, so MainActivity keeps its current page.
        setResult(Activity.RESULT_CANCELED);
        finish();
        return true;
    }

}
