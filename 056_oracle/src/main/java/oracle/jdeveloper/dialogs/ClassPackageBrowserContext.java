package oracle.jdeveloper.dialogs;

/**
 * What a view of the class and package browser tells the browser holding it.
 */
interface ClassPackageBrowserContext
{
  /**
   * The user chose an item for good (double click, Enter).
   */
  void classPackageSelected();

  /**
   * Whether the current selection may be taken (OK enabled).
   */
  void enableControls(boolean enable);
}
