/*
 * Adds code folding to an editor. On install, the subclass supplies a provider, and attach builds
 * a model and margin, listens to the document, publishes both as editor properties and puts the
 * margin east of any existing scroll pane row header. Document inserts and removals go to the
 * provider together with the model, and then the margin repaints. A "document" property change
 * runs detach and then attach, and detach undoes attach, restoring the saved row header.
 */
package oracle.javatools.editor.folding;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.plugins.EditorPlugin;

/**
 * Adds code folding to an editor: the provider's model of the document's blocks, kept up to
 * date with edits, and a folding margin beside the text. The model and margin are published as
 * the editor properties "code-folding-model" and "code-folding-margin".
 */
public abstract class AbstractCodeFoldingPlugin implements EditorPlugin, DocumentListener
{
  private CodeFoldingProvider _provider;
  private CodeFoldingModel _model;
  private CodeFoldingMargin _margin;
  private BasicEditorPane _editor;
  /**
   * The row header view found by attach, which detach puts back; null when the scroll pane had
   * none.
   */
  private Component _previousRowHeader;
  private Document _document;

  /**
   * @return the provider of the language's folding.
   */
  protected abstract CodeFoldingProvider createProvider();

  public void install(BasicEditorPane editor)
  {
    _editor = editor;
    _provider = createProvider();
    // Needs _editor and _provider set first, since attach reads both.
    attach();
  }

  public void deinstall(BasicEditorPane editor)
  {
    // Runs before _editor is cleared, because detach looks up the scroll pane from _editor.
    detach();
    _editor = null;
    _provider = null;
  }

  public void propertyChange(PropertyChangeEvent event)
  {
    // a new document needs a new model
    if ("document".equals(event.getPropertyName()) && _editor != null)
    {
      // Detach removes the listener from the document saved at attach, not from the editor's new
      // document, so the old document stops feeding a discarded model.
      detach();
      attach();
    }
  }

  private void attach()
  {
    _model = _provider.createModel(_editor);
    _margin = new CodeFoldingMargin(_editor, _model);
    // The popup check runs on both press and release because Swing platforms differ on which of
    // them reports isPopupTrigger.
    _margin.addMouseListener(new MouseAdapter()
    {
      public void mousePressed(MouseEvent e)
      {
        showPopup(e);
      }

      public void mouseReleased(MouseEvent e)
      {
        showPopup(e);
      }
    });
    _document = _editor.getDocument();
    _document.addDocumentListener(this);
    _editor.putProperty("code-folding-model", _model);
    _editor.putProperty("code-folding-margin", _margin);
    JScrollPane scrollPane = (JScrollPane)SwingUtilities.getAncestorOfClass(JScrollPane.class, _editor);
    if (scrollPane != null)
    {
      _previousRowHeader = scrollPane.getRowHeader() != null ? scrollPane.getRowHeader().getView() : null;
      JPanel header = new JPanel(new BorderLayout());
      if (_previousRowHeader != null)
        header.add(_previousRowHeader, BorderLayout.CENTER);
      header.add(_margin, BorderLayout.EAST);
      scrollPane.setRowHeaderView(header);
    }
  }

  private void detach()
  {
    // Makes detach a no-op when nothing is attached, for example on a repeated call.
    if (_model == null)
      return;
    _document.removeDocumentListener(this);
    _document = null;
    JScrollPane scrollPane = (JScrollPane)SwingUtilities.getAncestorOfClass(JScrollPane.class, _editor);
    if (scrollPane != null)
      scrollPane.setRowHeaderView(_previousRowHeader);
    _editor.putProperty("code-folding-model", null);
    _editor.putProperty("code-folding-margin", null);
    _model = null;
    _margin = null;
    _previousRowHeader = null;
  }

  private void showPopup(MouseEvent e)
  {
    if (!e.isPopupTrigger())
      return;
    JPopupMenu menu = _provider.getPopupMenu();
    if (menu != null && menu.getComponentCount() > 0)
      menu.show(e.getComponent(), e.getX(), e.getY());
  }

  public void insertUpdate(DocumentEvent e)
  {
    _provider.insertUpdate(_model, e.getOffset(), e.getLength());
    _margin.repaint();
  }

  public void removeUpdate(DocumentEvent e)
  {
    _provider.removeUpdate(_model, e.getOffset(), e.getLength());
    _margin.repaint();
  }

  /**
   * Attribute changes move no text, so the folding offsets need no update.
   */
  public void changedUpdate(DocumentEvent e)
  {
  }
}
