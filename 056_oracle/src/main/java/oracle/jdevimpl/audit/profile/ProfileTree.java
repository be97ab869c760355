/*
 * A check-box tree shown through a ProfileTreeModel; setProfile hands the selected profile
 * straight to that model.
 */
package oracle.jdevimpl.audit.profile;

import oracle.jdeveloper.audit.service.Profile;
import oracle.jdevimpl.audit.swing.CheckBoxTree;

/**
 * Profile tree.
 */
public class ProfileTree
  extends CheckBoxTree
{
  public ProfileTree( ProfileTreeModel model )
  {
    super( model );
  }
  
  /**
   * The cast relies on the tree still holding a ProfileTreeModel, as the constructor supplied.
   */
  public void setProfile( Profile profile )
  {
    ( ( ProfileTreeModel ) getModel() ).setProfile( profile );
  }
}
