package oracle.ide.controls.checkboxlist;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.ButtonModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

import oracle.ide.controls.JLabeledCheckBox;
import oracle.ide.controls.JSelectableLabel;
import oracle.ide.util.TriStateBoolean;

/**
 * CheckBoxList is a List which renders objects using a JLabeledCheckBox component. CheckBoxList can be
 * used as a drop-in replacement for any JList but it will display a checkbox next to
 * any data item which is a CheckBoxListCellData. For example:
 * <pre>
 *   CheckBoxList list = new CheckBoxList( new Object[] {
 *      new CheckBoxListCellData(null, "First Name", true, null),
 *      new CheckBoxListCellData(null, "Last Name", true, null),
 *      new CheckBoxListCellData(null, "SSN", true, null)});
 *   add( new JScrollPane(list));
 * </pre>
 */
public class CheckBoxList extends JList
{
    private void initFields()
    {
        _listCellRenderer = new CheckBoxListCellRenderer();
        _listListener = new CheckBoxListListener();
        _trackingKeyboard = false;
    }

    public CheckBoxList()
    {
        this(new CheckBoxListModel());
    }

    /**
     * Only the mouse listener is permanent. The motion listener is added for the span of a press
     * on a check box.
     */
    public CheckBoxList(CheckBoxListModel model)
    {
        super(model);
        initFields();
        
        addMouseListener(_listListener);
        setCellRenderer(_listCellRenderer);
        
        // Must register the shared tool tip manager
        ToolTipManager.sharedInstance().registerComponent(this);
    }

    public CheckBoxList(Object[] userObjects)
    {
        this(new CheckBoxListModel(userObjects));
    }

    public CheckBoxList(Object[] userObjects, Icon icon, boolean hasCheckBox)
    {
        this(new CheckBoxListModel(userObjects, icon, hasCheckBox));
    }

    public CheckBoxList(Object[] userObjects, Icon icon, boolean hasCheckBox,
                        boolean checkBoxState)
    {
        this(new CheckBoxListModel(userObjects, icon, hasCheckBox, checkBoxState));
    }

    public CheckBoxList(Object[] userObjects, boolean hasCheckBox)
    {
        this(new CheckBoxListModel(userObjects, hasCheckBox));
    }

    public CheckBoxList(Object[] userObjects, boolean hasCheckBox, boolean checkBoxState)
    {
        this(new CheckBoxListModel(userObjects, hasCheckBox, checkBoxState));
    }

    /**
     * Returns the model as a CheckBoxListModel.
     */
    public CheckBoxListModel getCheckBoxListModel()
    {
        return (CheckBoxListModel)getModel();
    }

    /**
     * Converts space key events into press/release actions on the row that last
     * had focus, so they are handled by the same listener as mouse press/release
     * events. VK_ESCAPE cancels a pending space key press. All other keys are
     * handled normally.
     * @param e
     */
    protected void processKeyEvent(KeyEvent e)
    {
        // Key released action - out of sequence or cancel action
        if (_trackingKeyboard && e.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
            // Escape cancels a held space: keyReleaseRow with -1 reaches releaseRow with no
            // pressed row, so nothing toggles.
            _trackingKeyboard = false;
            _listListener.keyReleaseRow(this, -1); // cancel pressRow action
            return;
        }
        else if (e.getKeyCode() != KeyEvent.VK_SPACE)
        {
            // General UI aid.
            super.processKeyEvent(e);
            // Space events never reach super, so JList's own space handling does not run.
            // KEY_TYPED for space is dropped by the switch below.
            return;
        }

        // Something is wrong if the last focused item (returned) is invalid.
        int row = _listCellRenderer.getLastRowWithFocus();
        // The row comes from the renderer's last paint of a focused cell. It stays -1 until such a
        // paint happens, so space is ignored until then.
        if (row < 0) 
            return;
        
        switch(e.getID())
        {
        case KeyEvent.KEY_PRESSED:
            // Holding space repeats KEY_PRESSED. The flag turns the repeats into a single press.
            if (!_trackingKeyboard)
            {
                _trackingKeyboard = true;
                _listListener.keyPressRow(this, row);
            }
            break;
        case KeyEvent.KEY_RELEASED:
            if (_trackingKeyboard)
            {
                _trackingKeyboard = false;
                _listListener.keyReleaseRow(this, row);
            }
            break;
        }
    }

