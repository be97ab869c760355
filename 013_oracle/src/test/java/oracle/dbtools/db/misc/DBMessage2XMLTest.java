/*
 * Runs the private process method by reflection on a temporary folder holding one message file,
 * then compares the entire results file.
 */
package oracle.dbtools.db.misc;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.junit.Assert;
import org.junit.Test;

/**
 * The converter run on a folder of message files writes their entries to the results file.
 */
public class DBMessage2XMLTest {

  @Test
  public void entriesGoToResultsFile() throws Exception {
    File dir = Files.createTempDirectory("msg").toFile();
    // The number and the zero come out joined as 100.0. The comma inside the text is kept, and the
    // CAUSE line loses its slashes.
    Files.write(new File(dir, "plsus.msg").toPath(), "100,0,bad a, b\n// CAUSE: x\n".getBytes());
    File results = new File(dir, "messages.xml");
    Method process = DBMessage2XML.class.getDeclaredMethod("process", String.class, String.class);
    process.setAccessible(true);
    process.invoke(new DBMessage2XML(), dir.getPath(), results.getPath());
    Assert.assertEquals("--------\n100.0 - bad a, b\nCAUSE: x\n\n", new String(Files.readAllBytes(results.toPath())));
  }
}
