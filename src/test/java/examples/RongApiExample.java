/*
 * Builds a RongApi client and the signed headers that group creation needs. main runs them against
 * a local IM server: two tokens, a correctly signed and a wrongly signed group creation, a join,
 * then the member list read straight from the server. The test class reuses api and signedHeaders,
 * so its assertions check exactly this setup.
 */
package examples;

import com.example.bu2zh.model.ModelTypeAdapterFactory;
import com.example.network.Constants;
import com.example.network.RongApi;
import com.example.network.SHA1Tool;
import com.example.stubserver.ImApiStubServer;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * RongApi through Retrofit (Gson with the AutoValue adapters, RxJava 2 calls) against the
 * stand-in IM server API.
 */
public class RongApiExample {

    public static RongApi api(String baseUrl) {
        // Gson gets ModelTypeAdapterFactory so response types such as TokenResponse can be read.
        // The RxJava 2 call adapter lets RongApi methods return types whose blockingGet the
        // callers use.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .registerTypeAdapterFactory(new ModelTypeAdapterFactory()).create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(RongApi.class);
    }

    /** The headers group creation sends: Signature = SHA1(App Secret + Nonce + Timestamp). */
    public static Map<String, String> signedHeaders(String appSecret) {
        // Each call picks a fresh nonce. The timestamp is whole seconds, since integer division
        // drops the milliseconds: 123456789 ms gives "123456".
        String nonce = String.valueOf(new Random().nextInt(1000000));
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("App-Key", Constants.APP_KEY);
        headers.put("Nonce", nonce);
        headers.put("Timestamp", timestamp);
        // The signature is built from the secret passed in, not the configured one. Passing
        // "wrong" therefore yields well-formed headers whose Signature does not match, which the
        // test expects the server to answer with BAD_SIGNATURE.
        headers.put("Signature", SHA1Tool.SHA1(appSecret + nonce + timestamp));
        return headers;
    }

    public static void main(String[] args) throws Exception {
        ImApiStubServer server = ImApiStubServer.start(Constants.APP_KEY, Constants.APP_SECRET);
        try {
            RongApi api = api(server.baseUrl());
            System.out.println(api.getToken("t1", "王老师", "").blockingGet());
            System.out.println(api.getToken("s1", "李明", "").blockingGet());
            System.out.println("create: " + api.createGroup(signedHeaders(Constants.APP_SECRET),
                    "t1", "三年级二班", "").blockingGet());
            // This call is signed with a wrong secret, so the printed response carries the
            // server's rejection code instead of 200.
            System.out.println("create, wrong secret: " + api.createGroup(signedHeaders("wrong"),
                    "t1", "三年级三班", "").blockingGet());
            System.out.println("join: " + api.joinGroup("s1", "三年级二班", "三年级二班").blockingGet());
            System.out.println("members: " + server.members("三年级二班"));
        } finally {
            server.stop();
        }
    }
}
