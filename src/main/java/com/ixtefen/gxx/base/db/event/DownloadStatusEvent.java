package com.ixtefen.gxx.base.db.event;

import com.ixtefen.gxx.base.event.model.StringHashEvent;

/**
 * A download's state changed; the key is the hashCode of its URL.
 */
public class DownloadStatusEvent extends StringHashEvent {
    public DownloadStatusEvent(int urlHash) {
        super(urlHash);
    }
}
