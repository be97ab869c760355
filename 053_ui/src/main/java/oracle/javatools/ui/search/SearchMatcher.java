package oracle.javatools.ui.search;

/**
 * This is the entry point for matching in a search field.
 * Obtain an instance from the static methods and call matches.
 */
public abstract class SearchMatcher
{
  /**
   * Predicate to test whether the supplied text matches according to
   * the rules for this searcher.
   * @param textToSearch the text to scan, must not be null
   * @return true if the text is a match
   * @throws NullPointerException if textToSearch is null
   */
  public abstract boolean matches(CharSequence textToSearch);

  /**
   * Returns a searcher that will test whether text contains the search string
   * a substring anywhere in the text (like using contains on a string).
   * Note that an empty string is considered to be a substring of every string.
   * @param searchString the string to search for, must not be null
   * @param ignoreCase whether the search should ignore differences in case
   * @return a SearchMatcher object
   */
  public static SearchMatcher getSubstringMatcher(CharSequence searchString,
                                                  boolean ignoreCase)
  {
    return new SubstringSearchHelper(searchString, ignoreCase);
  }

  /**
   * Returns a searcher that will test whether the whitespace separated words
   * of the search string are prefixes of words in the text.
   * An empty search string matches nothing.
   * @param searchString the string to search for, must not be null
   * @param ignoreCase whether the search should ignore differences in case
   * @param exclusive true if a match of any one search word is enough,
   * false if every search word must be the prefix of a word in the text
   * @return a SearchMatcher object
   * @throws NullPointerException if searchString is null
   */
  public static SearchMatcher getPrefixMatcher(CharSequence searchString,
                                               boolean ignoreCase,
                                               boolean exclusive)
  {
    return new PrefixSearchHelper(searchString, ignoreCase, exclusive);
  }

  /**
   * Returns the offset of the first occurance of the search string in the text.
   *
   * @param source the string to look for the substring, must not be null
   * @param target the substring to look for, must not be null
   * @param ignoreCase whether to ignore differences in case
   * @return the offset in source of the substring target, or -1 if not found
   */
  private static int indexOf(CharSequence source,
                             CharSequence target,
                             boolean ignoreCase)
  {
    // fromIndex is always 0 here, so the first test only fires for an empty source; it yields 0
    // for an empty target and -1 otherwise.
    int fromIndex = 0;
    int sourceCount = source.length();
    final int sourceOffset = 0;
    final int targetOffset = 0;
    int targetCount = target.length();

    if (fromIndex >= sourceCount)
      return (targetCount == 0 ? sourceCount : -1);

    if (fromIndex < 0)
      fromIndex = 0;

    // An empty target matches at 0, which is why the substring matcher accepts any text for an
    // empty search string.
    if (targetCount == 0)
      return fromIndex;

    char first = target.charAt(targetOffset);
    // max is the last start position that leaves room for the whole target; if the target is
    // longer than the source, max is negative and the loop never runs.
    int max = sourceOffset + (sourceCount - targetCount);

    for (int i = sourceOffset + fromIndex; i <= max; i++)
    {
      /* Look for first character. */
      if (!charsAreEqual(source.charAt(i),first,ignoreCase))
      {
        while (++i <= max && !charsAreEqual(source.charAt(i),first,ignoreCase));
      }

      /* Found first character, now look at the rest of target */
      if (i <= max)
      {
        // This compares the remaining targetCount-1 chars. For example, source "abcd" and target
        // "bc" give max 2; the first char matches at i=1, then j=2 and end=3, and 'c' equals 'c',
        // so 1 is returned.
        int j = i + 1;
        int end = j + targetCount - 1;
        for (int k = targetOffset + 1; j < end &&
             charsAreEqual(source.charAt(j),target.charAt(k),ignoreCase);
             j++, k++)
          ;

        if (j == end)
        {
          /* Found whole string. */
          return i - sourceOffset;
        }
      }
    }

    return -1;
  }

  /**
   * Predicate to test whether two chars are equal optionally
   * ignoring case.
   * @param a the first char to compare
   * @param b the second char to compare
   * @param ignoreCase true to ignore the case
   * @return true if the characters are equal
   */
  private static boolean charsAreEqual(char a, char b, boolean ignoreCase)
  {
    // Case is folded one char at a time with Character.toUpperCase, so mappings that expand into
    // several characters are not applied.
    return
      ignoreCase ?
      Character.toUpperCase(a) == Character.toUpperCase(b) :
      a == b;
  }

  /**
   * matches moves the shared _searchStringWords cursor, so calls on one instance must not overlap.
   */
  private static final class PrefixSearchHelper extends SearchMatcher
  {
    private final boolean _ignoreCase;
    private final boolean _exclusive;
    private final CharSequence _searchString;
    private final Words _searchStringWords;

    PrefixSearchHelper(CharSequence searchString,
                       boolean ignoreCase,
                       boolean exclusive)
    {
      _ignoreCase = ignoreCase;
      _exclusive = exclusive;
      _searchString = searchString.toString();
      _searchStringWords = new Words(searchString);
    }

