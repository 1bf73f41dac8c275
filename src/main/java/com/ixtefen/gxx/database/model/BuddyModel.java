package com.ixtefen.gxx.database.model;

/**
 * What BuddyInfoConverters fills (BuddyRecord).
 */
public interface BuddyModel {
    void setRelation(int relation);

    void setRename(String rename);
}
