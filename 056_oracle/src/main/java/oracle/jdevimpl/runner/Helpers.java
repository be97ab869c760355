package oracle.jdevimpl.runner;

import java.net.ServerSocket;
import java.util.EventObject;

import javax.swing.Icon;

import oracle.ide.Context;
import oracle.ide.model.Project;
import oracle.ide.resource.ControlsArb;
import oracle.jdeveloper.library.JDK;
import oracle.jdeveloper.model.JProjectLibraries;

/**
 * Helpers is a grab bag of static methods that facilitate the development of
 * Debugger and Run Manager integration.
 */
public final class Helpers
{
  public static boolean contextMatchesSource(Context  context,
                                             Object   source)
  {
    EventObject event = context.getEvent();
    Object      firedSource = (event != null) ? event.getSource() : null;

    // Reference identity. With no event, this matches only a null source.
    return firedSource == source;
  }

  /**
   * Returns an ephemeral port, or 0 on failure. Another process may take the port between close
   * and use.
   */
  public static int getLocalPort()
  {
    try
    {   // A port number 0 means choose any port
        ServerSocket avail = new ServerSocket(0);

        // close the socket right away so that the port
        // can be bound by whoever receives the number.
        int port = avail.getLocalPort();
        avail.close();

        return port;
    }
    catch (Exception e)
    { e.printStackTrace(); }

    return 0;
  }


  /**
   *   Find the next available port from this range.
   *
   *   @return The first port in the range that could be bound, or 0 if none.
   */
  public static int getLocalPort(int prefIdx, int endIdx)
  {
    // Scans the inclusive range and returns the first port that binds, or 0 if none binds or
    // prefIdx > endIdx. Example: 4000..4002 with 4000 busy gives 4001.
    int       port = 0;
    while(prefIdx <= endIdx)
    {
      try
      {
        ServerSocket ss = new ServerSocket(prefIdx);
        port = prefIdx;
        ss.close();
        break;
      }
      catch (Exception exc)
      { prefIdx++; }
    }
    return port;
  } /* getLocalPort */


  /**
   * getActiveJdkDefinition returns the <CODE>JDK</CODE> definition that is associated (in a
   * fuzzy way) with the given <CODE>project</CODE>.
   */
  public static JDK getActiveJdkDefinition(Project project)
  {
    JProjectLibraries projectLibs = JProjectLibraries.getInstance(project);
    if (projectLibs != null)
      return projectLibs.getJDK();

    return null;
  } /* getActiveJdkDefinition */


  public static Icon getUpArrowIcon()
  {
    return ControlsArb.getIcon(2);
  }
  public static Icon getDownArrowIcon()
  {
    return ControlsArb.getIcon(1);
  }
}
