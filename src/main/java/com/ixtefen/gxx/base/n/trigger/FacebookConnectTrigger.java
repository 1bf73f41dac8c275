/*
 * Fires on a FacebookConnectEvent from the ofType(1) stream whose ids contain uid. Any other event
 * type returns false.
 */
package com.ixtefen.gxx.base.n.trigger;

import com.logging.core.Logger;
import com.ixtefen.gxx.base.event.model.FacebookConnectEvent;
import com.ixtefen.gxx.base.event.model.BaseEvent;

public class FacebookConnectTrigger extends BaseSetTrigger {
    private long uid;

    public FacebookConnectTrigger(long uid) {
        this.uid = uid;
    }

    @Override
    public Boolean call(BaseEvent event) {
        if (event instanceof FacebookConnectEvent) {
            FacebookConnectEvent updateFbEvent = (FacebookConnectEvent) event;
            // This logs every FacebookConnectEvent it sees, including those whose ids do not
            // contain uid.
            Logger.d(" [UserFacebookInfoTrigger] found an user fb connect update notify here...with uid: %d", updateFbEvent.getUid());
            return updateFbEvent.getIds().contains(uid);
        }
        return false;
    }
}
