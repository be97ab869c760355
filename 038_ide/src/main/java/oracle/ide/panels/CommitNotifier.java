package oracle.ide.panels;

/**
 * Something that calls {@link CommitListener}s when its data is committed or cancelled.
 */
public interface CommitNotifier
{
  public void addCommitListener(CommitListener commitListener);

  public void removeCommitListener(CommitListener commitListener);
}
