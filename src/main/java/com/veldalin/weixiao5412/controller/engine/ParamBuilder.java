/*
 * Builds the form parameters that CoreEngine sends. Three overloads return string maps and are
 * told apart by argument count and types, while one returns a multipart body for uploading a local
 * file. Each map is a new HashMap that the caller may extend. The four-string overload builds on
 * the three-string one, so both carry op, sid and uid.
 */
package com.veldalin.weixiao5412.controller.engine;

import com.veldalin.weixiao5412.controller.service.NetWorkService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/** Parameter maps of CoreEngine's calls, keyed by argument position. */
public class ParamBuilder {
    /**
     * Every text part uses this UTF-8 plain-text type, so non-ASCII values keep their characters.
     */
    private static final ContentType TEXT = ContentType.create("text/plain", StandardCharsets.UTF_8);

    /** (op, sid, uid) */
    static Map<String, String> buildParams(String op, String sessionId, String uid) {
        Map<String, String> params = new HashMap<>();
        params.put("op", op);
        params.put("sid", sessionId);
        params.put("uid", uid);
        return params;
    }

    /** (op, sid, uid, tid) */
    static Map<String, String> buildParams(String op, String sessionId, String uid, String tid) {
        // Starts from the base map, so op, sid and uid are filled the same way as in the
        // three-argument form.
        Map<String, String> params = buildParams(op, sessionId, uid);
        params.put("tid", tid);
        return params;
    }

    /** (ac, op, sid, page), ten to a page */
    static Map<String, String> buildParams(String ac, String op, String sessionId, int page) {
        Map<String, String> params = new HashMap<>();
        params.put("ac", ac);
        params.put("op", op);
        params.put("sid", sessionId);
        params.put("page", String.valueOf(page));
        params.put("size", "10");
        return params;
    }

    /** Text parts ac, op, uid, fuid, type, msgid, sid and the local file as part "file". */
    static MultipartEntity buildMultipartEntity(String ac, String op, int uid, int fuid, int type, long msgId, String file) {
        MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        entity.addPart("ac", new StringBody(ac, TEXT));
        entity.addPart("op", new StringBody(op, TEXT));
        entity.addPart("uid", new StringBody(String.valueOf(uid), TEXT));
        entity.addPart("fuid", new StringBody(String.valueOf(fuid), TEXT));
        entity.addPart("type", new StringBody(String.valueOf(type), TEXT));
        entity.addPart("msgid", new StringBody(String.valueOf(msgId), TEXT));
        // The session id is taken from NetWorkService rather than from an argument.
        entity.addPart("sid", new StringBody(NetWorkService.getSid(), TEXT));
        // FileBody reads the file when the entity is written, so the path must still exist when
        // the request is sent.
        entity.addPart("file", new FileBody(new File(file)));
        return entity;
    }
}
