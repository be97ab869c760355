/*
 * Runs a text transform on the TextNode behind a TextFileModelAdapter. beginTransform acquires the
 * node's buffer, upgrades to its write lock and keeps the node, buffer and a new
 * UndoableEditCommand in fields until endTransform or cancelTransform, so one adapter serves one
 * transform at a time. endTransform hands the UndoableEdits gathered by the TextTransformContext
 * to that command and invokes it through the CommandProcessor. Both end paths release the lock and
 * the buffer through clearTransaction.
 */
package oracle.jdeveloper.audit.transform;

import java.util.List;

import oracle.ide.controller.CommandProcessor;
import oracle.ide.model.TextNode;
import oracle.javatools.buffer.ExpiredTextBufferException;
import oracle.javatools.buffer.TextBuffer;
import oracle.jdeveloper.audit.model.Location;
import oracle.jdeveloper.audit.model.ModelAdapter;
import oracle.jdeveloper.audit.model.TextFileModelAdapter;
import oracle.jdeveloper.audit.service.Violation;

public class TextTransformAdapter extends TransformAdapter
{
  private UndoableEditCommand command;
  private TextNode            node;
  private TextBuffer          buffer;

  public TextTransformAdapter()
  {
  }

  public Class getContextClass()
  {
    return TextTransformContext.class;
  }

  public TransformContext createContext(Transform transform, Violation violation, Location location)
  {
    return new TextTransformContext(this, transform, violation, location);
  }

  public void beginTransform(TransformContext context)
  {
    ModelAdapter model = context.getModelAdapter();
    assert model instanceof TextFileModelAdapter;

    this.node   = ((TextFileModelAdapter) model).getTextNode();
    this.buffer = this.node.acquireTextBuffer();
    
    // The change id is read before the read lock is dropped, so a write by someone else in the
    // unlocked gap can be detected below.
    int changeId = this.buffer.getChangeId();

    this.buffer.readUnlock();

    try
    {
      this.buffer.writeLock();
    }
    finally
    {
      // The read lock is taken back whether or not writeLock succeeds, restoring the read lock
      // given up above.
      this.buffer.readLock();
    }

    boolean failed = true;
    try
    {
      // into protected region

      // check for change id changes
      if (changeId != this.buffer.getChangeId())
        throw new ExpiredTextBufferException();

      this.command = createUndoableEditCommand(context);
      failed = false;
    }
    finally
    {
      // If the buffer changed or command creation failed, the write lock and the buffer are
      // released here before the exception propagates.
      if (failed)
        clearTransaction();
    }

  }

  protected UndoableEditCommand createUndoableEditCommand(TransformContext context)
  {
    return new UndoableEditCommand(context.getTransform().label(context), this.node, context.getProject(), context.getWorkspace());
  }

  protected TextBuffer getBuffer()
  {
    return this.buffer;
  }

  public void endTransform(TransformContext context) throws Exception
  {
    List edits = ((TextTransformContext) context).getEdits();

    // With no edits nothing is invoked, but the lock and buffer are still released below.
    if (!edits.isEmpty())
    {
      this.command.addEdits(edits);

      Location selection = getSelection(context);
      if (selection != null)
        this.command.setSelection(selection.getModel().getURL(), selection.getOffset(), selection.getLength());

      // The command runs while the write lock is still held; clearTransaction releases it
      // afterwards.
      CommandProcessor.getInstance().invoke(this.command);
    }
    clearTransaction();
  }

  public void cancelTransform(TransformContext context) throws Exception
  {
    clearTransaction();
  }

  private void clearTransaction()
  {
    this.command = null;
    this.buffer.writeUnlock();
    node.releaseTextBuffer();
    this.buffer = null;
    this.node   = null;
  }
}
