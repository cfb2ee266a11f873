/*
 * Starts a local IM API server with the app key and secret, points a RongApi client at it, and
 * checks token issue, signed group creation and joining in order. Both users get tokens before the
 * group is made, the group must exist before s1 joins, and finally stops the server even when an
 * assertion fails.
 */
package com.example.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.example.bu2zh.model.TokenResponse;
import com.example.stubserver.ImApiStubServer;

import examples.RongApiExample;

import java.util.Arrays;
import java.util.LinkedHashSet;

import org.junit.Test;

public class RongApiTest {

    @Test
    public void tokenCreateGroupWithGoodAndBadSignatureThenJoin() throws Exception {
        ImApiStubServer server = ImApiStubServer.start(Constants.APP_KEY, Constants.APP_SECRET);
        try {
            RongApi api = RongApiExample.api(server.baseUrl());
            TokenResponse t = api.getToken("t1", "王老师", "").blockingGet();
            assertEquals(200, t.code());
            assertEquals("t1", t.userId());
            assertFalse(t.token().isEmpty());
            // A second request for the same user must give back the same token string, not a new
            // one.
            assertEquals(t.token(), api.getToken("t1", "王老师", "").blockingGet().token());
            api.getToken("s1", "李明", "").blockingGet();

            assertEquals(ImApiStubServer.BAD_SIGNATURE, api.createGroup(RongApiExample.signedHeaders("wrong"),
                    "t1", "一班", "").blockingGet().code());
            // A refused creation must leave no group behind, so members gives null for that name.
            assertEquals(null, server.members("一班"));
            assertEquals(200, api.createGroup(RongApiExample.signedHeaders(Constants.APP_SECRET),
                    "t1", "一班", "").blockingGet().code());

            assertEquals(200, api.joinGroup("s1", "一班", "一班").blockingGet().code());
            assertEquals(new LinkedHashSet<String>(Arrays.asList("t1", "s1")), server.members("一班"));
            // 二班 was never created, so joining it must be refused with BAD_PARAM.
            assertEquals(ImApiStubServer.BAD_PARAM, api.joinGroup("s1", "二班", "二班").blockingGet().code());
        } finally {
            server.stop();
        }
    }
}
