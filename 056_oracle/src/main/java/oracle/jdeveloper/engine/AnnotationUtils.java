package oracle.jdeveloper.engine;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.javatools.parser.java.v2.SourceFactory;
import oracle.javatools.parser.java.v2.model.JavaAnnotation;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaField;
import oracle.javatools.parser.java.v2.model.JavaHasAnnotations;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceAnnotation;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFieldDeclaration;
import oracle.javatools.parser.java.v2.model.SourceFieldVariable;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;
import oracle.javatools.parser.java.v2.model.expression.SourceListExpression;

/**
 * A set of utilities to access annotations. The methods 
 * provided are based on the annotation support
 * provided by the Java source parser package.
 * 
 */
public class AnnotationUtils implements EngineConstants
{
  /**
   * Retrieves the annotation attribute for the given java element
   * (class, method, or field). If the given annotation class is not found
   * on the given element, or the annotation attribute is not found,
   * the given default value is returned.
   *
   * @param javaElem the java element (class, method, or field)
   * @param annoClass the annotation class to be queried
   * @param attrName the annotation attribute to be retrieved
   * @param defaultValue the default value if the annotation attribute is not found
   * @throws NullPointerException if javaElem or annoClass is null
   * @see #getSourceAnnotationAttr(SourceElement, String, String, String)
   * @see #getJavaAnnotationAttr(JavaElement, String, String, String)
   */
  public static String getAnnotationAttr(JavaElement   javaElem,
                                         String        annoClass,
                                         String        attrName,
                                         String        defaultValue)
  {
    // The source model is used when the element has one; otherwise the lookup goes through the
    // JavaElement model. The two paths match annotation names differently.
    SourceElement srcElem = javaElem.getSourceElement();
    if (srcElem != null)
    {
      return getSourceAnnotationAttr(srcElem, annoClass, attrName, defaultValue);
    }
    else
    {
      return getJavaAnnotationAttr(javaElem, annoClass, attrName, defaultValue);
    }
  }


  /**
   * Retrieves the annotation attribute from the given java annotation.
   * If the annotation attribute is not found, the given default value
   * is returned.
   *
   * @param javaAnno the java elements annotation to be queried
   * @param attrName the annotation attribute to be retrieved
   * @param defaultValue the default value if the annotation attribute is not found
   * @throws NullPointerException if javaAnno is null
   * @see #getSourceAnnotationAttr(SourceAnnotation, String, String)
   * @see #getJavaAnnotationAttr(JavaAnnotation, String, String)
   */
  public static String getAnnotationAttr(JavaAnnotation javaAnno,
                                         String         attrName,
                                         String         defaultValue)
  {    
    // The cast assumes an annotation's source element is always a SourceAnnotation; any other
    // SourceElement type would throw ClassCastException.
    SourceAnnotation srcAnno = (SourceAnnotation)javaAnno.getSourceElement();
    if (srcAnno != null)
    {
      return getSourceAnnotationAttr(srcAnno, attrName, defaultValue);
    }
    else
    {
      return getJavaAnnotationAttr(javaAnno, attrName, defaultValue);
    }
  }


  /**
   * Retrieves the java element (field or method) with the given
   * annotation class.
   * @param javaClass the java class containing the annotated element
   * @param annoClass the annotation class
   * @throws NullPointerException if javaClass or annoClass is null
   */
  public static JavaElement getAnnotatedProperty(JavaClass javaClass,
                                                 String    annoClass)
  {
    // The cast assumes a class's source element is always a SourceClass.
    SourceClass srcClass = (SourceClass)javaClass.getSourceElement();
    if (srcClass != null)
    {
      // source class, get source declaration
      for (Iterator iter = srcClass.getSourceFieldDeclarations().iterator();iter.hasNext();)
      {
        // Fields are searched before methods, and the first match is returned. If both a field and
        // a method carry the annotation, the field wins.
        SourceFieldDeclaration srcField = (SourceFieldDeclaration)iter.next();
        SourceAnnotation srcAnno = getSourceAnnotation(srcField, annoClass);
        if (srcAnno != null)
        {
          // The whole declaration is returned, so for "@A int a, b;" the result covers both
          // variables.
          return srcField;
        }
      }
      for (Iterator iter = srcClass.getSourceMethods().iterator();iter.hasNext();)
      {
        SourceMethod srcMethod = (SourceMethod)iter.next();
        SourceAnnotation srcAnno = getSourceAnnotation(srcMethod, annoClass);
        if (srcAnno != null)
        {
          return srcMethod;
        }
      }
    }
    else
    {
      // Elements without source use the same order, fields first and then methods, through the
      // JavaElement model.
      for (Iterator iter = javaClass.getDeclaredFields().iterator();iter.hasNext();)
      {
        JavaField javaField = (JavaField)iter.next();
        JavaAnnotation javaAnno = getJavaAnnotation(javaField, annoClass);
        if (javaAnno != null)
        {
          return javaField;
        }
      }
      for (Iterator iter = javaClass.getDeclaredMethods().iterator();iter.hasNext();)
      {
        JavaMethod javaMethod = (JavaMethod)iter.next();
        JavaAnnotation javaAnno = getJavaAnnotation(javaMethod, annoClass);
        if (javaAnno != null)
        {
          return javaMethod;
        }
      }      
    }
    // Returns null when no declared field or method carries the annotation. Annotations on the
    // class itself are not considered.
    return null;
  }

