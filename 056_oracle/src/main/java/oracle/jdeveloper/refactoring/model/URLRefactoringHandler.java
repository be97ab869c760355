package oracle.jdeveloper.refactoring.model;

import oracle.ide.model.Node;
import oracle.ide.model.Project;

/**
 * A URL handler that also applies the refactoring to the usages it found.
 */
public abstract class URLRefactoringHandler extends URLHandler
{
  /**
   * Changes the usages found in the project. Returns false when the change
   * failed and the operation must stop.
   */
  public abstract boolean doChanges(SearchOperation searchOperation,
                                    UsageModel usageModel, Project project);

  /**
   * The nodes doChanges will write to: by default each node that holds a
   * usage.
   */
  public Node[] getAffectedNodes(SearchOperation searchOperation,
                                 UsageModel usageModel, Project project)
  {
    return usageModel.getDistinctNodes();
  }
}
