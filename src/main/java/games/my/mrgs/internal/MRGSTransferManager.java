/*
 * Collects server requests in a shared static buffer and posts them together as one JSON batch to
 * the transfer address. Callers may add requests at any time. send queues a job on a single
 * background thread; the job snapshots the buffer, posts it under the key "requests", and removes
 * the sent entries only after a successful response. A failed send leaves the buffer as it was, so
 * those requests go out again with the next send.
 */
package games.my.mrgs.internal;

import androidx.annotation.NonNull;

import games.my.mrgs.MRGSLog;
import games.my.mrgs.MRGSMap;
import games.my.mrgs.internal.api.HttpLoggingInterceptor;
import games.my.mrgs.internal.api.HttpRequest;
import games.my.mrgs.internal.api.HttpResponse;
import games.my.mrgs.internal.api.MediaType;
import games.my.mrgs.internal.api.RestClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Buffers requests for the server and sends them in one batch.
 */
public final class MRGSTransferManager {
    private static final List<MRGSMap> buffer = new ArrayList<>();
    /**
     * One thread runs every send, so batches go out one after another and never overlap.
     */
    private static final Executor executor = Executors.newSingleThreadExecutor();
    private static final RestClient client = new RestClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(new HttpLoggingInterceptor())
            .build();

    private MRGSTransferManager() {
    }

    public static void addToSendingBuffer(@NonNull MRGSMap request) {
        synchronized (buffer) {
            buffer.add(request);
        }
    }

    @NonNull
    public static List<MRGSMap> getSendingBuffer() {
        synchronized (buffer) {
            // A copy is returned so callers can iterate while other threads keep adding.
            return new ArrayList<>(buffer);
        }
    }

    /**
     * Posts the whole buffer as one request on a background thread and answers the delegate there.
     * Sent requests leave the buffer only on success.
     */
    public static void send(@NonNull MRGSTransferManagerDelegate delegate) {
        executor.execute(() -> {
            // Requests added after this snapshot are not in the batch and stay in the buffer for a
            // later send.
            List<MRGSMap> requests = getSendingBuffer();
            MRGSMap batch = new MRGSMap().addObject("requests", requests);
            String url = MRGSHost.current().transfer();
            try {
                HttpRequest request = new HttpRequest.Builder().url(url)
                        .post(HttpRequest.Body.create(MediaType.APPLICATION_JSON, batch.toJson().toString()))
                        .build();
                HttpResponse response = client.newCall(request).execute();
                if (!response.isSuccessful()) {
                    // A non-success status is thrown so it takes the same failure path as a
                    // network error.
                    throw new IllegalStateException("Http request failed, code: " + response.code() + " message: " + response.message());
                }
                synchronized (buffer) {
                    buffer.removeAll(requests);
                }
                String body = response.body();
                delegate.uploadFinished(url, body.isEmpty() ? new MRGSMap() : MRGSMap.fromJson(new JSONObject(body)));
            } catch (Exception e) {
                MRGSLog.d("MRGSTransferManager send failed: " + e);
                // String.valueOf turns a null exception message into the text "null". The delegate
                // gets the batch that was tried.
                delegate.uploadFailed(batch, String.valueOf(e.getMessage()), null);
            }
        });
    }

    public interface MRGSTransferManagerDelegate {
        void uploadFinished(String url, MRGSMap result);

        void uploadFailed(MRGSMap request, String error, MRGSMap params);
    }
}
