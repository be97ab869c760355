/*
 * Lets the user drag the editor's selected text out of the pane and drop it elsewhere, and handles
 * drops of that text back into the same pane as a move or copy. DragCaret withholds a single mouse
 * press that lands inside the selection, so the selection survives until the drag gesture
 * recognizer calls dragGestureRecognized, which starts a drag carrying a DragTransferable. A drop
 * into the same editor only records dropOffset in the overridden drop handler. The dragDropEnd
 * handler then performs the edit: it inserts at dropOffset, or, when the drop landed elsewhere and
 * the action was a move, it only deletes the selection. If the mouse is released without a drag,
 * mouseReleased replays the withheld press on the caret.
 */
package oracle.javatools.editor.plugins;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.io.IOException;

import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;

import oracle.javatools.editor.BasicCaret;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.EditDescriptor;
import oracle.javatools.editor.EditorProperties;
import oracle.javatools.resource.BundleHelper;

public class DragDropPlugin extends DropTargetPlugin implements DragSourceListener, DragGestureListener
{
	protected Caret					originalCaret;
	protected DragGestureRecognizer	dragRecognizer;
	/**
	 * Set when a single press landed inside the selection and was withheld from the caret; a drag
	 * can start only while this is true.
	 */
	protected boolean				selectionClicked;
	/**
	 * The popup-trigger state of the withheld press, replayed in the synthesized press on release.
	 */
	protected boolean				queuedPopupTrigger;
	protected boolean				dragInProgress;
	// Set when drag is in progress. If negative, no drop location. Otherwise, drop at this location.
	protected int				dropOffset;
	
	protected static final EditDescriptor DRAG_DESCRIPTOR;
	/**
	 * needsFocusWorkaround, ourFlavors and DRAGDROP_DESCRIPTOR are declared further down without
	 * initializers, so the values set here hold; giving those declarations an initializer would
	 * overwrite them, because static initializers run in textual order.
	 */
	static
	{
		BundleHelper	editorBundle = EditorProperties.getEditorBundle();
		String			undoLabel;
		
		undoLabel = editorBundle.getString("UNDO_DRAG_OPERATION");
		DRAG_DESCRIPTOR = new EditDescriptor(undoLabel);

		undoLabel = editorBundle.getString("UNDO_DRAG_DROP_OPERATION");
		DRAGDROP_DESCRIPTOR = new EditDescriptor(undoLabel);

		// Determine if running on Java 1.3 or 1.2
		String version = System.getProperty("java.version");
		if ((version != null) && (version.startsWith("1.3") || 
								  version.startsWith("1.2")))
		{
			needsFocusWorkaround = true;
		}
		else
		{
			needsFocusWorkaround = false;
		}

		// A JVM-local object reference flavor, so getTransferData(OUR_FLAVOR) hands back the
		// DragTransferable object itself and the drop side can check which editor it came from.
		OUR_FLAVOR = new DataFlavor("application/x-java-jvm-local-objectref; class=" + 
									DragTransferable.class.getName(), "Editor Text");
		ourFlavors = null;
	}
	protected static final EditDescriptor DRAGDROP_DESCRIPTOR;

	// Set when running on Java 1.3 or 1.2
	private static boolean needsFocusWorkaround;

	// Workaround variables
	private boolean skipDragGesture;
	protected boolean focusWasGained;
	
	// Drag Flavor, used for local drags only
	protected static final DataFlavor OUR_FLAVOR;
	private static DataFlavor[] ourFlavors;

	public DragDropPlugin()
	{
		super();

		initFields();
	}

	public void install(BasicEditorPane editor)
	{
		super.install(editor);

		DragSource	dragSource = DragSource.getDefaultDragSource();
		int			supportedActions = DnDConstants.ACTION_COPY_OR_MOVE;

		// The recognizer calls dragGestureRecognized on this plugin and offers both copy and move.
		dragRecognizer = dragSource.createDefaultDragGestureRecognizer(editor, supportedActions, this);

		installDragCaret();
	}

	public void deinstall(BasicEditorPane editor)
	{
		deinstallDragCaret();
		dragRecognizer.setComponent(null);
		dragRecognizer = null;

		super.deinstall(editor);
	}

	protected void installDragCaret()
	{
		Caret	oldCaret = editor.getCaret();
		Caret	newCaret = new DragCaret();

		exchangeCaret(oldCaret, newCaret);
		// A BasicCaret is not kept, because deinstallDragCaret builds a fresh BasicCaret whenever
		// originalCaret is null.
		if (!(oldCaret instanceof BasicCaret))
			originalCaret = oldCaret;
	}

