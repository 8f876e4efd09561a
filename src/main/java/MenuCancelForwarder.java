/*
 * Routes action events to a MenuController: each actionPerformed call hands the same event to its
 * cancelAction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes all actionPerformed( ActionEvent ) calls to MenuController.cancelAction.
 */
class MenuCancelForwarder implements ActionListener
{
    private final MenuController target;
    
    MenuCancelForwarder( MenuController t )
    {
        target = t;
    }
    
    public void actionPerformed( ActionEvent e )
    {
        target.cancelAction( e );
    }
}
