/*
 * Exercises the ASM queries and RunLocalUnixCommand against a home that makeHome builds fresh
 * before each test: a copied kfod in bin and disk files under asm/+ASM/DATA. Each query gets its
 * name/value inputs from inputs(). Some tests then replace bin/kfod through kfodPrints, delete it,
 * or repoint the NatLibDir system property, to see what the queries return when kfod prints no
 * expected lines or cannot run.
 */
import java.io.File;
import java.io.FileWriter;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilQueryException;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.*;

/**
 * The ASM queries as the installer host runs them, against the kfod stand-in
 * (stubs/installer-host) reading an ASM layout made under a temporary Oracle home.
 */
public class AsmQueriesTest
{
  /**
   * The rule gives each test a new root folder and deletes it afterwards, so homes, inventories
   * and disk files never carry over between tests.
   */
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Set again by makeHome before each test, so every test starts from the same two-disk layout.
   */
  private File home;

  @Before
  public void makeHome() throws Exception
  {
    home = tmp.newFolder("home");
    File bin = new File(home, "bin");
    bin.mkdirs();
    // The source directory comes from the oracle.installer.NatLibDir system property;
    // COPY_ATTRIBUTES carries the file's attributes, such as its execute permission, over to the
    // copy so it can still be run.
    File kfod = new File(System.getProperty("oracle.installer.NatLibDir"), "kfod");
    Files.copy(kfod.toPath(), new File(bin, "kfod").toPath(), StandardCopyOption.COPY_ATTRIBUTES);
    // +ASM has group DATA: one 8 MB disk never written (all free) and one 3 MB disk written
    disk(new File(home, "asm/+ASM/DATA/d1"), 8, false);
    disk(new File(home, "asm/+ASM/DATA/d2"), 3, true);
  }

  /**
   * With write set, mb * 1048576 zero bytes are written, so the file has real data blocks;
   * otherwise setLength only sets the size. The write branch computes the size as an int, which
   * keeps mb at 2047 or less.
   */
  private static void disk(File f, int mb, boolean write) throws Exception
  {
    f.getParentFile().mkdirs();
    RandomAccessFile raf = new RandomAccessFile(f, "rw");
    if (write)
      raf.write(new byte[mb * 1048576]);
    else
      raf.setLength(mb * 1048576L);
    raf.close();
  }

  /**
   * Reads nameValues as name, value pairs; an odd count fails with ArrayIndexOutOfBoundsException
   * on the last name.
   */
  private Vector inputs(String... nameValues)
  {
    Vector v = new Vector();
    for (int i = 0; i < nameValues.length; i += 2)
      v.addElement(new OiilActionInputElement(nameValues[i], nameValues[i + 1]));
    return v;
  }

  @Test
  public void diskGroupsOfInstance() throws Exception
  {
    String[] r = (String[])new GetASMDiskGroups().performQuery(inputs("orahome_path", home.getPath(), "orahome_sid", "+ASM"));
    // The expected row is group name, total MB, free MB and a redundancy word: 11 is 8 + 3, and 8
    // counts only d1, because d2 was written.
    assertArrayEquals(new String[] { "DATA", "11", "8", "EXTERN" }, r);
  }

  @Test
  public void diskGroupsOfMissingInstanceIsNull() throws Exception
  {
    // An SID with no directory under asm gives null rather than an array.
    assertNull(new GetASMDiskGroups().performQuery(inputs("orahome_path", home.getPath(), "orahome_sid", "+NONE")));
  }

  @Test
  public void diskGroupsOfKfodWithoutGroupLines() throws Exception
  {
    kfodPrints("no groups");
    String[] r = (String[])new GetASMDiskGroups().performQuery(inputs("orahome_path", home.getPath(), "orahome_sid", "+ASM"));
    // The query still returns an array, but its first entry is null when kfod prints no group
    // line.
    assertNull(r[0]);
  }

  private void kfodPrints(String line) throws Exception
  {
    // FileWriter truncates the existing copy, which keeps that file's execute permission; the line
    // is echoed unquoted through /bin/sh.
    FileWriter w = new FileWriter(new File(home, "bin/kfod"));
    w.write("#!/bin/sh\necho " + line + "\n");
    w.close();
  }

  @Test
  public void homeAndSid() throws Exception
  {
    String[] r = (String[])new GetASMOHAndSID().performQuery(inputs("orahome_path", home.getPath()));
    assertArrayEquals(new String[] { home.getPath(), "+ASM" }, r);
  }

