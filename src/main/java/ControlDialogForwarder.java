/*
 * Routes action events to a ControlDialog: each actionPerformed call hands the unchanged event to
 * that dialog's handleAction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes all actionPerformed( ActionEvent ) calls to ControlDialog.handleAction.
 */
class ControlDialogForwarder implements ActionListener
{
    private final ControlDialog target;
    
    ControlDialogForwarder( ControlDialog t )
    {
        target = t;
    }
    
    public void actionPerformed( ActionEvent e )
    {
        target.handleAction( e );
    }
}
