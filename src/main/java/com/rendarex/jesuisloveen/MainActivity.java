/*
 * Shows the book for the current app language one page at a time and offers bookmarks, notes,
 * go-to-page and a sliding side menu. afterViews picks the book by language code and chooses the
 * start page from the intent extra, then the saved preference, then 1. It places a BookFragment
 * for that page and wires the drawer to a ViewAnimator that calls back into onSwitch,
 * addViewToContainer and the home-button methods. Contents, bookmark list and go-to each lead to a
 * page, and that page replaces the fragment. pageNumber is the shared current page: bookmarks and
 * notes are stamped with it, and onStop saves it to "CommonPrefs", where the language screen
 * resets it to 1.
 */
package com.rendarex.jesuisloveen;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.rendarex.jesuisloveen.db.DatabaseManager;
import com.rendarex.jesuisloveen.model.Book;
import com.rendarex.jesuisloveen.model.Bookmark;
import com.rendarex.jesuisloveen.model.Language;
import com.rendarex.jesuisloveen.model.Note;
import com.dalsano.interfaces.Resourceble;
import com.dalsano.interfaces.ScreenShotable;
import com.dalsano.model.SlideMenuItem;
import com.dalsano.util.ViewAnimator;

import io.codetail.animation.ViewAnimationUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_main)
public class MainActivity extends AppCompatActivity implements ViewAnimator.ViewAnimatorListener {


    @ViewById(R.id.drawer_layout)
    DrawerLayout drawer;

    @ViewById(R.id.toolbar)
    Toolbar toolbar;

    private ViewAnimator viewAnimator;
    private LinearLayout linearLayout;
    private BookFragment contentFragment;
    /**
     * Menu entries in display order, filled by createMenuList and handed to ViewAnimator; their
     * names double as keys in replaceFragment.
     */
    private List<SlideMenuItem> list = new ArrayList<>();
    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Page total of the current book; it is the upper bound for go-to and is passed to every
     * BookFragment.
     */
    int pageCount;
    /**
     * Current 1-based page; bookmarks, notes and the saved preference all use it.
     */
    int pageNumber = 1;
    public static final String PAGE_NUMBER = "PAGE_NUMBER";

