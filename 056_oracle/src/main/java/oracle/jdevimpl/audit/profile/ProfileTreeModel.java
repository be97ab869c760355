/*
 * Builds a check-box tree of a profile's rules, assists or attributes, chosen by the analyzer
 * class given to the constructor. The first setProfile walks the profile's beans: rules and
 * attributes are grouped into one category node per category name, assists hang directly under the
 * root, and each level is then sorted by the collation key of its display text. Nodes keep only an
 * analyzer class and a name, so labels, descriptions, check states and listeners are looked up in
 * the model's current profile on every call. Checking a node writes the enabled flag of the rule
 * or attribute behind it. Tree events are then fired for the node and for its parent, so category
 * check boxes stay in step.
 */
package oracle.jdevimpl.audit.profile;

import java.beans.PropertyChangeListener;
import java.text.CollationKey;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.tree.TreePath;

import oracle.javatools.util.Log;
import oracle.jdeveloper.audit.analyzer.Assist;
import oracle.jdeveloper.audit.analyzer.Attribute;
import oracle.jdeveloper.audit.analyzer.Category;
import oracle.jdeveloper.audit.analyzer.Profileable;
import oracle.jdeveloper.audit.analyzer.Rule;
import oracle.jdeveloper.audit.service.Profile;
import oracle.jdevimpl.audit.swing.AbstractTreeModel;
import oracle.jdevimpl.audit.swing.CheckBoxTreeModel;

/**
 * Profile tree model.
 */
