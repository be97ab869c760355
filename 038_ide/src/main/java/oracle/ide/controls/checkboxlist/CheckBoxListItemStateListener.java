package oracle.ide.controls.checkboxlist;

/**
 * Told when the check state of an item of a check-box list changes.
 */
public interface CheckBoxListItemStateListener
{
  /** @param source the {@link CheckBoxListCellData} whose state changed. */
  public void stateChanged(Object source);
}
