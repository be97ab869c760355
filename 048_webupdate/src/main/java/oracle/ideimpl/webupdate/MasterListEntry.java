package oracle.ideimpl.webupdate;

import java.util.regex.Pattern;

/**
 * An update center of the master list, offered only on machines whose domain matches the
 * entry's domain pattern (every machine when there is none).
 */
public class MasterListEntry
{
  private final UpdateCenter _center = new UpdateCenter();
  private String _domainRegexp;

  public UpdateCenter getUpdateCenter() { return _center; }

  public String getDomainRegexp() { return _domainRegexp; }
  public void setDomainRegexp(String regexp) { _domainRegexp = regexp; }

  /** Whether the entry applies to a machine of the domain (a host name). */
  public boolean appliesTo(String domain)
  {
    if (_domainRegexp == null || _domainRegexp.length() == 0)
      return true;
    return domain != null && Pattern.compile(_domainRegexp, Pattern.CASE_INSENSITIVE)
                                    .matcher(domain).matches();
  }
}
