package oracle.bali.xml.model.task;

/**
 * Work on a model that changes none of its document, such as its selection, done in a
 * transaction so that listeners hear of the change when it commits.
 */
public abstract class NonDomMutationTransactionTask
  extends FixedNameTransactionTask
{
  public NonDomMutationTransactionTask()
  {
    super("NonDomMutation");
  }
}
