/*
 * Edits the comment of the "NewObject" in the traversal context. onEntry copies the object's
 * COMMENT property into a wrapping text area, and onExit trims the text and writes it back.
 */
package oracle.ide.db.controls;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import oracle.ide.db.UIArb;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.db.DBObject;

/**
 * The comment page of an object editor: edits the object's "Comment"
 * property. An empty comment removes it.
 */
public class CommentEditor extends DefaultTraversablePanel
{
  private final JLabel m_label = new JLabel();
  private final JTextArea m_text = new JTextArea(5, 40);
  private DBObject m_object;

  public CommentEditor()
  {
    setLayout(new BorderLayout(0, 5));
    m_text.setLineWrap(true);
    m_text.setWrapStyleWord(true);
    ResourceUtils.resLabel(m_label, m_text, UIArb.getString(727));
    add(m_label, BorderLayout.NORTH);
    add(new JScrollPane(m_text), BorderLayout.CENTER);
  }

  public void onEntry(TraversableContext tc)
  {
    // Without a "NewObject", the area starts empty and onExit writes nothing.
    m_object = (DBObject)tc.find("NewObject");
    Object comment = m_object != null ? m_object.getProperty(DBObject.COMMENT) : null;
    m_text.setText(comment != null ? comment.toString() : "");
  }

  public void onExit(TraversableContext tc)
    throws TraversalException
  {
    if (m_object != null)
    {
      String comment = m_text.getText().trim();
      // Whitespace-only text counts as empty: "  " trims to "" and stores null.
      m_object.setProperty(DBObject.COMMENT, comment.length() > 0 ? comment : null);
    }
  }
}
