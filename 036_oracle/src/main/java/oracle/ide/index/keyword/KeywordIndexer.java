package oracle.ide.index.keyword;

import oracle.ide.index.DataCollector;
import oracle.ide.index.Index;
import oracle.ide.index.Indexer;
import oracle.ide.index.IndexingContext;
import oracle.javatools.buffer.ReadTextBuffer;

/**
 * Indexes the words of a text file: every run of Java identifier characters
 * is reported under the key {@link #KEYWORD_KEY} with the word as value, so
 * that {@link KeywordCriteria} finds the files holding a word. When the
 * context carries a filter, only that key/value pair is reported.
 */
public class KeywordIndexer extends Indexer {
    static final String KEYWORD_KEY = "keyword";

    public KeywordIndexer() {
    }

    public void index(IndexingContext context, DataCollector data) {
        ReadTextBuffer buffer = context.getTextBuffer();
        Object filterKey = context.getFilterKey();
        Object filterValue = context.getFilterValue();
        if (filterKey != null && !KEYWORD_KEY.equals(filterKey)) {
            return;
        }
        int length = buffer.getLength();
        int start = -1;
        for (int i = 0; i <= length; i++) {
            char c = (i < length) ? buffer.getChar(i) : ' ';
            if (start < 0) {
                if (Character.isJavaIdentifierStart(c)) {
                    start = i;
                }
            }
            else if (!Character.isJavaIdentifierPart(c)) {
                String word = buffer.getString(start, i - start);
                if (filterValue == null || filterValue.equals(word)) {
                    data.add(KEYWORD_KEY, word.hashCode(), Index.FLAGS_NONE,
                             start, i);
                }
                start = -1;
            }
        }
    }
}
