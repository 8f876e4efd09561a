/*
 * Routes key presses to the static Game.handleKeyPressed along with the stored Game, while key
 * releases and typed keys are ignored.
 */
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Passes all keyPressed( KeyEvent ) calls to Game.handleKeyPressed.
 */
class GameKeyPressedForwarder implements KeyListener
{
    private final Game target;
    
    GameKeyPressedForwarder( Game t )
    {
        target = t;
    }
    
    public void keyPressed( KeyEvent e )
    {
        Game.handleKeyPressed( target, e );
    }
    
    public void keyReleased( KeyEvent e ) {}
    public void keyTyped( KeyEvent e ) {}
}
