/*
 * Stand-in for the host of a PDF view plugin outside this app (MainThreadTask kind 3): the view it
 * shows, if any, and whether it was disposed.
 */
package pdfview;

public class PdfViewHost {
    public PdfView pdfView;
    public boolean disposed;

    public interface PdfView {
        void goToPage(int page);

        void redraw();

        void invalidate();
    }
}
