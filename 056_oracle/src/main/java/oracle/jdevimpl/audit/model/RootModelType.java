/*
 * Describes the root kind of audit model: a model rooted at and presented as the IDE's Workspaces
 * collection. It produces one RootModelAdapter per request and supplies the label, summary and
 * icon shown for the root.
 */
package oracle.jdevimpl.audit.model;

import java.net.URL;
import java.util.Collection;

import javax.swing.Icon;

import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.model.Workspaces;
import oracle.ide.resource.IdeArb;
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
 * Model type for the application root.
 * 
 */
public class RootModelType extends ModelType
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

    // Unlike the project type, the root needs no enclosing workspace and is always auditable once
    // the element type matches.
    return true;
  }


  public ModelAdapter createModelAdapter(ModelFactory factory,
    Element element, URL url, 
    ContainerModelAdapter directory, ContainerModelAdapter project, 
    ContainerModelAdapter workspace)
  {
    // Every argument except the factory is ignored, because the root adapter takes its construct
    // from Ide.getWorkspaces() rather than from the element.
    return new RootModelAdapter(factory, this);
  }  
  
  public AuditEditorAdapter createEditorAdapter()
  {
    return null;
  }
  
  public String label(Class presentationType)
  {
    // The label comes from the IDE's model resources, while the summary below is read from
    // ModelBundle under ROOT_SUMMARY.
    return ModelArb.getString(42);
  }
  
  public String summary(Class presentationType)
  {
    return BUNDLE.get(ModelBundle.ROOT_SUMMARY);
  }
  
  public Icon icon(Class presentationType)
  {
    return IdeArb.getIcon(158);
  }

  /**
   * Both lists hold only Workspaces.class, so isElementType accepts only the Workspaces
   * collection.
   */
  private final ImmutableList<Class<? extends Element>> rootElementTypes = 
    new ImmutableList<Class<? extends Element>>(Workspaces.class);
  private final ImmutableList<Class<?>> presentationTypes = 
      new ImmutableList<Class<?>>(Workspaces.class);
  private static final FormatBundle BUNDLE = 
    new FormatBundle(ModelBundle.class);
}
