package oracle.jdevimpl.ant.insight;

import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.insight.AbstractInsight;
import oracle.javatools.editor.insight.InsightData;
import oracle.javatools.editor.insight.InsightProvider;
import oracle.javatools.editor.insight.InsightView;
import oracle.javatools.editor.insight.ListInsightView;

/**
 * Completion of Ant property names in a buildfile's editor: typing "${" (or invoking completion
 * inside an unclosed "${...") offers the names of the properties the buildfile defines.
 */
public class AntPropertyInsightProvider extends AbstractInsight implements InsightProvider
{
  private final JDevXmlContext xmlContext;

  public AntPropertyInsightProvider(JDevXmlContext xmlContext)
  {
    this.xmlContext = xmlContext;
  }

  public JDevXmlContext getXmlContext()
  {
    return xmlContext;
  }

  protected InsightProvider createInsightProvider()
  {
    return this;
  }

  /**
   * The '{' of "${" opens the popup.
   */
  public boolean isInsightTriggerChar(char typedChar)
  {
    if (typedChar != '{')
    {
      return false;
    }
    int caret = getCaretPosition();
    ReadTextBuffer buffer = getTextBuffer();
    // The typed '{' is already in the buffer, just before the caret.
    return caret >= 2 && buffer.getChar(caret - 2) == '$';
  }

  public InsightData getInsightData(BasicEditorPane editor)
  {
    if (!isInPropertyReference())
    {
      return null;
    }
    AntPropertyInsightData data = new AntPropertyInsightData(this);
    return data.getData() == null ? null : data;
  }

  public InsightData updateInsightData(BasicEditorPane editor, InsightData data)
  {
    if (!isInPropertyReference())
    {
      return null;
    }
    if (data instanceof AntPropertyInsightData)
    {
      ((AntPropertyInsightData) data).updateData();
      return data;
    }
    return getInsightData(editor);
  }

  public InsightView getInsightView()
  {
    return new ListInsightView();
  }

  /**
   * Whether the caret follows "${" with only name characters in between.
   */
  private boolean isInPropertyReference()
  {
    ReadTextBuffer buffer = getTextBuffer();
    int pos = getCaretPosition() - 1;
    for (; pos >= 0; pos--)
    {
      char c = buffer.getChar(pos);
      if (c == '{')
      {
        return pos > 0 && buffer.getChar(pos - 1) == '$';
      }
      if (c == '}' || c == '"' || c == '\'' || c == '<' || c == '>' || Character.isWhitespace(c))
      {
        return false;
      }
    }
    return false;
  }
}
