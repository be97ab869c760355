/*
 * Turns class-loader leak detection on or off and lists loaders that the detector reports as
 * destroyed but not finalized. With no argument it reports whether detection is active. One
 * argument is read as a case-insensitive command, and more arguments are rejected with a message.
 * Every outcome is written to the report rather than thrown.
 */
package oracle.classloader.query;

import java.util.Map;

import oracle.classloader.util.LoaderLeakDetector;

/**
 * List loaders that were destroyed but never finalized.
 */
public class LeakedLoaders extends ReportQuery {
  public String getDescription() {
    return
      "Control detection of class loader leaks and inspect results."+EOL+EOL+
      "Args: [activate|list|deactivate]";
  }

  public void createQueryReport(String[] args)
    throws Exception
  {
    if (args.length == 0) {
      append("Loader leak detection is ");
      if (LoaderLeakDetector.isActive()) {
        appendln("active. Specify 'list' to see leaks, or 'deactivate' to disable.");
      }
      else {
        appendln("not active. Specify 'activate' to enable.");
      }
    }
    else if (args.length == 1) {
      String cmd = args[0];
      if (cmd.equalsIgnoreCase("activate")) {
        // activate and deactivate return false when the detector was already in the requested
        // state, which selects the 'already' messages.
        if (LoaderLeakDetector.activate()) {
          appendln("Loader leak detection activated.");
        }
        else {
          appendln("Loader leak detection was already active.");
        }
      }
      else if (cmd.equalsIgnoreCase("list")) {
        if (LoaderLeakDetector.isActive()) {
          list();
        }
        else {
          appendln("Loader leak detection has not been activated. Specify 'activate' to enable.");
        }
      }
      else if (cmd.equalsIgnoreCase("deactivate")) {
        if (LoaderLeakDetector.deactivate()) {
          appendln("Loader leak detection deactivated.");
        }
        else {
          appendln("Loader leak detection was not active.");
        }
      }
      else {
       appendln("Unknown argument: "+cmd);
      }
    }
    else {
      appendln("Unexpected arguments.");
    }
  }

  private void list() {
    // A null map means detection is not active; otherwise the map's values are the names printed.
    Map leaked = LoaderLeakDetector.getDestroyedButNotFinalized(true);
    if (leaked == null) {
      appendln("Loader leak detection must be activated.");
    }
    else {
      Object[] names = leaked.values().toArray();
      int count = names.length;
      if (count == 0) {
        appendln("No leaked loaders found.");
      }
      else {
        // A single leak is printed inline, while two or more go in a numbered list.
        if (count == 1) {append("The '"); append(names[0]); appendln("' appears to have been leaked.");}
        else {appendln("The following loaders appear to have been leaked:"); appendNumberedList(names);}
      }
    }
  }
}
