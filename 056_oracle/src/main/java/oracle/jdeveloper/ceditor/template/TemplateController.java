package oracle.jdeveloper.ceditor.template;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import javax.swing.text.BadLocationException;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.ceditor.CodeMenuConstants;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.javatools.editor.BasicEditorPane;
import oracle.jdeveloper.model.JavaSourceNode;

/**
 * Expands code templates in the code editor: Expand Template (Ctrl+Enter) lists the templates
 * whose shortcut starts with the word before the caret; the one chosen replaces the word by its
 * text and adds the imports the text needs. The template choice list open in an editor, if any,
 * is kept in _templateInsight.
 */
public final class TemplateController
  implements Controller
{
    private static final int EXPAND_TEMPLATE_CMD_ID =
      Ide.findOrCreateCmdID("ceditor.ExpandTemplate");

    /**
     * The template choice list currently installed in an editor, or null.
     */
    static TemplateListInsight _templateInsight;

    public TemplateController()
    {
        IdeAction.get(EXPAND_TEMPLATE_CMD_ID, null, TemplateArb.getString(10),
                      CodeMenuConstants.CATEGORY_CODE_MENU, null, null, null, true)
          .addController(this);
        Ide.getKeyStrokeContextRegistry().addAcceleratorDefinitionFile(
          getClass().getClassLoader(), "oracle/jdeveloper/ceditor/template/accelerators.xml");
    }

    public boolean handleEvent(IdeAction action, Context context)
    {
        if (action.getCommandId() != EXPAND_TEMPLATE_CMD_ID)
        {
            return false;
        }
        BasicEditorPane editor = getEditor(context);
        if (editor != null && editor.isEditable())
        {
            if (_templateInsight != null)
            {
                _templateInsight.hideInsight();
            }
            try
            {
                int offset = editor.getCaretPosition();
                String text = editor.getDocument().getText(0, offset);
                int start = offset;
                while (start > 0 && Character.isJavaIdentifierPart(text.charAt(start - 1)))
                {
                    start--;
                }
                _templateInsight = new TemplateListInsight(context, loadTemplates().getItems(),
                                                           text.substring(start),
                                                           editor.modelToView(offset));
                editor.installPlugin(_templateInsight);
                _templateInsight.showInsight(false);
                if (!_templateInsight.isInsightVisible())
                {
                    // No template starts with the word.
                    _templateInsight.hideInsight();
                }
            }
            catch (BadLocationException e)
            {
                e.printStackTrace();
            }
        }
        return true;
    }

    public boolean update(IdeAction action, Context context)
    {
        if (action.getCommandId() != EXPAND_TEMPLATE_CMD_ID)
        {
            return false;
        }
        // The templates (java.tpl) are Java code.
        BasicEditorPane editor = getEditor(context);
        action.setEnabled(editor != null && editor.isEditable() &&
                          context.getNode() instanceof JavaSourceNode);
        return true;
    }

    /**
     * The user's templates: java.tpl in the IDE's system folder, where TemplateMigrator brings
     * them from an earlier version; the first use writes the shipped templates there.
     */
    static Templates loadTemplates()
    {
        File file = new File(Ide.getSystemDirectory(), "java.tpl");
        if (!file.exists())
        {
            try (InputStream in = TemplateController.class.getResourceAsStream("java.tpl"))
            {
                file.getParentFile().mkdirs();
                Files.copy(in, file.toPath());
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        Templates templates = new Templates();
        templates.load(file);
        return templates;
    }

    /**
     * The code editor shown in the context's view, or null when the view is no code editor.
     */
    static CodeEditor getCodeEditor(Context context)
    {
        if (context != null && context.getView() instanceof CodeEditor)
        {
            return (CodeEditor)context.getView();
        }
        return null;
    }

    /**
     * The editor pane that has the focus in the context's code editor, or null.
     */
    static BasicEditorPane getEditor(Context context)
    {
        CodeEditor codeEditor = getCodeEditor(context);
        return codeEditor != null ? codeEditor.getFocusedEditorPane() : null;
    }

    /**
     * Replaces the template's shortcut, which ends at offset, by the template's text. Every line
     * after the first gets the indentation of the line the shortcut stands on. The caret is left
     * at the "$end$" mark, or after the text when it has none.
     */
    static void replace(BasicEditorPane editor, CodeEditor codeEditor, int offset, Template t)
        throws BadLocationException
    {
        String shortcut = t.getShortcut();
        int start = offset - shortcut.length();
        String indent = getIndent(editor, start);

        StringBuffer text = new StringBuffer(t.getText().length() + 16);
        String body = t.getText();
        for (int i = 0; i < body.length(); i++)
        {
            char c = body.charAt(i);
            text.append(c);
            if (c == '\n')
            {
                text.append(indent);
            }
        }
        int end = text.toString().indexOf(Template.END_MARK);
        if (end >= 0)
        {
            text.delete(end, end + Template.END_MARK.length());
        }
        else
        {
            end = text.length();
        }

        editor.select(start, offset);
        editor.replaceSelection(text.toString());
        editor.setCaretPosition(start + end);
    }

    private static String getIndent(BasicEditorPane editor, int offset)
        throws BadLocationException
    {
        String before = editor.getDocument().getText(0, offset);
        int lineStart = before.lastIndexOf('\n') + 1;
        int n = lineStart;
        while (n < before.length() && (before.charAt(n) == ' ' || before.charAt(n) == '\t'))
        {
            n++;
        }
        return before.substring(lineStart, n);
    }

    /**
     * Adds an import statement for each class the template names that the file does not import
     * yet. The statements go after the last import, or else after the package statement, or else
     * at the top of the file.
     */
    static void addImports(BasicEditorPane editor, Context context, Template t)
        throws BadLocationException
    {
        String imports = t.getImports().trim();
        if (imports.length() == 0)
        {
            return;
        }
        String[] names = imports.split(",");
        for (int i = 0; i < names.length; i++)
        {
            String name = names[i].trim();
            if (name.length() == 0)
            {
                continue;
            }
            String source = editor.getDocument().getText(0, editor.getDocument().getLength());
            String statement = "import " + name + ";";
            if (source.indexOf(statement) >= 0)
            {
                continue;
            }
            int at = lineEndAfter(source, source.lastIndexOf("\nimport ") + 1, "import ");
            if (at < 0)
            {
                at = lineEndAfter(source, source.startsWith("package ") ? 0 :
                                          source.indexOf("\npackage ") + 1, "package ");
            }
            int caret = editor.getCaretPosition();
            if (at < 0)
            {
                editor.getDocument().insertString(0, statement + "\n", null);
                at = 0;
            }
            else
            {
                editor.getDocument().insertString(at, "\n" + statement, null);
            }
            if (caret >= at)
            {
                editor.setCaretPosition(caret + statement.length() + 1);
            }
        }
    }

    /**
     * The offset of the end of the line that starts at lineStart with the given keyword, or -1.
     */
    private static int lineEndAfter(String source, int lineStart, String keyword)
    {
        if (lineStart < 0 || !source.startsWith(keyword, lineStart))
        {
            return -1;
        }
        int end = source.indexOf('\n', lineStart);
        return end >= 0 ? end : source.length();
    }
}
