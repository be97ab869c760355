package oracle.ide.ceditor;

import oracle.ide.help.HelpInfo;

/**
 * Gives the help of what is at a code editor's caret.
 */
public interface HelpableProvider
{
  /**
   * @return the help of the text at the editor's caret, or null to leave it to others
   */
  HelpInfo getHelpInfo(CodeEditor editor);
}