public class ProfileTreeModel
  extends AbstractTreeModel
  implements CheckBoxTreeModel
{
  // data members
  
  private Class type;
  /**
   * Current profile; every category and leaf resolves its bean through getModel().getProfile(), so
   * reassigning this re-points the whole tree.
   */
  private Profile profile;
  /**
   * Null until the first initialize, and the flag that makes later initialize calls return early.
   */
  private RootNode root;
  
  // trace constants
  
  private static final Log LOG = new Log( "profile", "profile-detail" );
  private static final Log LOG_DETAIL = new Log( "profile-detail" );
  
  private void init()
  {
    // Leaves the tree unbuilt, so the first setProfile builds it.
    root = null;
  }
  
  /**
   * For analyzer type.
   * 
   * @param type analyzer type
   * @see Rule
   * @see Assist
   * @see Attribute
   */
  public ProfileTreeModel( Class type )
  {
    super();
    
    init();
    
    this.type = type;
  }
  
  /**
   * Updates tree with given profile.
   * 
   * @param profile selected profile
   */
  public void setProfile( Profile profile )
  {
    LOG.trace( "setting profile to {0}", profile );
    
    // The profile must be non-null: the first initialize iterates profile.beans(), and every node
    // later reads its text and state from it.
    assert profile != null;
    
    // Assigned before initialize because the build and all node lookups read this field.
    this.profile = profile;
    
    initialize();
  }
  
  //
  // private interface
  //
  
  private void initialize()
  {
    // Only the first call builds nodes; later profiles reuse them and are matched by analyzer
    // class and bean name alone.
    if ( root != null )
    {
      // already initialized
      
      return;
    }
    
    root = new RootNode( this );
    
    // At most one flag is true; for any other type every bean falls through to the skip branch and
    // the root stays empty.
    boolean rules = Rule.class.equals( type );
    boolean assists = Assist.class.equals( type );
    boolean attributes = Attribute.class.equals( type );
    
    // find profileables
    
    Map categories = new HashMap();

    // The categories map is keyed by category name, so each category gets exactly one node however
    // many beans share it.
    for ( Iterator beans = profile.beans(); beans.hasNext(); )
    {
      Object bean = beans.next();
      
      LOG_DETAIL.trace( "getting profileable {0}", bean );
      
      assert bean instanceof Profileable;
      
      Profileable profileable = ( Profileable ) bean;
      
      Class analyzer = profileable.context();
      
      BranchNode branch;
      
      // A bean that is both a Rule and an Assist is kept out of the rules tree and can only appear
      // in the assists tree.
      if ( rules && profileable instanceof Rule )
      {
        if ( profileable instanceof Assist )
        {
          // assists are not listed with rules
          
          continue;
        }
        
        String category = ( ( Rule ) profileable ).getCategory().name();
        
        branch = ( CategoryNode ) categories.get( category );
        
        if ( branch == null )
        {
          // The category node names the root as parent now, but it is added to the root only after
          // the loop, once its children are sorted.
          categories.put
          (
            category,
            branch = new CategoryNode( analyzer, category, root )
          );
        }
      }
      else if ( assists && profileable instanceof Assist )
      {
        // Assists have no category level: they become direct children of the root, giving a
        // two-level tree.
        branch = root;
      }
      else if ( attributes && profileable instanceof Attribute )
      {
        String category = ( ( Attribute ) profileable ).getCategory().name();
      
        branch = ( CategoryNode ) categories.get( category );

        if ( branch == null )
        {
          categories.put
          (
            category,
            branch = new CategoryNode( analyzer, category, root )
          );
        }
      }
      else
      {
        // skip profileables that don't match type
        
        continue;
      }

      // The leaf stores the analyzer class and the bean's name only; the bean itself is fetched
      // again on each use.
      branch.add
      (
        new LeafNode
        (
          analyzer,
          profileable.name(),
          branch
        )
      );
    }
    
    // sort category and profileables
    
    for ( Iterator nodes = categories.values().iterator(); nodes.hasNext(); )
    {
      CategoryNode node = ( CategoryNode ) nodes.next();
      
      // Sorting calls compareTo, which builds and caches each child's collation key from its
      // label, so the profile must already be set.
      node.sort();
      
      // Root children are added unsorted here; the root's own sort follows after the loop.
      root.add( node );
    }
    
    // sort root
    
    root.sort();
    
    // notify of structure change
    
    fireTreeStructureChanged( this, null );
  }
  
  /**
   * @return tree profile
   */
  public Profile getProfile()
  {
    return profile;
  }
  
  //
  // TreeModel interface
  //
  
  public Object getRoot()
  {
    return root;
  }
  
  public Object getChild( Object parent, int index )
  {
    // Works for leaves too, since their child list is empty.
    return ( ( ProfileNode ) parent ).getChildren().get( index );
  }
  
  public int getChildCount( Object parent )
  {
    return ( ( ProfileNode ) parent ).getChildren().size();
  }
  
  public boolean isLeaf( Object node )
  {
    return ( ( ProfileNode ) node ).isLeaf();
  }
  
  // valueForPath not supported
  
  public void valueForPathChanged( TreePath path, Object newValue )
  {
  }
  
  //
  // CheckBoxTreeModel interface
  //
  
  public void stateForPathChanged( TreePath path, Boolean newState )
  {
    // For a category node, setState fans out to every leaf, and each leaf fires its own change
    // events before the events below.
    ProfileNode node = ( ProfileNode ) path.getLastPathComponent();
    
    LOG.trace( "state for {0} changed to {1}", node, newState );
    
    node.setState( newState );
    
    TreePath parentPath = path.getParentPath();
    ProfileNode parent = node.getParent();
    // The path must end below the root: the root's parent is null, so a root path would fail here.
    ProfileNode grandparent = parent.getParent();

    // Reports the changed node at its index under its parent, using the parent's path.
    fireTreeNodesChanged
    (
      this,
      parentPath.getPath(),
      new int[] { parent.indexOf( node ) },
      new Object[] { node }
    );
    
    // The grandparent is null when the node is a category or an assist leaf sitting directly under
    // the root; then one event suffices.
    if ( grandparent != null )
    {
      // fire the change on the parent of the state changing node.
      // this is needed to make the model listener work e.g. to update some other view.
      
      fireTreeNodesChanged
      (
        this,
        parentPath.getParentPath().getPath(),
        new int[] { grandparent.indexOf( parent ) },
        new Object[] { parent }
      );
    }
  }
  
  // CheckBoxTreeModel interface
  
  public int getIndexOfChild( Object parent, Object child )
  {
    // Returns -1 when the parent is a leaf or the child is not found.
    return ( ( ProfileNode ) parent ).indexOf( ( ProfileNode ) child );
  }
  
  public void addPropertyChangeListener( Object object, PropertyChangeListener listener )
  {
    ( ( ProfileNode ) object ).addPropertyChangeListener( listener );
  }
  
  public void removePropertyChangeListener( Object object, PropertyChangeListener listener )
  {
    ( ( ProfileNode ) object ).removePropertyChangeListener( listener );
  }
  
  public Boolean getState( Object object )
  {
    return ( ( ProfileNode ) object ).getState();
  }
  
  public Profileable getProfileable( Object object )
  {
    return ( ( ProfileNode ) object ).getProfileable();
  }

  public String getDescription( Object object )
  {
    return ( ( ProfileNode ) object ).getDescription();
  }
  
  public String convertValueToText( Object value )
  {
    return ( ( ProfileNode ) value ).getText();
  }

  //
  //
  //
  
  public static abstract class ProfileNode
    implements Comparable
  {
    private Class analyzer;
    private String name;
    private BranchNode parent;
    /**
     * Cached collation key of the display text, computed on first compare and never refreshed, so
     * a later label change does not reorder the node.
     */
    private CollationKey key;
    
    protected ProfileNode( Class analyzer, String name, BranchNode parent )
    {
      super();
      
      this.analyzer = analyzer;
      this.name = name;
      this.parent = parent;
    }
    
    public Class getAnalyzer()
    {
      return analyzer;
    }
    
    public String getName()
    {
      return name;
    }
    
    public BranchNode getParent()
    {
      return parent;
    }
    
    public CollationKey getCollationKey()
    {
      if ( key == null )
      {
        // Needs the model's profile and a root collator, because getText reads the bean label and
        // getCollator climbs the parents.
        key = getCollator().getCollationKey( getText() );
      }
      
      return key;
    }
    
    public Collator getCollator()
    {
      // Delegates up the parent chain until RootNode, which overrides this and holds the collator.
      return parent.getCollator();
    }

    public abstract ProfileTreeModel getModel();    
    public abstract Boolean getState();
    public abstract void setState( Boolean state );
    
    public abstract boolean isLeaf();
    public abstract List getChildren();
    public abstract int indexOf( ProfileNode child );

    public Profileable getProfileable()
    {
      return null;
    }
    
    public abstract String getText();
    public abstract String getDescription();
    
    public void addPropertyChangeListener( PropertyChangeListener listener )
    {
    }
    
    public void removePropertyChangeListener( PropertyChangeListener listener )
    {
    }
    
    // Comparable interface
    
    public int compareTo( Object object )
    {
      // Orders nodes by locale-aware collation of their labels, not by their names.
      return getCollationKey().compareTo( ( ( ProfileNode ) object ).getCollationKey() );
    }
    
    // Object interface
    
    public String toString()
    {
      // Gives the bean name, which is what appears in the trace messages.
      return getName();
    }
  }
  
  public static abstract class BranchNode
    extends ProfileNode
  {
    private List list;
    
    private void init()
    {
      list = new ArrayList();
    }
    
    protected BranchNode( Class analyzer, String name, BranchNode parent )
    {
      super( analyzer, name, parent );

      init();
    }
    
    public void add( ProfileNode child )
    {
      list.add( child );
    }

    public void sort()
    {
      // Sorts in place with the nodes' compareTo, that is by collation key.
      Collections.sort( list );
    }
    
    // ProfileNode interface
    
    public boolean isLeaf()
    {
      return false;
    }

    public List getChildren()
    {
      return list;
    }

    public int indexOf( ProfileNode child )
    {
      return list.indexOf( child );
    }
  }
  
  public static class RootNode
    extends BranchNode
  {
    private ProfileTreeModel model;
    private Collator collator;
    
    private void init()
    {
      // Default-locale collator, one per root, shared by every node in that tree.
      collator = Collator.getInstance();
    }
    
    public RootNode( ProfileTreeModel model )
    {
      // The root has no analyzer, name or parent, so its getText and getDescription return null.
      super( null, null, null );
      
      init();
      
      this.model = model;
    }

    public Collator getCollator()
    {
      return collator;
    }

    // ProfileNode interface
    
    public ProfileTreeModel getModel()
    {
      return model;
    }

    public Boolean getState()
    {
      // The root never shows as checked, and setState ignores input for it.
      return Boolean.FALSE;
    }

    public void setState( Boolean state )
    {
    }

    public Profileable getProfileable()
    {
      return null;
    }
    
    public String getText()
    {
      return getName();
    }

    public String getDescription()
    {
      return getName();
    }
  }
  
  public static class CategoryNode
    extends BranchNode
  {
    public CategoryNode( Class analyzer, String name, RootNode parent )
    {
      super( analyzer, name, parent );
    }

    // ProfileNode interface
    
    public ProfileTreeModel getModel()
    {
      return getParent().getModel();
    }

    /**
     * Tri-state result: TRUE when every leaf is enabled, FALSE when none is or the category is
     * empty, null when mixed; for leaves [TRUE, TRUE, FALSE] the first gives TRUE, the third turns
     * it to null.
     */
    public Boolean getState()
    {
      Boolean state;
      
      Iterator children = getChildren().iterator();
      
      if ( ! children.hasNext() )
      {
        // empty category
        
        state = Boolean.FALSE;
      }
      else 
      {
        // Category children are always LeafNode, as initialize adds them.
        LeafNode child = ( LeafNode ) children.next();

        if ( child.getState() == Boolean.TRUE )
        {
          // children checked, state is on
          
          state = Boolean.TRUE;
        
          // Scans the rest only for a leaf that disagrees with the first; one mismatch settles the
          // mixed state and stops the loop.
          for ( ; children.hasNext(); )
          {
            if ( ( ( LeafNode ) children.next() ).getState() == Boolean.FALSE )
            {
              // at least one child is unchecked, state is unknown
              
              state = null;
              
              break;
            }
          }
        }
        else
        {
          // children unchecked, state is off
          
          state = Boolean.FALSE;
          
          for ( ; children.hasNext(); )
          {
            if ( ( ( LeafNode ) children.next() ).getState() == Boolean.TRUE )
            {
              // at least one child is checked, state is unknown
              
              state = null;
              
              break;
            }
          }
        }
      }
      
      return state;
    }

    public void setState( Boolean state )
    {
      // Passes the same state to every leaf; each leaf updates its bean and fires its own events.
      for ( Iterator children = getChildren().iterator(); children.hasNext(); )
      {
        LeafNode leaf = ( LeafNode ) children.next();

        leaf.setState( state );
      }
    }

    public Profileable getProfileable()
    {
      // The category's profileable is its Category bean, found by the analyzer class and category
      // name.
      return getModel().getProfile().getBean( getAnalyzer(), getName() );
    }
    
    public String getText()
    {
      Profile profile = getModel().getProfile();
      // Assumes the bean stored under a category name is a Category.
      Category profileable = ( Category ) profile.getBean( getAnalyzer(), getName() );
      
      return profileable.label();
    }
    
    public String getDescription()
    {
      Profile profile = getModel().getProfile();
      Category profileable = ( Category ) profile.getBean( getAnalyzer(), getName() );
      
      return profileable.description();
    }
    
    public void addPropertyChangeListener( PropertyChangeListener listener )
    {
      for ( Iterator children = getChildren().iterator(); children.hasNext(); )
      {
        ( ( LeafNode ) children.next() ).addPropertyChangeListener( listener );
      }
    }
    
    public void removePropertyChangeListener( PropertyChangeListener listener )
    {
      for ( Iterator children = getChildren().iterator(); children.hasNext(); )
      {
        ( ( LeafNode ) children.next() ).removePropertyChangeListener( listener );
      }
    }
  }
  
  public static class LeafNode
    extends ProfileNode
  {
    public LeafNode( Class analyzer, String name, BranchNode category )
    {
      super( analyzer, name, category );
    }

    // ProfileNode interface
    
    public ProfileTreeModel getModel()
    {
      return getParent().getModel();
    }

    public Boolean getState()
    {
      // Any bean that is not a Rule is treated as an Attribute.
      Profileable profileable = getProfileable();
      
      Boolean state;
      
      if ( profileable instanceof Rule )
      {
        state = ( ( Rule ) profileable ).isEnabled();
      }
      else
      {
        state = ( ( Attribute ) profileable ).isEnabled();
      }
      
      LOG_DETAIL.trace( "getting state of node {0} as {1}", this, state );
      
      return state;
    }

    public void setState( Boolean state )
    {
      LOG.trace( "setting state of node {0} to {1}", this, state );
      
      Profileable profileable = getProfileable();
      // The state must be non-null: a null state throws here, so leaves accept only TRUE or FALSE.
      boolean enabled = state.booleanValue();
      
      if ( profileable instanceof Rule )
      {
        ( ( Rule ) profileable ).setEnabled( enabled );
      }
      else
      {
        ( ( Attribute ) profileable ).setEnabled( enabled );
      }
      
      ProfileNode parent = getParent();
      ProfileNode grandparent = parent.getParent();
      ProfileTreeModel model = getModel();
      
      // The path runs from the root to this leaf's parent: [root] for an assist, [root, category]
      // for a rule or attribute.
      model.fireTreeNodesChanged
      (
        model,
        grandparent == null ? new Object[] { parent } : new Object[] { grandparent, parent },
        new int[] { parent.indexOf( this ) },
        new Object[] { this }
      );
      
      // Also reports the category under the root, so views showing its derived tri-state repaint.
      if ( grandparent != null )
      {
        // fire the change on the category node as well.
        // this is needed to make the model listener work e.g. to update some other view.
        
        model.fireTreeNodesChanged
        (
          model,
          new Object[] { grandparent },
          new int[] { grandparent.indexOf( parent ) },
          new Object[] { parent }
        );
      }
    }

    public boolean isLeaf()
    {
      return true;
    }

    public List getChildren()
    {
      // Shared immutable empty list, so leaf children cannot be added.
      return Collections.EMPTY_LIST;
    }

    public int indexOf( ProfileNode child )
    {
      return -1;
    }

    public Profileable getProfileable()
    {
      Profile profile = getModel().getProfile();
      // Looked up on every call, so the bean always comes from the model's current profile.
      Profileable profileable = profile.getBean( getAnalyzer(), getName() );
      
      return profileable;
    }

    public String getText()
    {
      Profileable profileable = getProfileable();
      
      return profileable.label();
    }
    
    public String getDescription()
    {
      Profileable profileable = getProfileable();
      
      return profileable.description();
    }
    
    public void addPropertyChangeListener( PropertyChangeListener listener )
    {
      Profileable profileable = getProfileable();
      
      // The listener attaches to the bean of the profile current at call time; after a later
      // setProfile it stays on the old bean.
      profileable.addPropertyChangeListener( listener );
    }
    
    public void removePropertyChangeListener( PropertyChangeListener listener )
    {
      Profileable profileable = getProfileable();
      
      profileable.removePropertyChangeListener( listener );
    }
  }
}
