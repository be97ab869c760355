/*
 * Supplies two runner strings as a ListResourceBundle. getBundle loads the bundle through
 * ResourceBundle on first call and caches it in a static field, and get looks up a string by key.
 */
package oracle.ideimpl.runner;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

public class RunnerBundle extends ListResourceBundle
{
  public static final RunnerBundle getBundle() 
  {
    if ( instance == null ) 
    {
      instance = (RunnerBundle)ResourceBundle.getBundle("oracle.ideimpl.runner.RunnerBundle");
    }
    return instance;
  } 

  public static final String RUN_MENU = "RUN_MENU";
  public static final String TERMINATE = "TERMINATE";
  
  public static String get(String name)
  {
    return getBundle().getString(name);
  }

  static final Object[][] contents = 
  {
    { RUN_MENU, "&Run"},
    { TERMINATE, "Terminate"},
  };

  public Object[][] getContents() 
  {
    return contents;
  }
  
  private static RunnerBundle instance;
}
