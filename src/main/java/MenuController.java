/*
 * A modal dialog that edits the size and mirror count of the next board. The spinners reload the
 * game's values whenever the dialog is activated, so edits dropped by Cancel do not reappear. OK
 * copies the three values into the game and Cancel only closes the dialog; either way the new
 * values take effect when the next board is dealt.
 */
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

// The settings dialog: rows, columns and mirrors of the next board.
class MenuController extends JDialog {
    private final Game game;
    /**
     * Each model is initial value, minimum, maximum and step: rows run 6 to 20, columns 6 to 30,
     * mirrors 1 to 10.
     */
    final JSpinner rows = new JSpinner(new SpinnerNumberModel(10, 6, 20, 1));
    final JSpinner columns = new JSpinner(new SpinnerNumberModel(15, 6, 30, 1));
    final JSpinner mirrors = new JSpinner(new SpinnerNumberModel(5, 1, 10, 1));

    MenuController(Game game) {
        // The true flag makes the dialog modal to the game frame.
        super(game, "Settings", true);
        this.game = game;
        JPanel fields = new JPanel(new GridLayout(3, 2, 8, 8));
        fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        fields.add(new JLabel("Rows"));
        fields.add(rows);
        fields.add(new JLabel("Columns"));
        fields.add(columns);
        fields.add(new JLabel("Mirrors"));
        fields.add(mirrors);
        JPanel buttons = new JPanel();
        JButton ok = new JButton("OK");
        ok.addActionListener(new MenuConfirmForwarder(this));
        buttons.add(ok);
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new MenuCancelForwarder(this));
        buttons.add(cancel);
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        addWindowListener(new WindowActivatedForwarder(this));
        pack();
        setLocationRelativeTo(game);
    }

    void confirmAction(ActionEvent e) {
        // The casts hold because the number models were built from ints and so hold Integer
        // values.
        game.rows = (Integer) rows.getValue();
        game.columns = (Integer) columns.getValue();
        game.mirrorCount = (Integer) mirrors.getValue();
        dispose();
    }

    void cancelAction(ActionEvent e) {
        dispose();
    }

    void handleWindowActivated(WindowEvent e) {
        // Reloading on activation shows the game's current values, not whatever was left in the
        // spinners from an earlier visit.
        rows.setValue(game.rows);
        columns.setValue(game.columns);
        mirrors.setValue(game.mirrorCount);
    }
}
