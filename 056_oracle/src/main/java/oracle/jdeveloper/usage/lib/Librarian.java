/*
 * Abstract entry point for stacks. It picks an implementation from a system property and offers
 * hint-free overloads that pass HINT_NONE to the abstract versions.
 */
package oracle.jdeveloper.usage.lib;

import oracle.ide.util.Assert;

public abstract class Librarian
{
  public static final int HINT_NONE = 0x0;
  public static final int HINT_SMALL_RECORDS = 0x01;

  public static Librarian getLibrarian()
  {
    // Read on every call. Only "true", in any letter case, selects BFLibrarian; an unset or other
    // value falls back to IPLibrarian.
    String enableBFLibrarian = System.getProperty("ENABLE_BFLIBRARIAN");
    boolean useBFLibrarian = enableBFLibrarian != null && 
                             enableBFLibrarian.equalsIgnoreCase("true");
    if (useBFLibrarian)
      Assert.println("Usage using custom persistence: " + useBFLibrarian);

    return useBFLibrarian ? BFLibrarian.getLibrarian() : IPLibrarian.getLibrarian();
  }

  protected boolean useSmallRecords(int hints)
  {
    // Tests the low bit only: hints 0x01 or 0x03 give true, and 0x00 or 0x02 give false.
    return (hints & HINT_SMALL_RECORDS) != 0;
  }

  public boolean createStack(String rlsn)
  {
    return createStack(rlsn, HINT_NONE);
  }

  public abstract boolean createStack(String rlsn, int hints);

  public abstract boolean destroyStack(String rlsn);

  public BrowseStack browseStack(String rlsn)
  {
    return browseStack(rlsn, HINT_NONE);
  }

  public abstract BrowseStack browseStack(String rlsn, int hints);

  public ReservedStack reserveStack(String rlsn)
  {
    return reserveStack(rlsn, HINT_NONE);
  }

  public abstract ReservedStack reserveStack(String rlsn, int hints);

  public abstract void releaseStack(BrowseStack stack);
}
