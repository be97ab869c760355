/*
 * Holds one message about a model's document; nothing can change it after construction, and
 * isError and isAtLeastWarning grade it by comparing the level's int value with a threshold level.
 */
package oracle.bali.xml.model.message;

import java.util.logging.Level;

import org.w3c.dom.Node;

/**
 * A message about a model's document: its category and level, what it says, and where it
 * points: a node, and a span of the document's text (-1 where there is none).
 */
public class XmlModelMessage
{
  public XmlModelMessage(MessageCategory category, Level level, String shortDescription,
                         String longDescription, Node relatedNode, int textStartOffset,
                         int textEndOffset)
  {
    _category = category;
    _level = level;
    _shortDescription = shortDescription;
    _longDescription = longDescription;
    _relatedNode = relatedNode;
    _textStartOffset = textStartOffset;
    _textEndOffset = textEndOffset;
  }

  public MessageCategory getCategory()
  {
    return _category;
  }

  public Level getLevel()
  {
    return _level;
  }

  public boolean isError()
  {
    // Compares int values, so any level at or above SEVERE counts: SEVERE (1000) is an error,
    // WARNING (900) is not; a null level throws here.
    return _level.intValue() >= Level.SEVERE.intValue();
  }

  public boolean isAtLeastWarning()
  {
    // WARNING (900) and SEVERE (1000) pass, while INFO (800) and lower levels do not.
    return _level.intValue() >= Level.WARNING.intValue();
  }

  public String getShortDescription()
  {
    return _shortDescription;
  }

  public String getLongDescription()
  {
    return _longDescription;
  }

  public Node getRelatedNode()
  {
    return _relatedNode;
  }

  /**
   * Like the end offset, it is -1 when the message points at no span of the text.
   */
  public int getTextStartOffset()
  {
    return _textStartOffset;
  }

  public int getTextEndOffset()
  {
    return _textEndOffset;
  }

  public String toString()
  {
    return _category + " " + _level + ": " + _shortDescription;
  }

  private final MessageCategory _category;
  private final Level _level;
  private final String _shortDescription;
  private final String _longDescription;
  private final Node _relatedNode;
  private final int _textStartOffset;
  private final int _textEndOffset;
}
