/*
 * Runs the whole capture session. It opens the back camera, fits and rotates its preview to the
 * screen, and turns CaptureLayout events into a photo or an mp4. Preview runs only once the camera
 * is open and the surface exists. doOpen and the SurfaceHolder callbacks both call startPreview,
 * and whichever comes second starts it. Recording unlocks the camera to a MediaRecorder;
 * stopRecorder locks it back. Every path, success or failure, ends by resetting CaptureLayout so
 * the button takes input again. Results go out through JCameraListener and failures through
 * ErrorListener.
 */
package com.teldatec.baselibrary;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.teldatec.baselibrary.listener.CaptureListener;
import com.teldatec.baselibrary.listener.ErrorListener;
import com.teldatec.baselibrary.listener.JCameraListener;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Camera screen: a preview SurfaceView (android.hardware.Camera) with CaptureLayout at the bottom.
 * A tap on the capture button takes a picture, a long press records an mp4 into the save folder.
 */
public class JCameraView extends FrameLayout implements SurfaceHolder.Callback {

    private static final String TAG = "JCameraView";

    private final SurfaceView mSurfaceView;
    private final CaptureLayout mCaptureLayout;

    /**
     * Null while closed; onPause releases it and doOpen reopens it, reusing an instance that is
     * already open.
     */
    private Camera mCamera;
    private int cameraId;
    /**
     * Stays 0 when no back camera exists, in which case camera 0 is used.
     */
    private int cameraOrientation;      //摄像头安装角度
    /**
     * startPreview does nothing until this is true.
     */
    private boolean surfaceReady;

    /**
     * Non-null only between the start of a recording and stopRecorder; onPause uses it to detect
     * an interrupted recording.
     */
    private MediaRecorder mMediaRecorder;
    /**
     * Cleared when the file is deleted or handed to recordSuccess, so deleteVideo never removes a
     * delivered file.
     */
    private String videoUrl;            //正在录制的视频路径

    /**
     * startRecord joins this folder with a timestamped file name.
     */
    private String saveVideoPath = "";
    /**
     * In bits per second, as MediaRecorder expects; 1600000 is 1.6 Mbps.
     */
    private int mediaQuality = 1600000; //视频比特率

