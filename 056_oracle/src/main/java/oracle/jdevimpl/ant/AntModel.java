package oracle.jdevimpl.ant;

import java.net.URL;

import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.model.Project;
import oracle.jdeveloper.ant.AntContext;
import oracle.jdeveloper.ant.AntManager;

/**
 * The XML model of an Ant buildfile; it knows the Ant context (targets, properties) of the file.
 */
public class AntModel extends XmlModel
{
  public AntModel(XmlContext context)
  {
    super(context);
  }

  /**
   * The Ant context of the buildfile, as the Ant manager keeps it for the file and its project
   * (the project is null when the context is no IDE context).
   */
  public AntContext getAntContext()
  {
    XmlContext context = getContext();
    URL url = context.getURL();
    Project project = context instanceof JDevXmlContext
                      ? ((JDevXmlContext) context).getProject()
                      : null;
    return AntManager.getAntManager().getAntContext(url, project);
  }
}
