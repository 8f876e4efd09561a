/*
 * Routes window-closing events to the static Game.handleWindowClosing with the stored Game, and
 * the other window events keep WindowAdapter's empty defaults.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Passes all windowClosing( WindowEvent ) calls to Game.handleWindowClosing.
 */
class GameWindowClosingForwarder extends WindowAdapter
{
    private final Game target;
    
    GameWindowClosingForwarder( Game t )
    {
        target = t;
    }
    
    public void windowClosing( WindowEvent e )
    {
        Game.handleWindowClosing( target, e );
    }
}