	protected void deinstallDragCaret()
	{
		// An IndexOutOfBoundsException thrown during the swap is ignored, and originalCaret is
		// cleared either way.
		Caret	restoreCaret = (originalCaret == null) ? (new BasicCaret()) : (originalCaret);
		Caret	currentCaret = editor.getCaret();

		try
		{
			exchangeCaret(currentCaret, restoreCaret);
		}
		catch (IndexOutOfBoundsException e)
		{
		}

		originalCaret = null;
	}

	protected void exchangeCaret(Caret oldCaret, Caret newCaret)
	{
		int		blinkRate  = oldCaret.getBlinkRate();
		int		dot		   = oldCaret.getDot();
		int		mark	   = oldCaret.getMark();
		Point	magicPoint = oldCaret.getMagicCaretPosition();

		// The old caret's state is read before setCaret, so it is captured before the editor takes
		// the caret away.
		editor.setCaret(newCaret);
		int		upperLimit = editor.getDocument().getLength();

		// Adjust for updated model (in case model changed to lesser length without caret update)
		dot = Math.min(dot, upperLimit);
		// Example: mark 3 and dot 8 in a document now 6 long become mark 3 and dot 6.
		mark = Math.min(mark, upperLimit);
		newCaret.setBlinkRate(blinkRate);
		newCaret.setVisible(editor.hasFocus());
		newCaret.setMagicCaretPosition(magicPoint);
		// Setting the mark first and then moving the dot rebuilds the same selection with the same
		// anchor end.
		newCaret.setDot(mark);
		newCaret.moveDot(dot);

		if (oldCaret instanceof BasicCaret && newCaret instanceof BasicCaret)
		{
			boolean insertMode = ((BasicCaret) oldCaret).getInsertMode();
			((BasicCaret) newCaret).setInsertMode(insertMode);
		}
	}

	private void initFields()
	{
		originalCaret = null;
		dragRecognizer = null;
		selectionClicked = false;
		queuedPopupTrigger = false;
		dragInProgress = false;
		dropOffset = -1;

		// Drag Gesture Skipping workaround (1st workaround)
		skipDragGesture = false;

		// Focus Gained workaround (2nd workaround)
		focusWasGained = false;
	}

