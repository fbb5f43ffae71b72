package com.veldalin.weixiao5412.model.jentity;

import org.json.JSONObject;

/** 维基主帖: the thread's own post, as the comment page sends it under "post". */
public final class WikiPostEntity {
    public String pid, message;

    public WikiPostEntity(JSONObject o) {
        pid = o.optString("pid");
        message = o.optString("message");
    }
}
