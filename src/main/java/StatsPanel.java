import javax.swing.JLabel;
import javax.swing.JPanel;

// The score: the shots fired, the last result and the board it was fired on.
class StatsPanel extends JPanel {
    int shots = 0;
    int solved = 0;
    int rows;
    int columns;
    int mirrorCount;
    private final JLabel label = new JLabel();

    StatsPanel() {
        add(label);
        refresh();
    }

    void recordShot() {
        shots++;
    }

    void refresh() {
        if (shots == 0)
            label.setText("Shots: 0");
        else
            label.setText("Shots: " + shots + "    Last: " + (solved == 1 ? "solved" : "missed") + " on " + rows
                    + " rows, " + columns + " columns, " + mirrorCount + " mirrors");
    }
}
