package oracle.jdevimpl.refactoring.preview;

import oracle.ide.Context;
import oracle.jdeveloper.refactoring.model.UsageModel;

/**
 * Something whose usages the usages and preview pages show: it searches
 * for them, gives them as a usage model with titles, and can then apply
 * the refactoring to them.
 */
public interface UsageSource
{
  public boolean canSearch();

  public boolean doSearch();

  public UsageModel getUsageModel();

  public boolean doRefactoring();

  public Context getContext();

  public String getShortTitle();

  public String getLongTitle();
}
