/*
 * Setters a converter calls to write a clan's name, description and times.
 */
package com.ixtefen.gxx.database.model;

/**
 * What ClanInfoConverters fills (ClanRecord).
 */
public interface ClanModel {
    void setClanName(String clanName);

    void setCreateTime(int createTime);

    void setDescription(String description);

    void setUpdateTime(int updateTime);
}
