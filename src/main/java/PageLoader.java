/*
 * Loads a URL into the help window's pane, and restores the previous document and beeps if loading
 * fails. In every case the finally block clears pageUrl and queues this object again on the Swing
 * event thread. There the pass with a null URL sets the pane's cursor and repaints its parent.
 */
import java.awt.Container;
import java.awt.Cursor;
import java.io.IOException;
import java.net.URL;

import javax.swing.SwingUtilities;
import javax.swing.text.Document;

class PageLoader implements Runnable {
    URL pageUrl;
    Cursor waitCursor;
    private final HelpWindow owner;

    PageLoader(HelpWindow owner, URL url, Cursor cursor) {
        this.owner = owner;
        pageUrl = url;
        waitCursor = cursor;
    }

    public void run() {
        if (pageUrl == null) {
            owner.pane.setCursor(waitCursor);
            Container parentContainer = owner.pane.getParent();
            parentContainer.repaint();
        } else {
            Document document = owner.pane.getDocument();
            try {
                owner.pane.setPage(pageUrl);
            } catch (IOException loadException) {
                owner.pane.setDocument(document);
                owner.getToolkit().beep();
            } finally {
                pageUrl = null;
                SwingUtilities.invokeLater(this);
            }
        }
    }
}
