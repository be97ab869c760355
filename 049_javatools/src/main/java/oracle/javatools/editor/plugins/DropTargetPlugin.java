/*
 * Makes an editor pane a target for text dropped from any source. The DropTarget is created with
 * no component and becomes active only while install has attached it to the editor. As a drag
 * moves over the pane, a thin bar in the caret color is painted straight onto the pane at the drop
 * position and erased on exit or drop. A drop is accepted only if the pane is editable, the action
 * includes copy or move, and a String or plain Unicode text flavor is offered. The text is then
 * inserted as one undoable edit, the caret is placed after it, and the window is brought to the
 * front.
 */
package oracle.javatools.editor.plugins;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.beans.PropertyChangeEvent;
import java.io.IOException;
import java.io.Reader;

import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.EditDescriptor;
import oracle.javatools.editor.EditorProperties;
import oracle.javatools.resource.BundleHelper;

public class DropTargetPlugin implements EditorPlugin, DropTargetListener
{
	protected BasicEditorPane	editor;
	protected DropTarget		dropTarget;

	// Used by drop location
	protected Rectangle		lastDropRect;

	protected static final int	DROP_RECT_WIDTH = 1;

	public DropTargetPlugin()
	{
		super();

		initFields();

		// Passing a null component leaves the target unattached until install is called.
		dropTarget = new DropTarget((Component) null, DnDConstants.ACTION_COPY_OR_MOVE, this);
	}

	public void install(BasicEditorPane editor)
	{
		this.editor = editor;
		dropTarget.setComponent(editor);
	}

	public void deinstall(BasicEditorPane editor)
	{
		dropTarget.setComponent(null);
		this.editor = null;
	}

	public void propertyChange(PropertyChangeEvent e)
	{
	}

	// Drop Target Interface
	public void dragEnter(DropTargetDragEvent e)
	{
		handleDragEvent(e);
	}

	public void dragOver(DropTargetDragEvent e)
	{
		handleDragEvent(e);
	}

	public void dropActionChanged(DropTargetDragEvent e)
	{
		handleDragEvent(e);
	}

	public void dragExit(DropTargetEvent e)
	{
		cancelDragEvent(e);
	}

	public void drop(DropTargetDropEvent e)
	{
		handleDropEvent(e);
	}

	protected BasicDocument getDocument()
	{
		return (BasicDocument) editor.getDocument();
	}

	protected Rectangle getDropRectangle(Point loc)
	{
		int		offset = editor.viewToModel(loc);
		Rectangle	dropRect = null;

		try
		{
			dropRect = editor.modelToView(offset);
		}
		catch (BadLocationException e)
		{
			dropRect = null;
		}

		return dropRect;
	}

	private void initFields()
	{
		lastDropRect = null;
	}

	protected void clearDropLocation()
	{
		boolean sanity = SwingUtilities.isEventDispatchThread();
		if (sanity && (lastDropRect != null))
		{
			// The width is DROP_RECT_WIDTH + 1 because drawRect covers one pixel more than its
			// width, so exactly the painted bar is repainted.
			editor.paintImmediately(lastDropRect.x, lastDropRect.y, DROP_RECT_WIDTH + 1, lastDropRect.height);
			lastDropRect = null;
		}
	}

	protected void paintDropLocation(Point loc)
	{
		boolean	sanity = SwingUtilities.isEventDispatchThread();
		if (sanity)
		{
			clearDropLocation();

			lastDropRect = getDropRectangle(loc);
			if (lastDropRect != null)
			{
				Graphics	g = editor.getGraphics();
				EditorProperties props = EditorProperties.getProperties();
				Color		caretColor = (Color) props.getProperty("caret-color");

				try
				{
					g.setColor(caretColor);
					// The bar is drawn straight onto the pane's graphics, outside paint, so only
					// clearDropLocation's repaint removes it. A height of height - 1 covers
					// exactly the caret rectangle's height, because drawRect spans height + 1
					// pixels.
					g.drawRect(lastDropRect.x, lastDropRect.y, DROP_RECT_WIDTH, lastDropRect.height - 1);
				}
				finally
				{
					g.dispose();
				}
			}
		}
	}

	protected void cancelDragEvent(DropTargetEvent e)
	{
		clearDropLocation();
	}

	protected void handleDropEvent(DropTargetDropEvent e)
	{
		clearDropLocation();

        int dropAction = e.getDropAction();

        // A drop that fails these checks is rejected outright rather than accepted and then
        // failed.
        if (editor.isEditable() && isDropActionSupported(dropAction) && isDataFlavorSupported(e))
		{
			e.acceptDrop(dropAction);
			Transferable	transferable = e.getTransferable();
			String			textToDrop = getTransferText(transferable);
			boolean			dropSuccess = false;

			// Null or empty text is accepted but reported as a failed drop, and the document is
			// not touched.
			if (textToDrop != null && textToDrop.length() > 0)
			{
				Point	loc = e.getLocation();
				int		offset = editor.viewToModel(loc);

				editor.beginEdit(DROP_DESCRIPTOR);
				try
				{
					BasicDocument	doc = getDocument();
					doc.insertString(offset, textToDrop, null);
					dropSuccess = true;

					// Bring the editor's window to the front
					Window win = SwingUtilities.getWindowAncestor(editor);
					if( win != null )
						win.toFront();

					// The caret is placed after the inserted text. Example: dropping "abc" at
					// offset 7 leaves the caret at 10.
					editor.setCaretPosition(offset + textToDrop.length());
					editor.requestFocus();
				}
				catch (BadLocationException ee)
				{
				}
				finally
				{
					editor.endEdit();
				}
			}

			e.dropComplete(dropSuccess);
		}
		else
		{
			e.rejectDrop();
		}
	}

