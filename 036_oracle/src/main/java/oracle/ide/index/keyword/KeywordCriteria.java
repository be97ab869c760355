package oracle.ide.index.keyword;

import oracle.ide.index.QueryCriteria;

/**
 * Builds the query criteria for files holding a word, as indexed by
 * {@link KeywordIndexer}.
 */
public final class KeywordCriteria {
    private KeywordCriteria() {
    }

    /**
     * Returns criteria for the files holding the keyword.
     * @param keyword The word to search for
     * @return The criteria
     */
    public static QueryCriteria get(String keyword) {
        QueryCriteria criteria = new QueryCriteria();
        criteria.put(KeywordIndexer.KEYWORD_KEY, keyword);
        return criteria;
    }

    /**
     * Returns criteria for the files holding any of the keywords.
     * @param keywords The words to search for
     * @return The criteria
     */
    public static QueryCriteria get(String[] keywords) {
        StringBuffer value = new StringBuffer();
        for (int i = 0; i < keywords.length; i++) {
            if (i > 0) {
                value.append('|');
            }
            value.append(keywords[i]);
        }
        return get(value.toString());
    }
}
