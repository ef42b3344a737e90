// Stand-in for GridPagerUtils (com.hhl.gridpagersnaphelper) under its obfuscated name: a(transform, data)
// orders the data for a paged grid and fills each last page with null items.
package com.hhl.gridpagersnaphelper;

import com.hhl.gridpagersnaphelper.e.a;

import java.util.List;

public class b_2 {

    public static <T> List<T> a(a<T> transform, List<T> data) {
        return transform.transform(data);
    }
}