    /**
     * Request code for the contents screen; a page it returns is opened in onActivityResult.
     */
    public static final int INDEX_REQUEST = 2;
    /**
     * Request code for the bookmark list; a page it returns is opened in onActivityResult.
     */
    public static final int BOOKMARK_REQUEST = 3;

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open side menu and leaves the activity only when the menu is
        // closed.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.main, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        int id = item.getItemId();
        if (id == R.id.menu_item_bookmark) {
            // Both icons are loaded only to compare constant states with the item's current icon.
            // The bookmarked icon means the tap removes the bookmark, and the plain one means it
            // adds one. An icon matching neither leaves handled false and falls through to the
            // superclass.
            Drawable bookmarkIcon = getResources().getDrawable(R.drawable.bookmark);
            final Drawable bookmarkedIcon = getResources().getDrawable(R.drawable.bookmarked);
            // the current icon tells whether the page is bookmarked
            if (item.getIcon().getConstantState().equals(bookmarkedIcon.getConstantState())) {
                Log.d(TAG, "page is bookmarked");
                item.setIcon(bookmarkIcon);
                deleteBookmark();
                handled = true;

            } else if (item.getIcon().getConstantState().equals(bookmarkIcon.getConstantState())) {
                Log.d(TAG, "page is not bookmarked");
                item.setIcon(bookmarkedIcon);
                saveBookmark();
                handled = true;
            }
        } else if (id == R.id.menu_item_bookmarks_list) {
            // The bookmark list is ChapterDetails opened on tab 1 with chapter 0; a chosen page
            // comes back under BOOKMARK_REQUEST.
            Intent i = new Intent(this, ChapterDetails.class);
            i.putExtra("chapterNo", 0);
            i.putExtra("tabSelected", 1);
            startActivityForResult(i, BOOKMARK_REQUEST);
        } else if (id == R.id.add_note) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.cust_dialog);
            final AlertDialog alertDialog;

            builder.setView(R.layout.note_layout_dialog);
            alertDialog = builder.create();

            // A transparent window background lets the note dialog's own layout shape show.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();

            final EditText input = alertDialog.findViewById(R.id.add_edit_inp);
            Button no = alertDialog.findViewById(R.id.btn_cancel);
            no.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

            Button yes = alertDialog.findViewById(R.id.btn_ok);
            yes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only non-empty text is saved and closes the dialog; an empty field leaves it
                    // open.
                    if (!input.getText().toString().equals("") && input.getText().toString() != null) {
                        String noteText = input.getText().toString();
                        saveNote(noteText);
                        alertDialog.dismiss();
                    }
                }
            });
        }

        return handled || super.onOptionsItemSelected(item);
    }

    /**
     * The note records the current page, the language looked up from the app's code, and the time
     * formatted in the default locale's date-time style.
     */
    void saveNote(String noteText){

        if(noteText!=null && !noteText.isEmpty()){
            Language lang = DatabaseManager.getInstance().getLanguageByCode(getLanguage());
            Note note = new Note (pageNumber,noteText,lang,DateFormat.getDateTimeInstance().format(new Date()));
            DatabaseManager.getInstance().addNote(note);
        }
    }

    /**
     * The menu titles come from string resources, so they follow the active language, and onSwitch
     * and replaceFragment match taps by these same strings. "Close" is first.
     */
    private void createMenuList() {

        String CLOSE = getResources().getString(R.string.close);
        SlideMenuItem menuItem0 = new SlideMenuItem(CLOSE, R.drawable.close_icon);
        list.add(menuItem0);

        String TEXT_HOME = getResources().getString(R.string.home);
        SlideMenuItem menuItem1 = new SlideMenuItem(TEXT_HOME, R.drawable.home_icon);
        list.add(menuItem1);
        String TEXT_CONTENTS = getResources().getString(R.string.contents);
        SlideMenuItem menuItem2 = new SlideMenuItem(TEXT_CONTENTS, R.drawable.content_icon);
        list.add(menuItem2);
        String TEXT_GO_TO = getResources().getString(R.string.go_to);
        SlideMenuItem menuItem3 = new SlideMenuItem(TEXT_GO_TO, R.drawable.goto_icon);
        list.add(menuItem3);
        String SETTINGS = getResources().getString(R.string.action_settings);
        SlideMenuItem menuItem4 = new SlideMenuItem(SETTINGS, R.drawable.setting_icon);
        list.add(menuItem4);
        String ABOUT = getResources().getString(R.string.about);
        SlideMenuItem menuItem5 = new SlideMenuItem(ABOUT, R.drawable.about_icon);
        list.add(menuItem5);
        String SHARE = getResources().getString(R.string.action_share);
        SlideMenuItem menuItem6 = new SlideMenuItem(SHARE, R.drawable.share);
        list.add(menuItem6);

    }

    @AfterViews
    void afterViews() {
        // The book is chosen by the app language code, and its page count bounds all navigation
        // below.
        Book book = DatabaseManager.getInstance().getBookByLanguage(((MyApplication) getApplication()).getAppLanguage());
        pageCount = book.getNum_of_pages();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("pageNumber")) {
            pageNumber = bundle.getInt("pageNumber");
        } else {
            // without a page to open, the last read page, saved in onStop, is shown
            SharedPreferences sharedpreferences = getSharedPreferences("CommonPrefs", MODE_PRIVATE);
            // With no saved page the default is 0, which the next check turns into 1. On a first
            // run, for example, 0 becomes page 1.
            pageNumber = sharedpreferences.getInt(PAGE_NUMBER, 0);
        }
        if (pageNumber == 0)
            pageNumber = 1;
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment receives both the page to show and the total, and replaces whatever is in
        // the content container.
        BookFragment bookFragment = BookFragment_.builder()
                .index(pageNumber)
                .pageCount(pageCount)
                .build();
        fragmentManager.beginTransaction()
                .replace(R.id.relativeLayout_for_fragment, bookFragment, bookFragment
                        .getTag()).commit();
        drawer = findViewById(R.id.drawer_layout);
        // A transparent scrim keeps the page visible, without dimming, while the menu is open.
        drawer.setScrimColor(Color.TRANSPARENT);
        linearLayout = findViewById(R.id.left_drawer);
        // Tapping empty space in the menu panel closes the drawer.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.closeDrawers();
            }
        });
        setSupportActionBar(toolbar);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                // Closing empties the panel, so the next opening builds and animates the menu
                // items again.
                linearLayout.removeAllViews();
                linearLayout.invalidate();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Menu content is requested once the drawer is more than 60% open and the panel is
                // empty. At an offset of 0.7 with no children it starts; later slide events skip
                // while the panel holds items.
                if (slideOffset > 0.6 && linearLayout.getChildCount() == 0)
                    viewAnimator.showMenuContent();

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        // The list must be filled before ViewAnimator is built with it.
        createMenuList();
        viewAnimator = new ViewAnimator<>(this, list, bookFragment, drawer, this);
    }

    /**
     * Asks for a page number in a dialog and opens that page when it is valid.
     */
    void getPageNumber() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.cust_dialog);
        final AlertDialog alertDialog;

        builder.setView(R.layout.goto_layout_dialog);
        alertDialog = builder.create();

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();

        final EditText input = alertDialog.findViewById(R.id.goto_edit_inp);

        Button no = alertDialog.findViewById(R.id.btn_cancel);
        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        Button yes = alertDialog.findViewById(R.id.btn_ok);
        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!input.getText().toString().equals("") && input.getText().toString() != null) {
                    int pageNumberInput;
                    try {
                        // The parse is guarded because the field may hold non-numeric text.
                        pageNumberInput = Integer.parseInt(input.getText().toString());
                    } catch (NumberFormatException e) {
                        // not a number or out of int range
                        input.setError(getResources().getString(R.string.wrong_input));
                        return;
                    }
                    // Only pages 1 to pageCount are accepted. With 120 pages, 45 opens page 45,
                    // while 0 or 121 marks the field as wrong and keeps the dialog open.
                    if (pageNumberInput <= pageCount && pageNumberInput > 0) {
                        alertDialog.dismiss();
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        BookFragment bookFragment = BookFragment_.builder()
                                .index(pageNumberInput)
                                .pageCount(pageCount)
                                .build();
                        fragmentManager.beginTransaction()
                                .replace(R.id.relativeLayout_for_fragment, bookFragment, bookFragment
                                        .getTag()).commit();
                    } else {
                        input.setError(getResources().getString(R.string.wrong_input));
                    }
                }
            }
        });
    }

    /**
     * Stores the page as current and shows it in the title as "page / total", for example "12 /
     * 120".
     */
    public void setPageNumber(int pageNumber, int pageCount) {
        this.pageNumber = pageNumber;
        setTitle(String.format("%s / %s", pageNumber, pageCount));
    }


    private void saveBookmark() {
        // The bookmark is keyed by the current page and the language found from the app's code,
        // and is stamped with the formatted current time.
        Bookmark bookmark = new Bookmark(pageNumber, DatabaseManager.getInstance().getLanguageByCode(getLanguage()), DateFormat.getDateTimeInstance().format(new Date()));
        DatabaseManager.getInstance().addBookmark(bookmark);
    }

    private void deleteBookmark() {
        // Removes the bookmark matching both the current page and the app language code, so
        // bookmarks of other languages' books stay.
        DatabaseManager.getInstance().deleteBookmark(pageNumber, getLanguage());
    }

    private String getLanguage() {
        return ((MyApplication) getApplication()).getAppLanguage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes are handled the same way: on RESULT_OK the returned "pageNumber" (1
        // if absent) becomes current and a new fragment shows it. Any other result leaves the page
        // unchanged.
        if (requestCode == BOOKMARK_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                pageNumber = data.getIntExtra("pageNumber", 1);
                BookFragment bookFragment = BookFragment_.builder()
                        .index(pageNumber)
                        .pageCount(pageCount)
                        .build();
                fragmentManager.beginTransaction()
                        .replace(R.id.relativeLayout_for_fragment, bookFragment, bookFragment
                                .getTag()).commit();
            }
        }
        else if (requestCode == INDEX_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                pageNumber = data.getIntExtra("pageNumber", 1);
                BookFragment bookFragment = BookFragment_.builder()
                        .index(pageNumber)
                        .pageCount(pageCount)
                        .build();
                fragmentManager.beginTransaction()
                        .replace(R.id.relativeLayout_for_fragment, bookFragment, bookFragment
                                .getTag()).commit();

            }
        }
    }

    /**
     * Runs a 500 ms circular reveal on the content frame, then acts on the tapped menu item by
     * comparing its name with the localized menu strings. The reveal starts at the left edge at
     * topPosition and grows to the larger view side, for example 1920 for a 1080×1920 frame. Home
     * replaces this activity, while About, Settings and Share open on top of it. Contents waits
     * for a page under INDEX_REQUEST, and Go to shows the page dialog. The drawer is closed in
     * every case.
     */
    private ScreenShotable replaceFragment(ScreenShotable screenShotable, Resourceble menuItem, int topPosition) {

        View view = findViewById(R.id.content_frame);
        Animator animator = ViewAnimationUtils.createCircularReveal(view, 0, topPosition, 0, Math.max(view.getWidth(), view.getHeight()));
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(500);
        animator.start();

        String menuName = menuItem.getName();
        if (menuName.equals(getResources().getString(R.string.home))) {
            Intent intent = new Intent(MainActivity.this, HomeActivity.class);
            startActivity(intent);
            finish();
        } else if (menuName.equals(getResources().getString(R.string.about))) {
            Intent aboutIntent = new Intent(MainActivity.this, AboutActivity.class);
            startActivity(aboutIntent);
        } else if (menuName.equals(getResources().getString(R.string.action_settings))) {
            Intent intent = new Intent(MainActivity.this, LanguageSettingsActivity.class);
            startActivity(intent);
        } else if (menuName.equals(getResources().getString(R.string.go_to))) {
            getPageNumber();
        } else if (menuName.equals(getResources().getString(R.string.contents))) {
            Intent contentsIntent = new Intent(this, MainContentActivity.class);
            contentsIntent.putExtra("tabSelected", 0);
            startActivityForResult(contentsIntent, INDEX_REQUEST);
        } else if (menuName.equals(getResources().getString(R.string.action_share))) {
            // Shares plain text through a chooser, with the current language's book title as
            // subject and store links in the body.
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");

            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, DatabaseManager.getInstance().getBookByLanguage(((MyApplication) getApplication()).getAppLanguage()).getTitle());
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.shareBody) + "  https://play.google.com/store/apps/details?id=com.rendarex.jesuisloveen\n " + getResources().getString(R.string.ios) + "\n https://itunes.apple.com/us/app/my-great-love-for-jesus-led/idYOUR_APP_STORE_ID?ls=1&mt=8");
            startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_via)));

        }

        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(Gravity.START);
        return contentFragment;
    }

    @Override
    public ScreenShotable onSwitch(Resourceble slideMenuItem, ScreenShotable screenShotable, int position) {

        String close = getResources().getString(R.string.close);
        // The close entry keeps the current screen as is. Any other entry is handled by
        // replaceFragment, with its menu position used as the reveal's vertical start.
        if (slideMenuItem.getName().equals(close)) {
            return screenShotable;
        }
        return replaceFragment(screenShotable, slideMenuItem, position);
    }

    @Override
    public void disableHomeButton() {
        // Called by ViewAnimator while the menu animates, so the toolbar's home button is not
        // active during it.
        getSupportActionBar().setHomeButtonEnabled(false);

    }

    @Override
    public void enableHomeButton() {
        // Called by ViewAnimator when its menu animation is done: re-enables the home button and
        // closes the drawer.
        getSupportActionBar().setHomeButtonEnabled(true);
        drawer.closeDrawers();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves the current page so that afterViews can reopen it when no page is passed in.
        // commit writes synchronously.
        SharedPreferences prefs = getSharedPreferences("CommonPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(PAGE_NUMBER, pageNumber);
        editor.commit();
    }

    @Override
    public void addViewToContainer(View view) {
        // ViewAnimator places each menu item view into the left panel through this method, and the
        // panel is cleared when the drawer closes.
        linearLayout.addView(view);
    }
}
