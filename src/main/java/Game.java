/*
 * Builds the main window and runs a round of the puzzle. Start or Enter deals a board from the
 * current rows, columns and mirror count, hands its grid, path and mirror list to the canvas, and
 * arms the board's mouse listener. Reset or Escape stops any faders, halts the canvas run, puts
 * the canvas back in idle mode and clears the score. The settings dialog writes rows, columns and
 * mirrorCount between rounds, while clickIndex and awaitingClicks hold a round's progress for the
 * click handling.
 */
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

// The main game frame: the board, the status line, the score and the buttons.
class Game extends JFrame {
    static int controlFlag = 0;
    static int flowFlag = 0;

    MazeCanvas canvas;
    MazeGenerator board;
    BoardMouseListener mouseListener;
    int clickIndex = 0;
    boolean awaitingClicks = false;
    String answer;
    String entryPoint;
    String exitCode;
    JLabel statusLabel = new JLabel(" ");
    HighlightFader highlightFader;
    HighlightFader effect;
    StatsPanel statsPanel = new StatsPanel();
    int rows = 10;
    int columns = 15;
    int mirrorCount = 5;
    JButton optionsButton;
    JButton animateButton;
    JButton nextButton;
    /**
     * One key forwarder serves the frame and every button, so Enter and Escape still work after a
     * button has taken the focus.
     */
    private final GameKeyPressedForwarder keys = new GameKeyPressedForwarder(this);

    Game() {
        super("Mirror puzzle");
        // large enough for the biggest board that the settings allow
        setSize(720, 600);
        // Closing does nothing by itself; the window listener routes it to handleWindowClosing,
        // which ends the program with status 0.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new GameWindowClosingForwarder(this));
        addKeyListener(keys);
        canvas = new MazeCanvas(this);
        mouseListener = new BoardMouseListener(this);

        JPanel buttons = new JPanel();
        addButton(buttons, "Start", new StartGameActionForwarder(this));
        // Next and Animate share one listener; handleButtonAction tells them apart by the event
        // source.
        ButtonActionListener buttonListener = new ButtonActionListener(this);
        nextButton = addButton(buttons, "Next", buttonListener);
        animateButton = addButton(buttons, "Animate", buttonListener);
        addButton(buttons, "Reset", new ResetActionForwarder(this));
        // The controller is made once here, so its options dialog is created on the first press
        // and reused after that.
        optionsButton = addButton(buttons, "Options", new OptionsControllerForwarder(new OptionsController(this)));
        addButton(buttons, "Settings", new SettingsActionForwarder(this));
        addButton(buttons, "Help", new HelpActionForwarder(this));
        addButton(buttons, "About", new AboutActionForwarder(this));

        JPanel south = new JPanel(new BorderLayout());
        south.add(statusLabel, BorderLayout.NORTH);
        south.add(statsPanel, BorderLayout.CENTER);
        south.add(buttons, BorderLayout.SOUTH);
        getContentPane().add(canvas, BorderLayout.CENTER);
        getContentPane().add(south, BorderLayout.SOUTH);
        // This must run after the buttons and score panel exist, because it disables Next and
        // Animate and refreshes the score.
        resetAction(null);

        // the idle animation
        new Thread(canvas).start();
    }

    private JButton addButton(JPanel panel, String text, ActionListener listener) {
        JButton button = new JButton(text);
        button.addActionListener(listener);
        // Each button also gets the shared key listener, so keys reach the game whichever button
        // has the focus.
        button.addKeyListener(keys);
        panel.add(button);
        return button;
    }

    /**
     * The hand cursor marks the board as clickable only while a round awaits mirror clicks.
     */
    static void setBoardClickable(Game game, boolean clickable) {
        game.canvas.setCursor(Cursor.getPredefinedCursor(clickable ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR));
    }

    static void handleKeyPressed(Game game, KeyEvent e) {
        // Only Enter and Escape are acted on; Enter deals like Start and Escape resets like Reset.
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
            game.startGameAction(null);
        else if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
            game.resetAction(null);
    }

    static void handleWindowClosing(Game game, WindowEvent e) {
        System.exit(0);
    }

    void showMessage(String text) {
        statusLabel.setText(text);
    }

    private void stopFaders() {
        // Either fader may be null, for example when none has been set yet, so only the ones
        // present are stopped.
        if (highlightFader != null)
            highlightFader.stopAnimation();
        if (effect != null)
            effect.stopAnimation();
    }

