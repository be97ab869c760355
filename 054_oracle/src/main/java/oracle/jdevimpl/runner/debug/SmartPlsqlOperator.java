/*
 * Applies a text edit to fresh copies of alternative texts, either one at a time or to every pair
 * from two arrays. Subclasses override the operate overload matching the call they are passed to;
 * the other does nothing.
 */
package oracle.jdevimpl.runner.debug;

abstract class SmartPlsqlOperator {
	static StringBuffer[] performOperation(StringBuffer[] s, SmartPlsqlOperator o) {
		StringBuffer[] result = null;
		if (s != null) {
			int length = s.length;
			result = new StringBuffer[length];
			for (int i = 0; i < length; i++) {
				result[i] = new StringBuffer(s[i].toString());
				o.operate(result[i]);
			}
		}
		return result;
	}

	public void operate(StringBuffer s) {
	}

	static StringBuffer[] performOperation(StringBuffer[] s1, StringBuffer[] s2, SmartPlsqlOperator o) {
		StringBuffer[] result = null;

		if (s1 != null && s2 != null) {
			int length1 = s1.length;
			int length2 = s2.length;
			// Row-major cross product: 2 and 3 alternatives give 6, and index 4 holds s1[1] joined
			// with s2[1]. A null side gives null; an empty side gives an empty array.
			result = new StringBuffer[length1 * length2];

			for (int row = 0; row < length1; row++) {
				for (int col = 0; col < length2; col++) {
					int index = row * length2 + col;
					result[index] = new StringBuffer(s1[row].toString());
					o.operate(result[index], s2[col]);
				}
			}
		}
		return result;
	}

	public void operate(StringBuffer sb1, StringBuffer sb2) {
	}
}
