package unnamed;

import android.os.AsyncTask;

/**
 * Runs tasks on the shared thread pool, so they do not queue behind each other as execute() does.
 */
public class TaskRunner {

    @SafeVarargs
    public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
