package com.ixtefen.gxx.base.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The avatars of a group session's members, in display order.
 */
public class AvatarInfoBuffer {
    private final List<AvatarInfo> infos = new ArrayList<>();

    public void add(AvatarInfo info) {
        infos.add(info);
    }

    public int size() {
        return infos.size();
    }

    public AvatarInfo getInfo(int index) {
        return infos.get(index);
    }
}
