package oracle.bali.xml.addin;

import oracle.ide.config.ChangeEventSource;
import oracle.ide.util.Copyable;

/**
 * XML editor options, kept in the XML editor extension's client settings: whether the code editor
 * completes end tags, inserts the required attributes of a new element, and indents smartly.
 */
public class XMLEditorOptions extends ChangeEventSource implements Copyable
{
  /**
   * The key of the options in the extension's client settings and in the options panel's
   * TraversableContext.
   */
  public static final String KEY_SETTINGS = "XMLEditorOptions";

  public XMLEditorOptions()
  {
    super();
    initDefaults();
  }

  private void initDefaults()
  {
    _endTagCompletion = true;
    _requiredAttributeInsertion = true;
    _smartIndent = true;
  }

  /**
   * A null destination yields a new instance; the filled destination is returned.
   */
  public Object copyTo(Object dest)
  {
    XMLEditorOptions options =
      (dest != null ? (XMLEditorOptions)dest : new XMLEditorOptions());
    options._endTagCompletion = _endTagCompletion;
    options._requiredAttributeInsertion = _requiredAttributeInsertion;
    options._smartIndent = _smartIndent;
    options.fireChangeEvent();
    return options;
  }

  public boolean getEndTagCompletion()
  {
    return _endTagCompletion;
  }

  public void setEndTagCompletion(boolean endTagCompletion)
  {
    _endTagCompletion = endTagCompletion;
  }

  public boolean getRequiredAttributeInsertion()
  {
    return _requiredAttributeInsertion;
  }

  public void setRequiredAttributeInsertion(boolean requiredAttributeInsertion)
  {
    _requiredAttributeInsertion = requiredAttributeInsertion;
  }

  public boolean getSmartIndent()
  {
    return _smartIndent;
  }

  public void setSmartIndent(boolean smartIndent)
  {
    _smartIndent = smartIndent;
  }

  private boolean _endTagCompletion;
  private boolean _requiredAttributeInsertion;
  private boolean _smartIndent;
}
