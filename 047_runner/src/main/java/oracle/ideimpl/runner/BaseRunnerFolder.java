package oracle.ideimpl.runner;

import oracle.ide.model.DefaultFolder;

/*
 * A folder of the run manager's lightweight model: the run manager
 * itself and its Processes folder.
 */

abstract class BaseRunnerFolder
  extends DefaultFolder
{
  BaseRunnerFolder()
  {
    super();
  }

  /**
   * The number of elements in this folder.
   */
  int countChildren()
  {
    return size();
  }
}
