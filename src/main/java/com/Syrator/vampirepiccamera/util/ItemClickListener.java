/*
 * Callback for row clicks; the adapters pass the clicked view's tag, such as a TimedEntry or a
 * resource id.
 */
package com.Syrator.vampirepiccamera.util;

public interface ItemClickListener {
    void onItemClick(Object obj);
}
