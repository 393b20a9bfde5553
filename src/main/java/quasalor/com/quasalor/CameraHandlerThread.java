/*
 * Runs camera setup on its own looper thread while the caller blocks: runAndWait posts a
 * CameraSurfaceRunnable and waits on this object until that runnable calls signal.
 */
package quasalor.com.quasalor;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.SurfaceHolder;

/**
 * Simple class used to initiate a wait/notify thread to talk to our camera thread
 */
class CameraHandlerThread extends HandlerThread {
    Handler handler = null;
    final ScanCode2Activity activity;

    CameraHandlerThread(ScanCode2Activity activity) {
        super("CameraHandlerThread");
        this.activity = activity;
        start();
        handler = new Handler(getLooper());
    }

    synchronized void signal() {
        notify();
    }

    synchronized void runAndWait(SurfaceHolder holder) {
        handler.post(new CameraSurfaceRunnable(this, holder));
        try {
            // Because the monitor is held from the post until this wait, the synchronized signal
            // cannot notify before the caller is waiting.
            wait();
        }
        catch (InterruptedException e) {
            Log.w(ScanCode2Activity.TAG, "wait was interrupted");
        }
    }
}
