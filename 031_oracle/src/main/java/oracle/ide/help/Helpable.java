package oracle.ide.help;

/**
 * Something that knows the help topic for itself.
 */
public interface Helpable
{
  public HelpInfo getHelpInfo();
}
