package oracle.ide.help;

import javax.swing.JComponent;

import oracle.bali.ewt.help.HelpUtils;
import oracle.ide.Context;

/**
 * The IDE's help system. The help extension installs the real one with
 * {@link #setHelpSystem(HelpSystem)}; until then topics registered on components are kept on
 * the components, so the help system finds them once it is there, and requests to show help
 * find no content.
 */
public abstract class HelpSystem
{
  private static HelpSystem _helpSystem;

  public static synchronized HelpSystem getHelpSystem()
  {
    if (_helpSystem == null)
      _helpSystem = new TopicsOnly();
    return _helpSystem;
  }

  public static synchronized void setHelpSystem(HelpSystem helpSystem)
  {
    _helpSystem = helpSystem;
  }

  /** Makes <code>topicID</code> the help topic of the component (F1 over it shows it). */
  public abstract void registerTopic(JComponent component, String topicID);

  public abstract void showHelp(HelpInfo helpInfo);

  /** Shows the help for the view or element of the context. */
  public abstract void showHelp(Context context);

  /** Shows the topic registered for the component or its nearest ancestor that has one. */
  public abstract void showHelp(JComponent component);

  public abstract boolean doesTopicExist(String topicID);

  /**
   * Shows the help page at the URL, in the editor for it; null if it cannot be shown.
   */
  public oracle.ide.editor.Editor showHelp(java.net.URL url)
  {
    return oracle.ide.editor.EditorUtil.openDefaultEditorInFrame(url);
  }

  /** Adds a jar of tip-of-the-day pages; the help extension's help system keeps them. */
  public void registerTipOfDayURL(java.net.URL url)
  {
  }

  public boolean hasTipOfDayEntries()
  {
    return false;
  }

  public void showTipOfTheDay()
  {
  }

  /**
   * Registers a help set by name: its control file, where it goes relative to another help set,
   * and the book titles it contributes (title to contents label); action 1 removes it.
   */
  public void registerHelpSetURL(String name, int helpAction, java.net.URL controlFileURL,
                                 String relativeToName, int relativeLocation,
                                 java.util.Map<String, String> bookMap)
  {
  }

  /** Shows the topic with the id. */
  public void goTo(String topicID)
  {
  }

  /** Drops what the help system has loaded, so it is loaded again when next needed. */
  public void clearHelpSystem()
  {
  }

  /** The help system in force before the help extension is loaded. */
  private static final class TopicsOnly extends HelpSystem
  {
    public void registerTopic(JComponent component, String topicID)
    {
      HelpUtils.setHelpID(component, topicID);
    }

    public void showHelp(HelpInfo helpInfo)
    {
    }

    public void showHelp(Context context)
    {
    }

    public void showHelp(JComponent component)
    {
    }

    public boolean doesTopicExist(String topicID)
    {
      return false;
    }
  }
}
