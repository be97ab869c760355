/*
 * Callbacks for each step of a refactoring operation; each gets a RefactoringEvent that carries
 * the search operation and, when supplied, its search results.
 */
package oracle.jdeveloper.refactoring.events;

import java.util.EventListener;

/**
 * Is told of the steps of refactoring operations.
 */
public interface RefactoringListener extends EventListener
{
  public void beforeRefactor(RefactoringEvent event);

  public void nodesPopulated(RefactoringEvent event);

  public void usagesPopulated(RefactoringEvent event);

  public void beforeDo(RefactoringEvent event);

  public void afterDo(RefactoringEvent event);

  public void beforeUndo(RefactoringEvent event);

  public void afterUndo(RefactoringEvent event);
}
