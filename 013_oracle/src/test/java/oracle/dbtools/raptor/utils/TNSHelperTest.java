/*
 * Checks that TNSHelper, reading tnsnames.ora from the user.home folder, lists both entries when
 * an indented comment line with an unclosed parenthesis lies between them. user.home points at a
 * temporary folder during the read.
 */
package oracle.dbtools.raptor.utils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

/**
 * The TNS connection list read from a tnsnames.ora in the user's home folder.
 */
public class TNSHelperTest {

  @Test
  public void indentedCommentKeepsNextEntry() throws Exception {
    File home = Files.createTempDirectory("tnshome").toFile();
    Files.write(new File(home, "tnsnames.ora").toPath(), (
      "A=(DESCRIPTION=(ADDRESS=(PROTOCOL=TCP)(HOST=a)(PORT=1521))(CONNECT_DATA=(SID=A)))\n" +
      "  # B moved from (HOST=old\n" +
      "B=(DESCRIPTION=(ADDRESS=(PROTOCOL=TCP)(HOST=b)(PORT=1521))(CONNECT_DATA=(SID=B)))\n")
      .getBytes(StandardCharsets.US_ASCII));
    String oldHome = System.getProperty("user.home");
    System.setProperty("user.home", home.getPath());
    List<String> names = new ArrayList<String>();
    try {
      for (TCPTNSEntry entry : TNSHelper.getTNSEntries())
        names.add(entry.getName());
    } finally {
      // The old home is restored in finally even if reading throws, so later code sees the real
      // value.
      System.setProperty("user.home", oldHome);
    }
    Assert.assertEquals("[A, B]", names.toString());
  }
}
