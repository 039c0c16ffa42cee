import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * Starts the game. startApp makes the screens and the intro sound once, shows the menu canvas and
 * runs the frame loop: every animation advances once per paint, so the current canvas is repainted
 * about 20 times a second while the game runs.
 */
public final class FeetandFalling_M4 extends MIDlet implements Runnable
{

Display display;
MenuCanvas fugu;
LevelCanvas level;
Player introPlayer;
GlobalScoreScreen scoreScreen;
CompeteScreen competeScreen;
ScoreEntryCanvas scoreEntry;

/**
 * Both canvases paint a whole 240x320 screen and take taps in its raw coordinates, so they are
 * shown in full-screen mode. A sound that cannot be made is printed and the game runs silent.
 */
public final void startApp()
{
    // startApp runs again after a pause. Returning here keeps the screens, the sound player and
    // the frame loop from being made a second time.
    if(fugu != null)
        return;
    display = Display.getDisplay(this);
    fugu = new MenuCanvas(this);
    level = new LevelCanvas(this);
    fugu.setFullScreenMode(true);
    level.setFullScreenMode(true);
    try
    {
        introPlayer = Manager.createPlayer(getClass().getResourceAsStream("/intro.mid"), "audio/midi");
    }
    catch(Exception e)
    {
        System.out.println("intro sound exception " + e);
    }
    display.setCurrent(fugu);
    new Thread(this).start();
}

public final void pauseApp()
{
}

public final void destroyApp(boolean unconditional)
{
    // level is still null if the MIDlet is destroyed before startApp has made the screens.
    if(level != null)
        level.running = false;
}

/**
 * The frame loop. Forms repaint themselves, so only a canvas is asked for a frame.
 */
public final void run()
{
    // The loop ends once destroyApp clears level.running. level is set before this thread starts.
    while(level.running)
    {
        Displayable current = display.getCurrent();
        if(current instanceof Canvas)
            ((Canvas)current).repaint();
        try
        {
            // Sleeping 50 ms gives at most 20 frames a second, fewer by the time painting takes.
            Thread.sleep(50);
        }
        catch(InterruptedException e)
        {
        }
    }
}


}
