/*
 * Reads its language and chapter from the fragment arguments in onCreate, then, once the view
 * exists, loads the matching bookmarks from DatabaseManager and shows them through
 * BookmarkRecordArrayAdapter. The adapter and the click handler share one list, so a row position
 * indexes straight into it. A tap sets RESULT_OK with that row's page and finishes the host
 * activity.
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
import com.rendarex.jesuisloveen.model.Bookmark;

import java.util.List;

/**
 * Lists the bookmarks of one chapter, or of the whole book when chapterNo is 0; a tap hands the
 * page back to the host activity.
 */
public class BookmarksTab extends ListFragment {
	/**
	 * Filled in onActivityCreated; the click handler reads rows by position from this same list,
	 * so it must stay the list given to the adapter.
	 */
	List<Bookmark> bookmarksList;
	int chapter_no;
	String lang;
	MyApplication myApp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Expects arguments with "language" and "chapterNo", as ContentTab and NotesTab do.
		Bundle args = getArguments();
		lang = args.getString("language");
		// Bundle.getInt gives 0 for a missing key, which selects the whole-language query below.
		chapter_no = args.getInt("chapterNo");
		// Kept only to pass on to the adapter.
		myApp = (MyApplication) getActivity().getApplication();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_chapter_details, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (chapter_no != 0) {
			bookmarksList = DatabaseManager.getInstance().getBookmarksForChapter(lang, chapter_no);
		} else {
			bookmarksList = DatabaseManager.getInstance().getAllBookmarksForLanguage(lang);
		}
		setListAdapter(new BookmarkRecordArrayAdapter(getActivity(), R.layout.bookmark_list_item, bookmarksList, myApp));
		// getListView needs the view inflated in onCreateView, which is why the loading and the
		// listener sit here and not in onCreate.
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// Sent under "pageNumber", the key HomeActivity.onActivityResult reads from a
				// list's result.
				intent.putExtra("pageNumber", bookmarksList.get(position).getPage_num());
				getActivity().setResult(FragmentActivity.RESULT_OK, intent);
				getActivity().finish();
			}
		});
	}
}
