/*
 * Computes pixel sizes from dimension resources read through the application instance, for a row
 * of equal square items.
 */
package com.soltetia.cartoon.common.view;

import com.soltetia.cartoon.base.ManhuarenApplication;
import com.cynoren.pay.R;

public class DimensionUtils {

    public static int getTotalWidth(int itemCount) {
        // The row has one leading space_5 gap, then itemCount items of space_45 and itemCount-1
        // gaps between them; for zero items the two gap terms cancel and the result is 0.
        return (int) ((ManhuarenApplication.getInstance().getResources().getDimension(R.dimen.space_5))
                + (ManhuarenApplication.getInstance().getResources().getDimension(R.dimen.space_45)) * itemCount + (ManhuarenApplication.getInstance().getResources().getDimension(R.dimen.space_5)) * (itemCount - 1));
    }

    public static int getItemSize() {
        return (int) (ManhuarenApplication.getInstance().getResources().getDimension(R.dimen.space_44));
    }

}