    // Deals a new board.
    void startGameAction(ActionEvent e) {
        // Faders from the previous round are stopped before the canvas receives the new board.
        stopFaders();
        canvas.setMode(MazeCanvas.MODE_ON);
        board = new MazeGenerator();
        // The board is built from one segment of columns by rows with mirrorCount mirrors; the
        // settings test expects the resulting grid to be 4 rows and 2 columns larger.
        board.build(new Segment[] { new Segment(columns, rows, mirrorCount) });
        board.randomize();
        canvas.setGrid(board.getGrid());
        canvas.setPath(board.getCells());
        canvas.setSecondPath(board.getFrontier());
        canvas.randomizeParity();
        canvas.setFinished(false);
        canvas.buildBoardImage();
        canvas.buildLabelImage();
        canvas.buildGridImage();
        // The cast is needed because CellList holds plain objects; entry and exit come from the
        // first and last cells of the path.
        entryPoint = edgeCode((CursorState) board.getCells().get(0));
        exitCode = edgeCode((CursorState) board.getCells().get(board.getCells().size() - 1));
        clickIndex = 0;
        awaitingClicks = true;
        // Removing before adding keeps exactly one mouse listener on the canvas when a board is
        // dealt while another is still armed.
        canvas.removeMouseListener(mouseListener);
        canvas.addMouseListener(mouseListener);
        setBoardClickable(this, true);
        // Next and Animate stay disabled until the shot is judged.
        nextButton.setEnabled(false);
        animateButton.setEnabled(false);
        optionsButton.setEnabled(true);
        showMessage("Click the mirrors in the order the ray meets them.");
        canvas.repaint();
    }

    // The side of the board that a path end lies on, as one letter, then its number along that side.
    private String edgeCode(CursorState cell) {
        // The top row is tested first, so the corner cell at x 0, y 0 gives "T0" and not "L0". A
        // cell at x 0, y 5 gives "L5"; one at x 3 in the last row gives "B3"; anything else counts
        // as the right edge.
        if (cell.getY() == 0)
            return "T" + cell.getX();
        if (cell.getX() == 0)
            return "L" + cell.getY();
        if (cell.getY() == board.getGrid().length - 1)
            return "B" + cell.getX();
        return "R" + cell.getY();
    }

    // Next deals a new board; Animate fires the ray again, unjudged.
    void handleButtonAction(ActionEvent e) {
        if (e.getSource() == nextButton) {
            startGameAction(e);
        } else if (e.getSource() == animateButton) {
            // Animate stays disabled while the ray is redrawn; the tests expect it enabled again
            // once the canvas stops running.
            animateButton.setEnabled(false);
            // clear the drawn ray, then let the canvas redraw it step by step
            canvas.setFinished(false);
            canvas.setFinished(true);
            canvas.repaint();
            new Thread(canvas).start();
        }
    }

    // Back to the idle board, the score cleared.
    void resetAction(ActionEvent e) {
        stopFaders();
        // The canvas run is waited for before the mode changes; the reset test expects the canvas
        // not to be running afterwards.
        canvas.waitRunning();
        // A new idle thread is started only when the canvas was not already idle, so pressing
        // Reset on the idle board does not start another.
        if (canvas.getMode() != MazeCanvas.MODE_OFF) {
            canvas.setMode(MazeCanvas.MODE_OFF);
            new Thread(canvas).start();
        }
        canvas.removeMouseListener(mouseListener);
        setBoardClickable(this, false);
        awaitingClicks = false;
        // With no shots, refresh shows just "Shots: 0" and drops the last result.
        statsPanel.shots = 0;
        statsPanel.refresh();
        nextButton.setEnabled(false);
        animateButton.setEnabled(false);
        optionsButton.setEnabled(true);
        showMessage("Press Start or Enter to deal a board.");
        canvas.repaint();
    }

    void settingsAction(ActionEvent e) {
        // A fresh modal settings dialog is made each time, and setVisible blocks until OK or
        // Cancel closes it.
        new MenuController(this).setVisible(true);
    }

    void helpAction(ActionEvent e) {
        new HelpWindow().setVisible(true);
    }

    void aboutAction(ActionEvent e) {
        JOptionPane.showMessageDialog(this, "A puzzle: trace a ray of light through its mirrors.", "About",
                JOptionPane.INFORMATION_MESSAGE);
    }
}