	public void propertyChange(PropertyChangeEvent e)
	{
		super.propertyChange(e);
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	// Drag Source handling

	public void dragGestureRecognized(DragGestureEvent e)
	{
		// 2nd workaround
		if (focusWasGained)
			return;

		// Previous focus workaround
		if (selectionClicked && !skipDragGesture)
		{
			// Check to see if point in selection
			Point	dragOrigin = e.getDragOrigin();
			int		offset = editor.viewToModel(dragOrigin);

			// The range is half-open, so a press at selectionEnd does not start a drag.
			if (editor.hasSelection() && 
				editor.getSelectionStart() <= offset && offset < editor.getSelectionEnd())
			{
				dragInProgress = true;
				dropOffset = -1;

				try
				{
					Transferable	dragData = new DragTransferable();

					// DefaultCopyNoDrop is only the starting cursor; updateDragCursor replaces it
					// as the drop action changes.
					e.startDrag(DragSource.DefaultCopyNoDrop, dragData, this);
				}
				catch (InvalidDnDOperationException ee)
				{
					// Caught if Drag gesture performed outside of a drag action
					dragInProgress = false;
				}
			}
		}
	}

	public void dragEnter(DragSourceDragEvent e)
	{
		handleDragEvent(e);
	}

	public void dragOver(DragSourceDragEvent e)
	{
		handleDragEvent(e);
	}

	public void dropActionChanged(DragSourceDragEvent e)
	{
		handleDragEvent(e);
	}

	public void dragExit(DragSourceEvent e)
	{
		cancelDragEvent(e);
	}

	public void dragDropEnd(DragSourceDropEvent e)
	{
		handleDropEvent(e);
	}

	protected void handleDragEvent(DragSourceDragEvent e)
	{
		int	dropAction = e.getDropAction();

		updateDragCursor(e, dropAction);
	}

	protected void cancelDragEvent(DragSourceEvent e)
	{
		updateDragCursor(e, DnDConstants.ACTION_NONE);
	}

	//////////////////////////////////////////////////////////////////////////////////////////////
	// This is the drag END

	protected void handleDropEvent(DragSourceDropEvent e)
	{
		boolean		dropped = e.getDropSuccess();

		if (dropped)
		{
			// A dropOffset of -1 means the drop handler in this plugin never saw the drop, so it
			// went to some other component.
			int		dropAction = e.getDropAction();

			// Did it drop to another component?
			if (dropOffset == -1)
			{
				// No, so perform drag action if appropriate
				if (dropAction == DnDConstants.ACTION_MOVE)
				{
					editor.beginEdit(DRAG_DESCRIPTOR);
					try
					{
						// The text has already been delivered to the other component, so a move
						// only needs to delete it here, as one undoable edit.
						removeSelectedText();
					}
					finally
					{
						editor.endEdit();
					}
				}
			}
			else	// Must be drop
			{
				editor.beginEdit(DRAGDROP_DESCRIPTOR);
				try
				{
					String		data;
					Transferable tsf = e.getDragSourceContext().getTransferable();
					data = tsf.getTransferData(DropTargetPlugin.STRING_FLAVOR).toString();

					// Handle MOVE-type operations by removing the dragged text and shifting the
					// drop offset if it lies after the caret
					if (dropAction == DnDConstants.ACTION_MOVE)
					{
						// Example: moving the selection [5,10) to offset 20 deletes five
						// characters, so the drop point becomes 15, the text is inserted there,
						// and the caret ends at 20; a drop before the caret keeps its offset.
						removeSelectedText();
						int		caretPosition = editor.getCaretPosition();
						if (caretPosition < dropOffset)
						{
							dropOffset -= data.length();

							if (dropOffset < 0)
								throw new IllegalStateException("negative drop");
						}
					}
					BasicDocument	doc = getDocument();
					doc.insertString(dropOffset, data, null);
					editor.setCaretPosition(dropOffset + data.length());
				}
				catch (BadLocationException ee)
					{}
				catch (IOException ee)
				{
				}
				catch (UnsupportedFlavorException ee)
				{
				}
				finally
				{
					editor.endEdit();
				}
			}
		}

		// The drag state is reset whether or not the drop succeeded, so the next press starts
		// clean.
		selectionClicked = false;
		queuedPopupTrigger = false;
		dragInProgress = false;
		dropOffset = -1;
	}

	protected void removeSelectedText()
	{
		try
		{
			int		selectStart = editor.getSelectionStart();
			int		selectEnd = editor.getSelectionEnd();
			BasicDocument	doc = getDocument();
			doc.remove(selectStart, selectEnd - selectStart);
		}
		catch (BadLocationException e)
			{}
	}

	/**
	 * A drop from this same editor only records where it landed; the edit itself is done later by
	 * the dragDropEnd handler. Drops from elsewhere, and any failure to read OUR_FLAVOR, fall
	 * through to the plain text insert in the superclass.
	 */
	protected void handleDropEvent(DropTargetDropEvent e)
	{
        int dropAction = e.getDropAction();

        if (editor.isEditable() && isDropActionSupported(dropAction) &&
			e.isDataFlavorSupported(OUR_FLAVOR))
		{
            Transferable	transferable = e.getTransferable();

			try
			{
				DragTransferable dragTransferable = (DragTransferable) 
					transferable.getTransferData(OUR_FLAVOR);

				if (editor == dragTransferable.getEditorPane())
				{
					clearDropLocation();
					e.acceptDrop(dropAction);
					
					// Prevent drops in the middle of a select
					Point	dropPoint = e.getLocation();
					dropOffset = editor.viewToModel(dropPoint);

					int selectStart = editor.getSelectionStart();
					int selectEnd = editor.getSelectionEnd();
					// Both ends count as inside the selection. Example: with the selection [5,10),
					// a drop at 5 or 10 reports failure, so the dragDropEnd handler changes
					// nothing.
					boolean inSelection = (selectStart <= dropOffset) && (dropOffset <= selectEnd);
					e.dropComplete(!inSelection);
					return;
				}
			}
			catch (IOException ee)
			{
			}
			catch (UnsupportedFlavorException ee)
			{
			}
		}

		super.handleDropEvent(e);
	}

	// End of Drag Source
	///////////////////////////////////////////////////////////////////////////////////////////

	protected void updateDragCursor(DragSourceEvent e, int dropAction)
	{
		Cursor	newCursor = null;

		// Any other action, such as ACTION_LINK, leaves the cursor null.
		switch (dropAction)
		{
			case DnDConstants.ACTION_NONE:
				newCursor = DragSource.DefaultCopyNoDrop;
				break;

			case DnDConstants.ACTION_COPY:
				newCursor = DragSource.DefaultCopyDrop;
				break;

			case DnDConstants.ACTION_MOVE:
				newCursor = DragSource.DefaultMoveDrop;
				break;
		}

		e.getDragSourceContext().setCursor(newCursor);
	}

	///////////////////////////////////////////////////////////////////////////////////////////
	// Start of Drag Caret

	protected class DragCaret extends BasicCaret
	{
		//
		//	Workaround for Java 1.3 and 1.2 problem. When a frame is activated and a component 
		//	within it grabs focus, the Focus Gained event isn't propagated to the caret until 
		//	the mouse is clicked a second time. Same thing happens when after a dialog pops up 
		//	requesting text, OK is pressed and focus is restored to the original text component. 
		//
		//	Therefore, just store a flag when the focus is gained and test that flag when han-
		//	dling other mouse events. 
		//
		public void focusGained(FocusEvent e)
		{
			super.focusGained(e);

			// When the focus workaround is active, a withheld press is cancelled and
			// skipDragGesture is set, so the next release replays the press without starting a
			// drag.
			if (needsFocusWorkaround)
			{
				focusWasGained = true;

				if (selectionClicked)
				{
					skipDragGesture = true;
					selectionClicked = false;
				}
			}
		}

		public void mouseClicked(MouseEvent e)
		{
			if (!dragInProgress && !selectionClicked)
				super.mouseClicked(e);
		}

		public void mouseDragged(MouseEvent e)
		{
			if (!dragInProgress && !selectionClicked)
				super.mouseDragged(e);
		}

		public void mousePressed(MouseEvent e)
		{
			queuedPopupTrigger = false;

			// While a drag runs, presses are ignored. Double clicks, and presses that come right
			// after a focus gain, go straight to the caret.
			if (dragInProgress)
			{
			}
			else if (e.getClickCount() > 1)
				super.mousePressed(e);
			else if (focusWasGained)
			{
				super.mousePressed(e);
			}
			else
			{
				int     offset = getOffsetForMouseEvent(e);

				// A single press inside the selection is held back, so the selection stays in
				// place for a possible drag.
				if (offsetInSelection(offset))
				{
					selectionClicked = true;
					queuedPopupTrigger = e.isPopupTrigger();
				}
				else
					super.mousePressed(e);
			}
		}

		protected boolean offsetInSelection(int offset)
		{
			// Returns false for an empty selection. Example: with dot 10 and mark 4 the range is
			// [4,10), so offset 4 is inside and offset 10 is not.
			int		selectStart = Math.min(getDot(), getMark());
			int		selectEnd = Math.max(getDot(), getMark());

			return (selectStart == selectEnd) ? (false) 
					: (selectStart <= offset && offset < selectEnd);
		}

		public void mouseReleased(MouseEvent e)
		{
			if (dragInProgress)
				return;

			// No drag happened, so the withheld press is replayed with the queued popup flag, and
			// the caret then moves to the click point.
			if (selectionClicked || skipDragGesture)
			{
				selectionClicked = false;
				skipDragGesture = false;
				
				// Generate Mouse Press event for selection, which was suppressed above
				
				MouseEvent	pressEvent = 
					new MouseEvent((Component) e.getSource(), MouseEvent.MOUSE_PRESSED, e.getWhen(), 
								   e.getModifiers(), e.getX(), e.getY(), e.getClickCount(), 
								   queuedPopupTrigger, e.getButton());
					
				super.mousePressed(pressEvent);
				queuedPopupTrigger = false;
			}

			// The focus flag lasts for one press and release only.
			focusWasGained = false;
			super.mouseReleased(e);
		}

		public boolean isVisible()
		{
			// The caret is hidden for the whole drag.
			return !dragInProgress && super.isVisible();
		}
	}

	// End of Drag Caret
	///////////////////////////////////////////////////////////////////////////////////////////

	protected class DragTransferable implements Transferable
	{
		private String	data;

		protected DragTransferable()
		{
			// The text is captured once, when the drag starts, so later changes to the selection
			// do not change what is dropped.
			data = editor.getSelectedText();
		}

		public DataFlavor[] getTransferDataFlavors()
		{
			// The flavor array is built on first use and shared by all instances.
			if (ourFlavors == null)
			{
				ourFlavors = new DataFlavor[] { OUR_FLAVOR, STRING_FLAVOR };
			}

			return ourFlavors;
		}

		public boolean isDataFlavorSupported(DataFlavor flavor)
		{
			return (flavor.equals(OUR_FLAVOR) || flavor.equals(STRING_FLAVOR));
		}

		public Object getTransferData(DataFlavor flavor)
							throws UnsupportedFlavorException
		{
			// OUR_FLAVOR returns the transferable itself, and STRING_FLAVOR returns the captured
			// text.
			if (flavor.equals(OUR_FLAVOR))
				return this;
			else if (flavor.equals(STRING_FLAVOR))
				return data;
			else
				throw new UnsupportedFlavorException(flavor);
		}

		/**
		 * The drop handler compares this pane by identity to decide whether a drop is internal.
		 */
		protected BasicEditorPane getEditorPane()
		{
			return editor;
		}
	}
}
