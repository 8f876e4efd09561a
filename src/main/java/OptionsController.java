/*
 * Opens the options dialog for the game, creating it on the first request and reusing it
 * afterwards.
 */
import java.awt.event.ActionEvent;

// Shows the options dialog.
class OptionsController {
    private final Game game;
    private ControlDialog dialog;

    OptionsController(Game game) {
        this.game = game;
    }

    void handleAction(ActionEvent e) {
        if (dialog == null)
            dialog = new ControlDialog(game);
        dialog.setVisible(true);
    }
}
