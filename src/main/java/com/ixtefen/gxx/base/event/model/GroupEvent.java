package com.ixtefen.gxx.base.event.model;

/**
 * Users whose info changed, by user id (GroupTrigger).
 */
public class GroupEvent extends BaseEvent<Long> {
    public GroupEvent(Long... ids) {
        super(ids);
    }
}
