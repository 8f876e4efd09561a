import java.awt.Cursor;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

// Shows the help page; pages load away from the event thread.
class HelpWindow extends JFrame implements HyperlinkListener {
    JEditorPane pane = new JEditorPane();

    HelpWindow() {
        super("Help");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pane.setContentType("text/html");
        pane.setEditable(false);
        pane.addHyperlinkListener(this);
        getContentPane().add(new JScrollPane(pane));
        setSize(520, 460);
        loadPage(HelpWindow.class.getResource("/help.html"));
    }

    // Shows the wait cursor while the page loads; the loader puts the old one back.
    void loadPage(URL url) {
        Cursor cursor = pane.getCursor();
        pane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        new Thread(new PageLoader(this, url, cursor)).start();
    }

    public void hyperlinkUpdate(HyperlinkEvent e) {
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
            loadPage(e.getURL());
    }
}
