/*
 * Adds a new nested class to the top-level class that contains the selected construct, using
 * parameters from the transform context. The name parameter names the class. superTypes are
 * resolved through the JavaManager into at most one superclass and any number of interfaces, each
 * of them imported. constructorTypes, when present and non-empty, give the class a constructor.
 * The new class is private unless the enclosing type is an interface, and its name is highlighted
 * and selected at the end.
 */
package oracle.jdevimpl.audit.java;

import java.lang.reflect.Modifier;

import oracle.javatools.parser.java.v2.SourceFactory;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceInterfacesClause;
import oracle.javatools.parser.java.v2.model.SourceSuperclassClause;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.jdeveloper.audit.java.JavaTransformAdapter;
import oracle.jdeveloper.audit.java.JavaTransformContext;
import oracle.jdeveloper.audit.service.Localizer;
import oracle.jdeveloper.audit.transform.Transform;
import oracle.jdeveloper.java.JavaManager;

public class CreateInnerClassTransform extends Transform
{

  public CreateInnerClassTransform()
  {
    super(new JavaTransformAdapter(),
          "create-inner-class",
          Localizer.instance(AssistAnalyzerBundle.class));
  }


  //
  //  Transform overrides
  //
  public boolean isApplicable(JavaTransformContext  context,
                              SourceElement         construct)
  {
    // Applies only to a simple name; a name containing a dot, such as Outer.Inner, is refused.
    String name = (String) context.getParameter("name");
    return name.indexOf('.') < 0;
  }

  public void apply(JavaTransformContext  context,
                    SourceElement         construct)
  {
    JavaManager     manager         = context.getJavaManager();
    SourceFactory   factory         = context.getSourceFactory();

    // If the walk up the tree does not end on a class, the transform does nothing.
    SourceClass enclosingType = getTopLevelClass(construct);
    if ( enclosingType == null )
    {
      return;
    }

    SourceTypeReference superClass  = null;
    SourceTypeReference[] superInterfaces = null;

    String[]        superTypes      = (String[]) context.getParameter("superTypes");
    if ( superTypes != null )
    {
      // Names the JavaManager cannot resolve are skipped and get no import. Each interface is
      // appended by copying into an array one element longer. Each class overwrites superClass, so
      // when two class names are given only the last becomes the superclass.
      for ( int i = 0; i < superTypes.length; i++ )
      {
        JavaType        superJavaType =
          manager.getClass(superTypes[i]);

        if ( superJavaType != null )
        {
          SourceTypeReference     type
            = factory.createType(superJavaType.getName());

          if ( superJavaType.isInterface() )
          {
            if ( superInterfaces == null )
            {
              superInterfaces = new SourceTypeReference[] { type };
            }
            else
            {
              SourceTypeReference[] old     = superInterfaces;

              superInterfaces =
                new SourceTypeReference[old.length + 1];

              System.arraycopy(old, 0, superInterfaces, 0, old.length);
              superInterfaces[old.length] = type;
            }
          }
          else
          {
            superClass = type;
          }

          context.ensureImport(superJavaType);
        }
      }
    }


    SourceSuperclassClause  superclassClause = null;
    if ( superClass != null )
    {
      superclassClause = factory.createSuperclassClause(superClass);
    }

    SourceInterfacesClause  interfacesClause = null;
    if ( superInterfaces != null )
    {
      interfacesClause = factory.createInterfacesClause(superInterfaces);
    }

    // Created with modifiers 0; the private modifier is set below, after the class is added to the
    // enclosing type.
    SourceClass type =
      factory.createClass(0,
            (String) context.getParameter("name"),
            null,
            superclassClause,
            interfacesClause,
            null);

    enclosingType.getSourceClasses().add(type);

    //  set private access unless enclosing type is interface.
    if ( !enclosingType.isInterface() )
    {
      type.setModifiers(Modifier.PRIVATE);
    }

    String[]        constructorTypes =
      (String[]) context.getParameter("constructorTypes");

    // A constructor is generated only for a non-empty list of parameter types, and those types are
    // imported as well.
    if ( constructorTypes != null && constructorTypes.length > 0 )
    {
      JavaHelper.createConstructor(type, constructorTypes);
      context.ensureImports(constructorTypes);
    }

    context.addHighlight(type.getNameElement());
    context.setSelection(type.getNameElement(), true, false);
  }

  //
  // Helpers
  //
  private SourceClass getTopLevelClass(SourceElement construct)
  {
    //  walk up to the element directly below the file
    SourceElement parent = construct.getParent();
    // Climbs until the parent has symbol kind 11, leaving construct as that parent's direct child.
    while ( parent.getSymbolKind() != 11 )
    {
      construct = parent;
      parent = construct.getParent();
    }
    // That child is returned only if it has symbol kind 3. Otherwise the result is null, which
    // apply treats as nothing to do.
    if ( construct.getSymbolKind() != 3 ) {
      construct = null;
    }

    return (SourceClass) construct;
  }
}
