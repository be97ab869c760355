/*
 * Offers element-name completion in the XML editor. getInsightData reads the text just before the
 * caret and takes what follows the last "<" as a name prefix. It then keeps the element names of
 * the context model's document that start with that prefix. The names are collected under the
 * model's read lock and come back sorted and without repeats. Data holds the matches in a list
 * model, and choosing one types the rest of the name. updateInsightData simply recomputes
 * everything on each keystroke.
 */
package oracle.bali.xml.editor.insight;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;
import javax.swing.text.BadLocationException;

import oracle.bali.xml.dom.buffer.ParserConfiguration;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.insight.InsightData;
import oracle.javatools.editor.insight.InsightProvider;
import oracle.javatools.editor.insight.InsightView;
import oracle.javatools.editor.insight.ListInsightData;
import oracle.javatools.editor.insight.ListInsightView;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Completes element names in an XML editor: after "<" and the start of a name, it offers the
 * names of the elements the document already uses that begin the same way.
 */
public class XMLCompletionInsightProvider implements InsightProvider
{
  public XMLCompletionInsightProvider(XmlContext context, ParserConfiguration configuration)
  {
    _context = context;
    _configuration = configuration;
  }

  public InsightData getInsightData(BasicEditorPane editor)
  {
    String prefix = _namePrefix(editor);
    if (prefix == null)
      return null;
    List<String> matches = new ArrayList<String>();
    for (String name : _elementNames())
      if (name.startsWith(prefix))
        matches.add(name);
    // Null rather than an empty list hides the popup; e.g. prefix "ro" with names {"item", "root"}
    // yields just ["root"].
    return matches.isEmpty() ? null : new Data(editor, prefix, matches);
  }

  public InsightData updateInsightData(BasicEditorPane editor, InsightData data)
  {
    return getInsightData(editor);
  }

  public InsightView getInsightView()
  {
    return new ListInsightView();
  }

  /**
   * @return the name typed between the last "<" and the caret, or null when the caret is not in
   * a start tag's name
   */
  private static String _namePrefix(BasicEditorPane editor)
  {
    int caret = editor.getCaretPosition();
    try
    {
      // Only the last 128 characters are scanned, so a "<" further back is not found and null
      // results; near the document start, e.g. caret 50, it reads 0 to 50.
      int start = Math.max(0, caret - 128);
      String before = editor.getDocument().getText(start, caret - start);
      int lt = before.lastIndexOf('<');
      if (lt < 0)
        return null;
      // A bare "<" gives the empty name, which matches every element name, while "</" fails the
      // character check below because "/" is not allowed.
      String name = before.substring(lt + 1);
      for (char c : name.toCharArray())
        if (!(Character.isLetterOrDigit(c) || c == ':' || c == '_' || c == '-' || c == '.'))
          return null;
      return name;
    }
    catch (BadLocationException e)
    {
      return null;
    }
  }

  private TreeSet<String> _elementNames()
  {
    TreeSet<String> names = new TreeSet<String>();
    XmlModel model = _context == null ? null : _context.getModel();
    if (model == null)
      return names;
    // The read lock keeps the DOM steady during the walk, and finally releases it even when the
    // walk throws.
    model.acquireReadLock();
    try
    {
      Document doc = model.getDocument();
      // "*" matches every element in document order; the TreeSet then sorts the names and drops
      // repeats.
      NodeList all = doc == null ? null : doc.getElementsByTagName("*");
      for (int i = 0; all != null && i < all.getLength(); i++)
        names.add(all.item(i).getNodeName());
    }
    finally
    {
      model.releaseReadLock();
    }
    return names;
  }

  private static class Data implements ListInsightData
  {
    Data(BasicEditorPane editor, String prefix, List<String> names)
    {
      _editor = editor;
      _prefix = prefix;
      for (String n : names)
        _model.addElement(n);
    }

    public ListModel getListModel()
    {
      return _model;
    }

    public Object[] getMatchingData()
    {
      return _model.toArray();
    }

    public Object getDefault()
    {
      return _model.isEmpty() ? null : _model.get(0);
    }

    public void partialComplete()
    {
      // Finishes only when exactly one candidate is left; with more, nothing is typed.
      if (_model.size() == 1)
        complete(_model.get(0));
    }

    public Object[] getData()
    {
      return _model.toArray();
    }

    public int getMatchingDataCount()
    {
      return _model.size();
    }

    /**
     * Types the rest of the chosen name at the caret.
     */
    public boolean complete(Object item)
    {
      // Every match starts with the prefix, so only the untyped tail is inserted; e.g. prefix "ro"
      // and item "root" insert "ot".
      String rest = String.valueOf(item).substring(_prefix.length());
      try
      {
        _editor.getDocument().insertString(_editor.getCaretPosition(), rest, null);
        return true;
      }
      catch (BadLocationException e)
      {
        return false;
      }
    }

    private final BasicEditorPane _editor;
    private final String _prefix;
    private final DefaultListModel<String> _model = new DefaultListModel<String>();
  }

  private final XmlContext _context;
  private final ParserConfiguration _configuration;
}
