package oracle.javatools.controls;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.ImageObserver;
import java.io.File;

import javax.swing.SwingUtilities;

import oracle.javatools.util.ClosureException;
import oracle.javatools.util.GraphicsUtils;
import oracle.javatools.util.SwingClosure;
import oracle.javatools.util.SwingUtils;

/**
 * A Splash screen window
 * 
 * The movement is meant such that the usage should look like this.
 * 1) Create the splash screen - SplashScreen.create(filename);
 * 2) Log the various steps of the application startup - SplashScreen.log("CRLocator");
 * 3) Finish up and destroy the splash window - SplashScreen.dismiss();
 * 
 */
public class SplashScreen
{
  /** singleton instance of our splash screen window */
  private static SplashWindow splash = null;

  protected SplashScreen()
  { }



  //Position of first square in the progress meter
  private static final int progressOffsetStart = 20;
  
  //An offset off progressOffsetStart for progress-meter update
  private static int progressOffset = progressOffsetStart;
  
  //Local counter to track the progressMeter increments   
  private static int msgCounter = 0;
  
  //Last increment in progress meter
  private static int lastPos = 0;
  
  //Basically equal to the Max total number of log calls
  //This is used to correctly calculate the progress meter increment steps
  private static final int defaultTotalMsgs = 153;
  
  //Max number of squares in progress meter 
  private static int totalSqares = 36;

  //Expected total number of log calls, used to scale the progress meter
  private static int totalMsgs = defaultTotalMsgs;


  /**
   * the splash screen image
   */
  protected static Image splashImage = null;

  /**
   * create the splash screen!
   * @param filename (the splash graphic image file)
  */
  public static void create(String filename)
  {
    // Only the first successful create has effect. A missing file leaves no splash, and log then
    // does nothing.
    if (splashImage != null || !_fileExists(filename))
      return;

    // create the image
    splashImage = Toolkit.getDefaultToolkit().createImage(filename);

    // create the window
    _create();
  }
  
  /**
   * Create splash screen with the expected total number of calls to the log method.
   * @param filename: Splash screen filename
   * @param nsteps: Expected total number of log calls.
   * 
   * This provides an accurate calculation of progress-meter when compared to default method.
   * 
  */
  public static void create(String filename, int nsteps)
  {
    create(filename);
    // calulate the progress parts based on total steps
    totalMsgs = nsteps;
  }
  
  /**
   * Returns the current log message counter.
   */
  public static int getCurrentMsgCounter()
  {
    return msgCounter;
  }

  /**
   * set the splash screen window visible
   * @param val
  */
  public static void setVisible(boolean val)
  {
    if (splash != null)
      splash.setVisible(val);
  }

  /**
   * Dismiss the splash screen!
  */
  public static void dismiss()
  {
    // dismissal must happen on the AWT dispatch thread
    if (splash != null)
    {
      // run the dismiss on AWT thread and wait for it to complete
      try 
      {
        new SwingClosure(true){
          public void runImpl() {
            _dismiss();
          }
        }.run();
      }
      catch  ( ClosureException localException) 
      {
      }
    }
  }
 
  /**
   * Log a message during startup processing. 
   * @param msg
   */
  public static void log(String msg)
  {
    if (splash == null)
      return;
    
    // getGraphics gives null while the window is not showing, and such calls are not counted.
    final Graphics g= splash.getGraphics();
    if (g != null) 
    {
      // update current position
      msgCounter++;
      // This integer-scales the call count to 36 squares. With the default 153, the fifth call
      // gives 5*36/153 = 1, so a square is added roughly every four to five calls.
      int tmpPos=msgCounter*totalSqares/totalMsgs;
      // we have updated to the next position.
      if(lastPos != tmpPos && progressOffset-progressOffsetStart < 360)
      {
        lastPos=tmpPos;
        // This is copied to a final local for the queued Runnable, because progressOffset advances
        // before the Runnable runs.
        final int offset=progressOffset;
        // next time we will be updating the next position.
        progressOffset+=10;
        // call the report method on the event thread
        
        if(SwingUtilities.isEventDispatchThread())
        {
          if (splash != null)
          {
            g.setColor(Color.lightGray);
            g.drawRect(progressOffsetStart-1,173,360,9);
            g.setColor(Color.red);
            // Every square up to offset is redrawn each time, so a later update fills in any
            // square an earlier one left undrawn.
            for(int i=progressOffsetStart;i<=offset;i+=10)
              g.fillRect(i,174,9,8);
          }
          g.dispose();
          
          return;
        }
        
        SwingUtilities.invokeLater(
          new Runnable() { 
            public void run() {
            if (splash != null)
            {
              g.setColor(Color.lightGray);
              g.drawRect(progressOffsetStart-1,173,360,9);
              g.setColor(Color.red);
              for(int i=progressOffsetStart;i<=offset;i+=10)
                g.fillRect(i,174,9,8);
            }
            g.dispose();
          }});
      }
      else
        g.dispose();
    }
  }
  

