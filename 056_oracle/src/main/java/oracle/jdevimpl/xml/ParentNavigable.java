package oracle.jdevimpl.xml;

import java.awt.Component;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;

import oracle.ide.panels.Navigable;
import oracle.ide.panels.NavigableContext;
import oracle.ide.panels.Traversable;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.Namespace;

/**
 * A navigable whose tree node has a child node for each element of a list found in the dialog's
 * data (the file groups of a deployment profile, say). Each element's node, and the nodes of the
 * pages under it, show their pages with the element put in the context under the element's key,
 * so one page class serves every element.
 */
public abstract class ParentNavigable extends Navigable
{
  /**
   * The context key of the tree node of the element a page shows.
   */
  public static final String TREE_NODE_KEY = "ParentNavigable.tree-node"; // NOI18N

  protected ParentNavigable(String shortLabel, Class traversableClass)
  {
    super(shortLabel, traversableClass);
  }

  /**
   * The elements to show, from the dialog's data.
   */
  protected abstract Iterator getChildIterator(Namespace dataScope);

  /**
   * The tree node of an element, usually made with
   * {@link #createTreeNode(NavigableContext, Object, String, String, Class, Navigable[])}.
   */
  protected abstract DefaultMutableTreeNode createTreeNode(NavigableContext nc, Object childElement);

  protected static Iterator emptyIterator()
  {
    return Collections.EMPTY_LIST.iterator();
  }

  public DefaultMutableTreeNode createTreeNode(NavigableContext nc)
  {
    DefaultMutableTreeNode node = super.createTreeNode(nc);
    Namespace scope = nc != null ? nc.getScope() : null;
    if (scope != null)
    {
      for (Iterator it = getChildIterator(scope); it.hasNext(); )
      {
        DefaultMutableTreeNode child = createTreeNode(nc, it.next());
        if (child != null)
          node.add(child);
      }
    }
    return node;
  }

  /**
   * The tree node of one element: its page is of <code>traversableClass</code>, labelled
   * <code>label</code>, with the pages of <code>childNavigables</code> under it; all of them see
   * the element under <code>key</code>.
   */
  protected static DefaultMutableTreeNode createTreeNode(NavigableContext nc, Object data,
                                                         String key, String label,
                                                         Class traversableClass,
                                                         Navigable[] childNavigables)
  {
    ElementNavigable navigable = new ElementNavigable(label, traversableClass, null, key, data);
    DefaultMutableTreeNode node = new DefaultMutableTreeNode(navigable);
    navigable._treeNode = node;
    addChildren(nc, node, childNavigables, key, data);
    return node;
  }

  private static void addChildren(NavigableContext nc, DefaultMutableTreeNode parent,
                                  Navigable[] children, String key, Object data)
  {
    for (int i = 0; children != null && i < children.length; i++)
    {
      ElementNavigable wrapped =
        new ElementNavigable(children[i].getShortLabel(), null, children[i], key, data);
      DefaultMutableTreeNode node = new DefaultMutableTreeNode(wrapped);
      wrapped._treeNode = ((ElementNavigable) parent.getUserObject())._treeNode;
      parent.add(node);
      addChildren(nc, node, children[i].getChildNavigables(), key, data);
    }
  }

  /**
   * The navigable of an element's page, or of a page under it.
   */
  public static final class ElementNavigable extends Navigable
  {
    private final Navigable _delegate;
    private final String _key;
    private final Object _data;
    private String _label;
    /** The node of the element (for pages under it, the element's node too). */
    DefaultMutableTreeNode _treeNode;

    ElementNavigable(String label, Class traversableClass, Navigable delegate, String key,
                     Object data)
    {
      super(label, traversableClass != null ? traversableClass
                   : (delegate != null && delegate.getTraversableClassName() != null
                      ? WrappedPage.class : null));
      _delegate = delegate;
      _key = key;
      _data = data;
      _label = label;
    }

    public Object getData()
    {
      return _data;
    }

    public String getShortLabel()
    {
      return _label;
    }

    public String getLongLabel()
    {
      return _label;
    }

    public String toString()
    {
      return _label;
    }

    void setLabel(String label)
    {
      if (_delegate == null)
        _label = label;
    }

    public Traversable newTraversable()
    {
      Traversable page = _delegate != null ? _delegate.newTraversable() : super.newTraversable();
      return page == null ? null : new WrappedPage(page, this);
    }

    void putData(TraversableContext tc)
    {
      tc.findAndReplace(_key, _data);
      if (_treeNode != null)
        tc.findAndReplace(TREE_NODE_KEY, _treeNode);
    }
  }

  /**
   * A page that sees its element: the element is put in the context before the page is entered
   * or left.
   */
  public static final class WrappedPage implements Traversable
  {
    private final Traversable _page;
    private final ElementNavigable _navigable;

    WrappedPage(Traversable page, ElementNavigable navigable)
    {
      _page = page;
      _navigable = navigable;
    }

    public void onEntry(TraversableContext tc)
    {
      _navigable.putData(tc);
      _page.onEntry(tc);
    }

    public void onExit(TraversableContext tc) throws TraversalException
    {
      _navigable.putData(tc);
      _page.onExit(tc);
    }

    public Component getComponent()
    {
      return _page.getComponent();
    }

    public Object getExitTransition()
    {
      return _page.getExitTransition();
    }

    public String getHelpID()
    {
      return _page.getHelpID();
    }
  }
}
