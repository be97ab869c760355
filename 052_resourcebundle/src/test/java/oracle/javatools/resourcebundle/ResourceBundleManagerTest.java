/*
 * Checks how the manager from ResourceBundleManager.getResourceBundleManager finds bundles by
 * resource path at run time. A properties bundle is read and then cached. An XLIFF bundle is
 * chosen over a properties bundle of the same name. An unknown name gives null. Runtime bundles
 * refuse edits.
 */
package oracle.javatools.resourcebundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * Bundles found at run time through the bound resource bundle manager.
 */
public class ResourceBundleManagerTest
{
  /**
   * Bundle names are resource paths with slashes, built on this prefix.
   */
  private static final String PKG = "oracle/javatools/resourcebundle/";

  @Test
  public void runtimeManagerReadsPropertiesBundleFromClassPath()
  {
    ResourceBundleManager mgr = ResourceBundleManager.getResourceBundleManager();
    ResourceBundleWrapper bundle = mgr.getBundle(null, PKG + "TestStrings", false);
    assertEquals("Hello", bundle.getString("greeting"));
    // findKeysLikeText matches by substring, so farewell is expected to be the only key whose text
    // contains bye.
    assertEquals(Collections.singleton("farewell"), bundle.findKeysLikeText("bye"));
    // The manager bound on first use is found again, with the bundle it cached.
    assertSame(mgr, ResourceBundleManager.getResourceBundleManager());
    assertSame(bundle, mgr.getBundle(null, PKG + "TestStrings", false));
  }

  @Test
  public void xliffBundleWinsOverPropertiesAndKeepsMetadata()
  {
    ResourceBundleWrapper bundle =
      ResourceBundleManager.getResourceBundleManager().getBundle(null, PKG + "TestBoth", false);
    assertEquals("from xliff", bundle.getString("greeting"));
    assertEquals("label", bundle.getMetadata("title").get("kind"));
    Map<String, String> fields = new HashMap<String, String>();
    fields.put("note", "ui");
    fields.put("kind", "label");
    // Both fields must match, so title is expected to be the only key carrying both.
    assertEquals(Collections.singleton("title"), bundle.findKeysByMetaData(fields));
  }

  @Test
  public void missingBundleGivesNull()
  {
    assertNull(ResourceBundleManager.getResourceBundleManager().getBundle(null, PKG + "NoSuch", false));
  }

  @Test(expected = UnsupportedOperationException.class)
  public void runtimeBundleIsReadOnly()
  {
    ResourceBundleManager.getResourceBundleManager().getBundle(null, PKG + "TestStrings", false)
      .addEntry("k", "v", null);
  }
}