    private ErrorListener errorLisenter;
    private JCameraListener jCameraLisenter;
    private OnSyClickListener onSyClickListener;
    private OnTabClickListener onTabClickListener;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JCameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //预览
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(this);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        //底部操作栏
        mCaptureLayout = new CaptureLayout(context);
        // A ten-second recording limit, passed down to the capture button.
        mCaptureLayout.setDuration(10 * 1000);
        addView(mCaptureLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));

        // These callbacks are the only entry points for photos and recordings.
        mCaptureLayout.setCaptureLisenter(new CaptureListener() {
            @Override
            public void takePictures() {
                takePicture();
            }

            @Override
            public void recordShort(long time) {
                //录制时间过短，丢弃
                stopRecorder();
                deleteVideo();
                mCaptureLayout.resetCaptureLayout();
            }

            @Override
            public void recordStart() {
                startRecord();
            }

            @Override
            public void recordEnd(long time) {
                endRecord();
            }

            @Override
            public void recordZoom(float zoom) {
                //不支持缩放
            }

            @Override
            public void recordError() {
                // Reported to the owner as AudioPermissionError, the same error used for a failed
                // recording start.
                if (errorLisenter != null) {
                    errorLisenter.AudioPermissionError();
                }
            }
        });

        // Forwarded to this view's own listeners, so callers only register on JCameraView.
        mCaptureLayout.setOnSyClickListener(new CaptureLayout.OnSyClickListener() {
            @Override
            public void onClick() {
                if (onSyClickListener != null) {
                    onSyClickListener.onClick();
                }
            }
        });
        mCaptureLayout.setTabClickListener(new CaptureLayout.OnTabClickListener() {
            @Override
            public void onClick(int index) {
                if (onTabClickListener != null) {
                    onTabClickListener.onClick(index);
                }
            }
        });
    }

    /**
     * Without the camera or the microphone permission only AudioPermissionError is reported;
     * otherwise the camera is opened and the preview started.
     */
    public void onResume() {
        // Both permissions are checked whatever setFeatures selects, so a photo-only screen still
        // needs RECORD_AUDIO.
        if (!isGranted(Manifest.permission.CAMERA) || !isGranted(Manifest.permission.RECORD_AUDIO)) {
            if (errorLisenter != null) {
                errorLisenter.AudioPermissionError();
            }
            return;
        }
        doOpen();
    }

    public void onPause() {
        // An unfinished recording is thrown away rather than delivered, because the camera is
        // about to be released.
        if (mMediaRecorder != null) {
            //录制中被打断，丢弃
            stopRecorder();
            deleteVideo();
        }
        // A capture cut short by the pause leaves the button idle on resume.
        mCaptureLayout.resetCaptureLayout();
        // onResume reopens the camera through doOpen.
        releaseCamera();
    }

    //打开相机并开始预览
    public void doOpen() {
        // An open camera is kept, so a repeated doOpen only restarts the preview without setting
        // parameters again.
        if (mCamera == null) {
            try {
                findBackCamera();
                mCamera = Camera.open(cameraId);
            } catch (RuntimeException e) {
                Log.e(TAG, "open camera failed", e);
                mCamera = null;
            }
            if (mCamera == null) {
                if (errorLisenter != null) {
                    errorLisenter.onError();
                }
                return;
            }
            setParameters();
        }
        // Without a ready surface this returns quietly, and surfaceCreated starts the preview
        // later.
        startPreview();
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    //找到后置摄像头，并记下它的安装角度
    private void findBackCamera() {
        // The first back-facing camera wins; without one, camera 0 with orientation 0 is used.
        cameraId = 0;
        cameraOrientation = 0;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                cameraOrientation = info.orientation;
                return;
            }
        }
    }

    //画面需要转动的角度，使预览与照片都是正的
    private int getPictureRotation() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int degrees = 0;
        switch (wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        // Subtracts the display rotation from the sensor angle and wraps to 0..359. A sensor at 90
        // gives 90 with the display at 0, and (90-270+360)%360 = 180 with it at 270.
        return (cameraOrientation - degrees + 360) % 360;
    }

    private void setParameters() {
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Long-to-short edge ratio, the same in either orientation; a 1080x2340 screen gives
            // about 2.17.
            float ratio = Math.max(dm.widthPixels, dm.heightPixels) / (float) Math.min(dm.widthPixels, dm.heightPixels);
            // Preview is capped at a 1920 px long edge and pictures at 2560. If no size fits a
            // cap, the camera keeps its default for it.
            Camera.Size previewSize = chooseSize(parameters.getSupportedPreviewSizes(), ratio, 1920);
            if (previewSize != null) {
                parameters.setPreviewSize(previewSize.width, previewSize.height);
            }
            Camera.Size pictureSize = chooseSize(parameters.getSupportedPictureSizes(), ratio, 2560);
            if (pictureSize != null) {
                parameters.setPictureSize(pictureSize.width, pictureSize.height);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous-picture focus is set only when listed, because setParameters rejects an
            // unsupported mode.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            mCamera.setParameters(parameters);
            // The same angle rotates the still bitmap in takePicture and sets the recording hint
            // in startRecord.
            mCamera.setDisplayOrientation(getPictureRotation());
        } catch (RuntimeException e) {
            // A failure is only logged, so the preview still starts with whatever the camera
            // accepted.
            Log.e(TAG, "set camera parameters failed", e);
        }
    }

    /**
     * The size whose ratio is closest to the screen's, the largest of those, with its long edge
     * at most maxSize.
     */
    private Camera.Size chooseSize(List<Camera.Size> sizes, float ratio, int maxSize) {
        if (sizes == null) {
            return null;
        }
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // Sizes over the cap are skipped, judged by the longer edge whichever way the camera
            // lists the size.
            if (Math.max(size.width, size.height) > maxSize) {
                continue;
            }
            float diff = Math.abs(Math.max(size.width, size.height) / (float) Math.min(size.width, size.height) - ratio);
            // Ratios within 0.01 of each other tie, and the larger area wins. With ratio 1.78,
            // 1280x720 and 1920x1080 tie and 1920x1080 wins; 1440x1080 (1.33) wins only if nothing
            // closer fits.
            if (best == null || diff < bestDiff - 0.01f
                    || (Math.abs(diff - bestDiff) <= 0.01f && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    private void startPreview() {
        if (mCamera == null || !surfaceReady) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(mSurfaceView.getHolder());
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "start preview failed", e);
            if (errorLisenter != null) {
                errorLisenter.onError();
            }
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceReady = true;
        if (mCamera != null) {
            // The preview is stopped and restarted on every surface change, so it keeps drawing to
            // the current surface.
            mCamera.stopPreview();
        }
        startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera stays open until onPause; only the preview stops until the surface is
        // recreated.
        surfaceReady = false;
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    //拍照
    private void takePicture() {
        if (mCamera == null) {
            pictureFailed();
            return;
        }
        // The rotation is fixed when the shot is requested, so turning the device before the JPEG
        // arrives does not change it.
        final int rotation = getPictureRotation();
        try {
            mCamera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    //拍照后预览会停下
                    startPreview();
                    Bitmap bitmap = null;
                    if (data != null && data.length > 0) {
                        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    }
                    if (bitmap == null) {
                        pictureFailed();
                        return;
                    }
                    if (rotation != 0) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(rotation);
                        // Returns a new rotated bitmap; at 90 degrees a 2560x1440 picture becomes
                        // 1440x2560.
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    }
                    // The layout is reset before the success callback as well as in pictureFailed,
                    // so the button is usable again whatever the listener does.
                    mCaptureLayout.resetCaptureLayout();
                    if (jCameraLisenter != null) {
                        jCameraLisenter.captureSuccess(bitmap);
                    }
                }
            });
        } catch (RuntimeException e) {
            // A rejected takePicture call is handled like a decode failure.
            Log.e(TAG, "take picture failed", e);
            pictureFailed();
        }
    }

    private void pictureFailed() {
        mCaptureLayout.resetCaptureLayout();
        if (errorLisenter != null) {
            errorLisenter.onError();
        }
    }

    //开始录像
    private void startRecord() {
        if (mCamera == null) {
            recordFailed();
            return;
        }
        // mkdirs does nothing if the folder exists; the millisecond timestamp gives each recording
        // its own name.
        new File(saveVideoPath).mkdirs();
        videoUrl = saveVideoPath + File.separator + "video_" + System.currentTimeMillis() + ".mp4";
        try {
            // The video uses the current preview size, read before the camera is handed to the
            // recorder.
            Camera.Size size = mCamera.getParameters().getPreviewSize();
            // unlock must come before setCamera so MediaRecorder can drive the camera;
            // stopRecorder calls lock to take it back.
            mCamera.unlock();
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setCamera(mCamera);
            // Sources, then format, then encoders, then size and the other settings: MediaRecorder
            // rejects these setters out of order with IllegalStateException, which lands in the
            // catch below.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setVideoSize(size.width, size.height);
            mMediaRecorder.setVideoFrameRate(30);
            mMediaRecorder.setVideoEncodingBitRate(mediaQuality);
            // The hint only tags the mp4 so players rotate it; the frames are stored as the sensor
            // delivers them.
            mMediaRecorder.setOrientationHint(getPictureRotation());
            mMediaRecorder.setPreviewDisplay(mSurfaceView.getHolder().getSurface());
            mMediaRecorder.setOutputFile(videoUrl);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "start record failed", e);
            // stopRecorder releases a half-built recorder and relocks the camera. The partial file
            // is then removed, and the layout is reset with an error report.
            stopRecorder();
            deleteVideo();
            recordFailed();
        }
    }

    private void recordFailed() {
        // Also used when no camera is open, so every failed start leaves the button idle.
        mCaptureLayout.resetCaptureLayout();
        if (errorLisenter != null) {
            errorLisenter.AudioPermissionError();
        }
    }

    /**
     * Stops and releases the recorder and gives the camera back to this view. Returns false when
     * nothing usable was recorded.
     */
    private boolean stopRecorder() {
        if (mMediaRecorder == null) {
            return false;
        }
        boolean ok = true;
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            //太短或没有数据时 stop 会抛出
            ok = false;
        }
        // Release and relock happen even when stop failed, so the camera always returns to this
        // view.
        mMediaRecorder.release();
        mMediaRecorder = null;
        if (mCamera != null) {
            try {
                mCamera.lock();
            } catch (RuntimeException e) {
                Log.e(TAG, "lock camera failed", e);
            }
        }
        return ok;
    }

    private void deleteVideo() {
        if (videoUrl != null) {
            new File(videoUrl).delete();
            // The path is forgotten even if deletion fails.
            videoUrl = null;
        }
    }

    //录像结束：取第一帧后回调
    private void endRecord() {
        // The first frame is read only when stop succeeded; a failed stop is treated as an
        // unusable file.
        boolean ok = stopRecorder();
        String url = videoUrl;
        Bitmap firstFrame = null;
        if (ok && url != null) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(url);
                // OPTION_CLOSEST_SYNC takes the key frame nearest time 0.
                firstFrame = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            } catch (RuntimeException e) {
                Log.e(TAG, "read first frame failed", e);
            } finally {
                try {
                    // In finally, so the retriever is freed even when the file could not be read;
                    // a failure to release is only logged.
                    retriever.release();
                } catch (IOException | RuntimeException e) {
                    Log.e(TAG, "release retriever failed", e);
                }
            }
        }
        mCaptureLayout.resetCaptureLayout();
        // No thumbnail counts as a failed recording: the file is deleted and onError fires instead
        // of recordSuccess.
        if (firstFrame == null) {
            deleteVideo();
            if (errorLisenter != null) {
                errorLisenter.onError();
            }
            return;
        }
        // Clearing videoUrl gives the file to the listener, so a later onPause or short recording
        // cannot delete it.
        videoUrl = null;
        if (jCameraLisenter != null) {
            jCameraLisenter.recordSuccess(url, firstFrame);
        }
    }

    //设置视频保存路径，并创建该文件夹
    public void setSaveVideoPath(String path) {
        // The folder is also created again in startRecord before each recording.
        this.saveVideoPath = path;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    //0x101 只拍照，0x102 只录像，0x103 两者
    public void setFeatures(int state) {
        mCaptureLayout.setButtonFeatures(state);
    }

    //视频比特率
    public void setMediaQuality(int quality) {
        // Read when each recording starts, so it affects the next recording only.
        this.mediaQuality = quality;
    }

    public void setTip(String tip) {
        mCaptureLayout.setTip(tip);
    }

    public void setErrorLisenter(ErrorListener errorLisenter) {
        this.errorLisenter = errorLisenter;
    }

    public void setJCameraLisenter(JCameraListener jCameraLisenter) {
        this.jCameraLisenter = jCameraLisenter;
    }

    public void setOnSyClickListener(OnSyClickListener onSyClickListener) {
        this.onSyClickListener = onSyClickListener;
    }

    public void setTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    public interface OnSyClickListener {
        void onClick();
    }

    public interface OnTabClickListener {
        void onClick(int index);
    }
}
