/*
 * Builds form or multipart requests from string maps and queues them on one shared OkHttpClient,
 * so every call returns at once and its outcome arrives later through the handler. send is the
 * single exit point: transport errors and non-2xx replies both become what 404, while a 2xx body
 * is read fully as a string.
 */
package uitl;

import android.os.Handler;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends the app's requests off the main thread. The reply body reaches the handler as msg.obj
 * under the given what (1 for get); a failed call reaches it as what 404.
 */
public class OkHttp {
    private static final OkHttpClient client = new OkHttpClient();

    public static void get(String url, Handler handler) {
        send(new Request.Builder().url(url).build(), handler, 1);
    }

    public static void post(String url, HashMap<String, String> map, Handler handler, int what) {
        FormEncodingBuilder body = new FormEncodingBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // A null value goes out as an empty field rather than being left out.
            body.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        send(new Request.Builder().url(url).post(body.build()).build(), handler, what);
    }

    /**
     * Posts the fields with a picture as multipart/form-data, the picture under the name "image".
     */
    public static void upload(String url, HashMap<String, String> map, byte[] image, Handler handler, int what) {
        MultipartBuilder body = new MultipartBuilder().type(MultipartBuilder.FORM);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            body.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        // The picture is always labelled image.jpg with type image/jpeg, whatever its real format.
        body.addFormDataPart("image", "image.jpg", RequestBody.create(MediaType.parse("image/jpeg"), image));
        send(new Request.Builder().url(url).post(body.build()).build(), handler, what);
    }

    private static void send(Request request, final Handler handler, final int what) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // Called on an OkHttp worker thread; the handler moves the message onto its own
                // looper, which lets activities show toasts from it.
                handler.sendEmptyMessage(404);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (response.isSuccessful()) {
                    handler.obtainMessage(what, response.body().string()).sendToTarget();
                } else {
                    // A 500 reply, for instance, reaches the handler as what 404 with no obj, the
                    // same as a lost connection.
                    handler.sendEmptyMessage(404);
                }
            }
        });
    }
}
