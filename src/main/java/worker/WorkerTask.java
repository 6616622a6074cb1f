package worker;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import com.hiddify.hiddify.MainActivity;

/** Background work selected by kind. Kind 10 drains a sidecar process's merged output. */
public final class WorkerTask implements Runnable {
    public final int kind;
    public final Object target;

    public WorkerTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        Process process = (Process) target;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                Log.i("A/ManagedSidecar", line);
                MainActivity activity = MainActivity.instance;
                if (activity != null) activity.logs.postValue(line);
            }
        } catch (IOException e) {
            // The stream closes when the process is destroyed.
        }
    }
}
