package oracle.dbtools.raptor.controls.display;

/**
 * Told when the selection of the display it depends on changes.
 */
public interface ISelectionChangeListener
{
  void parentSelectionChanged();
}