  /**
   * Retrieves the annotation from the java element.
   * @param javaElem the java element
   * @param annoClass the annotation class to be queried
   * @throws NullPointerException if javaElem or annoClass is null
   */
  public static JavaAnnotation getAnnotation(JavaElement   javaElem,
                                             String        annoClass)
  {
    SourceElement srcElem = javaElem.getSourceElement();
    if (srcElem != null)
    {
      return getSourceAnnotation(srcElem, annoClass);
    }
    else
    {
      return getJavaAnnotation(javaElem, annoClass);
    }
  }


  /**
   * Adds annoClass to srcElem, or merges attribute expressions into an existing annotation of that
   * class. Each entry in exprs is source text such as "name = value". With a null or empty list, a
   * bare annotation is added only if none exists.
   */
  public static void addAnnotation(SourceElement srcElem, 
                                   String        annoClass,
                                   List          exprs)
  {
    Collection             srcAnnos = _getSourceAnnotations(srcElem);
    SourceAnnotation       srcAnno  = _findSourceAnnotation(annoClass, srcAnnos);
    SourceFile             srcFile  = srcElem.getOwningSourceFile();
    SourceFactory          factory  = srcFile.getFactory();
    // The transaction on the owning file is opened before any edit, so every change below goes
    // through it.
    EngineUtils.openTransaction(srcFile);

    // A null list is treated the same as an empty one.
    int exprLen = (exprs == null) ? 0 : exprs.size();
    if (exprLen > 0)
    {
      // has attributes
      if (srcAnno != null)
      {
        SourceListExpression exprList = srcAnno.getArgumentList();
        if (exprList != null)
        {
          List annoChildren = exprList.getOperands();
          nextExpr:
          for (Iterator newExprIter = exprs.iterator();newExprIter.hasNext();)
          {
            // The attribute key is the trimmed text before the first '='. For example, " size = 3
            // " gives the key "size". Text with no '=', or starting with '=', is used whole as the
            // key.
            String newExpr = ((String)newExprIter.next()).trim();
            String newAttr;
            int    index = newExpr.indexOf('=');
            if (index > 0)
            {
              newAttr = newExpr.substring(0, index).trim();
            }
            else
            {
              newAttr = newExpr;
            }
            for (Iterator childIter = annoChildren.iterator();childIter.hasNext();)
            {
              SourceExpression childExpr = (SourceExpression)childIter.next();
              // Existing arguments are compared by their trimmed first operand, which is the
              // attribute name in a name=value pair.
              String attr = childExpr.getFirstOperand().getText().trim();
              if (newAttr.equals(attr))
              {
                // matched, replace and go on with the next expression
                childExpr.replaceSelf(factory.createExpressionFromText(newExpr));
                continue nextExpr;
              }
            }
            // no match, add to existing list
            annoChildren.add(factory.createExpressionFromText(newExpr));
          }
        }
        else
        {
          // replace if for some reason the annotation exists with no arguments
          SourceExpression[] srcExprs = new SourceExpression[exprLen];
          // When the annotation exists without an argument list, it is rebuilt from all of exprs.
          // The old one is removed and the new one appended, so its position among the element's
          // annotations can change.
          for (int i = 0; i < exprLen; i++)
          {
            String expr = (String)exprs.get(i);
            srcExprs[i] = factory.createExpression(expr);
          }
          exprList = factory.createArgumentList(srcExprs);
          srcAnno.removeSelf();
          // The import is added so the short name from getShortName resolves in the file.
          EngineUtils.addImport(annoClass, srcFile);
          if (srcExprs.length > 0)
          {
            srcAnnos.add(factory.createAnnotation(
                                  EngineUtils.getShortName(annoClass), 
                                  factory.createExpressionList(srcExprs)));
          }
          else
          {
            srcAnnos.add(factory.createAnnotation(EngineUtils.getShortName(annoClass)));
          }        
        }
      }
      else
      {
        // annotation does not exist, take all the expressions given
        SourceExpression[] srcExprs = new SourceExpression[exprLen];
        // No annotation of this class exists yet, so every expression becomes an argument of a new
        // one.
        for (int i = 0; i < exprLen; i++)
        {
          String expr = (String)exprs.get(i);
          srcExprs[i] = factory.createExpression(expr);
        }
        EngineUtils.addImport(annoClass, srcFile);
        if (srcExprs.length > 0)
        {
          srcAnnos.add(factory.createAnnotation(
                                EngineUtils.getShortName(annoClass), 
                                factory.createArgumentList(srcExprs)));
        }
        else
        {
          srcAnnos.add(factory.createAnnotation(EngineUtils.getShortName(annoClass)));
        }        
      }
    }
    else
    {
      // An existing annotation with no new attributes to apply is left unchanged.
      if (srcAnno == null)
      {
        // no arguments to replace or add
        EngineUtils.addImport(annoClass, srcFile);
        srcAnnos.add(factory.createAnnotation(EngineUtils.getShortName(annoClass)));
      }
    }      
  }