    @Override
    public boolean matches(CharSequence textToSearch)
    {
      if (textToSearch == null)
        throw new NullPointerException("textToSearch is null");

      // empty search is false
      _searchStringWords.reset();
      // An empty or all-whitespace search string has no words, so it matches nothing, unlike the
      // substring matcher.
      if (!_searchStringWords.hasMoreWords())
        return false;

      final Words textWords = new Words(textToSearch);

      checkSearchWords:
      while (_searchStringWords.hasMoreWords())
      {
        // get position of the search string's current word to check
        final int sStart = _searchStringWords.nextWordPos();

        boolean foundMatchingWord = false;
        // The text words are rescanned from the start for each search word, so the cost grows with
        // search words times text words.
        textWords.reset();
        findMatchingTextWord:
        while (true)
        {
          if (!textWords.hasMoreWords())
          {
            // When the text is used up, non-exclusive mode fails unless the current search word
            // matched some text word; exclusive mode just moves on to the next search word.
            if (foundMatchingWord || _exclusive)
              break findMatchingTextWord;
            else
              return false;
          }

          int tPos = textWords.nextWordPos();
          int sPos = sStart;

          // test the characters
          while (tPos < textToSearch.length() &&
                 sPos < _searchString.length())
          {
            final char tChar = textToSearch.charAt(tPos);
            final char sChar = _searchString.charAt(sPos);

            // Whitespace in the search string means the whole current search word was a prefix of
            // this text word; continuing the outer loop takes the next search word, which starts
            // after this whitespace.
            if (Character.isWhitespace(sChar))
            {
              if (_exclusive)
                return true;

              // this ends the match of the search word,
              // go on with the next search word
              foundMatchingWord = true;
              continue checkSearchWords;
            }
            else if (Character.isWhitespace(tChar) ||
                     !charsAreEqual(tChar, sChar, _ignoreCase))
            {
              // text is whitespace or has character that does not match
              break;
            }

            tPos++;
            sPos++;
          }

          // The text ended right where the current search word ends, so that word is a prefix of
          // the last text word.
          if (tPos == textToSearch.length() &&
              sPos < _searchString.length() &&
              Character.isWhitespace(_searchString.charAt(sPos)))
          {
            if (_exclusive)
              return true;

            foundMatchingWord = true;
            continue checkSearchWords;
          }

          // sPos reaches the end only when the last search word has been fully consumed; the
          // remaining text words are still scanned with the flag set.
          if (sPos == _searchString.length())
          {
            if (_exclusive)
              return true;

            // search string ended successfully
            foundMatchingWord = true;
          }

          // try the next word of the text
        } // end findMatchingTextWord
      }

      // non-exclusive: every search word matched; exclusive: none matched
      return !_exclusive;
    }

    @Override
    public String toString()
    {
      return String.format("%s [ignoreCase=%s, exclusive=%s, searchString=%s]",
                           getClass().getSimpleName(),
                           _ignoreCase,
                           _exclusive,
                           _searchString);
    }
  }

  private static final class SubstringSearchHelper extends SearchMatcher
  {
    private final boolean _ignoreCase;
    private final CharSequence _searchString;

    SubstringSearchHelper(CharSequence searchString,
                          boolean ignoreCase)
    {
      _ignoreCase = ignoreCase;
      // The search string is kept as given, not copied, so its content is read on every matches
      // call.
      _searchString = searchString;
    }

    @Override
    public boolean matches(CharSequence textToSearch)
    {
      if (textToSearch == null)
        throw new NullPointerException("textToSearch is null");
      return indexOf(textToSearch, _searchString, _ignoreCase) != -1;
    }

    @Override
    public String toString()
    {
      return String.format("%s [ignoreCase=%s, searchString=%s]",
                           getClass().getSimpleName(),
                           _ignoreCase,
                           _searchString);
    }
  }

  /**
   * A class to split up a text into the starting indexes of words.
   * Words are separated by whitespace.
   */
  private static class Words
  {
    // the starting indeces of the words in the String
    private int[] _wordPointers;
    private int _wordCount;
    private int _pos;

    private void initFields()
    {
      // The array starts with room for 5 word starts and doubles when full, so there is always a
      // free slot for the next write; storing the fifth start grows it to 10.
      _wordPointers = new int[5];
      _wordCount = 0;
      _pos = 0;
    }

    Words(CharSequence text)
    {
      initFields();

      // Starting in whitespace mode makes sure a word at index 0 gets recorded.
      boolean inWhitespace = true;
      for (int i = 0; i < text.length(); i++)
      {
        char c = text.charAt(i);
        boolean whitespace = Character.isWhitespace(c);
        if (whitespace)
        {
          inWhitespace = true;
        }
        else if (inWhitespace)
        {
          inWhitespace = false;
          _wordPointers[_wordCount] = i;
          _wordCount++;
          if (_wordCount >= _wordPointers.length)
          {
            // exceeded our extra space, expand the array
            int[] tmp = new int[2 * _wordPointers.length];
            System.arraycopy(_wordPointers, 0, tmp, 0, _wordPointers.length);
            _wordPointers = tmp;
          }
        }
      }
    }

    boolean hasMoreWords()
    {
      return _pos < _wordCount;
    }

    int nextWordPos()
    {
      // There is no bounds check here; call hasMoreWords first.
      return _wordPointers[_pos++];
    }

    void reset()
    {
      _pos = 0;
    }
  }
}
