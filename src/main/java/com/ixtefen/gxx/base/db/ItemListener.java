/*
 * Callback that receives one BaseEvent at a time; ItemStore implements it.
 */
package com.ixtefen.gxx.base.db;

import com.ixtefen.gxx.base.event.model.BaseEvent;

public interface ItemListener {
    void onItem(BaseEvent item);
}
