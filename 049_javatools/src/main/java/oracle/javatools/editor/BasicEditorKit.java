package oracle.javatools.editor;

import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.PlainView;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * The editor kit of a {@link BasicEditorPane}: plain text in a {@link BasicDocument}, shown one
 * unwrapped line per row.
 */
public class BasicEditorKit extends DefaultEditorKit
{
  private static final ViewFactory VIEW_FACTORY = new ViewFactory()
  {
    public View create(Element element)
    {
      return new PlainView(element);
    }
  };

  public Document createDefaultDocument()
  {
    return new BasicDocument("untitled.txt");
  }

  public ViewFactory getViewFactory()
  {
    return VIEW_FACTORY;
  }
}
