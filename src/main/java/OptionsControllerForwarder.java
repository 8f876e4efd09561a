/*
 * Routes action events to an OptionsController: each actionPerformed call hands the unchanged
 * event to its handleAction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes all actionPerformed( ActionEvent ) calls to OptionsController.handleAction.
 */
class OptionsControllerForwarder implements ActionListener
{
    private final OptionsController target;
    
    OptionsControllerForwarder( OptionsController t )
    {
        target = t;
    }
    
    public void actionPerformed(  ActionEvent e  )
    {
        target.handleAction( e );
    }
}
