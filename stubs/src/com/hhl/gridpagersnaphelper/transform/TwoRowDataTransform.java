// Stand-in for GridPagerSnapHelper's two-row data transform (obfuscated e.c): two rows of `column` items a page.
package com.hhl.gridpagersnaphelper.e;

public class c<T> extends a<T> {
    public c(int column) {
        super(2, column);
    }
}