	// Use this method to extract text from the drop data
	protected String getTransferText(Transferable transferable)
	{
		String textToDrop = null;
		// The == tests work because getPreferredDataFlavor returns an element of
		// getSupportedFlavors; an extra flavor added by a subclass matches neither branch, so it
		// yields null.
		DataFlavor preferredFlavor = getPreferredDataFlavor(transferable);

		if (preferredFlavor == STRING_FLAVOR)
		{
			try
			{
				textToDrop = transferable.getTransferData(preferredFlavor).toString();
			}
			catch (IOException e)
			{ textToDrop = null; }
			catch (UnsupportedFlavorException ee)
			{ textToDrop = null; }
		}
		else if(preferredFlavor == PLAIN_FLAVOR)
		{
			Reader readerToUse = null;
			try
			{
				// The reader is read to its end into a TextBuffer and is closed in the finally
				// block, whether or not reading succeeds.
				readerToUse = PLAIN_FLAVOR.getReaderForText(transferable);
				if (readerToUse != null)
				{
					TextBuffer buffer = TextBufferFactory.createTextBuffer();
					buffer.read(readerToUse);
					textToDrop = buffer.getString(0, buffer.getLength());
				}
			}
			catch (IOException ee)
			{ textToDrop = null; }
			catch (NullPointerException ee)
			{ textToDrop = null; }
			catch (IllegalArgumentException ee)
			{ textToDrop = null; }
			catch (UnsupportedFlavorException ee)
			{ textToDrop = null; }
			finally
			{
				if (readerToUse != null)
				{
					try
					{ readerToUse.close(); }
					catch (IOException ie)
					{}
				}
			}
		}

		return textToDrop;
	}

	protected DataFlavor getPreferredDataFlavor(Transferable transferable)
	{
		// Flavors are tried in the order getSupportedFlavors returns them, so String beats plain
		// text when both are offered; null means none matched.
		DataFlavor[]	flavors = getSupportedFlavors();
		int				numFlavors = flavors.length;
		for (int i=0; i<numFlavors; i++)
		{
			DataFlavor	flavor = flavors[i];
			if (transferable.isDataFlavorSupported(flavor))
				return flavor;
		}

		return null;
	}

	protected void handleDragEvent(DropTargetDragEvent e)
	{
		// Paint drop rectangle at location
		Point loc = e.getLocation();
		paintDropLocation(loc);

		int	dropAction = e.getDropAction();

		// The bar is painted before the accept or reject decision, so it also shows over read-only
		// panes.
		if( editor.isEditable() && isDropActionSupported(dropAction) )
		{
			if(isDataFlavorSupported(e))
				e.acceptDrag(dropAction);
			else
				e.rejectDrag();
		}
		else
			e.rejectDrag();
	}

	protected boolean isDropActionSupported(int requestedAction)
	{
		// Any action that includes the copy or move bit passes; ACTION_LINK alone does not.
		return ((requestedAction & DnDConstants.ACTION_COPY_OR_MOVE) != 0);
	}

	protected boolean isDataFlavorSupported(DropTargetDragEvent event)
	{
		DataFlavor[] supportedFlavors = getSupportedFlavors();
		int numFlavors = supportedFlavors.length;
		for (int i=0; i<numFlavors; i++)
		{
			if (event.isDataFlavorSupported(supportedFlavors[i]))
				return true;
		}

		return false;
	}

	protected boolean isDataFlavorSupported(DropTargetDropEvent event)
	{
		DataFlavor[] supportedFlavors = getSupportedFlavors();
		int numFlavors = supportedFlavors.length;
		for (int i=0; i<numFlavors; i++)
		{
			if (event.isDataFlavorSupported(supportedFlavors[i]))
				return true;
		}

		return false;
	}

	// Override this method to provide additional flavor support
	protected DataFlavor[] getSupportedFlavors()
	{
		return supportedFlavors;
	}

	/**
	 * These two are declared before supportedFlavors, so they are already set when that array is
	 * built.
	 */
	protected static final DataFlavor STRING_FLAVOR = DataFlavor.stringFlavor;
	protected static final DataFlavor PLAIN_FLAVOR = DataFlavor.getTextPlainUnicodeFlavor();
	private static DataFlavor[] supportedFlavors = 
		new DataFlavor[] { STRING_FLAVOR, PLAIN_FLAVOR };

	protected static final EditDescriptor DROP_DESCRIPTOR;
	static
	{
		BundleHelper	editorBundle = EditorProperties.getEditorBundle();
		String			undoLabel = editorBundle.getString("UNDO_DROP_OPERATION");
		DROP_DESCRIPTOR = new EditDescriptor(undoLabel);
	}
}
