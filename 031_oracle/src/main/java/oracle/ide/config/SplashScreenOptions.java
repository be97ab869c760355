package oracle.ide.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import oracle.ide.Ide;

/**
 * Whether the splash screen shows at start. It is kept in a file of its own in the IDE's
 * system directory, so it can be read before the IDE's settings are.
 */
final class SplashScreenOptions
{
  private static final String FILE_NAME = "splash.properties";
  private static final String KEY = "showSplashScreen";

  private SplashScreenOptions()
  {
  }

  private static File file()
  {
    return new File(Ide.getSystemDirectory(), FILE_NAME);
  }

  static boolean getShowSplashScreen()
  {
    Properties p = new Properties();
    File f = file();
    if (f.isFile())
    {
      try
      {
        InputStream in = new FileInputStream(f);
        try
        {
          p.load(in);
        }
        finally
        {
          in.close();
        }
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    return Boolean.valueOf(p.getProperty(KEY, "true")).booleanValue();
  }

  static void setShowSplashScreen(boolean show)
  {
    Properties p = new Properties();
    p.setProperty(KEY, String.valueOf(show));
    File f = file();
    try
    {
      f.getParentFile().mkdirs();
      OutputStream out = new FileOutputStream(f);
      try
      {
        p.store(out, null);
      }
      finally
      {
        out.close();
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }
}
