/*
 * Turns mouse events in the code editor into a single "go to declaration" action and manages the
 * highlight and status-bar hint shown for it. getActionTypeFor classifies each event, and the
 * returned action type then selects the highlight style, the hint text, the identifier range and
 * the click handler; subclasses supply the last two. The hint text last written is kept so that
 * clearing the status bar only blanks text this plugin put there.
 */
package oracle.ide.ceditor;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import oracle.ide.Ide;
import oracle.ide.controls.StatusBar;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.highlight.HighlightStyle;
import oracle.javatools.editor.language.NumberRange;
import oracle.javatools.editor.plugins.AbstractClickPlugin;

public abstract class AbstractBrowseClickPlugin
  extends AbstractClickPlugin
{

    /**
     * The only action type; -1 stands for "no action" throughout.
     */
    protected static final int ACTION_DECLARATION = 1;

    /**
     * Hint this plugin last put on the status bar, or null; updateHint reads and writes it under
     * the instance lock.
     */
    protected String _lastStatusText;

    private static HighlightStyle _declarationStyle;
    private static String _declarationText;


    private static final int MODIFIER_DECLARATION;

    static {
            // On Mac OS X the Command key (META) triggers navigation, elsewhere Ctrl, and the hint
            // text names the matching key.
            boolean MAC_OS_X =
            System.getProperty("os.name").indexOf("Mac OS X") != -1;
        MODIFIER_DECLARATION = MAC_OS_X ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_DOWN_MASK;
        _declarationText =
            MAC_OS_X ?
                CEditorArb.getString(CEditorArb.BROWSE_CLICK_HINT_TEXT_MACOS) :
                CEditorArb.getString(CEditorArb.BROWSE_CLICK_HINT_TEXT);

        Color navigationColor = Color.blue;
        String name = CEditorArb.getString(CEditorArb.BROWSE_CLICK_HIGHLIGHT);
        // Built once per class load and shared by every instance; blue is passed for both color
        // arguments.
        _declarationStyle =
            CodeEditor.createHighlightStyle("click-navigation", name,
                                            70,
                                            navigationColor, null, 0, 0,
                                            navigationColor);
    }

    /**
     * Returns ACTION_DECLARATION in three cases: a left click with the modifier held that is not a
     * popup trigger, a mouse move with the modifier held (so the identifier under the pointer is
     * highlighted while hovering), and a middle-button click; otherwise -1. Example: Ctrl plus a
     * mouse move on Windows yields 1, and a plain left click yields -1.
     */
    protected int getActionTypeFor(MouseEvent event) {
        int ret = -1;
        if (hasModifierEx(event, MODIFIER_DECLARATION) &&
            SwingUtilities.isLeftMouseButton(event) &&
            !event.isPopupTrigger() && event.getID() == MouseEvent.MOUSE_CLICKED)
            ret = ACTION_DECLARATION;
        else if (hasModifierEx(event, MODIFIER_DECLARATION) &&
                 (event.getID() == MouseEvent.MOUSE_MOVED))
            ret = ACTION_DECLARATION;
        else if (MouseEvent.BUTTON2 == event.getButton() &&
                 MouseEvent.MOUSE_CLICKED == event.getID( )) {
            ret = ACTION_DECLARATION;

            // Only the middle-button branch has a side effect: it moves the caret to the model
            // offset under the pointer.
            BasicEditorPane editorPane = getEditorPane( );

            Point point = event.getPoint( );
            int pos = editorPane.viewToModel(point);
            editorPane.setCaretPosition(pos);

        }
        return ret;
    }

    protected void handleClickAction(Point clickPoint,
                                     int actionType) {
        if (actionType == ACTION_DECLARATION)
            performDeclarationClick(clickPoint);
    }

    protected HighlightStyle getHighlightStyleFor(int actionType) {
        if (actionType == ACTION_DECLARATION)
            return _declarationStyle;
        return null;
    }

    protected String getHintTextFor(int actionType) {
        if (actionType == ACTION_DECLARATION)
            return _declarationText;
        return null;
    }

    protected NumberRange getRegionFor(int offset,
                                       int actionType) {
        if (actionType == ACTION_DECLARATION)
            return getIdentifierAtOffset(offset);
        return null;
    }

    private void initState() {
        _lastStatusText = null;
    }

    /**
     * A valid action with a non-null hint shows that hint; anything else clears the hint.
     */
    protected void updateHint(int actionType) {
        StatusBar statusBar = Ide.getStatusBar();
        String textToSet = null;

        if (actionType != -1) {
            String hintToUse = getHintTextFor(actionType);
            if (hintToUse != null)
                textToSet = hintToUse;
        }
        if (textToSet != null) {
            synchronized (this) {
                _lastStatusText = textToSet;
                statusBar.setText(textToSet);
            }
        } else {
            synchronized (this) {
                // Compares by reference, so the bar is blanked only if it still shows the exact
                // String this plugin set.
                if (statusBar.getText() == _lastStatusText)
                    statusBar.setText("");
                _lastStatusText = null;
            }
        }
    }

    protected abstract void performDeclarationClick(Point clickPoint);

    protected abstract NumberRange getIdentifierAtOffset(int offset);

    public AbstractBrowseClickPlugin() {
        super();
        initState();
    }

}
