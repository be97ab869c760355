package oracle.javatools.controls.completionfield;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ListCellRenderer;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Completes file and directory paths: the path typed before the caret names a directory and the
 * start of one of its entries.
 */
public class FileSystemFieldInsightProvider implements FieldInsightProvider
{
  private final boolean _onlyDirectories;
  private final ListCellRenderer _renderer = new DefaultListCellRenderer();

  /**
   * @param onlyDirectories true to offer directories only.
   */
  public FileSystemFieldInsightProvider(boolean onlyDirectories)
  {
    _onlyDirectories = onlyDirectories;
  }

  private static String textBefore(Document doc, int pos)
  {
    try
    {
      return doc.getText(0, pos);
    }
    catch (BadLocationException e)
    {
      return "";
    }
  }

  /**
   * @return the start of the path that ends at the position: after the last blank.
   */
  private static int pathStart(String text)
  {
    return Math.max(text.lastIndexOf(' '), text.lastIndexOf('\t')) + 1;
  }

  private static int nameStart(String path)
  {
    return Math.max(path.lastIndexOf('/'), path.lastIndexOf(File.separatorChar)) + 1;
  }

  public boolean handlesInsight(Document doc, int pos)
  {
    String text = textBefore(doc, pos);
    String path = text.substring(pathStart(text));
    return nameStart(path) > 0;
  }

  public Object[] getInsightData(Document doc, int pos)
  {
    String text = textBefore(doc, pos);
    String path = text.substring(pathStart(text));
    int nameStart = nameStart(path);
    File directory = new File(path.substring(0, nameStart));
    String prefix = path.substring(nameStart);
    File[] entries = directory.listFiles();
    List<String> names = new ArrayList<String>();
    if (entries != null)
    {
      for (File entry : entries)
        if ((!_onlyDirectories || entry.isDirectory()) && entry.getName().startsWith(prefix))
          names.add(entry.isDirectory() ? entry.getName() + File.separator : entry.getName());
    }
    String[] result = names.toArray(new String[names.size()]);
    Arrays.sort(result, String.CASE_INSENSITIVE_ORDER);
    return result;
  }

  /**
   * Replaces the entry name typed so far by the chosen one.
   */
  public void completeInsight(Document doc, int pos, Object insightObject)
  {
    String text = textBefore(doc, pos);
    int start = pathStart(text);
    int nameStart = start + nameStart(text.substring(start));
    try
    {
      doc.remove(nameStart, pos - nameStart);
      doc.insertString(nameStart, String.valueOf(insightObject), null);
    }
    catch (BadLocationException e)
    {
      throw new IllegalStateException(e);
    }
  }

  public ListCellRenderer getCellRenderer()
  {
    return _renderer;
  }

  /**
   * Typing a path separator opens the entries of the directory.
   */
  public boolean isAutoPopupChar(char c)
  {
    return c == '/' || c == File.separatorChar;
  }
}
