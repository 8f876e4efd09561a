/*
 * Routes action events to a Game: each actionPerformed call hands the same event to that Game's
 * settingsAction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes all actionPerformed( ActionEvent ) calls to Game.settingsAction.
 */
class SettingsActionForwarder implements ActionListener
{
    private final Game target;
    
    SettingsActionForwarder( Game t )
    {
        target = t;
    }
    
    public void actionPerformed( ActionEvent e )
    {
        target.settingsAction( e );
    }
}
