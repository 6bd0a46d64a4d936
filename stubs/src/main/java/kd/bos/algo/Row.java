// Stand-in for the Kingdee Cosmic platform's kd.bos.algo.Row, written from this project's calls.
// Columns are counted from 0.
package kd.bos.algo;

import java.util.Date;

public class Row {
    private final Object[] values;

    Row(Object[] values) {
        this.values = values;
    }

    public Object get(int index) {
        return values[index];
    }

    public Long getLong(int index) {
        Object value = values[index];
        return value == null ? null : ((Number) value).longValue();
    }

    public Date getDate(int index) {
        return (Date) values[index];
    }
}
