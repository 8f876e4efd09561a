import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;

// The options: the grid overlay and the speed of the ray, applied at once.
class ControlDialog extends JDialog {
    // pause between two steps of the ray, in milliseconds, slow to fast
    private static final int[] DELAYS = { 100, 50, 20 };
    private final MazeCanvas canvas;
    final JCheckBox grid = new JCheckBox("Show grid");
    final JComboBox<String> speed = new JComboBox<String>(new String[] { "Slow ray", "Normal ray", "Fast ray" });

    ControlDialog(Game game) {
        super(game, "Options");
        canvas = game.canvas;
        speed.setSelectedIndex(1);
        ControlDialogForwarder forwarder = new ControlDialogForwarder(this);
        grid.addActionListener(forwarder);
        speed.addActionListener(forwarder);
        getContentPane().setLayout(new GridLayout(2, 1, 8, 8));
        getContentPane().add(grid);
        getContentPane().add(speed);
        pack();
        setLocationRelativeTo(game);
    }

    void handleAction(ActionEvent e) {
        canvas.setShowGrid(grid.isSelected());
        canvas.setDelay(DELAYS[speed.getSelectedIndex()]);
        canvas.repaint();
    }
}
