// Stands in for the certificateCamera module's CameraActivity (win.smartown.android.library): photographs a certificate with the camera and returns the JPEG's path.
package win.smartown.android.library.certificateCamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 证件拍照页：相机预览，点“拍照”保存为 JPEG，以结果码 20 返回，文件路径用 getResult 取出；
 * 打开时给的上传地址、参数和回调原样放回返回的 Intent（upload_url、upload_params、upload_callback）。
 */
public class CameraActivity extends Activity implements SurfaceHolder.Callback {

    public static final int REQUEST_CODE = 19;
    public static final int RESULT_CODE = 20;
    private static final String KEY_IMAGE_PATH = "imagePath";

    private Camera camera;
    private SurfaceHolder holder;

    /**
     * The type argument is ignored, so no certificate frame is drawn and the whole camera picture
     * is saved. In the certificateCamera library, the type picks which certificate outline is
     * shown, and the photo is cropped to that frame.
     */
    public static void openCertificateCamera(Activity activity, int type, String url, String params, String callback) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("upload_url", url);
        intent.putExtra("upload_params", params);
        intent.putExtra("upload_callback", callback);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static String getResult(Intent data) {
        return data == null ? null : data.getStringExtra(KEY_IMAGE_PATH);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        SurfaceView surfaceView = new SurfaceView(this);
        root.addView(surfaceView);
        Button shoot = new Button(this);
        shoot.setText("拍照");
        shoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
        root.addView(shoot, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        startPreview();
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    private void startPreview() {
        if (camera == null || holder == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_LONG).show();
        }
    }

    private void takePicture() {
        if (camera == null) {
            return;
        }
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
                File file = new File(dir, "certificate_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(data);
                } catch (IOException e) {
                    Toast.makeText(CameraActivity.this, "照片保存失败", Toast.LENGTH_LONG).show();
                    camera.startPreview();
                    return;
                }
                Intent result = new Intent();
                result.putExtra(KEY_IMAGE_PATH, file.getAbsolutePath());
                result.putExtra("upload_url", getIntent().getStringExtra("upload_url"));
                result.putExtra("upload_params", getIntent().getStringExtra("upload_params"));
                result.putExtra("upload_callback", getIntent().getStringExtra("upload_callback"));
                setResult(RESULT_CODE, result);
                finish();
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        this.holder = null;
    }
}
