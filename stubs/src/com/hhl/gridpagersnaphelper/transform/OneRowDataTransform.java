// Stand-in for GridPagerSnapHelper's OneRowDataTransform (obfuscated e.b_2): one row of `column` items a page.
package com.hhl.gridpagersnaphelper.e;

public class b_2<T> extends a<T> {
    public b_2(int column) {
        super(1, column);
    }
}
