/*
 * Starts the whole program once through Mirrors.main, finds its showing game frame, and drives it
 * with button clicks, key presses and mouse events on the event thread. Before each test the game
 * is reset to idle with the default board size and a 5 millisecond ray delay. After each test
 * every other window is closed and any uncaught exception from any thread fails the test. Helpers
 * open modal windows without blocking, poll for conditions with a timeout, and fire a shot by
 * clicking the board's mirror list in order.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

// The jobs, run in the game as Mirrors.main starts it.
public class GameTest {
    /**
     * A synchronized list, because uncaught exceptions arrive from the event thread and from the
     * game's own threads.
     */
    private static final List<Throwable> errors = Collections.synchronizedList(new ArrayList<Throwable>());
    private static Game game;

    @BeforeClass
    public static void start() throws Exception {
        // Every uncaught exception is collected here so that noErrors can fail the test it
        // happened in.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> errors.add(e));
        Mirrors.main(new String[0]);
        // The game is found by type among the showing frames.
        for (Frame frame : Frame.getFrames())
            if (frame instanceof Game && frame.isShowing())
                game = (Game) frame;
    }

    @Before
    public void idle() throws Exception {
        onEdt(() -> {
            game.resetAction(null);
            game.rows = 10;
            game.columns = 15;
            game.mirrorCount = 5;
            // A 5 millisecond step delay keeps ray animations short during the tests.
            game.canvas.setDelay(5);
        });
    }

    @After
    public void noErrors() throws Exception {
        // Dialogs left open are disposed so that open in a later test does not find a stale
        // window.
        for (Window window : Window.getWindows())
            if (window != game && window.isShowing())
                onEdt(window::dispose);
        // Comparing with "[]" prints the collected exceptions in the failure message.
        assertEquals("[]", errors.toString());
    }

    @Test
    public void startShowsTheCentredWindowWithTheIdleBoard() throws Exception {
        assertTrue(game.isShowing());
        // The frame should be centred across the screen: with a screen 1920 pixels wide and the
        // frame at 720, the expected x is 600.
        assertEquals((Toolkit.getDefaultToolkit().getScreenSize().width - game.getWidth()) / 2, game.getX());
        assertEquals(MazeCanvas.MODE_OFF, game.canvas.getMode());
        for (Frame frame : Frame.getFrames())
            assertFalse(frame instanceof StartupFrame && frame.isDisplayable());
        // The pause lets the idle animation paint, so a failure there reaches noErrors.
        Thread.sleep(300); // the idle animation repaints
    }

    @Test
    public void windowsHandlerFindsThePlatformUnsupported() {
        assertFalse(WindowsSPHandler.isSupportedPlatform());
        assertFalse(WindowsSPHandler.isLoaded());
    }

    @Test
    public void dealLaysAJoinedPathFromTheTopWithItsMirrorsAsTargets() throws Exception {
        click("Start");
        assertEquals(MazeCanvas.MODE_ON, game.canvas.getMode());
        CellList path = game.board.getCells();
        // the canvas may have reversed the path: the ray enters at the top, or leaves there
        assertTrue(cell(path, 0).getY() == 0 || cell(path, path.size() - 1).getY() == 0);
        List<CursorState> mirrors = new ArrayList<CursorState>();
        for (int i = 0; i < path.size(); i++) {
            // Neighbouring path cells must touch along one side: the distance from x 3, y 0 to x
            // 3, y 1 is 1.
            if (i > 0)
                assertEquals(1, Math.abs(cell(path, i).getX() - cell(path, i - 1).getX())
                        + Math.abs(cell(path, i).getY() - cell(path, i - 1).getY()));
            // A direction of -1 marks a cell without a mirror; any other value is a mirror,
            // collected in path order.
            if (cell(path, i).getDirection() != -1)
                mirrors.add(cell(path, i));
        }
        CellList targets = game.board.getFrontier();
        assertEquals(game.mirrorCount, targets.size());
        for (int i = 0; i < targets.size(); i++)
            assertSame(mirrors.get(i), targets.get(i));
        assertEquals(targets.size(), mirrors.size());
    }

    @Test
    public void traceTakesOnlyTheNextMirror() throws Exception {
        click("Start");
        // Clicking the second mirror first must not advance the count; the 3 pixel offset then
        // shows that a click inside the first mirror's cell still counts.
        clickAt(cell(game.board.getFrontier(), 1), 0);
        assertEquals(0, game.clickIndex);
        clickAt(cell(game.board.getFrontier(), 0), 3);
        assertEquals(1, game.clickIndex);
    }

    @Test
    public void firingTheLastMirrorJudgesTheShot() throws Exception {
        fireAndJudge();
        // Once judged, the board stops taking clicks.
        assertFalse(Arrays.asList(game.canvas.getMouseListeners()).contains(game.mouseListener));
        assertEquals(1, game.statsPanel.shots);
        assertEquals(game.mirrorCount, game.statsPanel.mirrorCount);
        assertTrue(game.animateButton.isEnabled());
        assertFalse(game.optionsButton.isEnabled());
    }

    @Test
    public void animateFiresTheRayAgainUnjudged() throws Exception {
        fireAndJudge();
        // The judged fader is kept to show that Animate does not judge again.
        HighlightFader judged = game.effect;
        onEdt(game.animateButton::doClick);
        assertFalse(game.animateButton.isEnabled());
        // Animate comes back once the canvas has finished redrawing the ray.
        waitFor("the ray drawn again", () -> game.animateButton.isEnabled() && !game.canvas.isRunning());
        assertSame(judged, game.effect);
        assertEquals(1, game.statsPanel.shots);
    }

    @Test
    public void nextDealsANewBoard() throws Exception {
        fireAndJudge();
        MazeGenerator fired = game.board;
        onEdt(game.nextButton::doClick);
        assertNotSame(fired, game.board);
        assertEquals(0, game.clickIndex);
        assertFalse(game.nextButton.isEnabled());
        // Exactly one mouse listener must be present after Next, so arming again does not
        // duplicate it.
        assertEquals(Arrays.asList(game.mouseListener), Arrays.asList(game.canvas.getMouseListeners()));
    }

    @Test
    public void resetDuringAShotReturnsToTheIdleBoard() throws Exception {
        // Judging is not waited for, so Reset arrives while the shot is still in progress.
        fire();
        click("Reset");
        assertEquals(MazeCanvas.MODE_OFF, game.canvas.getMode());
        assertFalse(game.canvas.isRunning());
        assertEquals(0, game.statsPanel.shots);
        assertFalse(Arrays.asList(game.canvas.getMouseListeners()).contains(game.mouseListener));
        // a second stop, as when Reset meets the end of the ray, returns at once
        for (Runnable stop : Arrays.<Runnable>asList(game.canvas::waitRunning, game.highlightFader::stopAnimation)) {
            // Each stop runs on a daemon thread joined for 2 seconds, so a hang fails the test
            // without keeping the JVM alive.
            Thread stopping = new Thread(stop);
            stopping.setDaemon(true);
            stopping.start();
            stopping.join(2000);
            assertFalse(stopping.isAlive());
        }
        Thread.sleep(300); // the idle animation runs again
    }

    @Test
    public void enterDealsAndEscapeResetsAfterAButtonWasClicked() throws Exception {
        // The Help button only receives the key events here; it is never clicked, so the result
        // relies on the key listener that every button carries.
        JButton clicked = button(game, "Help");
        press(clicked, KeyEvent.VK_ENTER);
        assertEquals(MazeCanvas.MODE_ON, game.canvas.getMode());
        assertTrue(game.awaitingClicks);
        press(clicked, KeyEvent.VK_ESCAPE);
        assertEquals(MazeCanvas.MODE_OFF, game.canvas.getMode());
    }

    @Test
    @SuppressWarnings("removal")
    public void closingTheWindowEndsTheProgram() throws Exception {
        // The manager allows everything but turns an exit into an exception carrying its status,
        // so the test JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission permission) {
            }

            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // invokeAndWait wraps the exception thrown on the event thread in an
            // InvocationTargetException.
            onEdt(() -> game.dispatchEvent(new WindowEvent(game, WindowEvent.WINDOW_CLOSING)));
            fail("the program went on");
        } catch (InvocationTargetException e) {
            assertEquals("exit 0", e.getCause().getMessage());
        } finally {
            // The manager is removed in finally so that later tests run without it.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void settingsSetTheNextBoardAndCancelKeepsThem() throws Exception {
        // The dialog is modal, so it is opened through open, which clicks later on the event
        // thread instead of blocking it.
        MenuController settings = open("Settings", MenuController.class);
        onEdt(() -> {
            settings.rows.setValue(7);
            settings.columns.setValue(9);
            settings.mirrors.setValue(3);
            button(settings, "OK").doClick();
        });
        assertFalse(settings.isShowing());
        click("Start");
        // The dealt grid adds a margin to the settings: 7 rows give 11, and 9 columns give 11.
        assertEquals(7 + 4, game.board.getGrid().length);
        assertEquals(9 + 2, game.board.getGrid()[0].length);
        assertEquals(3, game.board.getFrontier().size());

        MenuController again = open("Settings", MenuController.class);
        // The reopened dialog shows the confirmed 7.
        assertEquals(7, again.rows.getValue());
        onEdt(() -> {
            again.rows.setValue(12);
            button(again, "Cancel").doClick();
        });
        assertFalse(again.isShowing());
        // Cancel left the game's rows at the confirmed 7, not the dropped 12.
        assertEquals(7, game.rows);
    }

    @Test
    public void optionsReachTheCanvas() throws Exception {
        click("Start");
        // The canvas is painted to an image before and after the options change, and the pixels
        // are compared.
        int[] plain = paintCanvas();
        ControlDialog options = open("Options", ControlDialog.class);
        onEdt(() -> {
            options.grid.doClick();
            // Index 2, the fast ray, maps to a 20 millisecond delay in the dialog's table.
            options.speed.setSelectedIndex(2);
        });
        assertFalse(Arrays.equals(plain, paintCanvas()));
        assertEquals(20, game.canvas.getDelay());
    }

    @Test
    public void helpLoadsItsPageAndKeepsItWhenAPageCannotBeRead() throws Exception {
        HelpWindow help = open("Help", HelpWindow.class);
        // The page loads on a background thread, so the test polls for its text and then for the
        // cursor to be put back.
        waitFor("the help page", () -> text(help.pane.getDocument()).contains("How to play"));
        waitFor("the cursor put back", () -> help.pane.getCursor().getType() != Cursor.WAIT_CURSOR);
        Document page = help.pane.getDocument();
        // The loader is run directly with a missing file; the shown document must stay the same
        // and keep its text.
        new PageLoader(help, new URL("file:/no/such/page.html"), Cursor.getDefaultCursor()).run();
        assertSame(page, help.pane.getDocument());
        assertTrue(text(page).contains("How to play"));
    }

    @Test
    public void aboutShowsItsBox() throws Exception {
        // The message box is a JDialog, found here by its title.
        assertEquals("About", open("About", JDialog.class).getTitle());
    }

    private static void onEdt(Runnable task) throws Exception {
        // Blocks until the task has run; an exception from it comes back wrapped in an
        // InvocationTargetException.
        SwingUtilities.invokeAndWait(task);
    }

    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 milliseconds and fails with a "waiting for" message after 10 seconds.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20))
            assertTrue("waiting for " + what, System.currentTimeMillis() < end);
    }

    private static JButton button(Container container, String text) {
        // Depth first through nested containers; the first button with the text wins, and null
        // means none was found.
        for (Component component : container.getComponents()) {
            if (component instanceof JButton && text.equals(((JButton) component).getText()))
                return (JButton) component;
            JButton inside = component instanceof Container ? button((Container) component, text) : null;
            if (inside != null)
                return inside;
        }
        return null;
    }

    private static void click(String text) throws Exception {
        onEdt(() -> button(game, text).doClick());
    }

    // Clicks the button, which may open a modal window, and returns the window that it shows.
    private static <T extends Window> T open(String text, Class<T> kind) throws Exception {
        // invokeLater is used because clicking a button that opens a modal window would block
        // until the window closes. The polling then keeps showing, active windows of the wanted
        // kind, stopping as soon as one is found.
        SwingUtilities.invokeLater(() -> button(game, text).doClick());
        List<T> shown = new ArrayList<T>();
        waitFor(text, () -> {
            for (Window window : Window.getWindows())
                if (kind.isInstance(window) && window.isShowing() && window.isActive())
                    shown.add(kind.cast(window));
            return !shown.isEmpty();
        });
        return shown.get(0);
    }

    private static CursorState cell(CellList cells, int index) {
        return (CursorState) cells.get(index);
    }

    private static void clickAt(CursorState cell, int offset) throws Exception {
        // Cells are taken as 15 pixels square from the canvas offsets: cell x 2, y 3 with offset 0
        // is pressed at 30 plus offsetX, 45 plus offsetY.
        int x = cell.getX() * 15 + MazeCanvas.offsetX + offset;
        int y = cell.getY() * 15 + MazeCanvas.offsetY;
        // A single press of the first mouse button with no modifiers.
        onEdt(() -> game.canvas.dispatchEvent(new MouseEvent(game.canvas, MouseEvent.MOUSE_PRESSED,
                System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1)));
    }

    // Deals a board and clicks its mirrors in the ray's order.
    private static void fire() throws Exception {
        click("Start");
        CellList targets = game.board.getFrontier();
        // Clicking every target in list order makes a complete shot.
        for (int i = 0; i < targets.size(); i++)
            clickAt(cell(targets, i), 0);
        // The shot is counted as soon as the last mirror is clicked, before it is judged.
        assertEquals(1, game.statsPanel.shots);
    }

    private static void fireAndJudge() throws Exception {
        fire();
        // Next being enabled signals that judging has finished.
        waitFor("the shot judged", () -> game.nextButton.isEnabled());
    }

    private static void press(Component component, int key) throws Exception {
        // A bare key press with no character, as the game only reads key codes.
        onEdt(() -> component.dispatchEvent(new KeyEvent(component, KeyEvent.KEY_PRESSED,
                System.currentTimeMillis(), 0, key, KeyEvent.CHAR_UNDEFINED)));
    }

    private static int[] paintCanvas() throws Exception {
        int width = game.canvas.getWidth(), height = game.canvas.getHeight();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // Painting happens on the event thread into an offscreen image; the returned pixels are
        // row by row.
        onEdt(() -> game.canvas.paint(image.getGraphics()));
        return image.getRGB(0, 0, width, height, null, 0, width);
    }

    private static String text(Document document) {
        try {
            return document.getText(0, document.getLength());
        } catch (Exception e) {
            // The checked exception from getText is rethrown as an AssertionError, so the helper
            // works inside a lambda.
            throw new AssertionError(e);
        }
    }
}
