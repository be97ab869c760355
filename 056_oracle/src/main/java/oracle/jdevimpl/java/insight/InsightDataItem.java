/*
 * Wraps one parser element as an entry in an insight list, deriving its name, type cell, display
 * text and icon from the element's kind. The display-cell, display-text and icon methods switch on
 * the same kind codes and throw RuntimeException for a kind they do not handle, so a new kind has
 * to be added to each of them. Display text and icon are computed on first request and cached.
 * setFullSignature and setShowAccessIcon therefore only take effect if called before those first
 * requests. A kind 1 element named "*" is shown as a package.
 */
package oracle.jdevimpl.java.insight;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.Icon;

import oracle.ide.Context;
import oracle.ide.ceditor.htmlpopup.ContentProvider;
import oracle.ide.ceditor.insight.ListDataItem;
import oracle.javatools.parser.java.v2.JavaConstants;
import oracle.javatools.parser.java.v2.model.JavaElement;
import oracle.javatools.parser.java.v2.model.JavaHasName;
import oracle.javatools.parser.java.v2.model.JavaHasType;
import oracle.javatools.parser.java.v2.model.JavaLocalVariable;
import oracle.javatools.parser.java.v2.model.JavaMember;
import oracle.javatools.parser.java.v2.model.JavaMethod;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.JavaVariable;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceMember;
import oracle.jdeveloper.icons.JavaIcons;
import oracle.jdevimpl.java.JavaArb;
import oracle.jdevimpl.java.explorer.OverlayedIcon;
import oracle.jdevimpl.java.explorer.SideBySideIcon;
import oracle.jdevimpl.javadoc.popup.SourceMemberProvider;

