/*
 * The values are converted to px once, when the object is first accessed. @JvmField exposes them
 * to Java as static fields.
 */
package common.reader.core.layout

import common.reader.core.util.DensityUtils

/** 正文的左右边距与上下边距（px），分页与绘制共用 */
object ViewMetrics {
    @JvmField val marginLeft = DensityUtils.dp2px(16)
    @JvmField val marginTop = DensityUtils.dp2px(48)
}
