/*
 * An undecorated window holding one padded label announcing startup; its constructor neither sizes
 * nor shows it.
 */
import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;

// The window shown while the game starts.
class StartupFrame extends JFrame {
    StartupFrame() {
        setUndecorated(true);
        JLabel label = new JLabel("Mirror puzzle is starting...");
        label.setBorder(BorderFactory.createEmptyBorder(30, 40, 30, 40));
        getContentPane().add(label);
    }
}
