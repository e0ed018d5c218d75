package app.util2;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * For tasks whose outcome the caller doesn't act on (the topic subscription): it only logs a
 * failure.
 */
public final class TaskCompleteListener implements OnCompleteListener {
    @Override
    public void onComplete(@NonNull Task task) {
        if (!task.isSuccessful() && task.getException() != null) {
            task.getException().printStackTrace();
        }
    }
}