    /**
     * getToolTipText is overriden to use the model's tool tip data instead of looking up
     * whatever is set for the clientProperties table in JComponent.
     */
    public String getToolTipText(MouseEvent event)
    {
        // locationToIndex returns the nearest row even for a point past the last cell, so the
        // index alone does not prove the mouse is over an item.
        Point p = event.getPoint();
        int index = locationToIndex(p);
        CheckBoxListModel model = (CheckBoxListModel)getModel();
        
        // Only return the data if the mouse is on the item.
        if (index >= 0 && index < model.getSize() && getCellBounds(index, index).contains(p))
        {
            // return model's specification for this element
            return model.getToolTipTextForElement(index);
        }
        else
        {
            // return nothing (prevent base classes from using the
            // client properties data directly).
            return "";
        }
    }
    
    protected void processFocusEvent(FocusEvent e)
    {        
        // Any focus change while space is held cancels the press, so the row does not stay armed.
        if (_trackingKeyboard && e.getSource() == this)
        {
            _trackingKeyboard = false;
            _listListener.keyReleaseRow(this, -1); // cancel pressRow action
        }
        
        // Select the first item when permanent focus arrives from a label and nothing is selected.
        if (e.getSource() == this && e.getID() == FocusEvent.FOCUS_GAINED && 
            e.getOppositeComponent() instanceof JLabel && !e.isTemporary() &&
            this.getSelectedIndex() == -1)
        {
            this.setSelectedIndex(0);
        }
        
        super.processFocusEvent(e);
    }

    /**
     * One label and one check box component are reused for every row, so each call must set every
     * property it relies on.
     */
    private static class CheckBoxListCellRenderer extends DefaultListCellRenderer
    {
        private void initFields()
        {
            _lastRowWithFocus = -1;
            _lcb = new JLabeledCheckBox();
            _sl = new JSelectableLabel();
        }

        private CheckBoxListCellRenderer()
        {
            initFields();
        }

        /**
         * This is called for each item in the list
         */
        public Component getListCellRendererComponent(
            JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus)
        {
            if (cellHasFocus)
            {
                // Painting doubles as focus tracking: processKeyEvent reads this row when space is
                // pressed.
                _lastRowWithFocus = index;
            }
            
            if (!(value instanceof CheckBoxListCellData))
            {
                return this;
            }
            
            final CheckBoxListCellData listCellData = (CheckBoxListCellData)value;
            if (listCellData == null)
            {
                return this;
            }

            boolean hasCheckBox = listCellData.getHasCheckBox();

            if (hasCheckBox)
            {
                _lcb.checkBox.setBorderPaintedFlat(true);

                // Set height adjustment value per item
                _lcb.label.setHeightAdjustment( listCellData.getHeightAdjustment() );

                // Update widget state (might not match checkbox list state)
                if (!list.isEnabled())
                {
                    _lcb.label.setEnabled(false);
                    _lcb.checkBox.setEnabled(false);
                }
                else
                {
                    _lcb.label.setEnabled(listCellData.isTextEnabled());
                    _lcb.checkBox.setEnabled(listCellData.isCheckBoxEnabled());
                }
                                        
                _lcb.label.setSelected(isSelected);
                _lcb.label.setText(listCellData.getText());
                _lcb.label.setIcon(listCellData.getIcon());
                _lcb.label.setHasFocus(cellHasFocus);
                _lcb.setToolTipText(listCellData.getToolTipText());
                _lcb.getAccessibleContext().setAccessibleName(listCellData.getText());

                TriStateBoolean checkBoxState = listCellData.getCheckBoxState();
                ButtonModel bm = _lcb.checkBox.getModel();
                // A two-state item shows its value plus the armed and pressed flags. A tri-state
                // item shows checked and pressed while it is being pressed, and otherwise checked
                // and disabled for the unknown state.
                if (!checkBoxState.isTriState())
                {
                    // Update armed/pressed from data if necessary
                    _lcb.checkBox.setSelected(checkBoxState.booleanValue());
                    bm.setArmed(listCellData.isArmed());
                    bm.setPressed(listCellData.isPressed());
                }
                else if (listCellData.isArmed() && listCellData.isPressed())
                {
                    // Tri-state item being pressed: render as armed and pressed.
                    _lcb.checkBox.setSelected(true);
                    bm.setArmed(true);
                    bm.setPressed(true);
                }
                else
                {
                    // Render as "unknown" state
                    _lcb.checkBox.setSelected(true);
                    _lcb.checkBox.setEnabled(false);
                }

                return _lcb;
            }
            else
            {
                _sl.setHeightAdjustment( listCellData.getHeightAdjustment() );
                _sl.setEnabled( list.isEnabled() ? listCellData.isTextEnabled() : false );
                _sl.setSelected(isSelected);
                _sl.setText(listCellData.getText());
                _sl.getAccessibleContext().setAccessibleName(listCellData.getText());
                _sl.setIcon(listCellData.getIcon());
                _sl.setHasFocus(cellHasFocus);
                _sl.setToolTipText(listCellData.getToolTipText());
                
                return _sl;
            }
        }

