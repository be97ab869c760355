/*
 * Decides whether an IDE node is a local JAR file with a main class and, if so, turns it into a
 * run target of "-jar" plus the file's platform path, which createStarter wraps in a JarStarter.
 * The caller uses canStart first: it accepts only a JRunProcess, checks the node with isJarTarget,
 * then asks the process whether Java can run that node. The object canStart returns is the target
 * that createStarter later casts to String[]. Reasons for rejecting the node are added to the
 * caller's error list, and getDisplayable supplies the label and icon for this starter.
 */
package oracle.jdevimpl.runner;

import java.net.URL;
import java.util.List;

import javax.swing.Icon;

import oracle.ide.Context;
import oracle.ide.model.DefaultDisplayable;
import oracle.ide.model.Displayable;
import oracle.ide.model.Node;
import oracle.ide.net.JarUtil;
import oracle.ide.net.URLFileSystem;
import oracle.ide.resource.IdeIcons;
import oracle.ide.runner.AbstractStarterFactory;
import oracle.ide.runner.RunProcess;
import oracle.ide.runner.Starter;
import oracle.jdeveloper.runner.JRunProcess;
import oracle.jdeveloper.runner.JStarter;
import oracle.jdeveloper.runner.JStarterFactory;

/**
 * JarStarterFactory creates a Starter for a JAR file with a definite main class
 */
final class JarStarterFactory extends AbstractStarterFactory
  implements JStarterFactory
{
  public String getName()
  { return RunMgrArb.getString(RunMgrArb.JAR_STARTER_NAME); }


  public Object canStart(RunProcess  runProcess,
                         Node        node,
                         List        errorList)
  {
    // Any other kind of run process yields null without adding an error.
    if (runProcess instanceof JRunProcess)
    {
      Object target = isJarTarget(node, errorList);
      // The JAR check runs first, so canRun is never asked about a node that is not a runnable
      // JAR.
      return ((target != null) && runProcess.canRun("Java", null, node, errorList))
             ? target : null;
    }

    return null;
  }


  public Starter createStarter(RunProcess runProcess,
                               Node       node,
                               Object     target)
  {
    // The target must be the String[] built by makeTargetStrings; any other object throws
    // ClassCastException here.
    return new JarStarter((JRunProcess)runProcess,
                          (String[])target);
  }


  public Displayable getDisplayable(RunProcess runProcess,
                                    Context    context,
                                    Node       node,
                                    Object     target)
  {
    return new DefaultDisplayable()
    {
      public String getShortLabel()
      { return RunMgrArb.getString(RunMgrArb.JAR_STARTER_DISPLAYABLE); }

      public Icon  getIcon()
      { return IdeIcons.getIcon(31); }
    };
  }


  /**
   * Returns the target arguments for a local JAR file with a main class;
   * otherwise adds an error and returns null.
   */
  private static String[] isJarTarget(Node node, List errorList)
  {
    // Any exception, such as a null URL or an unreadable JAR, returns null and adds its text as
    // the message.
    try
    {
      URL url = node.getURL();

      // The protocol is tested before the suffix, so a URL that JarUtil reports as a JAR URL gets
      // the in-archive message, and any other non-file URL gets the not-a-file message.
      if (url.getProtocol().equalsIgnoreCase("file"))
      {
        // Upper-casing makes the match case-insensitive, so "app.Jar" is accepted.
        if (URLFileSystem.getSuffix(url).toUpperCase().equals(".JAR"))
        {
          String mainClass = JarUtil.getMainClass(url);
          // An empty main class name is treated the same as a missing one.
          if (mainClass != null && mainClass.length() > 0)
            return makeTargetStrings(URLFileSystem.getPlatformPathName(url));
          else
          {
            String error = RunMgrArb.format(RunMgrArb.JAR_STARTER_ERROR_NO_MAIN_CLASS,
                                            node.getShortLabel());
            errorList.add(error);
          }
        }
        else // not a JAR file
        {
          String error = RunMgrArb.format(RunMgrArb.JAR_STARTER_ERROR_NOT_JAR,
                                          node.getShortLabel());
          errorList.add(error);
        }
      }
      else if (JarUtil.isJarURL(url))
      {
        String error = RunMgrArb.format(RunMgrArb.JAR_STARTER_ERROR_IN_ARCHIVE,
                                        node.getShortLabel());
        errorList.add(error);
      }
      else // URL protocol is not "file" or JAR
      {
        String error = RunMgrArb.format(RunMgrArb.JAR_STARTER_ERROR_NOT_FILE,
                                        node.getShortLabel());
        errorList.add(error);
      }
    }
    catch (Exception exc)
    {
      errorList.add(exc.toString());
    }
    return null;
  } /* isJarTarget */


  private static String [] makeTargetStrings(String jarname)
  {
    // For example, /tmp/app.jar on Unix gives {"-jar", "/tmp/app.jar"}.
    String[] tokens = new String[2];

    tokens[0] = "-jar";
    tokens[1] = jarname;  // jar name

    return tokens;
  } /* makeTargetStrings */


class JarStarter extends JStarter
{
  JarStarter(JRunProcess jrunProcess, String[] target)
  {
    super(jrunProcess, target);
  }

} /* class JarStarter */

} /* class JarStarterFactory */
