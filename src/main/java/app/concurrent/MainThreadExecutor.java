package app.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * An {@link java.util.concurrent.Executor} for easily posting {@link Runnable} work to the main thread
 */
public enum MainThreadExecutor implements Executor {
    INSTANCE;

    /**
     * Created once per process. Every command is queued on the main looper and never runs inline,
     * even when the caller is on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable command) {
        mainHandler.post(command);
    }
}
