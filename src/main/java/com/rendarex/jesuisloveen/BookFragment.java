/*
 * Shows the current language's book PDF from assets in a PDFView and reports page changes to the
 * host MainActivity. AndroidAnnotations injects the views and the index and pageCount arguments,
 * then calls afterViews to load the document. For the "ar" language the page order is mirrored in
 * both directions: the start page becomes pageCount-index+1, and each page reported back is
 * converted the same way before the bookmark state is checked. The bookmark icon on the toolbar's
 * last menu item follows each page change. takeScreenShot and getBitmap share the bitmap field, so
 * a capture is readable only after its posted runnable has run.
 */
package com.rendarex.jesuisloveen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.ScrollBar;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.rendarex.jesuisloveen.db.DatabaseManager;
import com.rendarex.jesuisloveen.model.Book;
import com.dalsano.interfaces.ScreenShotable;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_book)
public class BookFragment extends Fragment implements OnPageChangeListener,ScreenShotable {
    private static final String TAG = BookFragment.class.getSimpleName();

    @ViewById
    PDFView pdfView;
    @ViewById
    ScrollBar scrollBar;

    @FragmentArg
    int index=1; // start page passed to pdfView.defaultPage()

    @FragmentArg
    int pageCount;
    /**
     * Last page handed to MainActivity, already mirrored for "ar"; starts at 1 before any page
     * change.
     */
    Integer pageNumber = 1;



    //------------------- screenshot ---------------
    private Bitmap bitmap;

    /**
     * Runs once the injected views are bound, so pdfView and scrollBar are non-null here.
     */
    @AfterViews
    void afterViews() {
        displayFromAsset();
        pdfView.setScrollBar(scrollBar);

    }

    private void displayFromAsset() {



        DatabaseManager.getInstance().getAllBooks();

        // When the fragment is detached, getActivity() is null and the MyApplication cast below
        // would fail, so loading is skipped.
        if (!this.isAdded() || getActivity()==null) {
            return;
        }
        if (((MyApplication) getActivity().getApplication()).getAppLanguage().equals("ar")) {

            Book aBook = DatabaseManager.getInstance().getBookByLanguage("ar");

        // The start page is mirrored, for example pageCount 100 and index 1 gives 100, and index
        // 10 gives 91.
        pdfView.fromAsset(aBook.getFile_name())
                        .defaultPage(pageCount-index+1)
                .onPageChange(this)
                .enableAnnotationRendering(false)
                        .enableSwipe(true)
                        .showPageWithAnimation(true)
                        .load();

            // Both branches set the same zoom limits: no zooming below 1x, and both mid and max
            // zoom are 1.3x.
            pdfView.setMinZoom(1F);
            pdfView.setMidZoom(1.3F);
            pdfView.setMaxZoom(1.3F);
        } else {

            Book aBook = DatabaseManager.getInstance().getBookByLanguage(((MyApplication) getActivity().getApplication()).getAppLanguage());

            pdfView.fromAsset(aBook.getFile_name())
                    .defaultPage(index)
                    .onPageChange(this)
                    .enableAnnotationRendering(false)
                            .enableSwipe(true)
                            .showPageWithAnimation(true)
                            .load();

            pdfView.setMinZoom(1F);
            pdfView.setMidZoom(1.3F);
            pdfView.setMaxZoom(1.3F);
        }

    }





    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return null;
    }


    @Override
    public void onPageChanged(int page, int pageCount) {
        pageNumber = page;
        Log.d(TAG, pageNumber.toString());
        // The same detachment guard as in displayFromAsset; pageNumber has already been set to the
        // raw page by then.
        if (!this.isAdded() || getActivity()==null) {
            return;
        }
        if (((MyApplication) getActivity().getApplication()).getAppLanguage().equals("ar")) {
            // This is the inverse of the start-page mirroring: raw page 91 of 100 becomes 10,
            // matching index 10 above.
            pageNumber = pageCount - pageNumber + 1;
        }

        ((MainActivity) getActivity()).setPageNumber(pageNumber, pageCount);
        Drawable icon = getResources().getDrawable( R.drawable.bookmark );
        Drawable altIcon = getResources().getDrawable( R.drawable.bookmarked );



        @SuppressWarnings("deprecation")
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        // The bookmark item is taken to be the last item of the toolbar menu, so the menu must be
        // inflated before pages change.
        MenuItem item = toolbar.getMenu().getItem(toolbar.getMenu().size() - 1);

        // The check uses the mirrored page number, so bookmarks are stored in the book's own
        // numbering for every language.
        if(DatabaseManager.getInstance().isBookmarked(pageNumber,((MyApplication) getActivity().getApplication()).getAppLanguage()) ) {
            item.setIcon( altIcon );
        } else {
            item.setIcon( icon );
        }



    }


    @Override
    public void takeScreenShot() {
        // The capture is posted to the UI thread, which draws the view, so getBitmap returns null
        // until the first capture has run, or an earlier one after that.
        Runnable capture = new Runnable() {

            @Override
            public void run() {
                // The bitmap is sized to the view, so the view must be laid out; createBitmap
                // rejects a zero width or height.
                Bitmap bitmap = Bitmap.createBitmap(pdfView.getWidth(), pdfView.getHeight(),
                        Bitmap.Config.ARGB_8888);
                final Canvas canvas = new Canvas(bitmap);
                pdfView.draw(canvas);
                // The field is assigned only after drawing finishes, so getBitmap never sees a
                // half-drawn bitmap.
                BookFragment.this.bitmap = bitmap;
            }
        };

        pdfView.post(capture);

    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }
}
