/*
 * The contents tab of ChapterDetails. It reads the language and chapter number from its arguments
 * in onCreate and inflates its own layout in onCreateView. Once the activity is created, it fills
 * the list with index entries: one chapter's entries, or every entry for the language when the
 * chapter is 0. Tapping an entry puts its page number in a "pageNumber" extra, sets RESULT_OK on
 * the host activity and finishes it, which returns the page to whoever started ChapterDetails.
 */
package com.rendarex.jesuisloveen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.rendarex.jesuisloveen.db.DatabaseManager;
import com.rendarex.jesuisloveen.model.Index;

import java.util.List;

public class ContentTab extends ListFragment {

    List<Index> indexes;
    MyApplication myApp;
    int chapter_no;
    String lang;

    private View rootView = null;



    /**
     * getArguments() must have been set by the host, as ChapterDetails does; a missing bundle
     * would fail at getString.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        this.lang = args.getString("language");
        this.chapter_no = args.getInt("chapterNo");
        this.myApp = (MyApplication) getActivity().getApplication();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {




        // getListView is called later, and ListFragment requires a custom layout like this one to
        // contain a ListView with the id android.R.id.list.
        rootView = inflater.inflate(
                R.layout.fragment_chapter_details, container, false);




        return rootView;
    }

    /**
     * The two branches differ only in the query; the adapter and the click handling are the same.
     */
    private void setupTableOfContents() {
        if(this.chapter_no != 0) {
            indexes = DatabaseManager.getInstance().getIndexForChapter(this.lang, this.chapter_no);
            ContentArrayAdapter contentAdapter = new ContentArrayAdapter(getActivity(), R.layout.content_tab_item, indexes, this.myApp);
            setListAdapter(contentAdapter);

            // clicking on an item sends the activity back to the main activity and give the parameter page number to go to..
            getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The click position indexes the indexes field directly, so it must be the
                    // same list the adapter shows.
                    int pageNum = indexes.get(position).getPage_number();
                    Intent intent = new Intent();
                    intent.putExtra("pageNumber", pageNum);
                    getActivity().setResult(FragmentActivity.RESULT_OK, intent);
                    getActivity().finish();
                }
            });
        } else {
            // With chapter 0, every index entry for the language is listed, which gives the whole
            // book's contents.
            indexes = DatabaseManager.getInstance().getAllIndexesForLanguage(this.lang);
            ContentArrayAdapter contentAdapter = new ContentArrayAdapter(getActivity(), R.layout.content_tab_item, indexes, this.myApp);
            setListAdapter(contentAdapter);

            getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    int pageNum = indexes.get(position).getPage_number();
                    Intent intent = new Intent();
                    intent.putExtra("pageNumber", pageNum);
                    getActivity().setResult(FragmentActivity.RESULT_OK, intent);
                    getActivity().finish();
                }
            });
        }

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);

        // This runs here rather than in onCreate because getListView needs the view created in
        // onCreateView, and the adapter needs an attached activity.
        this.setupTableOfContents();
    }




}
