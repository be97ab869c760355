package oracle.jdeveloper.resources;

import java.awt.BorderLayout;

import oracle.ide.model.ContentSet;
import oracle.ide.model.panels.ProjectSettingsTraversablePanel;
import oracle.ide.panels.Navigable;
import oracle.ide.panels.TraversableContext;
import oracle.javatools.data.PropertyStorage;
import oracle.jdeveloper.model.ContentSetPanel;
import oracle.jdeveloper.model.ContentSetValidator;

/**
 * A project properties page showing the root folders of one of the project's content sets,
 * for content sets that bring no page of their own. Edits go to the content set in the
 * properties being edited, so Cancel drops them.
 */
public class GenericPanel extends ProjectSettingsTraversablePanel
{
  private final String _contentSetKey;
  private final ContentSetPanel _contentSetPanel;

  /**
   * The page of the content set under the key, shown with the label.
   */
  public static Navigable getNavigable(String label, String contentSetKey)
  {
    return new Navigable(label, GenericPanel.class, new Class[] { String.class },
                         new Object[] { contentSetKey });
  }

  public GenericPanel(String contentSetKey)
  {
    this(contentSetKey, null);
  }

  protected GenericPanel(String contentSetKey, ContentSetValidator validator)
  {
    _contentSetKey = contentSetKey;
    _contentSetPanel = new ContentSetPanel(validator);
    setLayout(new BorderLayout());
    add(_contentSetPanel, BorderLayout.CENTER);
  }

  public String getContentSetKey()
  {
    return _contentSetKey;
  }

  protected ContentSetPanel getContentSetPanel()
  {
    return _contentSetPanel;
  }

  public void onEntry(TraversableContext tc)
  {
    PropertyStorage data = getPropertyData(tc);
    _contentSetPanel.setContentSet(ContentSet.getInstance(data, _contentSetKey));
  }

  public void onExit(TraversableContext tc)
  {
    // The panel edits the content set in place; nothing is left to copy.
  }
}
