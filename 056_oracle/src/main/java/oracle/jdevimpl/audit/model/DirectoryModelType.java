/*
 * Declares the directory model type: its root element types are RelativeDirectoryContextFolder and
 * ContentSetDirectory, and it presents ContentSetDirectory constructs. Its adapters are
 * DirectoryModelAdapter instances, and it has no editor adapter. Label and summary come from a
 * resource bundle, and the icon is fixed.
 */
package oracle.jdevimpl.audit.model;

import java.net.URL;
import java.util.Collection;

import javax.swing.Icon;

import oracle.ide.model.Element;
import oracle.ide.model.RelativeDirectoryContextFolder;
import oracle.javatools.util.FormatBundle;
import oracle.javatools.util.ImmutableList;
import oracle.jdeveloper.audit.model.AuditEditorAdapter;
import oracle.jdeveloper.audit.model.ContainerModelAdapter;
import oracle.jdeveloper.audit.model.ContentSetDirectory;
import oracle.jdeveloper.audit.model.ModelAdapter;
import oracle.jdeveloper.audit.model.ModelFactory;
import oracle.jdeveloper.audit.model.ModelType;
import oracle.jdeveloper.icons.JavaIcons;

public class DirectoryModelType extends ModelType {
  /**
   * Used by DefaultModelTypeFactory.load to map both element classes to this type as root
   * elements.
   */
  private final ImmutableList<Class<? extends Element>> rootElementTypes =
    new ImmutableList(RelativeDirectoryContextFolder.class, 
                      ContentSetDirectory.class);
  
  private final ImmutableList<Class<?>> presentationTypes =
    new ImmutableList(ContentSetDirectory.class);

  private static final FormatBundle BUNDLE =
    new FormatBundle(ModelBundle.class);    

  public DirectoryModelType() {
    super();
  }

  public Collection<Class<? extends Element>> getRootElementTypes() {
    return rootElementTypes;
  }

  public Collection<Class<?>> getPresentationTypes() {
    return presentationTypes;
  }

  /**
   * The element must be a ContentSetDirectory; DefaultModelFactory expands a
   * RelativeDirectoryContextFolder into directories before adapters are created. The containers
   * arrive as directory, project, workspace and go to the adapter constructor in the opposite
   * order.
   */
  public ModelAdapter createModelAdapter(ModelFactory factory,
                                         Element element,
                                         URL url,
                                         ContainerModelAdapter directory,
                                         ContainerModelAdapter project,
                                         ContainerModelAdapter workspace) 
  {    
    return new DirectoryModelAdapter(factory,
                                     this,
                                     workspace,
                                     project,
                                     directory,
                                     url,
                                     (ContentSetDirectory)element);
  }

  /**
   * There is no editor adapter for directories, so null is returned.
   */
  public AuditEditorAdapter createEditorAdapter() {
    return null;
  }

  /**
   * The same bundle text is returned whatever class is passed; summary behaves the same way.
   */
  public String label(Class type) {
    return BUNDLE.get("package.label");
  }

  public String summary(Class type) {
    return BUNDLE.get("package.summary");
  }

  public Icon icon(Class type) {
    return JavaIcons.getIcon(5);
  }    
}
