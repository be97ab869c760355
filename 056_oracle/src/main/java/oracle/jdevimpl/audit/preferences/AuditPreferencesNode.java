package oracle.jdevimpl.audit.preferences;

import oracle.ide.panels.Navigable;
import oracle.ide.panels.Traversable;
import oracle.javatools.util.FormatBundle;
import oracle.javatools.util.Log;
import oracle.jdevimpl.audit.AuditBundle;
import oracle.jdevimpl.audit.profile.AuditProfilePanel;
import oracle.jdevimpl.audit.profile.ProfileModel;

/**
 * Provides the tree navigable for all audit preferences. It also provides
 * a tree navigable that serves as the parent for the "Profiles" node.
 */
public class AuditPreferencesNode extends Navigable {
  // The model with all defined audit profiles.
  private ProfileModel profiles;
  // The parent node, or null if a root node.
  private AuditPreferencesNode parent;
  // The children of this node.
  private Navigable[] children;
  
  /** A format bundle for NLS strings from this package. */
  private static final FormatBundle bundle = new FormatBundle(AuditBundle.class);
  /** The log for this package. */
  private static final Log LOG = new Log("preferences");
  
  /**
   * Creates a top-level tree node, for setting and all profile subsettings.
   */
  public AuditPreferencesNode() {
    // The parent stays null here, which marks this node as the root everywhere below.
    super(bundle.get("preferences.audit.node.label"));
    LOG.trace("created root preferences node {0}", this);
  }
  
  /**
   * Creates a tree node for the "profiles" subnode.
   *
   * @param parent The parent node, must not be <code>null</code>.
   */
  public AuditPreferencesNode(AuditPreferencesNode parent) {
    super(bundle.get("preferences.audit.profiles.node.label"));
    this.parent = parent;
    LOG.trace("created child preferences node {0}", this);
  }
  
  /** @see oracle.ide.panels.Navigable#newTraversable() */
  public Traversable newTraversable() {
    // The root shows the general preferences panel and the child shows the profile panel, both
    // over the same profile model.
    if (parent == null) {
      LOG.trace("creating new root traversable");
      return new AuditPreferencesPanel(getProfiles());
    }
    else {
      LOG.trace("creating new profile traversable");
      return new AuditProfilePanel(getProfiles());
    }
  }
  
  /** @see oracle.ide.panels.Navigable#getChildNavigables() */
  public Navigable[] getChildNavigables() {
    // Children are built once and cached, so repeated calls return the same child node instances.
    if (children == null)
      children = createChildren();
    return children;
  }
  
  /**
   * Creates an array for the node children.
   *
   * @return An array of child tree nodes, never <code>null</code>, may be empty
   *   if there are no child nodes.
   */
  protected Navigable[] createChildren() {
    // Only the root has a child, the "Profiles" node, which has none, so the tree is at most two
    // levels deep.
    if (parent == null)
      return new Navigable[]{new AuditPreferencesNode(this)};
    return new Navigable[0];
  }
  
  /**
   * Returns the model with all defined audit profiles.
   *
   * @return The profiles model, never <code>null</code>.
   */
  private ProfileModel getProfiles() {
    // The root creates the model lazily and the child reuses the root's, so both panels edit one
    // shared ProfileModel.
    if (profiles == null)
      if (parent == null)
        profiles = new ProfileModel();
      else
        profiles = parent.getProfiles();
    return profiles;
  }
}
