import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JPopupMenu;
import javax.swing.UIManager;

//
//This is the main class of the game.  It shows the startup frame
//and then creates the main game frame.
//
public class Mirrors
{
    boolean usePack = false;
    
    public static int launchCount = 0;
    
    //
    //The main method.
    //
    public static void main(String[] args)
    {

        try
        {
            // Attempt to use the native look and feel; if it fails...
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } 
        catch (Exception e)
        {
            // ...print a stack trace
            e.printStackTrace();
        }
        
        // Create a startup window.
        final StartupFrame sf = new StartupFrame();
        sf.pack();
        
        // Center the window on the screen.
        Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
        sf.setLocation((int)(screenDim.getWidth()-sf.getWidth())/2,
                       (int)(screenDim.getHeight()-sf.getHeight())/2);
        sf.setVisible(true);
        
        if (Game.controlFlag==0){
        // If the platform check passes and the native library loaded,
        // lock the window on top.
        if (WindowsSPHandler.isSupportedPlatform()
            && WindowsSPHandler.isLoaded())
            WindowsSPHandler.WindowAlwaysOnTop(WindowsSPHandler.windowHandle(sf), true);
        
        // Request focus for the frame and sleep for a moment.
        sf.requestFocus();
        try
        {
            Thread.sleep(500);
        } catch (InterruptedException e) {}}
        new Mirrors();
        sf.dispose();
    }
    
    //
    //Creates and shows the main game frame.
    //
    Mirrors()
    {
        // Create the JPopupMenu heavyweight so it doesn't appear
        // behind the game
        JPopupMenu.setDefaultLightWeightPopupEnabled(false);
        
        // This is the main game frame.
        final Game game = new Game();
        if (Game.controlFlag==0){
        if (usePack == true)
            game.pack();
        else
            game.validate();}
        else
            game.validate();
        
        // Keep the frame within the screen and center it.
        Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension gameDim = game.getSize();
        if (Game.controlFlag==0){
        if (gameDim.height > screenDim.height)
            gameDim.height = screenDim.height;
        if (gameDim.width > screenDim.width)
            gameDim.width = screenDim.width;}
        else if (gameDim.height > screenDim.height)
            gameDim.height = screenDim.height;
            
        game.setLocation((screenDim.width - gameDim.width) / 2, (screenDim.height - gameDim.height) / 2);
        
        // Make the game frame visible.
        game.setVisible(true);
        game.toFront();
    }
}
