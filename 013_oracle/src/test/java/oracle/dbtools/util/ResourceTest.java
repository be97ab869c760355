package oracle.dbtools.util;

import org.junit.Assert;
import org.junit.Test;

/**
 * Resource files looked up by name next to a class.
 */
public class ResourceTest {

  @Test
  public void missingResourceGivesNoStream() {
    Assert.assertNull(Resource.getResourceAsStream(Resource.class, "no-such-file.xml"));
  }
}
