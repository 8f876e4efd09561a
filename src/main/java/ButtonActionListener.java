/*
 * Forwards every action event it receives to the shared game's handleButtonAction and adds no
 * logic of its own.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener implements ActionListener {
    private final Game game;

    ButtonActionListener(Game game) {
        this.game = game;
    }

    public void actionPerformed(ActionEvent event) {
        game.handleButtonAction(event);
    }
}
