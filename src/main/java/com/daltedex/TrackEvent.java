/*
 * Mutable tracking record with a timestamp, title, id, type and origin, plus parent and next
 * references that let records form chains and trees. Setters store values as given without checks,
 * and because every accessor is final, subclasses cannot change this.
 */
package com.daltedex;

import com.cloud.typedef.TrackOrigin;
import com.cloud.typedef.TrackType;

public class TrackEvent {
    private long timestamp;
    private String title;
    private String id;
    /**
     * Plain reference; setting it does not update the parent's next link or any other record.
     */
    private TrackEvent parent;
    private TrackType type;
    private TrackOrigin origin;
    /**
     * Linking is left to callers; nothing here keeps parent and next consistent or prevents
     * cycles.
     */
    private TrackEvent next;

    public final String getTitle() {
        return this.title;
    }

    public final String getId() {
        return this.id;
    }

    public final TrackEvent getNext() {
        return this.next;
    }

    public final TrackOrigin getOrigin() {
        return this.origin;
    }

    public final TrackEvent getParent() {
        return this.parent;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final TrackType getType() {
        return this.type;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setParent(TrackEvent parent) {
        this.parent = parent;
    }

    public final void setType(TrackType type) {
        this.type = type;
    }

    public final void setOrigin(TrackOrigin origin) {
        this.origin = origin;
    }

    public final void setNext(TrackEvent next) {
        this.next = next;
    }

}