        public int getLastRowWithFocus()
        {
            return _lastRowWithFocus;
        }

        protected int _lastRowWithFocus;
        private JLabeledCheckBox _lcb;
        private JSelectableLabel _sl;
    }

    /**
     * One instance serves both mouse and space key. _trackingMousePress and _trackingKeyPress keep
     * one source from starting a press while the other holds one.
     */
    private static class CheckBoxListListener implements MouseMotionListener, MouseListener
    {
        private void initFields()
        {
            _isArmed = false;
            _pressedTime = -1;
            _pressedRow = -1;
            _checkBoxWidth = -1;
            _trackingMousePress = false;
            _trackingKeyPress = false;
        }

        private CheckBoxListListener()
        {
            initFields();
        }

        public void mouseClicked(MouseEvent e)
        {}

        public void mousePressed(MouseEvent e)
        {
            if (_trackingKeyPress)
            {
                // Don't handle presses while the space key is pressed.
                if (SwingUtilities.isRightMouseButton(e) ||
                    SwingUtilities.isMiddleMouseButton(e))
                    mouseReleased(e);
                return;
            }
            
            if (!SwingUtilities.isLeftMouseButton(e))
                return;
         
            _pressedTime = e.getWhen();
            CheckBoxList list = (CheckBoxList)e.getComponent();
            pressRow(list, getCurrentRow(e));
            // Drags are tracked only after the press landed on a selectable check box.
            if (_pressedRow >= 0)
            {
                _trackingMousePress = true;
                list.addMouseMotionListener(this);
            }
        }

        public void mouseReleased(MouseEvent e)
        {
            if (_trackingKeyPress)
            {
                return; // handled by "key released" action
            }
            
            long releasedTime = e.getWhen();
            CheckBoxList list = (CheckBoxList)e.getComponent();
            releaseRow(list, getCurrentRow(e), releasedTime);
            _trackingMousePress = false;
            // Every release removes the motion listener, including one that follows a press that
            // hit no check box.
            list.removeMouseMotionListener(this);
        }

        public void mouseEntered(MouseEvent e)
        {}

        public void mouseExited(MouseEvent e)
        {}

        public void mouseDragged(MouseEvent e)
        {
            // Handle mouse drag events only if we are
            // in the middle of a pressRow/releaseRow cycle.
            if (_pressedRow == -1)
            {
                return;
            }
            
            int currentRow = getCurrentRow(e);
            
            // Repaint only when the armed state flips: dragging off the pressed row disarms it,
            // and dragging back re-arms it.
            if ((currentRow != _pressedRow && _isArmed) ||
                (currentRow == _pressedRow && !_isArmed))
            {
                final CheckBoxList list = (CheckBoxList)e.getComponent();
                final CheckBoxListCellData listCellData = 
                    (CheckBoxListCellData)list.getModel().getElementAt(_pressedRow);
    
                // Update UI state
                _isArmed = (currentRow == _pressedRow);
                listCellData.setArmed(_isArmed);
                
                // Repaint list cell
                Rectangle r = list.getCellBounds(_pressedRow, _pressedRow);
                list.repaint(r.x, r.y, r.width, r.height);                         
            }
        }

        public void mouseMoved(MouseEvent e)
        {}

        void keyPressRow(CheckBoxList list, int row)
        {
            // Only handle key presses if mouse isn't active.
            if (_trackingMousePress || _trackingKeyPress)
            {
                return;
            }

            _trackingKeyPress = true;
            pressRow(list, row);
        }

        void keyReleaseRow(CheckBoxList list, int row)
        {
            if (_trackingMousePress || !_trackingKeyPress)
            {
                return;
            }
            
            _trackingKeyPress = false;
            // A released time of 0 makes diffTime 0, which is within BOUNCE_TIME. Any row of 0 or
            // more therefore toggles the pressed row, and -1 cancels.
            releaseRow(list, row, 0L);
        }

