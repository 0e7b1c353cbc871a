import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/*
* This class extends MIDlet to run the game
*/
public class GameMIDlet extends MIDlet implements Runnable
{
	static GameMIDlet midletInstance;
	
	/** Constructor */
	public GameMIDlet() 
	{
		// Kept for quit, which clears it after notifying the platform.
		activeMidlet = this;
		canvas = new GameCanvas( this, Display.getDisplay(this) );
		// The repaint thread starts before startApp shows the canvas.
		gameThread = new Thread(this);
		gameThread.start();
	}
	
	/** Do nothing */
	public void pauseApp() {}

	/** Ends both repaint threads */
	public void destroyApp(boolean unconditional)
	{
		gameThread = null;
		canvas.gameThread = null;
	}

	/** Quit the Midlet */
	public void quit()
	{
		// Cleanup runs before notifyDestroyed hands the MIDlet back to the platform.
		activeMidlet.destroyApp(true);
		activeMidlet.notifyDestroyed();
		activeMidlet = null;
	}
	
	/** Start the application. */
	public void startApp()
	{
		Display.getDisplay(this).setCurrent(canvas);
	}

	/** Run the game */
	public void run()
	{
		// Requests a repaint about every 100 ms until destroyApp; an exception in one pass is
		// dropped and the loop carries on.
		while(gameThread != null)
		{
			try
			{
				Thread.sleep(100);
				System.gc();
				canvas.repaint();
			}
			catch( Exception e) {}
		}
	}
	
	GameCanvas canvas;
	Thread gameThread;
	private Display display;
    
	private static GameMIDlet activeMidlet;

	private GameCanvas pendingCanvas = null;
}
