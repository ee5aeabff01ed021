package intruder;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Preview of the front camera; takes the intruder photo and saves it in photoDir, where
 * IntruderActivity lists them.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback, Camera.PictureCallback {

    /** Null when the device has no front camera. LockActivity releases it. */
    public Camera camera;

    public CameraPreview(Context context) {
        super(context);
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras() && camera == null; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                camera = Camera.open(i);
            }
        }
        getHolder().addCallback(this);
    }

    public static File photoDir(Context context) {
        return new File(context.getFilesDir(), "intruder");
    }

    public final void takePhoto() {
        if (camera != null) {
            camera.takePicture(null, null, this);
        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        File dir = photoDir(getContext());
        dir.mkdirs();
        // Named by time, so the newest sorts last.
        try (FileOutputStream out = new FileOutputStream(new File(dir, System.currentTimeMillis() + ".jpg"))) {
            out.write(data);
        } catch (IOException e) {
            Log.e("CameraPreview", "Intruder photo not saved", e);
        }
        // Taking a picture stops the preview; the next wrong PIN needs it running.
        camera.startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (IOException e) {
                Log.e("CameraPreview", "Camera preview not started", e);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
