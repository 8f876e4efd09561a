// Stand-in for an internal class of old JDKs, so that the Windows-only code in
// WindowsSPHandler compiles. It never runs here: that code runs only on Windows.
package sun.awt;

public interface DrawingSurfaceInfo
{
    void lock();

    void unlock();
}
