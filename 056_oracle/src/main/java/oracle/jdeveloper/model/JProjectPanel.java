package oracle.jdeveloper.model;

import oracle.jdeveloper.resources.GenericPanel;

/**
 * The Java Content page of the project properties: the source roots of the project's Java
 * content set. Folders the user adds are searched for source roots (JavaContentValidator), and
 * the roots found are added.
 */
public class JProjectPanel extends GenericPanel
{
  public JProjectPanel()
  {
    super(PathsConfiguration.JAVA_CONTENT_SET_KEY, new JavaContentValidator());
    setHelpID("f1_idedprojectjavacontent_html");
  }
}