  /**
   * Replaces an existing annotation of annoClass with one parsed from text, or appends it if none
   * exists. With null text, a bare annotation is appended.
   */
  public static void addAnnotationFromText(SourceElement srcElem, 
                                           String        annoClass,
                                           String        text)
  {
    Collection             srcAnnos = _getSourceAnnotations(srcElem);
    SourceAnnotation       srcAnno  = _findSourceAnnotation(annoClass, srcAnnos);
    SourceFile             srcFile  = srcElem.getOwningSourceFile();
    SourceFactory          factory  = srcFile.getFactory();
    EngineUtils.openTransaction(srcFile);

    // The import is added on every path before the annotation is written.
    EngineUtils.addImport(annoClass, srcFile);
    if (text != null)
    {
      if (srcAnno != null)
      {
        srcAnno.replaceSelf(factory.createAnnotationFromText(text));
      }
      else
      {
        srcAnnos.add(factory.createAnnotationFromText(text));
      }
    }
    else
    {
      srcAnnos.add(factory.createAnnotation(EngineUtils.getShortName(annoClass)));
    }

  }

  /**
   * Searches the source annotations for the given annotation class.
   * @param annoClass the annotation class to be searched for
   * @param srcAnnos the source annotations to be searched in
   * @return the source annotation corresponding to the annotation
   * class, if found.
   * @throws NullPointerException if annoClass is null
   */
  private static SourceAnnotation _findSourceAnnotation(String     annoClass,
                                                        Collection srcAnnos)
  {
    // Stays null when srcAnnos is null or nothing matches.
    SourceAnnotation srcAnno = null;
    
    if (srcAnnos != null)
    {
      for (Iterator iter = srcAnnos.iterator();iter.hasNext();)
      {
        JavaAnnotation ja = (JavaAnnotation)iter.next();
        String annoName = null;
        // A resolved type is compared by name. An unresolved one is compared by its simplified
        // name as written.
        JavaType annoType = ja.getAnnotationType();
        if (annoType != null)
        {
          annoName = annoType.getName();
        }
        else
        {
          annoName = ja.getUnresolvedType().getSimplifiedName();
        }
        
        // Matches either the full class name or its short name. For example, "a.b.Entity" also
        // matches an annotation written as "Entity", including one with the same simple name from
        // another package.
        if (annoClass.equals(annoName) ||
            EngineUtils.getShortName(annoClass).equals(annoName))
        {
          SourceAnnotation sa = null;
          if (sa == null)
          {
            sa = (SourceAnnotation)ja.getSourceElement();
          }
          srcAnno = sa;
          break;
        }
      }
    }
    return srcAnno;
  }


