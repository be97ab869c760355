/*
 * Gives TOC documents their own GUI factory by wrapping the IDE's factory in
 * HelpTocGuiFactoryWrapper, which creates no explorer GUI and shows the explorer GUI as the layout
 * editor.
 */
package oracle.bali.xml.samples.helptoc;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.gui.XmlGuiFactory;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.gui.jdev.JDevXmlGuiFactory;

public class HelpTocSourceNode extends XMLSourceNode
{
  @Override
  protected void registerGuiFactories(JDevXmlContext context)
  {
    XmlGuiFactory factory = new HelpTocGuiFactoryWrapper(
      JDevXmlGuiFactory.getJDevGuiFactory());
    context.registerGuiFactory(factory);
  }
}
