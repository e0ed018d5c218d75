/*
 * Runs a Firebase Remote Config fetch-and-activate as a WorkManager job and maps the outcome to a
 * WorkManager result. Success returns empty output data. Interruptions, timeouts and
 * network-caused client errors ask WorkManager to retry, and every other fetch error fails the job
 * for good.
 */
package com.fennotro.data;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import androidx.work.Data;

public class RemoteConfigFetcherWorker extends Worker {

    public RemoteConfigFetcherWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    // Fetches and activates remote config; network errors and timeouts ask for a retry.
    @NonNull
    @Override
    public final Result doWork() {
        try {
            // Blocks the worker's background thread for up to 60 seconds while waiting for the
            // fetch task.
            Tasks.await(FirebaseRemoteConfig.getInstance().fetchAndActivate(), 60, TimeUnit.SECONDS);
            return Result.success(Data.EMPTY);
        } catch (ExecutionException e) {
            e.printStackTrace();
            // Only a client exception caused by an IOException takes this branch. Any other fetch
            // failure returns a failure.
            if(e.getCause() instanceof FirebaseRemoteConfigClientException && e.getCause().getCause() instanceof IOException){
                // Result.retry makes WorkManager run the job again later under its backoff policy.
                return Result.retry();
            }else {
                return Result.failure();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            // An interrupted wait is treated like a network error and the job is rescheduled.
            return Result.retry();
        } catch (TimeoutException e) {
            e.printStackTrace();
            return Result.retry();
        }
    }
}
