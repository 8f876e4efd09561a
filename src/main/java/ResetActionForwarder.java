/*
 * Routes action events to a Game: each actionPerformed call hands the same event to that Game's
 * resetAction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes all actionPerformed( ActionEvent ) calls to Game.resetAction.
 */
class ResetActionForwarder implements ActionListener
{
    private final Game target;
    
    ResetActionForwarder( Game t )
    {
        target = t;
    }
    
    public void actionPerformed( ActionEvent e )
    {
        target.resetAction( e );
    }
}
