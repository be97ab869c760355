/*
 * Plugs a Help TOC editor into the IDE. initialize registers the TOC schema for .xml files and
 * maps documents with the TOC root element to HelpTocSourceNode. It also registers the item
 * handler for the standard visual editor. The menu spec and its icon are each built on first use
 * and cached.
 */
package oracle.bali.xml.samples.helptoc;

import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import oracle.bali.ewt.graphics.ImageUtils;
import oracle.bali.share.nls.StringUtils;
import oracle.bali.xml.addin.SchemaRegistryAddin;
import oracle.bali.xml.addin.XMLEditorAddin;
import oracle.bali.xml.gui.jdev.StandardXmlVisualEditor;
import oracle.bali.xml.gui.jdev.palette.VisualEditorItemHandler;
import oracle.ide.editor.EditorAddin;
import oracle.ide.util.MenuSpec;
import oracle.ide.xml.XMLRecognizer;

/**
 * Oracle Help TOC Editor Addin
 */
public class HelpTocAddin extends EditorAddin
{
  @Override
  public void initialize()
  {    
    SchemaRegistryAddin.registerSchema(HelpTocConstants.getSchemaLocation(),
                                       _EXTENSION);
    
    // The mapping is keyed on the namespace URI together with the root element name.
    XMLRecognizer.mapNamespaceElemToClass
      (HelpTocConstants.HELP_TOC_NAMESPACE_URI,
       HelpTocConstants.HELP_TOC_ROOT_ELEMENT_NAME,
       HelpTocSourceNode.class);
    XMLEditorAddin.register(HelpTocSourceNode.class, _EXTENSION, this);
    
    VisualEditorItemHandler.registerItemHandler(getEditorClass());
  }

  public synchronized MenuSpec getMenuSpecification()
  {
    if (_menuSpec == null) {
      // One marked string feeds both the plain label and the mnemonic key code, so editing it
      // changes both.
      String name = "Help &TOC Editor";
      String label = StringUtils.stripMnemonic (name);
      Integer mnemonic =
        new Integer (StringUtils.getMnemonicKeyCode (name));
      _menuSpec = new MenuSpec (label, mnemonic, _sGetIcon());
    }
    return _menuSpec;
  }

  @Override
  public boolean isDefault()
  {
    return false;
  }

  @Override
  public Class getEditorClass()
  {
    return StandardXmlVisualEditor.class;
  }
  
  private static Icon _sGetIcon()
  {
    // The image is loaded once and shared by every instance through the static field.
    if (_sICON == null) {
      Image i = ImageUtils.getImageResource(HelpTocAddin.class,  _IMAGE);
      _sICON = new ImageIcon(i);
    }
    
    return _sICON;
  }

  private MenuSpec _menuSpec;
  
  private static final String _IMAGE = "openbook.gif";
  private static final String _EXTENSION = ".xml";
  private static Icon _sICON;
}
