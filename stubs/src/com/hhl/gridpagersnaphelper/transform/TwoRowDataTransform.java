// Stand-in for GridPagerSnapHelper's TwoRowDataTransform: two rows of `column` items a page.
package com.hhl.gridpagersnaphelper.transform;

public class TwoRowDataTransform<T> extends AbsRowDataTransform<T> {
    public TwoRowDataTransform(int column) {
        super(2, column);
    }
}
