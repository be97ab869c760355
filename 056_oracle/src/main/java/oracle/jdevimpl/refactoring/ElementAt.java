package oracle.jdevimpl.refactoring;

import java.net.URL;
import java.util.List;

import oracle.ide.Context;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.javatools.parser.java.v2.JavaProvider;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaLocalVariable;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaPackage;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceMember;
import oracle.javatools.parser.java.v2.model.SourcePackage;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceMethodCallExpression;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.model.JavaNode;

/**
 * The Java element a refactoring or search applies to in a context: the
 * element at the caret of a Java editor (a declaration, or what the name
 * under the caret refers to), else the primary class of the Java file
 * selected in a navigator. Its type is one of CLASS, CONSTRUCTOR, METHOD,
 * FIELD, LOCAL_VARIABLE, PACKAGE and ENUM_CONSTANT.
 */
public final class ElementAt
{
  public static final int CLASS          = 1;
  public static final int CONSTRUCTOR    = 2;
  public static final int METHOD         = 3;
  public static final int FIELD          = 4;
  public static final int LOCAL_VARIABLE = 5;
  public static final int PACKAGE        = 6;
  public static final int ENUM_CONSTANT  = 7;

  private final int _elementType;
  private final JavaElement _javaElement;
  private final JavaPackage _javaPackage;

  private ElementAt(int elementType, JavaElement javaElement, JavaPackage javaPackage)
  {
    _elementType = elementType;
    _javaElement = javaElement;
    _javaPackage = javaPackage;
  }

  public int getElementType()
  {
    return _elementType;
  }

  /**
   * @return the element, or null for a package.
   */
  public JavaElement getJavaElement()
  {
    return _javaElement;
  }

  /**
   * @return the element's declaration, or null when its source is not at
   * hand (a compiled class, a package).
   */
  public SourceElement getSourceElement()
  {
    return (_javaElement != null) ? _javaElement.getSourceElement() : null;
  }

  /**
   * @return the package, for a PACKAGE element.
   */
  public JavaPackage getJavaPackage()
  {
    return _javaPackage;
  }

  /**
   * @return the element the context refers to, or null when it refers to
   * no Java element.
   */
  public static ElementAt findElementAt(Context context)
  {
    if (context == null)
      return null;
    SourceFile sourceFile = getSourceFile(context);
    if (sourceFile == null)
      return null;
    if (context.getView() instanceof CodeEditor)
    {
      int offset = ((CodeEditor)context.getView()).getCaretPosition();
      return elementAt(sourceFile, sourceFile.getElementAt(offset));
    }
    SourceClass primary = sourceFile.getSourcePrimaryClass();
    return (primary != null) ? new ElementAt(CLASS, primary, null) : null;
  }

  /**
   * The class the context refers to: the class at the caret, or the
   * primary class of the selected Java file.
   * @param allowAnonymous whether an anonymous class counts; otherwise its
   * enclosing named class is taken
   * @param useEnclosingClass whether the class enclosing the member at the
   * caret is taken; otherwise the caret must be on a class declaration
   * @return the class, or null.
   */
  public static SourceClass getSourceClassAt(Context context, boolean allowAnonymous,
                                             boolean useEnclosingClass)
  {
    if (context == null)
      return null;
    SourceFile sourceFile = getSourceFile(context);
    if (sourceFile == null)
      return null;
    if (!(context.getView() instanceof CodeEditor))
      return sourceFile.getSourcePrimaryClass();
    int offset = ((CodeEditor)context.getView()).getCaretPosition();
    SourceElement element = sourceFile.getElementAt(offset);
    if (!useEnclosingClass)
    {
      ElementAt at = elementAt(sourceFile, element);
      element = (at != null && at.getElementType() == CLASS) ? at.getSourceElement() : null;
    }
    for (SourceElement e = element; e != null; e = e.getParent())
    {
      if (e instanceof SourceClass && (allowAnonymous || !((SourceClass)e).isAnonymous()))
        return (SourceClass)e;
    }
    return null;
  }

  private static SourceFile getSourceFile(Context context)
  {
    Node node = context.getNode();
    Project project = context.getProject();
    if (!(node instanceof JavaNode) || project == null)
      return null;
    URL url = node.getURL();
    JavaManager javaManager = JavaManager.getJavaManager(project);
    return (javaManager != null && url != null) ? javaManager.getSourceFile(url) : null;
  }

  /**
   * Classifies the element at an offset: the innermost declaration, or what
   * the innermost expression refers to.
   */
  public static ElementAt elementAt(SourceFile sourceFile, SourceElement element)
  {
    for (SourceElement e = element; e != null; e = e.getParent())
    {
      if (e instanceof SourcePackage)
      {
        JavaProvider provider = sourceFile.getProvider();
        String name = sourceFile.getPackageName();
        JavaPackage javaPackage = (provider != null && name != null) ? provider.getPackage(name) : null;
        return (javaPackage != null) ? new ElementAt(PACKAGE, null, javaPackage) : null;
      }
      if (e instanceof SourceExpression)
      {
        // a call refers to the method it calls
        SourceExpression expression = (SourceExpression)e;
        ElementAt at = classify(e instanceof SourceMethodCallExpression ? expression.getResolvedMethod()
                                : expression.getResolvedObject());
        if (at != null)
          return at;
        continue;
      }
      if (e instanceof SourceTypeReference)
      {
        // a type name refers to the type it names
        ElementAt at = classify(((SourceTypeReference)e).getResolvedType());
        if (at != null)
          return at;
      }
      if (e instanceof JavaElement && !(e instanceof SourceFile))
      {
        ElementAt at = classify((JavaElement)e);
        if (at != null)
          return at;
      }
      if (e instanceof SourceMember)
      {
        break;
      }
    }
    return null;
  }

  private static ElementAt classify(JavaElement element)
  {
    if (element instanceof JavaClass)
      return new ElementAt(CLASS, element, null);
    if (element instanceof JavaMethod)
      return new ElementAt(((JavaMethod)element).isConstructor() ? CONSTRUCTOR : METHOD,
                           element, null);
    if (element instanceof JavaField)
      return new ElementAt(((JavaField)element).isEnumConstant() ? ENUM_CONSTANT : FIELD,
                           element, null);
    if (element instanceof JavaLocalVariable)
      return new ElementAt(LOCAL_VARIABLE, element, null);
    return null;
  }
}
