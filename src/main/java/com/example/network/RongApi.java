/*
 * Retrofit declarations of three form-encoded POST calls, each returning an RxJava Single of the
 * parsed reply; only group creation takes caller-supplied headers.
 */
package com.example.network;

import com.example.bu2zh.model.SimpleResponse;
import com.example.bu2zh.model.TokenResponse;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface RongApi {

    @FormUrlEncoded
    @POST("user/getToken.json")
    Single<TokenResponse> getToken(@Field("userId")String userId, @Field("name") String name,
                                   @Field("portraitUri")String portraitUri);

    /**
     * Each map entry is sent as a request header, so the caller must build the map for every call.
     */
    @FormUrlEncoded
    @POST("group/create.json")
    Single<SimpleResponse> createGroup(
            @HeaderMap Map<String, String> headerMap,
            @Field("userId")String userId,
            @Field("name")String groupName,
            @Field("portraitUri")String protraitUrl
    );

    /**
     * Unlike createGroup, this call sends no per-call headers.
     */
    @FormUrlEncoded
    @POST("group/join.json")
    Single<SimpleResponse> joinGroup(
            @Field("userId") String userId,
            @Field("groupId") String groupId,
            @Field("groupName") String groupName
    );
}
