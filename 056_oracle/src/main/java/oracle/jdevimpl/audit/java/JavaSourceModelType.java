package oracle.jdevimpl.audit.java;

import java.net.URL;
import java.util.Collection;

import javax.swing.Icon;

import oracle.ide.model.Element;
import oracle.ide.resource.ModelArb;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.util.ImmutableList;
import oracle.jdeveloper.audit.model.AuditEditorAdapter;
import oracle.jdeveloper.audit.model.ContainerModelAdapter;
import oracle.jdeveloper.audit.model.ModelAdapter;
import oracle.jdeveloper.audit.model.ModelFactory;
import oracle.jdeveloper.audit.model.ModelType;
import oracle.jdeveloper.icons.JavaIcons;
import oracle.jdeveloper.model.JavaSourceNode;
import oracle.jdevimpl.audit.util.Strings;
import oracle.jdevimpl.java.explorer.ClassElement;
import oracle.jdevimpl.java.explorer.MethodElement;

/** Model Type implementation for Java source files 
 *
 * This class implements the ModelType interface for Java source
 * code. Java files contain classes and methods in an outline structure;
 * the audit framework understands this structure directly, allowing
 * analyzers to recurse. see JavaSourceModelAdapter
 */
public class JavaSourceModelType extends ModelType {

  /** Root element types */
  public Collection<Class<? extends Element>> getRootElementTypes() {
    // Only whole Java source nodes are roots. Classes and methods are contained elements.
    return rootElementTypes;
  }
  private final ImmutableList<Class<? extends Element>> rootElementTypes =
    new ImmutableList<Class<? extends Element>>(JavaSourceNode.class);

  /** Class element types */
  public Collection<Class<? extends Element>> getContainedElementTypes() {
    return containedElementTypes;
  }
  private final ImmutableList<Class<? extends Element>> containedElementTypes =
    new ImmutableList(
      new Object[] {ClassElement.class, MethodElement.class});

  /** Java model element types */
  public Collection<Class<?>> getPresentationTypes() {
    return presentationTypes;
  }
  private final ImmutableList<Class<?>> presentationTypes =
    new ImmutableList(
      new Object[] {SourceFile.class, SourceClass.class, SourceMethod.class});

  /** Java model element types */
  public Collection<Class<?>> getDefaultPresentationTypes() {
    return defaultPresentationTypes;
  }
  /**
   * By default only the file level is presented.
   */
  private final ImmutableList<Class<?>> defaultPresentationTypes =
    new ImmutableList<Class<?>>(SourceFile.class);

  /** Creates a ModelAdapter for the given Java code
   *
   * @param element the node, must be a JavaSourceNode
   * @param url the url to the sourcefile
   * @param directory the content set directory of the sourcefile
   * @param project the project containing the source file
   * @param workspace the workspace containing the source file
   */
  public ModelAdapter createModelAdapter(ModelFactory lifecycle,
      Element element, URL url,
      ContainerModelAdapter directory, ContainerModelAdapter project,
      ContainerModelAdapter workspace) {
    // The adapter takes workspace, project, directory: the reverse of this method's parameter
    // order. The cast fails for any element that is not a JavaSourceNode.
    return new JavaSourceModelAdapter(lifecycle, this,
      workspace, project, directory, (JavaSourceNode) element, url);
  }

  /** Creates an AuditEditorAdapter
   */
  public AuditEditorAdapter createEditorAdapter() {
    return new JavaSourceEditorAdapter();
  }

  /** Model type labeling
   */
  public String label(Class type) {
    // Takes the simple class name and drops a leading "Source", e.g. SourceMethod becomes
    // "Method".
    return Strings.removePrefix(Strings.lastToken(type.getName(), '.'),
      "Source");
  }
  
  /** Model type summary
   */
  public String summary(Class type) {
    // For SourceClass this gives "Java Class construct".
    return "Java " + label(type) + " construct";
  }

  /** Model type icon
   */
  public Icon icon(Class type) {
    if (type == SourceFile.class)
      return ModelArb.getIcon(16);
    if (type == SourceClass.class)
      return JavaIcons.getIcon(0);
    if (type == SourceMethod.class)
      return JavaIcons.getIcon(3);
    // Types other than the three presentation types get no icon.
    return null;
  }
  
}
