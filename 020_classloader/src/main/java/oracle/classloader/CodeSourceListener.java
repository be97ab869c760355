/*
 * Callback for the life of a code source: its creation with its configuration origin, state
 * changes, extension dependencies met or not, its manifest being read, and its removal, given by
 * URL.
 */
package oracle.classloader;

import java.net.URL;
import java.util.jar.Manifest;

/**
 * Told of code-source events; see EventDispatcher.
 */
public interface CodeSourceListener
{
  void codeSourceCreated(SharedCodeSource source, ConfigurationOrigin origin);
  void codeSourceStateChanged(SharedCodeSource source, int state);
  void codeSourceExtensionDependencySatisfied(ExtensionDeclaration declaration,
                                              ExtensionDeclaration provider,
                                              PolicyClassLoader importedFrom);
  /**
   * ExtensionDependencyQuery passes either MATCHING_EXTENSION_NAME_NOT_FOUND or the last other
   * compatibility result it saw as the code.
   */
  void codeSourceExtensionDependencyNotSatisfied(ExtensionDeclaration declaration, int code);
  void codeSourceManifestProcessed(SharedCodeSource source, Manifest manifest);
  void codeSourceDestroyed(URL url);
}
