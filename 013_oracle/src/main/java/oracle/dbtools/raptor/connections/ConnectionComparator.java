package oracle.dbtools.raptor.connections;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders connection types: Oracle types come first and are ordered by weight;
 * the other types are ordered by weight, with those of weight 100 first and
 * sorted by name among themselves.
 */
class ConnectionComparator implements Comparator
{
    @Override
    public int compare(Object o1, Object o2)
    {
        // Every element must be a ConnectionTypeEntry, or the cast throws ClassCastException.
        Float f1 = ((ConnectionTypeEntry)o1).getDetails().getWeight();
        Float f2 = ((ConnectionTypeEntry)o2).getDetails().getWeight();
        // Both weights are boxed Floats. The comparisons with 100 below unbox them.
        if (((ConnectionTypeEntry)o1).getDetails().isOracle() && ((ConnectionTypeEntry)o2).getDetails().isOracle())
        {
            // Just check on weight.
            return f1.compareTo(f2);
        }
        else if (((ConnectionTypeEntry)o1).getDetails().isOracle() && !((ConnectionTypeEntry)o2).getDetails().isOracle())
        {
            // Always treat Oracle @ position 1.
            return -1;
        }
        else if (!((ConnectionTypeEntry)o1).getDetails().isOracle() && ((ConnectionTypeEntry)o2).getDetails().isOracle())
        {
            // Always treat Oracle @ position 1.
            return +1;
        }
        else if (f1 == 100 && f2 == 100)
        {
            // Sort on name when both have weight 100.
            return Collator.getInstance().compare(((ConnectionTypeEntry)o1).getName(),
                                                  ((ConnectionTypeEntry)o2).getName());
        }
        else if(f1 == 100 && f2 != 100)
        {
          // Among non-Oracle types, weight 100 goes ahead of any other weight instead of being
          // placed by its number.
          return -1;
        }
        else if(f1 != 100 && f2 == 100)
        {
          return +1;
        }
        // The remaining non-Oracle pairs sort by ascending weight, e.g. 10 before 20.
        return f1.compareTo(f2);
    }
}