  protected static void _create()
  {
    if (splashImage == null || splash != null)
      return;

    try
    {
      // create our splash window
      splash = new SplashWindow(SwingUtils.getStartupWindow());
    }
    catch (Exception ex)
    {
      // report the error and clean up
      ex.printStackTrace();
      _dismiss();
    }
  }

  /**
   * Both statics are cleared, so a later create can build a new splash.
   */
  private static synchronized void _dismiss()
  {
    if (splash != null)
    {
      splash.dispose();
      splash = null;
    }

    if (splashImage != null)
    {
      splashImage.flush();
      splashImage = null;
    }
  }

  private static boolean _fileExists(String filename)
  {
    File file = new File(filename);
    return file.exists();
  }

  /**
   * SplashWindow
   */
  private final static class SplashWindow extends Window implements Runnable, MouseListener
  {
    // wait for image to load property
    volatile boolean waitForImage;

    private void init()
    {
      waitForImage = true;
    }

    /**
     * make this splash window visible
     */
    public void run()
    {
      setVisible(true);

      // done waiting for image load
      waitForImage = false;

      // paint graphic
      Graphics g = getGraphics();
      paint(g);
    }

    /**
     * SplashWindow ctsr
     * @param f
     */
    public SplashWindow(Frame f)
    {
      super(f);
      // The flag is set before prepareImage, so an early completion notification that clears it is
      // not overwritten.
      init();

      // make it so that the image is loaded for the main ui thread
      Toolkit.getDefaultToolkit().prepareImage(splashImage, -1, -1, this);

      // listen for mouse clicks
      addMouseListener(this);

      // wait for image to be loaded
      while (waitForImage)
      {
        // The wait ends only when run() clears waitForImage, which happens after imageUpdate
        // reports the full image.
        try
        {
          Thread.sleep(1);
        }
        catch (Exception ex)
        {
          ex.printStackTrace();
        }
      }
    }

    // Draw the splash screen
    public void paint(Graphics g)
    {
        
      // paint our initial splash image
      g.drawImage(splashImage, 0, 0, this);
    }

    // Override ImageObserver.imageUpdate.
    // Waits until the splash image is done loading.
    public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height)
    {
      if ((infoflags & ImageObserver.ALLBITS) != 0)
      {
        // set the size
        setSize(width, height);
        GraphicsUtils.centerWindowOnScreen(this);
        toFront();
        // now make it visible on the AWT thread
        try
        {
          SwingUtilities.invokeAndWait(this);
        }
        catch (Exception ex)
        {
        }        
      }
      else if ((infoflags & (ImageObserver.ERROR | ImageObserver.ABORT)) != 0)
      {
        // the image will not load, so stop waiting
        waitForImage = false;
      }
      // Component.imageUpdate returns false once ALLBITS or ABORT is set, which ends further
      // notifications.
      return super.imageUpdate(img, infoflags, x, y, width, height);
    }

    public void mouseReleased(MouseEvent e)
    {
      removeMouseListener(this);
      SplashScreen.dismiss();
      // This marks the count as complete, so getCurrentMsgCounter reports every step done after a
      // click.
      msgCounter = totalMsgs;
    }

    public void mouseClicked(MouseEvent e)
    { }

    public void mouseEntered(MouseEvent e)
    { }

    public void mouseExited(MouseEvent e)
    { }

    public void mousePressed(MouseEvent e)
    { }
  }
}