  /**
   * Retrieves all the source annotations from the source java element.
   * This method will return null if the java element cannot carry
   * annotations. In case of a java field, use
   * {@link java.util.Collection#size()} to obtain the size of the
   * collection returned.
   * @param srcElem the java element to get the source annotations from
   * @throws NullPointerException if srcElem is null
   */
  private static Collection _getSourceAnnotations(SourceElement srcElem)
  {
    Collection srcAnnos = null;
    // The checks run in order: method, class, field variable, then any other annotated element.
    // The first one that fits decides. Other elements yield null, which the find methods treat as
    // "not found".
    if (SourceMethod.class.isAssignableFrom(srcElem.getClass()))
    {
      srcAnnos = ((SourceMethod)srcElem).getSourceAnnotations();
    }
    else
    if (SourceClass.class.isAssignableFrom(srcElem.getClass()))
    {
      srcAnnos = ((SourceClass)srcElem).getSourceAnnotations();
    }
    else
    if (SourceFieldVariable.class.isAssignableFrom(srcElem.getClass()))
    {
      // Field variables take their annotations from the owning declaration, so variables declared
      // together share one collection.
      srcAnnos = ((SourceFieldVariable)srcElem).getOwningDeclaration().getSourceAnnotations();
    }
    else
    if (JavaHasAnnotations.class.isAssignableFrom(srcElem.getClass()))
    {
      // any other annotated element
      srcAnnos = ((JavaHasAnnotations)srcElem).getAnnotations();
    }  
    return srcAnnos;
  }


  /**
   * Retrieves the annotation attribute from a java element.
   * @param srcElem the java element
   * @param annoClass the annotation class
   * @param attrName the attribute name
   * @param defaultValue the default value if the attribute does not exist
   * @throws NullPointerException if srcElem or annoClass is null
   */
  public static String getSourceAnnotationAttr(SourceElement srcElem,
                                               String        annoClass,
                                               String        attrName,
                                               String        defaultValue)
  {
    Collection       srcAnnos = _getSourceAnnotations(srcElem);
    SourceAnnotation srcAnno  = _findSourceAnnotation(annoClass, srcAnnos);
    return getSourceAnnotationAttr(srcAnno, attrName, defaultValue);
  }


  /**
   * Retrieves the annotation attribute from a java elements annotation.
   * @param srcAnno the java elements source annotation
   * @param attrName the attribute name
   * @param defaultValue the default value if the attribute does not exist
   */
  public static String getSourceAnnotationAttr(SourceAnnotation srcAnno,
                                               String           attrName,
                                               String           defaultValue)
  {
    // A null annotation, or one without arguments, yields defaultValue.
    if (srcAnno != null)
    {
      // has attribute, single or multiple name=value
      SourceListExpression exprList = srcAnno.getArgumentList();
      if (exprList != null)
      {
        List annoChildren = exprList.getOperands();
        for (Iterator childIter = annoChildren.iterator();childIter.hasNext();)
        {
          SourceExpression childExpr = (SourceExpression)childIter.next();
          // if attribute name not given, use the first attribute
          if (attrName == null)
          {
            // With no attribute name, the first operand of the first argument is returned with
            // every double quote removed. For @A("x"), this gives x.
            return childExpr.getOperandAt(0).getText().replaceAll("\"","");
          }
          else
          // match attribute name, check value
          if (attrName.equals(childExpr.getOperandAt(0).getText()))
          {
            // An argument with a single operand never matches a named attribute. All double quotes
            // are stripped from the value, so the text "abc" gives abc.
            if (childExpr.getOperandCount() > 1)
            {
              return childExpr.getOperandAt(1).getText().
                                                    replaceAll("\"","");
            }
          }
        }
      }
    }
    return defaultValue;
  }


  /**
   * Retrieves the source annotation for the given source java element
   * and annotation class.
   * 
   * @param srcElem the java element
   * @param annoClass the annotation class
   * @throws NullPointerException if srcElem or annoClass is null
   */
  public static SourceAnnotation getSourceAnnotation(SourceElement srcElem, String annoClass)
  {
    Collection srcAnnos = _getSourceAnnotations(srcElem);
    return _findSourceAnnotation(annoClass, srcAnnos);
  }

