/*
 * Holds the name, code, description and optional category of one snippet; the three-argument
 * constructor leaves the category null.
 */
package oracle.dbtools.raptor.snippet;

public class Snippet {
  private String _name;
  private String _code;
  private String _description;
  private String _cat;
  public Snippet(String name, String code, String description) {
    this(name, code, description, null);
  }
  public Snippet(String name, String code, String descr, String cat){
    _name = name;
    _code = code;
    _description = descr;
    _cat = cat;
  }

  public String getCategory() {
    return _cat;
  }

  public String getCode() {
    return _code;
  }

  public String getDescription() {
    return _description;
  }

  public String getName() {
    return _name;
  }
  /**
   * Puts name, description and code on separate lines, with "null" for any part that is absent.
   */
  public String toString() {
    return _name + "\n" + _description + "\n" + _code;
  }
}
