/*
 * A single no-argument click callback, separate from View.OnClickListener.
 */
package com.teldatec.baselibrary.listener;

public interface ClickListener {
    void onClick();
}
