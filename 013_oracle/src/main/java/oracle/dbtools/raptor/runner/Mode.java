package oracle.dbtools.raptor.runner;

/**
 * Represents a typesafe mode value.
 */
public final class Mode {
	
  private String _mode;

  public final static Mode IN = new Mode( "IN" );
  public final static Mode OUT = new Mode( "OUT" );
  public final static Mode IN_OUT = new Mode( "IN/OUT" );

  private Mode(String mode) {
    _mode = mode;    
  }

  public String toString() {
    return _mode;
  }

  /**
   * Exact, case-sensitive match on "IN", "OUT" or "IN/OUT"; null or any other text gives null.
   */
  public static Mode getMode(String mode) {
    if (IN._mode.equals(mode)) return IN;
    if (OUT._mode.equals(mode)) return OUT;
    if (IN_OUT._mode.equals(mode)) return IN_OUT;
    return null;
  }


  //
  // The same check can be performed by pure memory comparison.
  //
  public boolean equals( Object rhs ) {    
    // The constructor is private and only the three constants exist, so identity is equality.
    return rhs == this;
  }

}
