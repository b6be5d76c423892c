package com.rendarex.jesuisloveen;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

public class ReaderTest extends AppTestBase {

    @Test
    public void opensAtPageOneAndSwipeTurnsThePage() {
        MainActivity reader = openReader(startApp()).get();
        assertEquals("1 / 10", reader.getTitle().toString());
        swipe(reader, -200);
        assertEquals("2 / 10", reader.getTitle().toString());
    }

    @Test
    public void bookmarksListItemOpensTheBookmarksTabWithTheLanguagesBookmarks() {
        MainActivity reader = openReader(startApp()).get();
        toolbarAction(reader, R.id.menu_item_bookmark);
        swipe(reader, -200);
        toolbarAction(reader, R.id.menu_item_bookmark);
        toolbarAction(reader, R.id.menu_item_bookmarks_list);
        ChapterDetails details = next(reader);
        assertEquals(1, ((ViewPager) details.findViewById(R.id.container)).getCurrentItem());
        ListView bookmarks = fragment(details, BookmarksTab.class).getListView();
        assertEquals(2, bookmarks.getCount());
    }

    @Test
    public void aPageFromHomesBookmarksListWinsOverTheLastReadPage() {
        Activity home = startApp();
        ActivityController<MainActivity_> reader = openReader(home);
        swipe(reader.get(), -200);
        toolbarAction(reader.get(), R.id.menu_item_bookmark);
        swipe(reader.get(), -200);
        reader.pause().stop();
        home.findViewById(R.id.home_bookmarks).performClick();
        BookmarksListActivity bookmarks = next(home);
        ListView list = bookmarks.findViewById(R.id.listView);
        list.performItemClick(list.getChildAt(0), 0, 0);
        MainActivity reopened = result(home, bookmarks);
        assertEquals("2 / 10", reopened.getTitle().toString());
    }

    static void toolbarAction(MainActivity reader, int id) {
        ((Toolbar) reader.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        ShadowLooper.idleMainLooper();
    }

    static void swipe(MainActivity reader, float dx) {
        View pdf = reader.findViewById(R.id.pdfView);
        pdf.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 300, 0));
        pdf.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 300 + dx, 300, 0));
        ShadowLooper.idleMainLooper();
    }
}
