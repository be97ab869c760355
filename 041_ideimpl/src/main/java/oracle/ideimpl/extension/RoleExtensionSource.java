/*
 * Serves a role file as an extension manifest: getInputStream runs the file through an XSLT
 * stylesheet stored beside this class and returns the output as UTF-8 bytes. Both the manifest URI
 * and the source URI are built from the role file's path, and getName asks the virtual file system
 * for the name of that URI. No classpath entry is offered, and resolvePath always returns null.
 */
package oracle.ideimpl.extension;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.URI;

import javax.ide.extension.Extension;
import javax.ide.extension.spi.ExtensionSource;
import javax.ide.net.URIFactory;
import javax.ide.net.VirtualFileSystem;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

final class RoleExtensionSource implements ExtensionSource {
  private final File _roleFile;
  
  /**
   * Rejecting null here means every later method can use _roleFile directly.
   */
  RoleExtensionSource(File roleFile) {
    super();
    if (roleFile == null)
        throw new NullPointerException("roleFile is null");
    _roleFile = roleFile;
  }
  
  public URI getClasspathEntry() {
    return null;
  }
  
  public URI resolvePath(Extension extension, String path) {
    return null;
  }
  
  /**
   * Each call runs the transform again and holds the whole result in memory as a string.
   */
  public InputStream getInputStream() throws IOException {
    return new ByteArrayInputStream(convertToExtensionManifest(_roleFile).getBytes("UTF-8"));
  }
  
  public URI getManifestURI() {
    return URIFactory.newURI(_roleFile.getPath());
  }
  
  public String getName() {
    return VirtualFileSystem.getVirtualFileSystem().getName(getURI());
  }
  
  public URI getURI() {
    return URIFactory.newURI(_roleFile.getPath());
  }

  // Transforms the role file into an extension manifest using a bundled stylesheet
  String convertToExtensionManifest(File roleFile) throws IOException {
      try {
          TransformerFactory transformerFactory = 
              TransformerFactory.newInstance();
          // The stylesheet is looked up relative to this class's package and passed to the factory
          // as a URL string.
          StreamSource stylesheetSource = 
              new StreamSource(RoleExtensionSource.class.getResource("roletoextension.xsl").toString());
          Transformer transformer = 
              transformerFactory.newTransformer(stylesheetSource);
          // UTF-8 output matches the getBytes("UTF-8") call in getInputStream, so the declared
          // encoding and the actual bytes agree.
          transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
          
          StreamSource roleXmlSource =
              new StreamSource(roleFile);
          StringWriter stringWriter = new StringWriter();
          StreamResult extensionXmlResult = 
              new StreamResult(stringWriter);
          transformer.transform(roleXmlSource, extensionXmlResult);
          return stringWriter.toString();
      } catch (TransformerConfigurationException e) {
          IOException ioe = new IOException("Error processing role " + roleFile);
          ioe.initCause(e);
          throw ioe;
      } catch (TransformerException e) {
          IOException ioe = new IOException("Error processing role " + roleFile);
          ioe.initCause(e);
          throw ioe;
      }
  }
}
