/*
 * Extends Version with a count of matching leading numbers and accessors for the first two
 * numbers.
 */
package oracle.jdeveloper.deploy.meta;

import oracle.ide.util.Assert;
import oracle.javatools.util.Version;

/**
 * Version of specific type of platform.
 */
public class PlatformVersion extends Version {

    public PlatformVersion(String stringVersion) {
        super(stringVersion);
    }


    /**
     * Counts matching leading numbers, negated when this version has numbers left past the match:
     * 10.1.3 against 10.1 gives -2, 10.1 against 10.1.3 gives 2, 10.2 against 10.1 gives 1, null
     * gives 0.
     */
    public int matchNumbers(Version other) {
        int i = 0;
        if (other == null)
            return i;

        for (; i < other.toIntArray().length && i < this.toIntArray().length; ++i)
            if (this.toIntArray()[i] != other.toIntArray()[i])
                return i;

        if (i < this.toIntArray().length)
            return -1*i;
        else
            return i;
    }

    public int getMajor() {
        Assert.check(this.toIntArray().length != 0, "Cannot determine major version");
        return this.toIntArray()[0];
    }

    public int getMinor() {
        Assert.check(this.toIntArray().length >= 2, "Cannot determine minor version");
        return this.toIntArray()[1];
    }
}
