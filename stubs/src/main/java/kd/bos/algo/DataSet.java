// Stand-in for the Kingdee Cosmic platform's kd.bos.algo.DataSet, written from this project's calls:
// the rows of a query, read in full before it returns.
package kd.bos.algo;

import java.util.Iterator;
import java.util.List;

public class DataSet {
    private final Iterator<Object[]> rows;

    public DataSet(List<Object[]> rows) {
        this.rows = rows.iterator();
    }

    public boolean hasNext() {
        return rows.hasNext();
    }

    public Row next() {
        return new Row(rows.next());
    }
}
