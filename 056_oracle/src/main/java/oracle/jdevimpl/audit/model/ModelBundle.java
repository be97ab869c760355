package oracle.jdevimpl.audit.model;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * Resource bundle for the model objects. This bundle contains short summary,
 * and label descriptions used to describe the models.
 * 
 */
public class ModelBundle extends ListResourceBundle
{
  /**
   * Get the <code>ResourceBundle</code> for the <code>ModelBundle</code>.
   * 
   * @return a <code>ResourceBundle</code> for the
   * <code>ModelBundle</code>.
   */
  public static final ModelBundle getBundle()
  {
    // The bundle is loaded on first use and then reused. The cast relies on the lookup under this
    // class's own name returning a ModelBundle.
    if (instance == null)
    {
      instance = (ModelBundle)ResourceBundle.getBundle("oracle.jdevimpl.audit.model.ModelBundle");
    }
    return instance;
  }


  /**
   * Return a string for the given string identifier.
   * 
   * @param id The string key.
   * @return The resource bundle string.
   */
  public static String get(String id)
  {
    // ResourceBundle.getString throws MissingResourceException for an unknown key, so pass one of
    // the key constants below.
    return getBundle().getString(id);
  }

  
  @Override
  public Object[][] getContents()
  {
    return contents;
  }

  private static ModelBundle instance;
  
  /**
   * Every key constant below must have an entry here, or get() throws for it. The order of the
   * entries does not matter.
   */
  static final Object[][] contents = 
  {
    {"package.summary","Java package"},
    {"package.label","Package"},
    {"project.summary","JDeveloper project file"},
    {"workspace.summary","JDeveloper workspace file"},
    {"workspace.label", "Workspace"},
    {"project.label", "Project"},
    {"root.summary", "JDeveloper applications root"},
  };

  /**
   * Java package item.
   */
  public static final String PACKAGE_SUMMARY = "package.summary";
  public static final String PACKAGE_LABEL = "package.label";  
  
  /**
   * JDeveloper project file item.
   */
  public static final String PROJECT_SUMMARY = "project.summary";
  
  /**
   * JDeveloper workspace item.
   */
  public static final String WORKSPACE_SUMMARY = "workspace.summary";

  public static final String WORKSPACE_LABEL = "workspace.label";

  public static final String PROJECT_LABEL = "project.label";
  

  /**
   * JDeveloper application root item.
   */
  public static final String ROOT_SUMMARY = "root.summary";
}