        /**
         * Processes the mouse pressed event.
         */
        private void pressRow(CheckBoxList list, int row)
        {            
            // "Cancel" a pressed item
            if (row < 0) 
            {
                _pressedRow = -1;
                return;
            }
            
            // Precondition: no other row is pressed. A row without a check box, or with a check
            // box that is not selectable, leaves _pressedRow at -1, so the next release does
            // nothing.
            if (_pressedRow >= 0)
            {
                throw new IllegalStateException(
                    "Can't invoke pressRow() when a different row is already being pressed");
            }
            
            CheckBoxListCellData listCellData = 
                (CheckBoxListCellData)list.getModel().getElementAt(row);
            boolean hasCheckBox = listCellData.getHasCheckBox();
            boolean isCheckBoxSelectable = listCellData.isCheckBoxSelectable();
            if (hasCheckBox && isCheckBoxSelectable)
            {
                // Set UI state
                _isArmed = true;
                listCellData.setArmed(_isArmed);
                listCellData.setPressed(true);

                _pressedRow = row;

                Rectangle r = list.getCellBounds(_pressedRow, _pressedRow);
                list.repaint(r.x, r.y, r.width, r.height);
                
            }
            else
            {
                // Invalidate press event (in case of key listener)
                _pressedRow = -1;
            }
        }

        /**
         * Process the mouse released event.
         */
        private void releaseRow(CheckBoxList list, int row, long releasedTime)
        {
            // The check box width is measured again on every press, so layout changes between
            // presses are picked up.
            _checkBoxWidth = -1;
            _isArmed = false;
            
            if (_pressedRow < 0)
            {
                // No row is being pressed.
                _pressedTime = -1;
                return;
            }
            
            // diffTime is the time elapsed since the mouse was pressed.
            long diffTime = (releasedTime <= 0L) ? 0L : (releasedTime - _pressedTime);
            CheckBoxListCellData pressedData = 
                (CheckBoxListCellData)list.getModel().getElementAt(_pressedRow);

            // Invalidate UI states
            pressedData.setPressed(false);
            pressedData.setArmed(false);
            
            // Toggle only if released over the pressed row, or over any row
            // within BOUNCE_TIME of the press.
            if (row >= 0 && (_pressedRow == row || diffTime <= BOUNCE_TIME))
            {
                TriStateBoolean checkBoxState = pressedData.getCheckBoxState();

                TriStateBoolean newCheckBoxState = checkBoxState.toggle();

                // Update data model
                pressedData.setCheckBoxState(newCheckBoxState);
            }

            // The whole list is repainted because the release may land on a different row from the
            // pressed one.
            list.repaint();
            
            _pressedRow = -1;
        }

        /**
         * Returns the row whose check box the mouse location is over, or -1.
         */
        private int getCurrentRow(MouseEvent e)
        {
            // Only the check box column counts as a hit. With a cell at x 0 and a box 16 wide, x
            // values 0 to 16 return the row and 17 returns -1.
            CheckBoxList list = (CheckBoxList)e.getComponent();
            int x = e.getX();
            int y = e.getY();
            
            int row = list.locationToIndex(new Point(x, y));
            if (row < 0)
            {
                return -1;
            }
            
            // The width comes from rendering the pressed row once. If that row has no check box
            // the width is 0, so only its left edge counts as a hit.
            if (_checkBoxWidth < 0)
            {
                Object value = list.getModel().getElementAt(row);
                ListCellRenderer lcr = list.getCellRenderer();
                Component component = lcr.getListCellRendererComponent(list, value, row, true, true);
                    
                if (component instanceof JLabeledCheckBox)
                {
                    _checkBoxWidth = ((JLabeledCheckBox)component).checkBox.getWidth();
                }
                else
                {
                    _checkBoxWidth = 0;
                }
            }
            
            Rectangle cellBounds = list.getCellBounds(row, row);
            if (x > cellBounds.x + _checkBoxWidth)
            {
                return -1;
            }
            
            return row;
        }

        private boolean _isArmed;
        private long _pressedTime;
        private int _pressedRow;
        private int _checkBoxWidth;
        private boolean _trackingMousePress;
        private boolean _trackingKeyPress;

        // A release within this many milliseconds of the press still toggles
        // the pressed row.
        private static final int BOUNCE_TIME = 150;
    }

    private CheckBoxListCellRenderer _listCellRenderer;
    private CheckBoxListListener _listListener;
    /**
     * True between a space press and its release, including while the key auto-repeats.
     */
    private boolean _trackingKeyboard;
}
