/*
 * Stamps either an image or up to two lines of text onto a mutable ARGB_8888 copy of a master
 * bitmap at a px offset. All inputs are collected on the Builder. build() then checks them, draws,
 * and reports exactly one result to the watcher, unless no watcher is set, in which case nothing
 * happens. The original master bitmap is never drawn on.
 */
package com.teldatec.baselibrary.watermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Draws a watermark onto a copy of a photo. Built with Stamper.with(context)...build(); the result
 * goes to the StampWatcher on the calling thread.
 */
public class Stamper {

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private String label;
        private String label2;
        /**
         * The text colour is used only in TEXT mode.
         */
        private int labelColor = Color.WHITE;
        /**
         * This defaults to 0, so a TEXT stamp needs setLabelSize to be visible.
         */
        private int labelSize;
        private Bitmap masterBitmap;
        private Bitmap watermark;
        /**
         * The default is IMAGE, so setWatermark is required unless setStampType(TEXT) is called.
         */
        private StampType stampType = StampType.IMAGE;
        /**
         * The default places the stamp at the master's top-left corner.
         */
        private StampPadding stampPadding = new StampPadding(0, 0);
        private StampWatcher stampWatcher;
        /**
         * The id is passed back unchanged in both callbacks so the caller can match results to
         * requests; it defaults to 0.
         */
        private int requestId;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setLabel2(String label2) {
            this.label2 = label2;
            return this;
        }

        public Builder setLabelColor(int labelColor) {
            this.labelColor = labelColor;
            return this;
        }

        //文字大小（px）
        public Builder setLabelSize(int labelSize) {
            this.labelSize = labelSize;
            return this;
        }

        public Builder setMasterBitmap(Bitmap masterBitmap) {
            this.masterBitmap = masterBitmap;
            return this;
        }

        public Builder setWatermark(Bitmap watermark) {
            this.watermark = watermark;
            return this;
        }

        public Builder setStampType(StampType stampType) {
            this.stampType = stampType;
            return this;
        }

        public Builder setStampPadding(StampPadding stampPadding) {
            this.stampPadding = stampPadding;
            return this;
        }

        public Builder setStampWatcher(StampWatcher stampWatcher) {
            this.stampWatcher = stampWatcher;
            return this;
        }

        public Builder setRequestId(int requestId) {
            this.requestId = requestId;
            return this;
        }

        public void build() {
            // Without a watcher there is nowhere to report to, so build() returns silently without
            // copying or drawing.
            if (stampWatcher == null) {
                return;
            }
            if (masterBitmap == null) {
                stampWatcher.onError("master bitmap is null", requestId);
                return;
            }
            // In TEXT mode the watermark may stay null, because only the labels are drawn.
            if (stampType == StampType.IMAGE && watermark == null) {
                stampWatcher.onError("watermark bitmap is null", requestId);
                return;
            }

            // The copy must be mutable for Canvas to draw into it. The caller owns the returned
            // bitmap, and the master is left untouched.
            Bitmap result = masterBitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(result);
            // Pixels are drawn 1:1: the watermark carries the screen density (480), which the
            // canvas would otherwise scale it by.
            canvas.setDensity(Bitmap.DENSITY_NONE);
            int left = stampPadding.horizontalPadding;
            int top = stampPadding.verticalPadding;

            if (stampType == StampType.IMAGE) {
                // A null Paint draws the watermark's pixels unfiltered and with full opacity.
                canvas.drawBitmap(watermark, left, top, null);
            } else {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(labelColor);
                paint.setTextSize(labelSize);
                Paint.FontMetrics fm = paint.getFontMetrics();
                // Text is drawn from its baseline, and ascent is negative. With top 10 and ascent
                // -30, the baseline is at 40, so the tops of the glyphs touch the padding line.
                float y = top - fm.ascent;
                if (label != null) {
                    canvas.drawText(label, left, y, paint);
                    // The second line starts one line height lower: with ascent -30 and descent 8
                    // it moves down 38 px. If label is null, label2 takes the first line's
                    // position.
                    y += fm.descent - fm.ascent;
                }
                if (label2 != null) {
                    canvas.drawText(label2, left, y, paint);
                }
            }
            // This is called synchronously, before build() returns.
            stampWatcher.onSuccess(result, requestId);
        }
    }
}