  @Test
  public void homeAndSidOfKfodWithoutInstanceLines() throws Exception
  {
    kfodPrints("none");
    assertNull(((String[])new GetASMOHAndSID().performQuery(inputs("orahome_path", home.getPath())))[0]);
  }

  @Test
  public void disksOfDiscoveryString() throws Exception
  {
    File d = new File(home, "asm/+ASM/DATA");
    // The discovery string is a glob over d1 and d2; the result is flat triples of path, size in
    // MB and status, and both disks are CANDIDATE whether or not they were written.
    String[] r = (String[])new GetASMDisks().performQuery(inputs("discovery_string", d.getPath() + "/d*"));
    assertArrayEquals(new String[] { d.getPath() + "/d1", "8", "CANDIDATE", d.getPath() + "/d2", "3", "CANDIDATE" }, r);
  }

  @Test(expected = OiilQueryException.class)
  public void disksOfKfodThatCannotStartFailsTheQuery() throws Exception
  {
    String natLib = System.getProperty("oracle.installer.NatLibDir");
    // An empty folder as NatLibDir leaves the query with no kfod to start; the finally block
    // restores the old value so later tests find kfod again.
    System.setProperty("oracle.installer.NatLibDir", tmp.newFolder("nokfod").getPath());
    try
    {
      new GetASMDisks().performQuery(inputs("discovery_string", home.getPath() + "/asm/+ASM/DATA/d*"));
    }
    finally
    {
      System.setProperty("oracle.installer.NatLibDir", natLib);
    }
  }

  @Test
  public void endOfRollingUpgrade() throws Exception
  {
    File inv = tmp.newFolder("inv");
    // oraInst.loc in the home points the inventory at inv; each cluster_homes.txt line gives node,
    // home, component and version.
    FileWriter w = new FileWriter(new File(home, "oraInst.loc"));
    w.write("inventory_loc=" + inv.getPath() + "\n");
    w.close();
    w = new FileWriter(new File(inv, "cluster_homes.txt"));
    w.write("node2 " + home.getPath() + " oracle.rdbms 11.1.0.7.0\n");
    w.write("node3 " + home.getPath() + " oracle.rdbms 11.1.0.6.0\n");
    w.close();
    // the stand-in's kfod runs from NatLibDir here: the query makes it executable itself
    Vector in = inputs("LOCAL_NODE", "node1", "orahome_path", home.getPath());
    // The node lists are String arrays, so they are added with the array constructor rather than
    // through inputs().
    in.addElement(new OiilActionInputElement("CLUSTER_NODES", new String[] { "node1", "node2", "node3" }));
    in.addElement(new OiilActionInputElement("REMOTE_NODES", new String[] { "node3" }));
    // no rolling migration is active
    assertEquals(Boolean.FALSE, new EndOfRollingUpgrade().performQuery(in));

    // Once this file exists the query treats a rolling migration as active.
    new File(home, "asm/rolling_migration").createNewFile();
    // node2 is inventoried at 11.1.0.7, node3 is selected for upgrade now
    assertEquals(Boolean.TRUE, new EndOfRollingUpgrade().performQuery(in));
    // node3 neither upgraded nor selected
    in.setElementAt(new OiilActionInputElement("REMOTE_NODES", new String[0]), in.size() - 1);
    // setElementAt replaced the last input, REMOTE_NODES, with an empty array, so node3 counts as
    // neither upgraded nor selected.
    assertEquals(Boolean.FALSE, new EndOfRollingUpgrade().performQuery(in));
  }

  @Test
  public void runLocalUnixCommandKeepsOutputAndGivenEnvironment() throws Exception
  {
    // A negative platID means the platform this runs on; env replaces the whole environment with
    // X=1, and stderr is discarded, so only "one 1" is kept.
    RunLocalUnixCommand c = new RunLocalUnixCommand("echo \"one $X\"; echo two >&2", new String[] { "X=1" }, -10);
    assertArrayEquals(new String[] { "one 1" }, c.outStore);
  }

  @Test
  public void homeWithoutKfodHasNoAsm() throws Exception
  {
    new File(home, "bin/kfod").delete();
    Vector in = inputs("orahome_path", home.getPath(), "orahome_sid", "+ASM");
    // Without bin/kfod both queries give an empty array rather than null or an exception.
    assertArrayEquals(new String[0], (String[])new GetASMOHAndSID().performQuery(in));
    assertArrayEquals(new String[0], (String[])new GetASMDiskGroups().performQuery(in));
  }
}
