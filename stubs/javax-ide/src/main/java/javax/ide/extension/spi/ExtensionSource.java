// Stand-in for the javax.ide extension API: where an extension manifest is read from.
package javax.ide.extension.spi;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import javax.ide.extension.Extension;

public interface ExtensionSource
{
  /**
   * The jar or directory holding the extension's classes, or null.
   */
  public URI getClasspathEntry();

  /**
   * Resolves a path given in the manifest, or returns null.
   */
  public URI resolvePath(Extension extension, String path);

  public InputStream getInputStream() throws IOException;

  public URI getManifestURI();

  public String getName();

  public URI getURI();
}
