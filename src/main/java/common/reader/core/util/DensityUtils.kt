/*
 * Converts sp or dp to px with the display metrics of Abase's resources and truncates toward zero.
 * For example, 16dp at density 2.0 gives 32px.
 */
package common.reader.core.util

import android.util.TypedValue
import com.galnolix.common.util.Abase

object DensityUtils {
    fun sp2px(sp: Int) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), Abase.getResources().displayMetrics).toInt()

    fun dp2px(dp: Int) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Abase.getResources().displayMetrics).toInt()
}
