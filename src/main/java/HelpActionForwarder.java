/*
 * Routes action events to a Game: each actionPerformed call hands the same event to that Game's
 * helpAction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes all actionPerformed( ActionEvent ) calls to Game.helpAction.
 */
class HelpActionForwarder implements ActionListener
{
    private final Game target;
    
    HelpActionForwarder( Game t )
    {
        target = t;
    }
    
    public void actionPerformed( ActionEvent e )
    {
        target.helpAction( e );
    }
}