  /**
   * Retrieves the JavaAnnotation from the list of java annotations.
   * @param annoClass the annotation class to be searched for
   * @param javaAnnos the java annotations to be searched in
   * @return the java annotation corresponding to the annotation
   * class, if found.
   * @throws NullPointerException if annoClass is null
   */
  private static JavaAnnotation _findJavaAnnotation(String     annoClass,
                                                    Collection javaAnnos)
  {
    // Only annotations with a resolved type match, and only by qualified name. Short names are not
    // accepted here, unlike the source lookup. Null entries are skipped.
    JavaAnnotation javaAnno = null;
    if (javaAnnos != null)
    {
      for (Iterator iter = javaAnnos.iterator();iter.hasNext();)
      {
        JavaAnnotation ja = (JavaAnnotation)iter.next();
        JavaType annoType = ((ja != null) ? ja.getResolvedType() : null); 
        if (annoType != null && annoClass.equals(annoType.getQualifiedName()))
        {
          javaAnno = ja;
          break;
        }
      }
    }
    return javaAnno;
  }


  /**
   * Retrieves all the annotations from the java element.
   * This method will return null if the java element cannot carry
   * annotations. In case of a java field, use
   * {@link java.util.Collection#size()} to obtain the size of the
   * collection returned.
   * @param javaElem the java element to get the annotations from
   * @throws NullPointerException if javaElem is null
   */
  private static Collection _getJavaAnnotations(JavaElement javaElem)
  {
    Collection javaAnnos = null;
    // Same dispatch order as the source path: method, class, field, then any other annotated
    // element. Anything else yields null.
    if (JavaMethod.class.isAssignableFrom(javaElem.getClass()))
    {
      javaAnnos = ((JavaMethod)javaElem).getAnnotations();
    }
    else
    if (JavaClass.class.isAssignableFrom(javaElem.getClass()))
    {
      javaAnnos = ((JavaClass)javaElem).getAnnotations();
    }
    else
    if (JavaField.class.isAssignableFrom(javaElem.getClass()))
    {
      javaAnnos = ((JavaField)javaElem).getAnnotations();
    }
    else
    if (JavaHasAnnotations.class.isAssignableFrom(javaElem.getClass()))
    {
      // any other annotated element
      javaAnnos = ((JavaHasAnnotations)javaElem).getAnnotations();
    }
    return javaAnnos;
  }
  

  /**
   * Retrieves the annotation attribute from a java element.
   * @param javaElem the java element
   * @param annoClass the annotation class
   * @param attrName the attribute name
   * @param defaultValue the default value if the attribute does not exist
   * @throws NullPointerException if javaElem or annoClass is null
   */
  public static String getJavaAnnotationAttr(JavaElement javaElem,
                                             String        annoClass,
                                             String        attrName,
                                             String        defaultValue)
  {
    Collection javaAnnos = _getJavaAnnotations(javaElem);
    JavaAnnotation javaAnno = _findJavaAnnotation(annoClass, javaAnnos);
    return getJavaAnnotationAttr(javaAnno, attrName, defaultValue);
  }

  /**
   * Retrieves the annotation attribute from a java annotation.
   * @param javaAnno the java annotation
   * @param attrName the attribute name
   * @param defaultValue the default value if the attribute does not exist
   * @throws NullPointerException if attrName is null and the annotation has components
   */
  public static String getJavaAnnotationAttr(JavaAnnotation javaAnno,
                                             String attrName,
                                             String defaultValue)
  {
    if (javaAnno != null)
    {
      // Unlike the source path, a null attrName does not select the first attribute. The first
      // entry whose key equals attrName wins, and its value is returned through toString.
      Map components = javaAnno.getComponents();
      if (components != null)
      {
        for (Iterator iter = components.entrySet().iterator();iter.hasNext();)
        {
          Map.Entry entry = (Map.Entry)iter.next();
          if (attrName.equals(entry.getKey()))
          {
            return entry.getValue().toString();
          }
        }
      }
    }
    return defaultValue;
  }


  /**
   * Retrieves the java annotation for the given java element
   * and annotation class.
   * 
   * @param javaElem the java element
   * @param annoClass the annotation class
   * @throws NullPointerException if javaElem or annoClass is null
   */
  public static JavaAnnotation getJavaAnnotation(JavaElement javaElem, String annoClass)
  {
    Collection javaAnnos = _getJavaAnnotations(javaElem);
    return _findJavaAnnotation(annoClass, javaAnnos);
  }

}
