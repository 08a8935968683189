/*
 * Plain holder that pairs one timeline span with the caption it shows. sticker is an untyped slot,
 * and the constructor stores every field unchecked, so any of them may be null.
 */
package com.fenveto.drone.meican.beans;

import com.fenveto.drone.meican.widgets.NvsTimelineTimeSpan;
import com.meicam.sdk.NvsTimelineCaption;

/**
 * Ties a span on the timeline strip to the caption (or sticker) it stands for.
 */
public class TimeSpanInfo {
    public NvsTimelineCaption caption;
    public Object sticker;
    public NvsTimelineTimeSpan timeSpan;

    public TimeSpanInfo(NvsTimelineCaption caption, Object sticker, NvsTimelineTimeSpan timeSpan) {
        this.caption = caption;
        this.sticker = sticker;
        this.timeSpan = timeSpan;
    }
}
