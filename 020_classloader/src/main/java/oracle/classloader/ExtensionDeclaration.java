package oracle.classloader;

import java.util.jar.Attributes;

import oracle.classloader.util.VersionNumber;

/**
 * An optional-package declaration read from a manifest's main attributes. Without a name it is
 * what the code source provides (Extension-Name, Specification-Version, ...); with the name of
 * an Extension-List entry it is what that entry asks for (name-Extension-Name, ...).
 */
public class ExtensionDeclaration
{
  private SharedCodeSource supplier;
  private String extensionName;
  private VersionNumber specificationVersion;
  private String implementationVendorID;
  private VersionNumber implementationVersion;

  protected ExtensionDeclaration(SharedCodeSource supplier, String name, Attributes attributes)
  {
    this.supplier = supplier;
    String prefix = (name == null) ? "" : name + "-";
    extensionName = attributes.getValue(prefix + "Extension-Name");
    if (extensionName == null)
      extensionName = name;
    specificationVersion = version(attributes.getValue(prefix + "Specification-Version"));
    implementationVendorID = attributes.getValue(prefix + "Implementation-Vendor-Id");
    implementationVersion = version(attributes.getValue(prefix + "Implementation-Version"));
  }

  private static VersionNumber version(String value)
  {
    return (value == null) ? null : new VersionNumber(value);
  }

  public String getExtensionName()
  {
    return extensionName;
  }

  public VersionNumber getSpecificationVersion()
  {
    return specificationVersion;
  }

  public String getImplementationVendorID()
  {
    return implementationVendorID;
  }

  public VersionNumber getImplementationVersion()
  {
    return implementationVersion;
  }

  public String toString()
  {
    return extensionName + " (" + supplier + ")";
  }
}
