package quasalor.com.quasalor;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import net.sourceforge.zbar.ImageScanner;

import quasalor.com.quasalor.fragments.MiniItemInfoListener;
import quasalor.com.quasalor.helpers.QuasalorUtils;
import quasalor.com.quasalor.listeners.ParseListCallback;
import quasalor.com.quasalor.models.GenericItem;
import quasalor.com.quasalor.models.ItemCode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Camera scanner. Each preview frame is scanned for codes; a product barcode is looked up (local
 * codes, Parse local datastore, then online) and shown in the mini info panel, an unknown one opens
 * the new-item screen. In "qrscan" mode a recipe code (an address) is downloaded for import.
 */
public class ScanCode2Activity extends Activity implements MiniItemInfoListener, SurfaceHolder.Callback {
    static final String TAG = ScanCode2Activity.class.getName();

    ImageScanner scanner;
    ScanOverlayView overlay;
    Map<String, CodeLookupState> barcodeStates = new ConcurrentHashMap<String, CodeLookupState>();
    boolean previewRunning;
    Camera camera;
    Camera.AutoFocusCallback autoFocusCallback;
    Handler handler;
    Runnable autoFocusRetryTask;
    ProgressDialog progressDialog;

    private String mode;
    private CameraHandlerThread cameraThread;
    private SurfaceHolder surfaceHolder;
    private final Timer resumeTimer = new Timer();
    private ResumeTimerTask resumeTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_code2);
        mode = getIntent().getStringExtra("mode");
        overlay = (ScanOverlayView) findViewById(R.id.scanOverlay);
        ((SurfaceView) findViewById(R.id.cameraPreview)).getHolder().addCallback(this);

        scanner = new ImageScanner();
        handler = new Handler();
        autoFocusCallback = new AutoFocusRescheduler(this);
        autoFocusRetryTask = new AutoFocusRetryRunnable(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.looking_up_code));
        cameraThread = new CameraHandlerThread(this);
    }

    /**
     * Restarts scanning, also when called by ResumeRunnable after a result was handled; codes seen
     * before are looked up again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        barcodeStates.clear();
        handler.post(new ScanActivityRunnable(this));
        if (camera != null) {
            startScanning();
        } else if (surfaceHolder != null) {
            cameraThread.runAndWait(surfaceHolder);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // the panel's "more" leaves the screen right after scheduling a resume
        if (resumeTask != null) {
            resumeTask.cancel();
        }
        previewRunning = false;
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        resumeTimer.cancel();
        cameraThread.quit();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (camera == null) {
            cameraThread.runAndWait(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
    }

    /**
     * Runs on the camera thread, so preview and autofocus callbacks arrive there.
     */
    void setupCamera(SurfaceHolder holder) {
        camera = Camera.open();
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            Log.e(TAG, "camera preview cannot be shown", e);
        }
        startScanning();
    }

    private void startScanning() {
        camera.setPreviewCallback(new PreviewFrameScanner(this));
        camera.startPreview();
        previewRunning = true;
        camera.autoFocus(autoFocusCallback);
    }

    void showScanOverlay() {
        overlay.clearResults();
        overlay.invalidate();
    }

    /**
     * Maps ZBar bounds {x, y, width, height} from the frame to the overlay.
     */
    void rescalePoints(int[] bounds, int srcWidth, int srcHeight, int dstWidth, int dstHeight) {
        bounds[0] = bounds[0] * dstWidth / srcWidth;
        bounds[1] = bounds[1] * dstHeight / srcHeight;
        bounds[2] = bounds[2] * dstWidth / srcWidth;
        bounds[3] = bounds[3] * dstHeight / srcHeight;
    }

    /**
     * In "qrscan" mode an address is a recipe code, which is downloaded rather than looked up.
     */
    private boolean isRecipeCode(String code) {
        return "qrscan".equals(mode) && QuasalorUtils.isUrl(code);
    }

    void lookupBarcode(String code, CodeLookupState state) {
        if (!isRecipeCode(code)) {
            new LocalBarcodeLookupTask(this, code, state).execute();
        }
    }

    /**
     * The scan settled on this code: the preview stops until scanning resumes.
     */
    void handleBarcode(String code) {
        if (camera != null) {
            camera.stopPreview();
        }
        if (isRecipeCode(code)) {
            // DownloadReceiver opens the import screen once the recipe archive is downloaded
            QuasalorUtils.enqueueDownload(this, code);
            finish();
            return;
        }
        progressDialog.show();
        CodeLookupState state = barcodeStates.get(code);
        if (state != null) {
            state.setListener(new ItemListDialogCallback(this, code));
        } else {
            // the lookup states were reset by a resume since the frame was scanned
            new BarcodeLookupTask(this, code, progressDialog, ParseQuery.getQuery("Item")).execute();
        }
    }

    void queryItemInfo(String barcode, ParseQuery query, ParseListCallback callback) {
        query.whereEqualTo("code", barcode);
        query.findInBackground(new BarcodeFindCallback(this, barcode, callback));
    }

    List<ItemCode> toItemCodes(List<ParseObject> objects) {
        List<ItemCode> codes = new ArrayList<ItemCode>();
        for (ParseObject object : objects) {
            ItemCode code = new ItemCode();
            code.setBarcode(object.getString("code"));
            code.setUuid(object.getString("uuid"));
            code.setName(object.getString("name"));
            code.setDescription(object.getString("description"));
            code.setGenericItem(object.getString("genericItem"));
            code.setParseObjectId(object.getObjectId());
            codes.add(code);
        }
        return codes;
    }

    /**
     * Shows the item found for the code, or lists the code's items when it has several; may run
     * off the UI thread.
     */
    void showItemResults(List<ItemCode> items, String barcode) {
        if (items.size() > 1) {
            startActivity(new Intent(this, ItemListActivity.class).putExtra("code", barcode));
            return;
        }
        ItemCode item = items.get(0);
        new GenericItemLookupTask(this, item.getGenericItem(), item, getFragmentManager(), barcode, item.getName()).execute();
    }

    void openNewItem(String barcode) {
        Intent intent = new Intent(this, NewItemActivity.class);
        intent.putExtra("code", barcode);
        startActivity(intent);
    }

    /**
     * Counts a detection on the Parse item; codes never stored on Parse have no object id.
     */
    void incrementHitCount(String objectId) {
        if (objectId != null) {
            new IncrementHitCountTask(this, objectId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Shows the mini info panel for the item once its cart quantity is summed.
     */
    void showMiniInfoPanel(FragmentManager fragmentManager, String universalId, String barcode, String title, GenericItem item) {
        QuasalorUtils.sumCartQtyForItemAsync(item.getId(), new MiniInfoPanelCallback(this, universalId, title, barcode, fragmentManager));
    }

    /**
     * Closes the mini info panel and resumes scanning a second later.
     */
    @Override
    public void onFinished() {
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction().remove(fragmentManager.findFragmentByTag("miniPanel")).commit();
        resumeTask = new ResumeTimerTask(this);
        resumeTimer.schedule(resumeTask, 1000);
    }
}
