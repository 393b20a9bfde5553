package quasalor.com.quasalor;

import android.view.SurfaceHolder;

/**
 * Surface runnable used when the camera thread receives a change to the surface holder. The supplied {@link CameraHandlerThread}
 * is signalled once the camera has been set up.
 */
class CameraSurfaceRunnable implements Runnable {
    private final CameraHandlerThread thread;
    private final SurfaceHolder holder;

    CameraSurfaceRunnable(CameraHandlerThread thread, SurfaceHolder holder) {
        this.thread = thread;
        this.holder = holder;
    }

    @Override
    public void run() {
        // Runs on the camera thread's looper, so the camera is opened and configured there.
        thread.activity.setupCamera(holder);
        // Signals after setup, so the waiting thread resumes only once the camera is configured.
        thread.signal();
    }
}
