// Stand-in for the EWT widget library (oracle.bali.ewt.wizard): a wizard for editing, over Swing.
package oracle.bali.ewt.wizard;

/**
 * A wizard over settings that already exist: the user may visit the pages in any order and
 * finish from any page.
 */
public class ReentrantWizard extends Wizard
{
  public ReentrantWizard()
  {
    super();
    setMustFinish(false);
  }
}
