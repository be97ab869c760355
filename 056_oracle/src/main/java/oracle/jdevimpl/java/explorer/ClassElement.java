/*
 * Explorer node for a class whose child array is fixed in the constructor. The supertype nodes
 * come first in clause order and are never sorted. After them come the inner class, field,
 * constructor and method nodes, each kind gated by a show bit and each member by isShown against
 * the hide bits, sorted together. Inner classes become ClassElements recursively, so a whole
 * nested tree is built up front. setPackageName later pushes the package down to the nested class
 * nodes.
 */
package oracle.jdevimpl.java.explorer;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceHasModifiers;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceSuperclassClause;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.javatools.parser.java.v2.model.SourceVariable;
import oracle.jdeveloper.icons.JavaIcons;

/**
 * Explorer node for a class or interface. Its children, built once in the
 * constructor, are the extends and implements clauses, then the inner
 * classes, fields, constructors and methods that the options' show and hide
 * filters let through, in source order or in the options' sort order.
 */
public class ClassElement extends ModifierElement
{
  ClassElement(SourceClass symbol, JavaExplorerOptions options)
  {
    // getModifiers(), used for the group choice below, relies on what this superclass call sets up
    // for the symbol.
    super(symbol, options);

    // Building the children here recurses into every shown inner class before this constructor
    // returns.
    children = buildChildren(symbol, options);

    // Expanded-group bits: public top-level 16, other top-level 32, inner 64.
    int groupBit;
    // Inner classes are checked first, so a public inner class uses bit 64 and never 16. For
    // example, an expanded-groups value of 48 opens every top-level class but no inner class.
    if(symbol.getEnclosingClass() != null)
      groupBit = 64;
    else
      groupBit = (Modifier.isPublic(getModifiers())? 16 : 32);
    expandedDefault = isBitSet(options.getExpandedGroups(), groupBit);
  }

  public boolean isExpandedDefault()
  {
    return(expandedDefault);
  }

  public String getPackageName()
  {
    return(packageName);
  }

  /**
   * Only child ClassElements receive the package. Fields, methods and supertype nodes do not store
   * it, and packageName stays null until this is called.
   */
  protected void setPackageName(String packageName)
  {
    this.packageName = packageName;

    // Inner classes live in the same package.
    for(int i = 0; i < children.length; i++)
    {
      if(children[i] instanceof ClassElement)
        ((ClassElement)children[i]).setPackageName(packageName);
    }
  }

  public boolean mayHaveChildren()
  {
    // This is false when the filters leave no members and no supertype nodes were added.
    return(children.length > 0);
  }

  public Iterator getChildren()
  {
    // A fresh list is built on every call, so removing through the returned iterator never alters
    // the children array.
    List list = new ArrayList(children.length);
    for(int i = 0; i < children.length; i++)
      list.add(children[i]);
    return(list.iterator());
  }

  protected Icon getIcon(SourceElement symbol)
  {
    // CLASS or INTERFACE attribute icon.

    return(JavaIcons.getIcon(((SourceClass)symbol).isInterface()? 1 : 0));
  }

