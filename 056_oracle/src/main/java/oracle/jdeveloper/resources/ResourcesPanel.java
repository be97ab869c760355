package oracle.jdeveloper.resources;

/**
 * The Resources page of the project properties: the folders of the project's resources
 * content set (by default the project folder itself).
 */
public class ResourcesPanel extends GenericPanel
{
  public static final String CONTENT_SET_KEY = "oracle.ide.model.ResourcePaths/resourcesContentSet";

  public ResourcesPanel()
  {
    super(CONTENT_SET_KEY);
    setHelpID("f1_idedprojectresources_html");
  }
}
