package com.ixtefen.gxx.database.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A clan of the current user (database 1), keyed by "clanId"; updatedAt is when its info was last
 * fetched (TimeUtil.now()), 0 while only the id is known.
 */
public class ClanRecord extends RealmObject implements ClanModel {
    @PrimaryKey
    private long clanId;
    private String clanName;
    private int createTime;
    private String description;
    private int updateTime;
    private long updatedAt;

    public ClanRecord() {
    }

    public ClanRecord(long clanId) {
        this.clanId = clanId;
    }

    public long getClanId() {
        return clanId;
    }

    public String getClanName() {
        return clanName;
    }

    @Override
    public void setClanName(String clanName) {
        this.clanName = clanName;
    }

    @Override
    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }
}
