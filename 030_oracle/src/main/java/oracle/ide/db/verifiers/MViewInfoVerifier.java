package oracle.ide.db.verifiers;

import javax.swing.JComboBox;

import oracle.ide.db.UIArb;
import oracle.javatools.db.ora.MaterializedView;

/**
 * What may change in a materialized view's refresh settings.
 */
public class MViewInfoVerifier extends SchemaObjectInfoVerifier
{
  public boolean canRefreshType()
  {
    return isEditable();
  }

  public boolean canRefreshMethod()
  {
    return isEditable();
  }

  public boolean canRefreshWhen()
  {
    return isEditable();
  }

  public boolean canRefreshUseRollback()
  {
    return isEditable();
  }

  public boolean canRefreshConstraints()
  {
    return isEditable();
  }

  /**
   * Selects the label of the key the view refreshes with ("" when none is set).
   */
  public void setupRefreshCombo(JComboBox combo, MaterializedView.RefreshWith refreshWith)
  {
    if (refreshWith == MaterializedView.RefreshWith.ROWID)
    {
      combo.setSelectedItem(UIArb.getString(625));
    }
    else if (refreshWith == MaterializedView.RefreshWith.PRIMARY_KEY)
    {
      combo.setSelectedItem(UIArb.getString(624));
    }
    else
    {
      combo.setSelectedItem("");
    }
    combo.setEnabled(canRefreshType());
  }
}
