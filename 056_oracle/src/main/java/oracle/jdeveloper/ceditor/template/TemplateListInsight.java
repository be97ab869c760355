/*
 * Shows a list of templates filtered by the text the user types, and on Return replaces that typed
 * text with the chosen template's shortcut and expands it. The class acts as its own insight
 * provider. Typed characters and backspaces narrow or widen the filter held in TemplateListData.
 * updateInsightData drops the list once the caret jumps away. Hiding the list also uninstalls the
 * plugin held in the shared TemplateController._templateInsight field and clears that field.
 */
package oracle.jdeveloper.ceditor.template;

import java.awt.Rectangle;

import oracle.ide.Context;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.EditDescriptor;
import oracle.javatools.editor.insight.AbstractInsight;
import oracle.javatools.editor.insight.InsightData;
import oracle.javatools.editor.insight.InsightProvider;
import oracle.javatools.editor.insight.InsightView;
import oracle.javatools.editor.insight.ListInsightView;

final class TemplateListInsight
  extends AbstractInsight
  implements InsightProvider
{
    private BasicEditorPane _editor;
    private Context _context;
    private int _lastOffset;   // The caret offset at the last update.
    private TemplateListData _data;
    private Rectangle _showRect;

    TemplateListInsight(Context context, TemplateItem[] templateChoices,
                        String filter, Rectangle importRect)
    {
        _context = context;
        _editor = TemplateController.getEditor(context);
        _data = new TemplateListData(templateChoices, filter);
        _showRect = importRect;
    }

    public void install(BasicEditorPane editor)
    {
	super.install(editor);
	// Records the starting caret so updateInsightData can tell one-step typing from a caret jump.
	_lastOffset = _editor.getCaretPosition();
    }

    public void deinstall(BasicEditorPane editor)
    {
	super.deinstall(editor);
    }

    protected InsightProvider createInsightProvider() { return this; }

    public boolean isInsightTriggerChar(char typedChar) { return false; }

    public void characterTyped(BasicEditorPane editorPane,
                               int offset,
                               char typedChar)
    {
	_lastOffset = _editor.getCaretPosition();
	_data.charTyped(typedChar);
	updateInsight();
    }

    public Rectangle getShowRectangle() { return _showRect; }

    // This is called when the insight is hidden.
    public void hideInsight()
    {
	super.hideInsight();
	if (TemplateController._templateInsight != null) {
	  _editor.deinstallPlugin(TemplateController._templateInsight);
        }
	TemplateController._templateInsight = null;
    }

    protected int[] getPreferredLocations()
    {
	return COMPLETION_LOCATIONS;
    }

    public InsightData getInsightData(BasicEditorPane editorPane)
    {
	return _data;
    }

    public InsightData updateInsightData(BasicEditorPane editorPane,
				         InsightData lastData)
    {
	// The caret may sit at most one position from the last recorded offset; with last offset 10,
	// caret 12 yields null instead of the previous data.
	if (_editor.getCaretPosition() < _lastOffset - 1 ||
            _editor.getCaretPosition() > _lastOffset + 1)
        {
            return null;
        }
	return lastData;
    }

    public InsightView getInsightView()
    {
        final TemplateHintCellRenderer renderer =
          new TemplateHintCellRenderer();
	return new ListInsightView(renderer);
    }

    public boolean invokeAction(String actionKey)
    {
	boolean res = super.invokeAction(actionKey);

        // Cancel is reported as handled once the base class has processed it.
        if (actionKey.equals("cancel")) {
            return true;
        }

        // When the user hits RETURN we need to remove the current word and
        // replace it with the shortcut of the selected template.
        if (actionKey.equals("insert-break")) {
	    hideInsight();
            try {
                Template t = _data.getTemplate();
                String curFilter = _data.getFilter();
                String tshort = t.getShortcut();
                int cpo = _editor.getCaretPosition();
                // beginEdit is matched by endEdit in the finally block, so the edit is closed even
                // when the replacement throws.
                _editor.beginEdit(new EditDescriptor(TemplateArb.getString(10)));
                // Selects the filter text just before the caret; with the caret at 20 and filter
                // "fo", offsets 18 to 20 are selected.
                _editor.select(cpo - curFilter.length(), cpo);
                _editor.replaceSelection(tshort);
                // Moves cpo to the end of the inserted shortcut; with shortcut "for" replacing
                // filter "fo", 20 becomes 21.
                cpo += tshort.length() - curFilter.length();
                TemplateController.replace(_editor,
				               TemplateController.getCodeEditor(_context),
                                               cpo, t);
                TemplateController.addImports(_editor, _context, t);
            } catch(Exception e) {
                e.printStackTrace();
            } finally {
                _editor.endEdit();
            }
            return true;
        }

	if (actionKey.equals("delete-previous")) {
	    _lastOffset = _editor.getCaretPosition();
	    // The list is refreshed only when backSpace returns true.
	    if (_data.backSpace()) {
	        updateInsight();
            }
            return res;
	}
        return res;
    }
}
