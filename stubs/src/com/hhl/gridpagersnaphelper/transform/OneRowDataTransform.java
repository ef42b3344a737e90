// Stand-in for GridPagerSnapHelper's OneRowDataTransform: one row of `column` items a page.
package com.hhl.gridpagersnaphelper.transform;

public class OneRowDataTransform<T> extends AbsRowDataTransform<T> {
    public OneRowDataTransform(int column) {
        super(1, column);
    }
}
