package oracle.dbtools.raptor.controls;

/**
 * Told when the state its actions depend on changed (an edited table's rows), so it can enable
 * or disable them again.
 */
public interface IActionUpdater {
  void updateActions();
}