class InsightDataItem
  extends ListDataItem
  implements JavaConstants
{
  /**
   * The wrapped element; every kind-based method reads its element kind.
   */
  private JavaElement item;
  /**
   * Cache filled by the first getDisplayText call.
   */
  private String displayText;
  /**
   * Cache filled by getIcon, including any access overlay.
   */
  private Icon itemIcon;
  /**
   * For kind 8, chooses the parameter-type signature over the "(...)" form in both the name cell
   * and the display text.
   */
  private boolean fullSignature;
  private boolean showAccessIcons;

  /**
   * One item per element, in list order; an empty list yields an empty array.
   */
  static InsightDataItem[] createInsightDataItems(ArrayList<JavaElement> list )
  {
    int count = list.size();
    InsightDataItem[] outArray = new InsightDataItem[count];
    int i = 0;
    for(JavaElement javaElement: list)
    {
      outArray[i++] = new InsightDataItem(javaElement );
    }
    return outArray;
  }

  // modifier methods
  void setFullSignature() { fullSignature = true; }
  void setShowAccessIcon() { showAccessIcons = true; }
  //constructor methods
  InsightDataItem(JavaElement result)
  {
    initFields();
    item = result;
  }

  private void initFields()
  {
    fullSignature = false;
    showAccessIcons = false;
  }

  @Override
  public String toString()
  {
    return getDisplayText();
  }

  // DataItem interfaces
  public String getName()
  {
    // For kind 9 only the part after the last dot is returned, e.g. "java.util" gives "util";
    // other kinds return the full name, and an element without a name gives "".
    if ( item instanceof JavaHasName )
    {
      String name = ((JavaHasName)item).getName();
      if ( item.getElementKind() != 9 )
      {
        return name;
      }
      int lastDot = name.lastIndexOf('.');
      if ( lastDot != -1 )
      {
        return name.substring(lastDot+1);
      }
      else
      {
        return name;
      }
    }
    else
    {
      return "";
    }
  }

  protected String getDisplayCellType()
  {
    int itemType = item.getElementKind();
    switch (itemType)
    {
      // Kind 1 shows the package label only for "*", otherwise an empty type cell.
      case 1:
        {
          if ("*".equals(getName()))
            return PACKAGE_TYPE;
          else
            return "";
        }
      case 9:
        return PACKAGE_TYPE;
      case 3:
      case 10:
        {
          JavaType c = (JavaType)item;
          if ( c.isAnnotation() ) {
              return ANNOTATION_TYPE;
          }
          if ( c.isInterface() ) {
              return INTERFACE_TYPE;
          }
          return CLASS_TYPE;
        }
      case 4:
      case 5:
      case 7:
      case 8:
      case 14:
      case 16:
      {
        // These kinds show the name of their resolved type, or an empty cell when it is
        // unresolved.
        JavaHasType ht = (JavaHasType)item;
        JavaType result = ht.getResolvedType();
        if(result != null)
          return result.getName();

        return "";
      }
      case 15:
        return LABEL_TYPE;
      default:
        throw new RuntimeException("Not an item type "+itemType);
    }
  }

  protected String getDisplayCellName()
  {
    int itemType = item.getElementKind();
    switch (itemType)
    {
      case 1:
      {
        if(item instanceof JavaHasName)
            return getName();
        else
            return "";
      }
      case 3:
      case 5:
      case 7:
      case 9:
      case 10:
      case 14:
      case 15:
      case 16:
        return getName();
      case 4:
        return ((JavaMethod)item).getName();
      // Kind 8 is shown as its signature, short or full according to fullSignature.
      case 8:
      {
        JavaMethod m = (JavaMethod)item;
        if(fullSignature)
          return getShortSignature(m);
        else
          return getVeryShortSignature(m);
      }
      default:
         throw new RuntimeException("Not an item type"+itemType);
    }
  }

  /**
   * Puts the type before the name; e.g. a kind 8 method foo with return type R and parameter types
   * A and B gives "R foo(...)", or "R foo(A,B)" once setFullSignature was called. Kind 4 uses the
   * bare name.
   */
  protected String getDisplayTextImpl()
  {
    int itemType = item.getElementKind();
    switch (itemType)
    {

      case 3:
      case 9:
      case 10:
      case 15:
        return getName();

      case 1:
        {
            if(item instanceof JavaHasName)
                return getName();
            else
                return "";
        }

      case 4:
      case 8:
      {
        JavaMethod m = (JavaMethod)item;

        String signature;
        if(itemType==4)
          signature = m.getName();
        else
        {
          if(fullSignature)
            signature = getShortSignature(m);
          else
            signature = getVeryShortSignature(m);
        }
        JavaType returnType = m.getReturnType();
        if(returnType != null)
          return returnType.getName() + ' ' + signature;
        else
          return signature;
      }
      case 5:
      case 7:
      case 14:
      case 16:
      {
        // Variable kinds give "T name", or the name alone when the type is unresolved.
        JavaVariable v = (JavaVariable)item;
        String variableName = v.getName();
        JavaType variableType = v.getResolvedType();
        if(variableType!=null)
          return variableType.getName() + ' ' + variableName;
        else
          return variableName;
      }
      default:
         throw new RuntimeException("Not an item type"+itemType);
    }
  }

  public final Icon getIcon()
  {
    if ( itemIcon != null )
    {
      return itemIcon;
    }
    int type = item.getElementKind();
    switch (type)
    {
      // Kind 1 falls through to the kind 9 icon only when named "*"; otherwise it returns null and
      // caches nothing.
      case 1:
      {
        if(!"*".equals(getName()))
          return null;
      }
      case 9:
        itemIcon = JavaIcons.getIcon( 5 );
        break;

      case 3:
      case 10:
      {
        JavaType t = (JavaType)item;
        if (t.isInterface())
          itemIcon = JavaIcons.getIcon( 1 );
        else
          itemIcon = JavaIcons.getIcon( 0 );
        break;
      }
      // Kind 15 has no icon and nothing is cached, so the switch runs again on every call.
      case 15:
      {
        return null;
      }
      case 4:
      case 8:
        itemIcon = JavaIcons.getIcon( 3 );
        break;
      case 5:
      case 7:
      case 14:
      case 16:
        itemIcon = JavaIcons.getIcon( 2 );
        break;
      default:
         throw new RuntimeException("Not an item type"+type);
    }


    // adjust the icon if need be
    if(      showAccessIcons
        &&  (    type==3
              || type==4
              || type==8
              || type==5   ))
    {
      Icon accessIcon;
      int modifiers = item.getModifiers();

      if(Modifier.isPublic(modifiers))
      {
        accessIcon = JavaArb.getIcon( JavaArb.EXPLORER_ICON_PUBLIC );
      }
      else
      {
        if(Modifier.isProtected(modifiers))
        {
          accessIcon = JavaArb.getIcon( JavaArb.EXPLORER_ICON_PROTECTED );
        }
        else
        {
          if(Modifier.isPrivate(modifiers))
          {
            accessIcon = JavaArb.getIcon( JavaArb.EXPLORER_ICON_PRIVATE );
          }
          else
          {
            accessIcon = JavaArb.getIcon( JavaArb.EXPLORER_ICON_PACKAGE );
          }
        }
      }
      if(Modifier.isStatic(modifiers))
      {
        Icon staticIcon = JavaArb.getIcon( JavaArb.EXPLORER_ICON_STATIC );
        accessIcon = new OverlayedIcon( staticIcon, accessIcon);
      }

      if(Modifier.isFinal(modifiers))
      {
        Icon finalIcon = JavaArb.getIcon( JavaArb.EXPLORER_ICON_FINAL );
        accessIcon = new OverlayedIcon( finalIcon, accessIcon);
      }
      else
      {
        if(Modifier.isAbstract(modifiers))
        {
          Icon abstractIcon = JavaArb.getIcon( JavaArb.EXPLORER_ICON_ABSTRACT );
          accessIcon = new OverlayedIcon( abstractIcon, accessIcon);
        }
      }

      // The combined icon replaces the cached base icon, so the overlay is built once.
      itemIcon = new SideBySideIcon( itemIcon, accessIcon,
          1);
    }
    return itemIcon;
  }

    public String getDisplayText()
    {
        if ( displayText == null )
        {
            displayText = getDisplayTextImpl();
        }
        return displayText;
    }

    public boolean belongsToClass()
    {
        return false;
    }

    public String declaringClass()
    {
        // Only kinds 4, 5 and 8 report the name of their owning class; every other kind gives "".
        int type = item.getElementKind();

        switch (type)
        {
        case 4:
        case 5:
        case 8:
            JavaMember member = (JavaMember)item;
            return member.getOwningClass().getName();
        default:
            return "";
        }
    }

    public boolean isDeprecated()
    {
        return item.isDeprecated();
    }

    public int getItemType()
    {
        return item.getElementKind();
    }

    public JavaElement getUnderlyingItem()
    {
        return item;
    }

    @Override
    public ContentProvider getContentProvider(Context context)
    {
        // Only elements whose source element is a SourceMember get a documentation provider; the
        // rest return null.
        ContentProvider ret = null;
        JavaElement javaElement = getUnderlyingItem();
        SourceElement sourceElement = javaElement.getSourceElement();
        if (sourceElement instanceof SourceMember)
        {
            SourceMember sourceMember = (SourceMember)sourceElement;
            ret = new SourceMemberProvider(context, sourceMember);
        }
        return ret;
    }

  /**
   * Joins resolved parameter type names with commas and no spaces, writing "<unknown>" for an
   * unresolved one; e.g. "m(A,<unknown>)".
   */
  private static String getShortSignature( JavaMethod method)
  {
    String methodName = method.getName();
    Collection parameters = method.getParameters();
    if(parameters.isEmpty())
    {
      return methodName + "()";
    }
    else
    {
      StringBuffer buffer = new StringBuffer( methodName);
      buffer.append('(');
      Iterator iterator = parameters.iterator();
      boolean needComma = false;
      while(iterator.hasNext())
      {
        if(needComma)
          buffer.append(',');

        JavaLocalVariable v = (JavaLocalVariable)iterator.next();
        JavaType type = v.getResolvedType();
        if(type != null)
          buffer.append(type.getName());
        else
          buffer.append("<unknown>");

        needComma = true;
      }
      buffer.append(')');
      return buffer.toString();
    }
  }

  /**
   * Only tells whether parameters exist: "m()" or "m(...)".
   */
  private static String getVeryShortSignature( JavaMethod method) {
    String methodName = method.getName();
    if(method.getParameters().isEmpty())
    {
      return methodName + "()";
    }
    else
    {
      return methodName + "(...)";
    }
  }

  /**
   * Localized labels, loaded once when the class is initialized.
   */
  private static final String PACKAGE_TYPE = JavaArb.getString(JavaArb.INSIGHT_PACKAGE_TYPE);
  private static final String CLASS_TYPE = JavaArb.getString(JavaArb.INSIGHT_CLASS_TYPE);
  private static final String LABEL_TYPE = JavaArb.getString(JavaArb.INSIGHT_LABEL_TYPE);
  private static final String INTERFACE_TYPE = JavaArb.getString(JavaArb.INSIGHT_INTERFACE_TYPE);
  private static final String ANNOTATION_TYPE = JavaArb.getString(JavaArb.INSIGHT_ANNOTATION_TYPE);
}
