/*
 * Sorts advice groups so those without a URL, such as warnings and missing files, come before file
 * groups, each part ordered by key text.
 */
package oracle.jdevimpl.runner.codecoach;

import java.util.Comparator;

class GroupComparator implements Comparator {
    public int compare(Object o1, Object o2)
    {
       CCAdviceGroup g1 = (CCAdviceGroup)o1;
       CCAdviceGroup g2 = (CCAdviceGroup)o2;
       if (g1.url == null) {
          if (g2.url == null) {
             return( g1.key.compareTo( g2.key ) );
          }
          return(-1);
       }
       else if (g2.url == null) {
          return(1);
       }
       return( g1.key.compareTo( g2.key ) );
    }
    public boolean equals( Object obj )
    {    return( false );    }
 }
