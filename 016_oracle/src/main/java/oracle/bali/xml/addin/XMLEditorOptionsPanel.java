/*
 * Shows one check box per XMLEditorOptions flag, stacked in a single grid column. onEntry copies
 * the options found under KEY_SETTINGS in the traversable context into the boxes. onExit copies
 * the boxes back into that same options object, then stores each flag as a boolean editor
 * property. The panel keeps no state of its own between the two calls; the context's options
 * object carries it.
 */
package oracle.bali.xml.addin;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.editor.EditorProperties;

/**
 * The XML editor page of the preferences: the options of {@link XMLEditorOptions}. On exit the
 * options are written back and the code editor's properties follow them.
 */
public final class XMLEditorOptionsPanel extends DefaultTraversablePanel
{
  public XMLEditorOptionsPanel()
  {
    super();
    _endTagCB = new JCheckBox();
    _requiredAttributesCB = new JCheckBox();
    _smartIndentCB = new JCheckBox();

    ResourceUtils.resButton(_endTagCB,
      XMLEditorAddin.getTranslatedString("XMLADDIN.OPTIONS_END_TAG"));
    ResourceUtils.resButton(_requiredAttributesCB,
      XMLEditorAddin.getTranslatedString("XMLADDIN.OPTIONS_REQUIRED_ATTRIBUTES"));
    ResourceUtils.resButton(_smartIndentCB,
      XMLEditorAddin.getTranslatedString("XMLADDIN.OPTIONS_SMART_INDENT"));

    setLayout(new GridBagLayout());
    JCheckBox[] boxes = { _endTagCB, _requiredAttributesCB, _smartIndentCB };
    for (int i = 0; i < boxes.length; i++)
    {
      // Row i holds box i. Only the first row gets a 10-pixel top inset, and weightx 1.0 with
      // HORIZONTAL fill lets each box take the full width.
      add(boxes[i], new GridBagConstraints(0, i, 1, 1, 1.0, 0.0,
                                           GridBagConstraints.WEST,
                                           GridBagConstraints.HORIZONTAL,
                                           new Insets(i == 0 ? 10 : 0, 0, 0, 0), 0, 0));
    }
    // An empty filler panel in the row after the boxes takes all extra vertical space (weighty
    // 1.0, fill BOTH), so the boxes stay packed at the top instead of being centered.
    add(new JPanel(), new GridBagConstraints(0, boxes.length, 1, 1, 1.0, 1.0,
                                             GridBagConstraints.WEST,
                                             GridBagConstraints.BOTH,
                                             new Insets(0, 0, 0, 0), 0, 0));
  }

  public void onEntry(TraversableContext tctx)
  {
    // The cast relies on the caller having put an XMLEditorOptions under KEY_SETTINGS; onExit
    // reads and writes the same object.
    XMLEditorOptions options =
      (XMLEditorOptions)tctx.find(XMLEditorOptions.KEY_SETTINGS);
    _endTagCB.setSelected(options.getEndTagCompletion());
    _requiredAttributesCB.setSelected(options.getRequiredAttributeInsertion());
    _smartIndentCB.setSelected(options.getSmartIndent());
  }

  public void onExit(TraversableContext tctx) throws TraversalException
  {
    XMLEditorOptions options =
      (XMLEditorOptions)tctx.find(XMLEditorOptions.KEY_SETTINGS);
    options.setEndTagCompletion(_endTagCB.isSelected());
    options.setRequiredAttributeInsertion(_requiredAttributesCB.isSelected());
    options.setSmartIndent(_smartIndentCB.isSelected());

    // The same editor properties the addin seeds at start-up.
    EditorProperties properties = EditorProperties.getProperties();
    // Each value is read back from the options that were just set, so the editor properties and
    // the stored options agree. The property names are the ones the XML language module reads at
    // start-up.
    properties.putBooleanProperty("XMLLanguageModule.END_TAG",
                                  options.getEndTagCompletion());
    properties.putBooleanProperty("XMLLanguageModule.REQUIRED_ATTRIBUTE_INSERTION",
                                  options.getRequiredAttributeInsertion());
    properties.putBooleanProperty("XMLLanguageModule.SMART_INDENT",
                                  options.getSmartIndent());
  }

  private final JCheckBox _endTagCB;
  private final JCheckBox _requiredAttributesCB;
  private final JCheckBox _smartIndentCB;
}
