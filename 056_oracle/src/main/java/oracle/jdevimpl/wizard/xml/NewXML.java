/*
 * Gallery wizard that creates a new XML file. _buildModel hands the framework an
 * XMLFileBuilderModel, which proposes the ".xml" extension without enforcing it. Once the base
 * builder has built the node, buildFile stamps an XML 1.0 declaration that carries the IDE's IANA
 * encoding. createSourceModel supplies XmlFileSourceModel, so the new file's node class comes from
 * Recognizer for its URL rather than from the default source model.
 */
package oracle.jdevimpl.wizard.xml;

import java.net.URL;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.dom.XmlDeclarationInfo;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.Context;
import oracle.ide.model.Node;
import oracle.ide.model.Recognizer;
import oracle.ide.resource.GalleryArb;
import oracle.ide.util.IdeUtil;
import oracle.javatools.resource.CommonIconsUtils;
import oracle.jdeveloper.builder.AbstractBuilderModel;
import oracle.jdeveloper.builder.SourceModel;
import oracle.jdeveloper.builder.file.FileBuilder;
import oracle.jdeveloper.builder.file.FileBuilderModel;
import oracle.jdevimpl.resource.WizardsArb;

public class NewXML extends FileBuilder {
  public NewXML() {
    largeIcon = CommonIconsUtils.getXMLIcon();
  }

  public String getShortLabel() {
    return GalleryArb.getString(169);
  }

  public String getLongLabel() {
    return GalleryArb.getString(170);
  }

  protected String getHelpID() {
    return "f1_newfilegeneric_html";
  }

  protected AbstractBuilderModel _buildModel(Context context) {
    return new XMLFileBuilderModel(context);
  }

  protected String _getTitleString() {
    return WizardsArb.getString(WizardsArb.XMLFILE_TITLE);
  }

  private static final class XMLFileBuilderModel extends FileBuilderModel {
    private XMLFileBuilderModel(Context ctx) {
      // EXT is only the suggested extension here; getEnforceFileExtension returning false lets the
      // user keep any other one.
      super(ctx, EXT);
      _ctx = ctx;
    }

    public String getFileType() {
      return WizardsArb.getString(WizardsArb.XMLFILE_TYPE);
    }

    public String getBuilderType() {
      return "XML File";
    }

    /**
     * The file extension is not enforced.
     */
    public boolean getEnforceFileExtension() {
      return false; //Allow user to enter any extension desired
    }

    protected String getBaseName() {
      return WizardsArb.getString(WizardsArb.XSL_UNTITLED);
    }

    protected boolean buildFile(Node node) {  // overrode
      // The declaration is only written after the base class reports success, so a failed build
      // leaves the node untouched and returns false.
      if (super.buildFile(node)) {
        {
          // Set the xml declaration with the IDE encoding
          XMLSourceNode xmlNode = (XMLSourceNode)node;
          // The cast above requires the node built for this file to be an XMLSourceNode; any other
          // class throws ClassCastException.
          XmlModel xmlModel = xmlNode.getModel(null);

          xmlModel.getDomModel().setXmlDeclarationInfo(new XmlDeclarationInfo(XmlDeclarationInfo.VERSION_1_0,
                                                                              IdeUtil.getIdeIanaEncoding(), // encoding
                                                                              null));
        }

        return true;
      }
      return false;
    }

    // Override this method to have XML file opened in Structure Editor
    // as opposed to default Source Editor
    protected SourceModel createSourceModel() {
      return new XmlFileSourceModel();
    }

    private class XmlFileSourceModel
      extends FileBuilderModel.FileSourceModel {
      protected Class getNodeType() {
        URL nodeURL = getURL();
        // XMLSourceNode.class is passed with the URL, so the recognized type is tied to XML source
        // nodes, which buildFile then casts to.
        return Recognizer.recognizeURL(nodeURL, XMLSourceNode.class);
      }
    }

    private Context _ctx;
  }

  private static final String EXT = ".xml"; // NOTRANS
}
