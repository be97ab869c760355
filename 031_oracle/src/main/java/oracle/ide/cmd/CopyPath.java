package oracle.ide.cmd;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

import oracle.ide.controller.Command;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.ide.net.URLFileSystem;

/**
 * Puts the paths of the selected files (or of the context's file when nothing is selected) on
 * the clipboard (Edit &gt; Copy Path), one a line.
 */
public class CopyPath extends Command
{
    public CopyPath()
    {
        super(77, NO_UNDO);
    }

    /**
     * @return CANCEL when the context has no file.
     */
    public int doit()
    {
        StringBuffer paths = new StringBuffer();
        Element[] selection = getContext().getSelection();
        if (selection != null)
        {
            for (int i = 0; i < selection.length; i++)
            {
                if (selection[i] instanceof Node)
                {
                    append(paths, (Node) selection[i]);
                }
            }
        }
        if (paths.length() == 0)
        {
            append(paths, getContext().getNode());
        }
        if (paths.length() == 0)
        {
            return CANCEL;
        }
        StringSelection text = new StringSelection(paths.toString());
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(text, text);
        return OK;
    }

    private static void append(StringBuffer paths, Node node)
    {
        if (node != null && node.getURL() != null)
        {
            if (paths.length() > 0)
            {
                paths.append('\n');
            }
            paths.append(URLFileSystem.getPlatformPathName(node.getURL()));
        }
    }
}
