/*
 * Routes action events to a MenuController: each actionPerformed call hands the same event to its
 * confirmAction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes all actionPerformed( ActionEvent ) calls to MenuController.confirmAction.
 */
class MenuConfirmForwarder implements ActionListener
{
    private final MenuController target;
    
    MenuConfirmForwarder( MenuController t )
    {
        target = t;
    }
    
    public void actionPerformed( ActionEvent e )
    {
        target.confirmAction( e );
    }
}
