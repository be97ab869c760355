/*
 * Builds the tabbed editor of an XML schema and falls back to a page of its own when the base
 * class builds none. That page, SourcePanel, reads the schema object from the context's
 * "NewObject" on entry. On exit it checks that the URL and the document text are both non-blank,
 * then writes the URL as the schema's name, the local flag and the trimmed text back into the same
 * object.
 */
package oracle.ide.db.panels;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import oracle.ide.db.UIArb;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.Navigable;
import oracle.ide.panels.Traversable;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.db.ora.XMLSchema;

/**
 * The editor of an XML schema to register: its URL, whether it is local to
 * the user, and the schema document. The library registers no pages, so the
 * editor's single page is made here.
 */
public class XMLSchemaTabbedPanel extends TabbedEditorPanel
{
  public XMLSchemaTabbedPanel(Traversable header, Navigable[] navs)
  {
    super(header, navs, null);
  }

  protected Traversable createPanel(Navigable[] navs)
  {
    // Uses whatever page super.createPanel builds from the navigables. A SourcePanel is made only
    // when that call returns null.
    Traversable panel = super.createPanel(navs);
    return panel != null ? panel : new SourcePanel();
  }

  private static class SourcePanel extends DefaultTraversablePanel
  {
    private final JTextField m_url = new JTextField();
    private final JCheckBox m_local = new JCheckBox();
    /**
     * The 15 rows by 60 columns set only the preferred size. Inside a scroll pane in the
     * BorderLayout center, the area takes all the extra space.
     */
    private final JTextArea m_source = new JTextArea(15, 60);

    SourcePanel()
    {
      setLayout(new BorderLayout(0, 5));
      JLabel lblUrl = new JLabel();
      JLabel lblSource = new JLabel();
      ResourceUtils.resLabel(lblUrl, m_url, UIArb.getString(790));
      ResourceUtils.resButton(m_local, UIArb.getString(792));
      ResourceUtils.resLabel(lblSource, m_source, UIArb.getString(791));
      JPanel top = new JPanel(new GridBagLayout());
      top.add(lblUrl, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
      top.add(m_url, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
      top.add(m_local, new GridBagConstraints(0, 1, 2, 1, 0, 0, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
      top.add(lblSource, new GridBagConstraints(0, 2, 2, 1, 0, 0, GridBagConstraints.WEST,
        GridBagConstraints.NONE, new Insets(10, 0, 0, 0), 0, 0));
      add(top, BorderLayout.NORTH);
      add(new JScrollPane(m_source), BorderLayout.CENTER);
    }

    public void onEntry(TraversableContext tc)
    {
      XMLSchema schema = (XMLSchema)tc.find("NewObject");
      // A null name or null schema text shows as an empty field.
      m_url.setText(schema.getName() != null ? schema.getName() : "");
      m_local.setSelected(schema.isLocal());
      m_source.setText(schema.getSchemaText() != null ? schema.getSchemaText() : "");
    }

    public void onExit(TraversableContext tc)
      throws TraversalException
    {
      // Both checks run before the schema is fetched and changed, so a blank URL or a blank
      // document throws and leaves the object untouched.
      String url = m_url.getText().trim();
      if (url.length() == 0)
        throw new TraversalException(UIArb.getString(795));
      String text = m_source.getText().trim();
      if (text.length() == 0)
        throw new TraversalException(UIArb.getString(796));
      XMLSchema schema = (XMLSchema)tc.find("NewObject");
      schema.setName(url);
      schema.setLocal(m_local.isSelected());
      schema.setSchemaText(text);
    }
  }
}
