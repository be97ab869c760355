package oracle.sysman.ccr.collector.timezone;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.TimeZone;

import oracle.sysman.ccr.collector.Collector;
import oracle.sysman.ccr.util.FileSpec;
import oracle.sysman.ccr.util.UplinkPath;

/**
 * The time zone regions the server accepts: those listed one a line in the
 * supported time zones file, or, without that file, every region Java knows.
 */
public class Timezone
{
  private static final String TIMEZONES_FILE = "supportedtzs.lst";
  private static Timezone s_instance = null;

  private HashSet m_regions = new HashSet();

  private Timezone()
  {
    File file = new File(getTimezonesFilename());
    if (file.isFile())
    {
      try
      {
        BufferedReader in = new BufferedReader(new FileReader(file));
        try
        {
          String line;
          while ((line = in.readLine()) != null)
          {
            line = line.trim();
            if (line.length() > 0 && !line.startsWith("#"))
              m_regions.add(line);
          }
        }
        finally
        {
          in.close();
        }
      }
      catch (IOException ioe)
      {
        throw new IllegalStateException("Unable to read " + file + ": " + ioe.getMessage());
      }
    }
    else
    {
      m_regions.addAll(Arrays.asList(TimeZone.getAvailableIDs()));
    }
  }

  public static synchronized Timezone getInstance()
  {
    if (s_instance == null)
      s_instance = new Timezone();
    return s_instance;
  }

  /**
   * @return the path of the supported time zones file
   */
  public static String getTimezonesFilename()
  {
    return FileSpec.catfile(new String[] { Collector.getOracleHome(), UplinkPath.METADATA_PATH, TIMEZONES_FILE });
  }

  public boolean isSupported(String region)
  {
    return m_regions.contains(region);
  }

  /**
   * @return this host's time zone region, or GMT when the server does not accept it
   */
  public String getSupportedRegion()
  {
    String region = TimeZone.getDefault().getID();
    return isSupported(region) ? region : "GMT";
  }
}
