/*
 * Routes action events to a Game: each actionPerformed call hands the same event to that Game's
 * startGameAction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes all actionPerformed( ActionEvent ) calls to Game.startGameAction.
 */
class StartGameActionForwarder implements ActionListener
{
    private final Game target;
    
    StartGameActionForwarder( Game t )
    {
        target = t;
    }
    
    public void actionPerformed( ActionEvent e )
    {
        target.startGameAction( e );
    }
}
