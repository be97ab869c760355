/*
 * Serves as the transform context for text transforms. It exposes the buffer that the owning
 * TextTransformAdapter holds between beginTransform and endTransform, and it gathers the
 * UndoableEdits a transform makes so endTransform can pass them to its command.
 */
package oracle.jdeveloper.audit.transform;

import java.util.ArrayList;
import java.util.List;

import javax.swing.undo.UndoableEdit;

import oracle.ide.model.TextNode;
import oracle.javatools.buffer.TextBuffer;
import oracle.jdeveloper.audit.model.Location;
import oracle.jdeveloper.audit.service.Violation;

public class TextTransformContext extends TransformContext
{
  private List edits;

  private void initFields()
  {
    this.edits = new ArrayList();
  }

  public TextTransformContext(TextTransformAdapter adapter, Transform transform, Violation violation, Location location)
  {
    super(adapter, transform, violation, location);
    initFields();
  }

  public TextNode getTextNode()
  {
    return (TextNode) super.getNode();
  }
  
  public TextBuffer getBuffer()
  {
    TextBuffer buffer = ((TextTransformAdapter) getAdapter()).getBuffer();
    // The adapter clears its buffer in endTransform and cancelTransform, so a call outside a
    // running transform fails here.
    if (buffer == null)
      throw new IllegalStateException();

    return buffer;
  }

  public void addEdit(UndoableEdit edit)
  {
    this.edits.add(edit);
  }

  List getEdits()
  {
    return this.edits;
  }
}
