/*
 * Stand-in for android-pdf-viewer's PDFView: that library is not served here, and rendering PDF
 * needs its native code. It renders no PDF content. load() opens the asset, counts the pages of
 * the PDF from the file itself and, once the view runs its posted work, shows the default page
 * (1-based); a horizontal swipe turns to the next or previous page. Each page shown is reported to
 * the OnPageChangeListener and drawn as "page / count".
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    private static final String TAG = PDFView.class.getSimpleName();
    /** A page object of the document, as opposed to a node of its page tree (/Type /Pages). */
    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    /** Shortest horizontal move, in pixels, that counts as a swipe. */
    private static final float SWIPE_DISTANCE = 50;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPageChangeListener onPageChangeListener;
    private boolean swipeEnabled;
    private int pageCount;
    private int currentPage;
    private float downX, downY;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(48);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    // Nothing is rendered, so there is no zoom and no scroll bar to keep.
    public void setMinZoom(float zoom) {
    }

    public void setMidZoom(float zoom) {
    }

    public void setMaxZoom(float zoom) {
    }

    public void setScrollBar(ScrollBar scrollBar) {
    }

    private void jumpTo(int page) {
        currentPage = Math.max(1, Math.min(page, pageCount));
        invalidate();
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(currentPage, pageCount);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled || pageCount == 0) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            if (Math.abs(dx) >= SWIPE_DISTANCE && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                // A swipe to the left brings the next page, as when turning a sheet.
                int next = currentPage + (dx < 0 ? 1 : -1);
                if (next >= 1 && next <= pageCount) {
                    jumpTo(next);
                }
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCount > 0) {
            canvas.drawText(currentPage + " / " + pageCount, getWidth() / 2f, getHeight() / 2f, paint);
        }
    }

    private static int countPages(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        Matcher matcher = PAGE_OBJECT.matcher(out.toString("ISO-8859-1"));
        int pages = 0;
        while (matcher.find()) {
            pages++;
        }
        return pages;
    }

    public class Configurator {
        private final String assetName;
        private int defaultPage = 1;
        private OnPageChangeListener onPageChangeListener;
        private boolean swipeEnabled = true;

        private Configurator(String assetName) {
            this.assetName = assetName;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        public Configurator enableSwipe(boolean swipeEnabled) {
            this.swipeEnabled = swipeEnabled;
            return this;
        }

        public Configurator showPageWithAnimation(boolean showPageWithAnimation) {
            return this;
        }

        public void load() {
            PDFView.this.onPageChangeListener = onPageChangeListener;
            PDFView.this.swipeEnabled = swipeEnabled;
            try (InputStream in = getContext().getAssets().open(assetName)) {
                pageCount = countPages(in);
            } catch (IOException e) {
                // As with the real viewer without an error listener: logged, nothing is shown.
                pageCount = 0;
                Log.e(TAG, "load pdf error", e);
                return;
            }
            final int page = defaultPage;
            post(() -> jumpTo(page));
        }
    }
}