  private LeafElement[] buildChildren(SourceClass classSymbol,
                                      JavaExplorerOptions options)
  {
    // Show bits: extends/implements 8, constructors 32, fields 64,
    // methods 128, inner classes 256.
    int showFilter = options.getShowFilter();

    ArrayList supertypes = new ArrayList();

    // A superclass node is added only when the clause and its type are both present, so a class
    // with no extends clause gets none. Null interface entries are skipped.
    if(isBitSet(showFilter, 8))
    {
      SourceSuperclassClause superclause = classSymbol.getSourceSuperclassClause();
      if(superclause != null && superclause.getSourceSuperclass() != null)
        supertypes.add(new ExtendsElement(superclause.getSourceSuperclass()));

      for(Iterator i = classSymbol.getSourceInterfaces().iterator(); i.hasNext();)
      {
        SourceTypeReference type = (SourceTypeReference)i.next();
        if(type != null)
          supertypes.add(new ImplementsElement(type));
      }
    }

    ArrayList members = new ArrayList();
    int hideFilter = options.getHideFilter();

    if(isBitSet(showFilter, 256))
    {
      for(Iterator i = classSymbol.getSourceClasses().iterator(); i.hasNext();)
      {
        SourceClass inner = (SourceClass)i.next();
        if(isShown(inner, hideFilter))
        {
          members.add(new ClassElement(inner, options));
        }
      }
    }
    if(isBitSet(showFilter, 64))
    {
      for(Iterator i = classSymbol.getSourceFieldVariables().iterator(); i.hasNext();)
      {
        SourceVariable field = (SourceVariable)i.next();
        if(isShown(field, hideFilter))
          members.add(new FieldElement(field, options, this));
      }
    }
    if(isBitSet(showFilter, 32))
    {
      for(Iterator i = classSymbol.getSourceConstructors().iterator(); i.hasNext();)
      {
        SourceMethod constructor = (SourceMethod)i.next();
        if(isShown(constructor, hideFilter))
          members.add(new MethodElement(constructor, options));
      }
    }
    if(isBitSet(showFilter, 128))
    {
      for(Iterator i = classSymbol.getSourceMethods().iterator(); i.hasNext();)
      {
        SourceMethod method = (SourceMethod)i.next();
        if(isShown(method, hideFilter))
          members.add(new MethodElement(method, options));
      }
    }

    // Source order unless a sort order is chosen.
    Comparator comparator;
    // A sort order of 0 means source order, by start offset. Any other value is handed to
    // LeafElementComparator.
    if(options.getSortOrder() == 0)
      comparator = new LocationComparator();
    else
      comparator = new LeafElementComparator(options.getSortOrder());
    // Collections.sort is stable, so members that compare equal keep their collection order: inner
    // classes, then fields, constructors and methods.
    Collections.sort(members, comparator);

    // Supertype nodes stay ahead of all members whatever the sort order is.
    supertypes.addAll(members);
    return((LeafElement[])supertypes.toArray(new LeafElement[supertypes.size()]));
  }

  /**
   * Hide bits: public 1, protected 2, private 4, package 8, final 16,
   * instance 32, static 64.
   */
  private static boolean isShown(SourceHasModifiers symbol, int hideFilter)
  {
    // A null symbol is always hidden.
    if(symbol == null)
      return(false);

    int modifiers = getModifiers(symbol);
    int accessBit;
    // Exactly one access bit applies to a member, and one with no access modifier falls to package
    // bit 8.
    if(Modifier.isPublic(modifiers))
      accessBit = 1;
    else
    if(Modifier.isProtected(modifiers))
      accessBit = 2;
    else
    if(Modifier.isPrivate(modifiers))
      accessBit = 4;
    else
      accessBit = 8;

    if(isBitSet(hideFilter, accessBit))
      return(false);
    if(Modifier.isFinal(modifiers) && isBitSet(hideFilter, 16))
      return(false);
    // Static and instance members each have their own bit, so every member is tested against one
    // of them. For example, a hide filter of 68 (4|64) hides private members and all static
    // members, so a public static final field is hidden by bit 64.
    if(Modifier.isStatic(modifiers)? isBitSet(hideFilter, 64) : isBitSet(hideFilter, 32))
      return(false);
    return(true);
  }

  private static final class LocationComparator implements Comparator
  {
    public int compare(Object o1, Object o2)
    {
      // A negative result places the element that starts earlier in the text first.
      return(((CodeElement)o1).getStartOffset() - ((CodeElement)o2).getStartOffset());
    }
  }

  /**
   * children is never null after construction, because toArray always returns an array, possibly
   * empty.
   */
  private String        packageName;
  private LeafElement[] children;
  private boolean       expandedDefault;
}
