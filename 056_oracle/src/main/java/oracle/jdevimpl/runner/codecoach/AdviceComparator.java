package oracle.jdevimpl.runner.codecoach;

import java.util.Comparator;

/**
 * This simple Comparator class is used to compare two CCAdvice objects.
 * Advices are ordered by line number; advices without a line number are
 * ordered by class name.
 */
class AdviceComparator implements Comparator {

    /**
     * Method which compare two CCAdvice
     *
     * @param o1 advice n°1
     * @param o2 advice n°2
     * @return the class name comparison if neither advice has a line number,
     * otherwise the difference between the line of advice1 and the line of
     * advice2
     */
    public int compare(Object o1, Object o2) {
        CCAdvice ca1 = (CCAdvice) o1;
        CCAdvice ca2 = (CCAdvice) o2;
        int l1 = ca1.getLineNo();
        int l2 = ca2.getLineNo();
        // Only wrong option advices report line -1, so two of them are ordered by class name.
        if (l1 == -1 && l2 == -1) {
            return (ca1.getClassName().compareTo(ca2.getClassName()));
        } else {
            // Plain subtraction is enough for line numbers: lines 3 and 10 give -7, so line 3
            // comes first, and a -1 line sorts before any real line.
            return (l1 - l2);
        }
    }

    /**
     * Never considers another object equal to this comparator.
     * 
     * @param obj
     * @return always false
     */
    public boolean equals(Object obj) {
        return (false);
    }
}
