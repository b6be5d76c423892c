/*
 * Hosts three tabs, contents, bookmarks and notes, in a ViewPager linked to a TabLayout for one
 * chapter. The chapter number and the starting tab come from the intent extras. The three tab
 * fragments share one argument bundle holding chapterNo and the app language. Chapter 0 means the
 * whole book: the title becomes the book contents string instead of the "title" extra. The tabs
 * return a chosen page by setting this activity's result and finishing it, while the up arrow
 * returns RESULT_CANCELED.
 */
package com.rendarex.jesuisloveen;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.widget.ListView;

import com.rendarex.jesuisloveen.model.Bookmark;
import com.rendarex.jesuisloveen.model.Index;
import com.rendarex.jesuisloveen.model.Note;

import java.util.ArrayList;
import java.util.List;

public class ChapterDetails extends AppCompatActivity {

    private ViewPager viewPager;
    private ListView bookmarksView;
    private ListView notesView;
    private ViewPagerAdapter adapter;

    private ListView contentListView;
    private TabLayout tabLayout;
    private int chapter_no;
    private int bookmark_request = 3;
    private int notes_request = 4;
    private int content_request = 5;

    List<Bookmark> bookmarksList;
    List<Note> notesList;
    List<Index> indexes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chapter_details);

        // The intent must carry extras; getExtras() is read here and twice more below with no null
        // check.
        chapter_no = getIntent().getExtras().getInt("chapterNo");

        viewPager = findViewById(R.id.container);
        // The adapter must be attached before setupWithViewPager so that the tabs take their
        // labels from getPageTitle.
        setupViewPager();

        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // "tabSelected" names the tab to open on: 0 contents, 1 bookmarks, 2 notes.
        viewPager.setCurrentItem(getIntent().getExtras().getInt("tabSelected"));

        ActionBar actionbar = getSupportActionBar();
        actionbar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_bar)));
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setHomeAsUpIndicator(R.drawable.up_indicator);

        String title;
       // Chapter 0 is the whole-book case, matching ContentTab, which then loads every index entry
       // for the language.
       if(chapter_no == 0) {
           title = getResources().getString(R.string.book_contents);
       } else {
           title = getIntent().getExtras().getString("title");
       }

        SpannableString s = new SpannableString(title);
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.VerydarkBrown)), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionbar.setTitle(s);


    }

    private void setupViewPager() {
            adapter = new ViewPagerAdapter(getSupportFragmentManager());

            // One bundle instance is shared by all three fragments, so each tab sees the same
            // chapter and language.
            Bundle args = new Bundle();
            args.putInt("chapterNo", chapter_no);
            args.putString("language",((MyApplication) this.getApplication()).getAppLanguage());

            ContentTab contentTab = new ContentTab();
            contentTab.setArguments(args);
            // The order of the addFragment calls fixes the positions that tabSelected refers to.
            adapter.addFragment(contentTab, this.getResources().getString(R.string.contents));

            BookmarksTab bookmarkTab = new BookmarksTab();
            bookmarkTab.setArguments(args);
            adapter.addFragment(bookmarkTab, getResources().getString(R.string.bookmarksTitle));

            NotesTab notesTab = new NotesTab();
            notesTab.setArguments(args);
            adapter.addFragment(notesTab, getResources().getString(R.string.notesTitle));


            viewPager.setAdapter(adapter);


    }



    @Override
    public boolean onSupportNavigateUp() {
        setResult(RESULT_CANCELED);
        finish();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_chapter_details, menu);

        // The menu is inflated, but returning false means it is not displayed.
        return false;
    }


    /**
     * Keeps two parallel lists in which index i holds a fragment and its tab title; addFragment
     * appends to both so they stay the same length.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();


        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
