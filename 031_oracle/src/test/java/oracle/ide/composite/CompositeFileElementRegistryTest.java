/*
 * Registers two proxies for the same element class under different view types, each naming one
 * file, then asks the registry once without a view and once for the structure view. The answer
 * without a view must be the navigator proxy's file, and the later answer for the structure view
 * must be that proxy's own file rather than the earlier answer. The registry is static, so both
 * proxies are deregistered in finally.
 */
package oracle.ide.composite;

import java.net.URL;

import oracle.ide.model.DefaultElement;
import oracle.ide.model.Element;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;

/**
 * The registry answers each view with the files of that view's proxies.
 */
public class CompositeFileElementRegistryTest
{
  /**
   * Both proxies name this class, so an instance of it matches both of them in the registry.
   */
  private static class PackageElement extends DefaultElement
  {
  }

  private static class ViewProxy extends AbstractCompositeFileElementProxy
  {
    private final URL _url;

    ViewProxy(String viewType, URL url)
    {
      super(viewType);
      _url = url;
    }

    public Class getCompositeElementClass()
    {
      return PackageElement.class;
    }

    public URL[] getCompositeFileURLs(Element compositeElement)
    {
      // The same single URL is returned for any element.
      return new URL[] { _url };
    }
  }

  @Test
  public void secondViewGetsItsOwnFilesAfterTheNavigatorWasAsked() throws Exception
  {
    // These URLs are only compared, never opened.
    URL navigatorFile = new URL("file:/work/src/Pkg.xml");
    URL structureFile = new URL("file:/work/src/Pkg.diagram");
    ViewProxy navigatorProxy =
      new ViewProxy(CompositeFileElementRegistry.APPLICATION_NAVIGATOR_WINDOW_ID, navigatorFile);
    ViewProxy structureProxy = new ViewProxy("StructureWindow", structureFile);
    CompositeFileElementRegistry.registerCompositeProxy(navigatorProxy);
    CompositeFileElementRegistry.registerCompositeProxy(structureProxy);
    try
    {
      Element element = new PackageElement();
      // Without a view name the navigator proxy's file is expected.
      assertArrayEquals(new URL[] { navigatorFile },
                        CompositeFileElementRegistry.getCompositeFileURLs(element));
      // Asked after the first call, this shows each view gets its own answer.
      assertArrayEquals(new URL[] { structureFile },
                        CompositeFileElementRegistry.getCompositeFileURLs(element, "StructureWindow"));
    }
    finally
    {
      CompositeFileElementRegistry.deregisterCompositeProxy(structureProxy);
      CompositeFileElementRegistry.deregisterCompositeProxy(navigatorProxy);
    }
  }
}
