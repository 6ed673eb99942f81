/*
 * An immutable pair of px offsets that Stamper uses as the left and top position of the stamp.
 * Values are not checked, so negative ones place the stamp partly outside the image.
 */
package com.teldatec.baselibrary.watermark;

/**
 * Where the stamp is drawn, in px from the master's top-left corner.
 */
public class StampPadding {
    public final int horizontalPadding;
    public final int verticalPadding;

    public StampPadding(int horizontalPadding, int verticalPadding) {
        this.horizontalPadding = horizontalPadding;
        this.verticalPadding = verticalPadding;
    }
}
