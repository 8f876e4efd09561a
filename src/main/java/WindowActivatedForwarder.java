/*
 * Routes window activation to a MenuController's handleWindowActivated with the same event, and
 * the other window events keep WindowAdapter's empty defaults.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Passes all windowActivated( WindowEvent ) calls to MenuController.handleWindowActivated.
 */
class WindowActivatedForwarder extends WindowAdapter
{
    private final MenuController target;
    
    WindowActivatedForwarder( MenuController t )
    {
        target = t;
    }
    
    public void windowActivated( WindowEvent e )
    {
        target.handleWindowActivated( e );
    }
}
