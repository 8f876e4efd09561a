/*
 * Routes action events to a Game: each actionPerformed call hands the same event to that Game's
 * aboutAction, with no filtering.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes all actionPerformed( ActionEvent ) calls to Game.aboutAction.
 */
class AboutActionForwarder implements ActionListener
{
    private final Game target;
    
    AboutActionForwarder( Game t )
    {
        target = t;
    }
    
    public void actionPerformed( ActionEvent e )
    {
        target.aboutAction( e );
    }
}
