/*
 * Describes the workspace kind of audit model: a model rooted at and presented as a Workspace. It
 * builds a WorkspaceModelAdapter for each workspace element and takes its label and summary from
 * ModelBundle through a format bundle.
 */
package oracle.jdevimpl.audit.model;

import java.net.URL;
import java.util.Collection;

import javax.swing.Icon;

import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.resource.ModelArb;
import oracle.javatools.util.FormatBundle;
import oracle.javatools.util.ImmutableList;
import oracle.javatools.util.Log;
import oracle.jdeveloper.audit.model.AuditEditorAdapter;
import oracle.jdeveloper.audit.model.ContainerModelAdapter;
import oracle.jdeveloper.audit.model.ModelAdapter;
import oracle.jdeveloper.audit.model.ModelFactory;
import oracle.jdeveloper.audit.model.ModelType;

/**
 * Model type for a <code>Workspace</code>.
 * 
 */
public class WorkspaceModelType extends ModelType
{
  public Collection<Class<? extends Element>> getRootElementTypes()
  {
    return rootElementTypes;
  }
  
  public Collection<Class<?>> getPresentationTypes()
  {
    return presentationTypes;
  }

  public boolean isAuditable(Element element, Node node,
    Project project, Workspace workspace)
  {
    assert isElementType(element)
      : Log.format("element {0} not in {1}",
      new Object[]{element, getRootElementTypes()});

    // A workspace is always auditable once the element type matches. No enclosing workspace is
    // needed, unlike a project.
    return true;
  }  

  public ModelAdapter createModelAdapter(ModelFactory factory,
    Element element, URL url, ContainerModelAdapter directory, 
    ContainerModelAdapter project, ContainerModelAdapter workspace)
  {
    // The URL, directory, project and workspace arguments are unused. The element must be a
    // Workspace, or the cast throws.
    return new WorkspaceModelAdapter(factory, this, (Workspace)element);
  }
  
  public AuditEditorAdapter createEditorAdapter()
  {
    return null;
  }
  
  /**
   * The presentation type is ignored in all three presentation methods, since Workspace is the
   * only presentation type.
   */
  public String label(Class presentationType)
  {
    return BUNDLE.get(ModelBundle.WORKSPACE_LABEL);
  }
  
  public String summary(Class presentationType)
  {
    return BUNDLE.get(ModelBundle.WORKSPACE_SUMMARY);
  }
  
  public Icon icon(Class presentationType)
  {
    return ModelArb.getIcon(12);
  }
  
  /**
   * Both lists contain only Workspace.class, the type the assertion in isAuditable checks elements
   * against.
   */
  private final ImmutableList<Class<? extends Element>> rootElementTypes = 
    new ImmutableList<Class<? extends Element>>(Workspace.class);
  private final ImmutableList<Class<?>> presentationTypes = 
      new ImmutableList<Class<?>>(Workspace.class);
  private static final FormatBundle BUNDLE = 
    new FormatBundle(ModelBundle.class);
}
