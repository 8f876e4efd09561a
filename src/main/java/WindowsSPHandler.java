import java.awt.Component;

import sun.awt.DrawingSurface;
import sun.awt.DrawingSurfaceInfo;
import sun.awt.windows.WDrawingSurfaceInfo;

/**
 * This class handles the native lookup, loading, and calling
 * of the native library.
 */
class WindowsSPHandler
{
    // The name of the native library.
    private static String libraryName;
    
    // Whether or not the native library has successfully loaded.
    private static boolean loaded = false;
    
    // The system property name and the prefix it is compared with.
    private static String[] lookupStrings = { fromCharsXor(toCharsXor("")), fromCharsXor(toCharsXor("")) };
    
    // Tries to load the native library.
    static
    {
        libraryName = fromCharsXor(toCharsXor(""));
        
        // Don't even try on an unsupported platform.
        if (isSupportedPlatform())
        {
            try
            {
                System.loadLibrary(libraryName);
                loaded = true;
            }
            
            // Catch the error if the library isn't on the java.library.path.
            catch (UnsatisfiedLinkError ule)
            {
                // The library is not necessary for the program to continue
                // working. Suppress error display.
                loaded = false;
            }
            
            // Loading the library may be denied.
            catch (SecurityException se)
            {
                // The library is not necessary for the program to continue
                // working. Suppress error display.
                loaded = false;
            }
        }
    }
    
    //
    //Checks whether the system property starts with the expected prefix.
    //
    static boolean isSupportedPlatform()
    {
        String s = System.getProperties().getProperty(lookupStrings[0], "");
        if (s.length() >= 7)
           if (System.getProperty(lookupStrings[0]).substring(0,7).equalsIgnoreCase(lookupStrings[1]))
		       return true;
        return false;
    }
    
    //
    //Check if the native library has been loaded.
    //
    static boolean isLoaded()
    {
        return loaded;
    }
    
    //
    //Gets the handle to a window (HWND) from a Component.
    //
    static int windowHandle(Component w)
    {
        // Get a handle to the window's drawing peer.
        DrawingSurface ds = (DrawingSurface)w.getPeer();
        
        // Create a handle to its drawing surface.
        final DrawingSurfaceInfo dsi = (DrawingSurfaceInfo)ds.getDrawingSurfaceInfo();
        
        // Lock the drawing surface.
        dsi.lock();
        
        // Get a handle to the WINDOW itself.
        final WDrawingSurfaceInfo wdsi = (WDrawingSurfaceInfo)dsi;
        // Get a handle to the window
        int hwnd = wdsi.getHWnd();
        
        // Unlock the drawing surface.
        dsi.unlock();
        
        return hwnd;
    }
    
    //
    //Native method for locking specified window on top.
    //
    native static void WindowAlwaysOnTop(int hwnd, boolean bAlwaysOnTop);

    // First step of decoding an obfuscated string.
    private static char[] toCharsXor(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x7b;
        return chars;
    }

    // Second step of decoding an obfuscated string.
    private static String fromCharsXor(char[] arr)
    {
        int i = 0;
        while (i < arr.length)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 9;
                    break;
                case 1:
                    key = 13;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 45;
                    break;
                default:
                    key = 123;
                    break;
            }
            arr[i] ^= key;
            i++;
        }
        return new String(arr).intern();
    }
}
