// Stand-in for GridPagerSnapHelper's AbsRowDataTransform: reorders row-major data into the
// column-major order of a horizontal grid with `row` rows and `column` columns per page, filling with null.
package com.hhl.gridpagersnaphelper.transform;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsRowDataTransform<T> {

    private final int row, column;

    protected AbsRowDataTransform(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public List<T> transform(List<T> data) {
        int pageSize = row * column;
        int pages = (data.size() + pageSize - 1) / pageSize;
        List<T> result = new ArrayList<>(pages * pageSize);
        for (int i = 0; i < pages * pageSize; i++) {
            int inPage = i % pageSize;
            int source = i - inPage + (inPage % row) * column + inPage / row;
            result.add(source < data.size() ? data.get(source) : null);
        }
        return result;
    }
}
