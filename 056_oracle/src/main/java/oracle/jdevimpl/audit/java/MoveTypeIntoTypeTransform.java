package oracle.jdevimpl.audit.java;

import java.util.Iterator;

import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.jdeveloper.audit.java.JavaTransformAdapter;
import oracle.jdeveloper.audit.java.JavaTransformContext;
import oracle.jdeveloper.audit.service.Localizer;
import oracle.jdeveloper.audit.transform.Transform;
import oracle.jdeveloper.audit.transform.TransformContext;

/** Transform for applying a "Move type into type" fix, 
 *  which moves a class into another class.
 */
public class MoveTypeIntoTypeTransform extends Transform
{
  /** Construct the transform. */
  public MoveTypeIntoTypeTransform()
  {
    super(
        new JavaTransformAdapter(),
        "move-type-into-type",
        Localizer.instance(AssistAnalyzerBundle.class));
  }
  
  
  /**
   * The fix applies only to the type named by "qualifiedName", whose file's primary class is named
   * "primaryName". The outer class must also not already contain a nested type with the same
   * simple name.
   */
  public boolean isApplicable(
      JavaTransformContext context,
      SourceClass construct)
  {
    // check qualified name
    Object qualifiedNameValue = context.getParameter("qualifiedName");
    // The parameter is compared with equals, so a missing or non-String value never matches.
    if(!construct.getQualifiedName().equals(qualifiedNameValue))
      return false;
    
    SourceClass outerClass =
      construct.getOwningSourceFile().getSourcePrimaryClass();
    
    if(outerClass == null)
      return false;
    
    Object primaryName = context.getParameter("primaryName");
    if(!outerClass.getName().equals(primaryName))
      return false;
    
    // check to make sure we don't accidently create 2 types with 
    // the same name
    String name = construct.getName();
    for(Iterator iter = outerClass.getSourceClasses().iterator(); iter.hasNext(); )
    {
      SourceClass inner = (SourceClass) iter.next();
      if(name.equals(inner.getName()))
        return false;
    }
    
    return true;
  }
  
  public void apply(
      TransformContext context,
      SourceClass construct)
  {
    // The primary class is looked up again here. If the file has none, apply changes nothing.
    SourceClass outerClass =
      construct.getOwningSourceFile().getSourcePrimaryClass();
    
    if(outerClass == null)
      return;
    
    // The class is detached from its current place before being added to the outer class's nested
    // classes.
    construct.removeSelf();
    outerClass.getSourceClasses().add(construct);
    
    // make the moved type private
    construct.setModifiers(java.lang.reflect.Modifier.PRIVATE);
    
    // add highlight
    context.addHighlight(construct);
  }
}
