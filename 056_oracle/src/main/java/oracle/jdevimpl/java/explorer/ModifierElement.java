/*
 * Base for explorer elements that carry Java modifiers. It stores the modifier bits and, when
 * access icons are turned on, builds a composite icon. The access icon is chosen in the order
 * public, protected, private and then package. The static overlay is stacked on it, then either
 * final or abstract, and the result is placed beside the element's own icon.
 */
package oracle.jdevimpl.java.explorer;

import java.lang.reflect.Modifier;

import javax.swing.Icon;

import oracle.javatools.parser.java.v2.model.SourceHasModifiers;
import oracle.jdevimpl.java.JavaArb;

public abstract class ModifierElement extends JavaCodeElement
{
  ModifierElement(SourceHasModifiers symbol, JavaExplorerOptions options)
  {
    super(symbol);

    // The modifiers must be stored first, because the icon block below reads them back through
    // getModifiers().
    setModifiers(getModifiers(symbol));

    if(options.getShowAccessIcons())
    {
      int modifiers;

      modifiers = getModifiers();
      Icon accessIcon;
      
      // Generate basic icon.
      
      if(Modifier.isPublic(modifiers))
      {
        accessIcon = JavaArb.getIcon(JavaArb.EXPLORER_ICON_PUBLIC);
      }
      else
      if(Modifier.isProtected(modifiers))
      {
        accessIcon = JavaArb.getIcon(JavaArb.EXPLORER_ICON_PROTECTED);
      }
      else
      if(Modifier.isPrivate(modifiers))
      {
        accessIcon = JavaArb.getIcon(JavaArb.EXPLORER_ICON_PRIVATE);
      }
      else
      {
        accessIcon = JavaArb.getIcon(JavaArb.EXPLORER_ICON_PACKAGE);
      }
      
      // Add static?
      
      if(Modifier.isStatic(modifiers))
      {
        Icon staticIcon;
        
        staticIcon = JavaArb.getIcon(JavaArb.EXPLORER_ICON_STATIC);
        // Each overlay wraps the previous result. For a public static final member, the final
        // overlay sits over the static overlay, which sits over the public icon.
        accessIcon = new OverlayedIcon(staticIcon, accessIcon);
      }
      
      // Add final or abstract?
      
      if(Modifier.isFinal(modifiers))
      {
        Icon finalIcon;
        
        finalIcon = JavaArb.getIcon(JavaArb.EXPLORER_ICON_FINAL);
        accessIcon = new OverlayedIcon(finalIcon, accessIcon);
      }
      else
      if(Modifier.isAbstract(modifiers))
      {
        Icon abstractIcon;
        
        abstractIcon = JavaArb.getIcon(JavaArb.EXPLORER_ICON_ABSTRACT);
        accessIcon = new OverlayedIcon(abstractIcon, accessIcon);
      }
      
      Icon sidedIcon;
      
      // The no-argument getIcon() supplies the element's current icon. The access composite goes
      // beside it, and the pair replaces the element's icon.
      sidedIcon = new SideBySideIcon(getIcon(), accessIcon, 1);
      
      // Attach it to the element.
      
      setIcon(sidedIcon);
    }
  }

  protected static int getModifiers(SourceHasModifiers symbol)
  {
    return(symbol.getModifiers());
  }

  private static String getModifierText(int modifiers)
  {
    return(Modifier.toString(modifiers));
  }

  public int getModifiers()
  {
    return(modifiers);
  }

  protected void setModifiers(int modifiers)
  {
    this.modifiers = modifiers;
  }

  protected int   modifiers;
}
