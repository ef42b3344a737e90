// Stand-in for GridPagerUtils (com.hhl.gridpagersnaphelper): transformAndFillEmptyData(transform, data)
// orders the data for a paged grid and fills each last page with null items.
package com.hhl.gridpagersnaphelper;

import com.hhl.gridpagersnaphelper.transform.AbsRowDataTransform;

import java.util.List;

public class GridPagerUtils {

    public static <T> List<T> transformAndFillEmptyData(AbsRowDataTransform<T> transform, List<T> data) {
        return transform.transform(data);
    }
}
