package oracle.ide.panels;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * An entry in the tree of pages of a dialog such as Preferences: a label, an optional icon, the
 * page to show (made when first selected) and the entries under it.
 */
public class Navigable extends MetaTraversable
{
  /** Orders navigables by their labels, ignoring case. */
  public static final Comparator NAVIGABLE_COMPARATOR = new Comparator()
  {
    public int compare(Object a, Object b)
    {
      return String.valueOf(((Navigable) a).getShortLabel())
        .compareToIgnoreCase(String.valueOf(((Navigable) b).getShortLabel()));
    }
  };

  private String _shortLabel;
  private Icon _icon;
  private final List _children = new ArrayList();

  /**
   * An entry whose subclass makes its page (newTraversable) and its children.
   */
  public Navigable(String shortLabel)
  {
    this(shortLabel, null);
  }

  /**
   * @param traversableClass the page class; null for an entry that only groups others.
   */
  public Navigable(String shortLabel, Class traversableClass)
  {
    super(traversableClass);
    _shortLabel = shortLabel;
  }

  /**
   * An entry with its page class and child entries.
   */
  public Navigable(String shortLabel, Class traversableClass, Navigable[] children)
  {
    this(shortLabel, traversableClass);
    for (int i = 0; children != null && i < children.length; i++)
    {
      addChildNavigable(children[i]);
    }
  }

  /** An entry whose page is made with the constructor taking those argument types. */
  public Navigable(String shortLabel, Class traversableClass, Class[] constructorArgTypes,
                   Object[] constructorArgs)
  {
    super(traversableClass, constructorArgTypes, constructorArgs);
    _shortLabel = shortLabel;
  }

  public String getShortLabel()
  {
    return _shortLabel;
  }

  public void setShortLabel(String shortLabel)
  {
    _shortLabel = shortLabel;
  }

  public String getLongLabel()
  {
    return _shortLabel;
  }

  public Icon getIcon()
  {
    return _icon;
  }

  public void setIcon(Icon icon)
  {
    _icon = icon;
  }

  public void addChildNavigable(Navigable child)
  {
    _children.add(child);
  }

  public Navigable[] getChildNavigables()
  {
    return (Navigable[]) _children.toArray(new Navigable[_children.size()]);
  }

  /**
   * The tree node that shows this entry and its children in a dialog's tree; null leaves the
   * entry out (e.g. a page that does not apply to the dialog's data).
   */
  public DefaultMutableTreeNode createTreeNode(NavigableContext nc)
  {
    final DefaultMutableTreeNode node = new DefaultMutableTreeNode(this);
    for (int i = 0; i < _children.size(); i++)
    {
      final DefaultMutableTreeNode child = ((Navigable) _children.get(i)).createTreeNode(nc);
      if (child != null)
        node.add(child);
    }
    return node;
  }

  public String toString()
  {
    return _shortLabel;
  }
}
