/*
 * Shows a live camera preview, runs each preview frame through a bound plate-recognition service,
 * and turns a recognized plate, or one typed in on another screen, into an order request. onResume
 * opens the camera and starts a repeating autofocus timer. configureCamera sets preview size,
 * focus and orientation and registers this activity as the preview callback; surfaceCreated calls
 * it on the first open and OpenCameraAndSetParameters on later ones. onPreviewFrame binds the
 * service on the first frame, and once onServiceConnected reports initState 0 it recognizes each
 * frame and passes the fields to handleRecogResult, which vibrates and calls requestCreateOrder.
 * Server replies reach refresh and lead to the success screen, a retry dialog or a reopened
 * camera, while canCreateOrder keeps requestCreateOrder from sending again until it is set back to
 * true.
 */
package com.milatec.android.ui.main;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.kernal.plateid.PlateCfgParameter;
import com.kernal.plateid.PlateRecogService;
import com.kernal.plateid.PlateRecognitionParameter;
import com.milatec.android.R;
import com.milatec.android.bean.CarNoCheckBean;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.net.AllHttpRequest;
import com.milatec.android.ui.BaseActivity;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.IActivity;
import com.milatec.android.ui.seconds_pay.ChangCarPlateActivity;
import com.milatec.android.ui.seconds_pay.CreateOrderSuccessActivity;
import com.milatec.android.ui.seconds_pay.EnterCarInfoActivity;
import com.milatec.android.ui.seconds_pay.SecPayLiteMainActivity;
import com.milatec.android.ui.view.CustomNormalDialog;
import com.milatec.android.utils.ButtonCallBack;
import com.milatec.android.utils.NetUtils;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ScenCameraActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback,
		IActivity {

	public SurfaceHolder surfaceHolder;
	public Camera camera;
	public SurfaceView surfaceView;
	/**
	 * previewBitmap holds the decoded JPEG of a frame and rotatedBitmap a rotated copy of it; both
	 * are replaced on each successful recognition and recycled in onDestroy.
	 */
	public Bitmap previewBitmap, rotatedBitmap;
	public ScaleGestureDetector scaleDetector;
	public int viewWidth, viewHeight;

	/** 摄像头需要的宽高 **/
	public int previewWidth = 0, previewHeight = 0;

	/**
	 * Created in OpenCameraAndSetParameters to call autoFocus 500 ms after opening and then every
	 * 2500 ms; both are cancelled in releaseCamera.
	 */
	public Timer autoFocusTimer;
	public TimerTask autoFocusTask;
	public String plateNumber = "";
	/**
	 * Stays -1 until onServiceConnected stores the SDK init result; onPreviewFrame does no
	 * recognition until it is 0.
	 */
	public int initState = -1;
	/**
	 * Return code of the last recognition from getnRet; handleRecogResult checks it first and sets
	 * it back to -1 on every path.
	 */
	public int recogRet = -1;
	/**
	 * Passed to setRecogArgu when the service connects; in captureMode the plate type is replaced
	 * by 0 first.
	 */
	public int recogPlateType = 6, recogColorType = 0, recogLevel = 1;
	/**
	 * Result fields from doRecogDetail: handleRecogResult uses index 0 as the plate text (several
	 * plates separated by ';'), the first ';' value of index 4 as a number compared with 75, and
	 * index 11 as a number divided by 1000.
	 */
	public String[] recogResults = new String[14];
	/**
	 * recogData is the image the service hands back after a hit; lastFrame is the last raw preview
	 * frame, kept for the non-local branch of handleRecogResult.
	 */
	public byte[] recogData, lastFrame;
	/** 图片旋转角度 */
	public int displayRotation = 90;
	public PlateRecogService.MyBinder recogBinder;
	public PlateRecognitionParameter recogParameter = new PlateRecognitionParameter();

	public Vibrator vibrator;
	/** 是否需要绑定识别服务，为true时绑定 */
	public boolean needBind = true;
	/** 是否识别 */
	public boolean recogEnabled = true;
	/** 识别服务初始化方式 */
	public boolean localRecogMode = true;
	/** 是否是拍照 */
	public boolean captureMode = false;
	/** 自动对焦 */
	public boolean autoFocusMode = true;
	/**
	 * Requested preview size; configureCamera uses it when the camera lists it exactly and
	 * otherwise asks findBestPreviewSize for a size with the same aspect ratio.
	 */
	public int targetPreviewWidth = 1920;
	public int targetPreviewHeight = 1080;

	public Button inputButton;// 输入车牌按钮
	/** 获取车辆列表 */
	public Button carListButton;
	/** 调焦 */
	public SeekBar zoomSeekBar;
	public Button backButton, flashButton;
	/**
	 * The first OpenCameraAndSetParameters skips configureCamera because the surface may not exist
	 * yet and surfaceCreated configures it; later resumes configure directly.
	 */
	public boolean firstOpen = true;
	public int gunNo;
	public String originAmount;
	/**
	 * Gate for requestCreateOrder: cleared when a request goes out and set again by a cancelled
	 * retry dialog, reply 275 or a manually entered plate.
	 */
	public boolean canCreateOrder = true;
	public RelativeLayout memoryLayout;
	/**
	 * Static, so onCreate resets it to 0; onPreviewFrame compares the current display rotation
	 * with it to detect a turn of the screen.
	 */
	public static int lastUiRotation = 0;

	/**
	 * Connected on the first preview frame; onServiceConnected stores the binder, records the SDK
	 * init result and sends the recognition settings.
	 */
	public ServiceConnection recogConn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			recogConn = null;
		}
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			recogBinder = (PlateRecogService.MyBinder) service;
			initState = recogBinder.getInitPlateIDSDK();
			// A non-zero init code is placed in recogRet before handleRecogResult so that call
			// only shows the failure toast.
			if (initState != 0) {
				recogRet = initState;
				String[] str = { initState + "" };
				handleRecogResult(str);
			}
			// These values go unchanged to setRecogArgu together with plate type, color type and
			// level.
			PlateCfgParameter plateCfgParameter = new PlateCfgParameter();
			plateCfgParameter.armpolice = 4;
			plateCfgParameter.armpolice2 = 16;
			plateCfgParameter.embassy = 12;
			plateCfgParameter.individual = 0;
			plateCfgParameter.nOCR_Th = 0;
			plateCfgParameter.nPlateLocate_Th = 5;
			plateCfgParameter.onlylocation = 15;
			plateCfgParameter.tworowyellow = 2;
			plateCfgParameter.tworowarmy = 6;
			plateCfgParameter.szProvince = "";
			plateCfgParameter.onlytworowyellow = 11;
			plateCfgParameter.tractor = 8;
			plateCfgParameter.bIsNight = 1;
			plateCfgParameter.newEnergy = 24;
			plateCfgParameter.consulate = 22;
			plateCfgParameter.Infactory = 18;
			plateCfgParameter.civilAviation = 20;
			// captureMode must be set before the service connects, since the plate type is sent
			// only here.
			if (captureMode) {
				recogPlateType = 0;
			}
			recogBinder.setRecogArgu(plateCfgParameter, recogPlateType, recogColorType, recogLevel);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scencamera);
		// Must be set before the service is bound, which happens later on the first preview frame.
		PlateRecogService.initializeType = localRecogMode;
		bindViews();
		// gunno defaults to -1 and originamt may be null; both are forwarded unchanged into every
		// order request.
		gunNo = getIntent().getIntExtra("gunno", -1);
		originAmount = getIntent().getStringExtra("originamt");
		// Because the field is static, a rotation left over from an earlier instance would
		// otherwise hide the first relayout.
		lastUiRotation = 0;
	}

	@SuppressLint("NewApi")
	public final void bindViews() {
		inputButton = (Button) this.findViewById(R.id.btn_input);
		inputButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 100 is the one onActivityResult checks to read the typed plate.
				ChangCarPlateActivity.start(ScenCameraActivity.this, 100);
			}
		});

		carListButton = (Button) this.findViewById(R.id.btn_car_list);
		carListButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ScenCameraActivity.this, EnterCarInfoActivity.class));
			}
		});

		zoomSeekBar = (SeekBar) this.findViewById(R.id.seekbar);
		surfaceView = ((SurfaceView) findViewById(R.id.surfaceViwe_video));
		flashButton = (Button) findViewById(R.id.flash_camera);
		backButton = (Button) findViewById(R.id.back);

		memoryLayout = (RelativeLayout) findViewById(R.id.memory);

		memoryLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
					int oldRight, int oldBottom) {

				// Reacts only when exactly one edge moves: a height change with the width fixed,
				// or the reverse, posts message 5; when bottom and right both change nothing is
				// posted.
				if ((bottom != oldBottom && right == oldRight) || (bottom == oldBottom && right != oldRight)) {
					Message mesg = new Message();
					mesg.what = 5;
					rotationHandler.sendMessage(mesg);
				}
			}
		});

		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		flashButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Devices without a flash get a toast whose text is looked up by the resource name
				// no_flash, and the camera is left untouched.
				if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
					Toast.makeText(
							ScenCameraActivity.this,
							getResources().getString(
									getResources().getIdentifier("no_flash", "string", getPackageName())),
							Toast.LENGTH_LONG).show();
					return;
				}
				if (camera == null) {
					return;
				}
				Camera.Parameters parameters = camera.getParameters();
				String flashMode;
				// Toggles the torch: torch on goes to off with exposure 0, any other mode goes to
				// torch with exposure -1.
				if ((flashMode = parameters.getFlashMode()).equals("torch")) {
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					parameters.setExposureCompensation(0);
				} else {
					parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					parameters.setExposureCompensation(-1);
				}
				// A rejected setParameters shows the same no-flash toast; the preview is restarted
				// either way.
				try {
					camera.setParameters(parameters);
				} catch (Exception e) {
					Toast.makeText(
							ScenCameraActivity.this,
							getResources().getString(
									getResources().getIdentifier("no_flash", "string", getPackageName())),
							Toast.LENGTH_LONG).show();
				}
				camera.startPreview();
			}
		});

		zoomSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (camera != null) {
					Camera.Parameters parameters = camera.getParameters();

					if (parameters.isZoomSupported()) {
						// Treats progress as a percentage of the camera's maximum zoom; with max
						// zoom 30, progress 50 gives 0.3 × 50 = 15.
						double deta = (double) camera.getParameters().getMaxZoom() / 100;
						int zoom = (int) (progress * deta);
						parameters.setZoom(zoom);
						camera.setParameters(parameters);
					} else {
						Toast.makeText(ScenCameraActivity.this, "不支持调焦", 1).show();
					}
				}
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		BaseApplication.getInstance().getControllerManager().removeIActivity(this);
		// The camera is released on every pause and reopened by onResume.
		releaseCamera();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// 横竖屏切换时重新适配
		int uiRot = getWindowManager().getDefaultDisplay().getRotation();
		// The posted value is the display rotation code, which is never 5 for a turn, so
		// rotationHandler also reapplies displayRotation to the camera.
		if (uiRot != lastUiRotation) {
			Message mesg = new Message();
			mesg.what = uiRot;
			rotationHandler.sendMessage(mesg);
			lastUiRotation = uiRot;
		}
		if (needBind) {
			Intent bindIntent = new Intent(ScenCameraActivity.this, PlateRecogService.class);
			bindService(bindIntent, recogConn, BIND_AUTO_CREATE);
			needBind = false;
		}

		// Until onServiceConnected reports 0 every frame is dropped here.
		if (initState == 0) {
			recogParameter.height = previewHeight;
			recogParameter.width = previewWidth;
			recogParameter.devCode = "YOUR_DEV_CODE";
			// Capture mode converts the NV21 frame to JPEG, decodes it and rotates it by
			// displayRotation, then runs recognition; a success vibrates 100 ms and orders with
			// the first field as the plate.
			if (captureMode) {
				if (recogEnabled) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPreferredConfig = Bitmap.Config.ARGB_8888;
					options.inPurgeable = true;
					options.inInputShareable = true;
					ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
					YuvImage localYuvImage = new YuvImage(data, ImageFormat.NV21, previewWidth, previewHeight, null);
					localYuvImage.compressToJpeg(new Rect(0, 0, previewWidth, previewHeight), 100,
							localByteArrayOutputStream);
					byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();
					previewBitmap = BitmapFactory.decodeByteArray(arrayOfByte, 0, arrayOfByte.length, options);
					Matrix matrix = new Matrix();
					matrix.reset();
					if (displayRotation == 90)
						matrix.setRotate(90);
					else if (displayRotation == 180)
						matrix.setRotate(180);
					else if (displayRotation == 270)
						matrix.setRotate(270);
					rotatedBitmap = Bitmap.createBitmap(previewBitmap, 0, 0, previewBitmap.getWidth(),
							previewBitmap.getHeight(), matrix, true);

					recogResults = recogBinder.doRecogDetail(recogParameter);
					recogRet = recogBinder.getnRet();
					if (recogRet != 0) {
						Toast.makeText(ScenCameraActivity.this, "验证失败", Toast.LENGTH_SHORT).show();
					} else {
						plateNumber = recogResults[0];
						vibrator = (Vibrator) getApplication().getSystemService(Service.VIBRATOR_SERVICE);
						vibrator.vibrate(100);
						requestCreateOrder();
					}
				}
			} else {
				// Continuous mode hands the raw frame to the SDK and keeps it in lastFrame for
				// handleRecogResult.
				recogParameter.picByte = data;
				lastFrame=data;
				// 0° and 180° map to bRotate 0 and 2 with the wide region, 90° and 270° to bRotate
				// 1 and 3 with the narrow region.
				if (displayRotation == 0) {
					recogParameter.plateIDCfg.bRotate = 0;
					setWideRecogRegion();
				} else if (displayRotation == 90) {
					recogParameter.plateIDCfg.bRotate = 1;
					setNarrowRecogRegion();
				} else if (displayRotation == 180) {
					recogParameter.plateIDCfg.bRotate = 2;
					setWideRecogRegion();
				} else if (displayRotation == 270) {
					recogParameter.plateIDCfg.bRotate = 3;
					setNarrowRecogRegion();
				}

				if (recogEnabled) {
					recogResults = recogBinder.doRecogDetail(recogParameter);
					recogRet = recogBinder.getnRet();
					if (recogRet != 0) {
						// An error code travels as a one-element array because handleRecogResult
						// checks recogRet first and only shows a toast.
						String[] str = { recogRet + "" };
						handleRecogResult(str);
					} else {
						handleRecogResult(recogResults);
					}
				}
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		if (camera != null) {
			configureCamera(surfaceHolder, targetPreviewWidth, targetPreviewHeight);
			getPreToChangView(previewWidth, previewHeight);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
	}

	@Override
	public void onResume() {
		super.onResume();
		OpenCameraAndSetParameters();
		BaseApplication.getInstance().getControllerManager().addIActivity(this);
	}

	/**
	 * Picks the central half of the frame in each direction; for 1920×1080 that is left 480, top
	 * 270, right 1440, bottom 810.
	 */
	public final void setWideRecogRegion() {
		recogParameter.plateIDCfg.left = (previewWidth / 4);
		recogParameter.plateIDCfg.top = (previewHeight / 4);
		recogParameter.plateIDCfg.right = (previewWidth / 4 + previewWidth / 2);
		recogParameter.plateIDCfg.bottom = (previewHeight - previewHeight / 4);
		System.out.println("左  ：" + recogParameter.plateIDCfg.left + "   " + "右  ：" + recogParameter.plateIDCfg.right
				+ "     " + "高：" + recogParameter.plateIDCfg.top + "    " + "底：" + recogParameter.plateIDCfg.bottom);
	}

	/**
	 * Used for 90° and 270°, so horizontal bounds come from previewHeight and vertical ones from
	 * previewWidth; for 1920×1080 this gives left 45, top 640, right 1035, bottom 1280.
	 */
	public final void setNarrowRecogRegion() {
		recogParameter.plateIDCfg.left = previewHeight / 24;
		recogParameter.plateIDCfg.top = previewWidth / 3;
		recogParameter.plateIDCfg.right = previewHeight / 24 + previewHeight * 11 / 12;
		recogParameter.plateIDCfg.bottom = previewWidth / 3 + previewWidth / 3;

	}

	/**
	 * Picks the size in this order: the current size when the camera lists none, the only entry
	 * when it lists one, an exact match of the requested size, or findBestPreviewSize; the result
	 * goes into previewWidth and previewHeight before setPreviewSize so decoding and regions use
	 * the same size.
	 */
	public final void configureCamera(SurfaceHolder holder, int setPreWidth, int setPreHeight) {
		Camera.Parameters parameters = camera.getParameters();
		List<Camera.Size> supportedSizes = null;
		Camera.Size localSize = null;
		supportedSizes = parameters.getSupportedPreviewSizes();

		if (supportedSizes == null) {
			localSize = parameters.getPreviewSize();
			previewWidth = localSize.width;
			previewHeight = localSize.height;
		} else {
			if (supportedSizes.size() == 1) {
				localSize = supportedSizes.get(0);
				previewWidth = localSize.width;
				previewHeight = localSize.height;
			} else {
				boolean found = false;
				his: for (Iterator<Camera.Size> i = supportedSizes.iterator(); i.hasNext();) {
					localSize = (Camera.Size) i.next();
					if ((localSize.width == setPreWidth) && (localSize.height == setPreHeight)) {
						found = true;
						break his;
					}
				}
				if (found) {
					previewWidth = localSize.width;
					previewHeight = localSize.height;
				} else {
					localSize = findBestPreviewSize(parameters, setPreWidth, setPreHeight);
					previewWidth = localSize.width;
					previewHeight = localSize.height;
				}
			}
		}
		System.out.println("预览分辨率：" + previewWidth + "    " + previewHeight);
		parameters.setPictureFormat(PixelFormat.JPEG);
		parameters.setPreviewSize(previewWidth, previewHeight);

		List<String> focusModes = parameters.getSupportedFocusModes();
		// With autoFocusMode at its default true this branch is skipped and FOCUS_MODE_AUTO is
		// chosen when supported, leaving focusing to the timer's autoFocus calls.
		if (focusModes.contains("continuous-picture") && !autoFocusMode) {
			autoFocusMode = false;
			if (autoFocusTask != null) {
				autoFocusTask.cancel();
				autoFocusTask = null;
			}
			// 连续对焦
			parameters.setFocusMode("continuous-picture");
		} else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
			autoFocusMode = true;
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
		}
		camera.setParameters(parameters);
		camera.setDisplayOrientation(this.displayRotation);
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// The callback is registered before startPreview so the first frame already reaches
		// onPreviewFrame.
		camera.setPreviewCallback(this);
		camera.startPreview();
	}

	/**
	 * Keeps the last listed size whose ratio equals the requested one, whose width is at most 1920
	 * and at least viewWidth, so list order decides; with 1280×720 and then 1920×1080 both
	 * matching, 1920×1080 is returned.
	 */
	public final Camera.Size findBestPreviewSize(Camera.Parameters parameters, int width, int height) {
		List<Camera.Size> sizes = null;
		Camera.Size bestSize = null;
		// The width is converted to float before dividing, so 1920 and 1080 give a ratio of
		// about 1.78.
		float ratio = (float) width / height;
		sizes = parameters.getSupportedPreviewSizes();
		Iterator<Camera.Size> iterator = sizes.iterator();
		while (iterator.hasNext()) {
			Camera.Size size = iterator.next();
			float ratio2 = (float) size.width / size.height;
			// 宽高比一致，宽度不超过1920且不小于视图宽度
			if ((ratio == ratio2) && size.width <= 1920
					&& viewWidth <= size.width) {
				bestSize = size;
			}
		}
		// The nearest-ratio search and the fallback to the current preview size run only when a
		// zero width or height is passed.
		if ((width == 0) || (height == 0)) {
			float bestDiff = Float.MAX_VALUE;
			// 沿用上面已遍历完的迭代器
			while (iterator.hasNext()) {
				Camera.Size size = iterator.next();
				float diff = Math.abs(ratio - (float) size.width / size.height);
				if (diff < bestDiff) {
					bestDiff = diff;
					bestSize = size;
				}
			}
			if (bestSize == null) {
				bestSize = parameters.getPreviewSize();
			}
		}
		return bestSize;
	}

	/**
	 * Message 5 from the layout listener only reapplies the surface layout; rotation codes from
	 * onPreviewFrame also reapply displayRotation to an open camera.
	 */
	public Handler rotationHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 5) {
				getPreToChangView(previewWidth, previewHeight);
			} else {
				getPreToChangView(previewWidth, previewHeight);

				if (camera != null) {
					camera.setDisplayOrientation(displayRotation);
				}

			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Zooms one step per scale event: the factor is truncated to an int, so 1.05 gives 1 and zooms
	 * in, 0.95 gives 0 and zooms out, and 2.0 or more changes nothing; the zoom stays within 0 and
	 * the maximum.
	 */
	public class ZoomGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

		public int scaleStep;

		@Override
		public boolean onScale(ScaleGestureDetector arg0) {
			scaleStep = (int) arg0.getScaleFactor();
			Camera.Parameters params = camera.getParameters();

			int zoom = params.getZoom();

			if (scaleStep == 1) {
				if (zoom < params.getMaxZoom()) {
					zoom++;
				}
			} else if (scaleStep == 0) {
				if (zoom > 0) {
					zoom--;
				}
			}
			params.setZoom(zoom);
			camera.setParameters(params);
			// Returning false makes ScaleGestureDetector keep accumulating the factor from the
			// last handled event instead of restarting it.
			return false;
		}
	}

	/** 调焦 touch */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch goes to the pinch detector, and the event is always reported as consumed.
		scaleDetector.onTouchEvent(event);
		int action = event.getAction();
		if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) { // 按下
			float posX = event.getX();
			float posY = event.getY();
		}

		return true;
	}

	/**
	 * Needs recogRet set before the call; with a non-empty plate field it orders only when local
	 * mode is on or the first index 4 value exceeds 75, and only if the service returns recogData.
	 */
	public final void handleRecogResult(String[] fieldvalue) {
		if (recogRet != 0) {
			Toast.makeText(ScenCameraActivity.this, "验证失败", Toast.LENGTH_SHORT).show();
		} else {
			String str = fieldvalue[0];
			if ((str != null) && (!str.equals(""))) {
				String[] arrayOfString = str.split(";");
				int length = arrayOfString.length;
				if (length > 0) {
					String[] arrayOfString2 = fieldvalue[4].split(";");
					if ((localRecogMode) || (Integer.valueOf(arrayOfString2[0]).intValue() > 75)) {
						recogData = recogBinder.getRecogData();
						if (recogData != null) {
							// One plate: recogData is decoded with width and height swapped for
							// 90° and 270°, so a 1920×1080 preview gives a 1080×1920 image, then
							// the plate text is ordered.
							if (length == 1) {
								int recogTime;
								if ((str = fieldvalue[11]) != null && !str.equals("")) {
									recogTime = Integer.parseInt(fieldvalue[11]);
									recogTime = recogTime / 1000;
									str = recogTime + "";
								}
								BitmapFactory.Options options = new BitmapFactory.Options();
								options.inPreferredConfig = Bitmap.Config.ARGB_8888;
								options.inPurgeable = true;
								options.inInputShareable = true;
								ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
								int w = 0, h = 0;
								if (displayRotation == 90 || displayRotation == 270) {
									w = previewHeight;
									h = previewWidth;
								} else if (displayRotation == 180 || displayRotation == 0) {
									w = previewWidth;
									h = previewHeight;
								}
								YuvImage localYuvImage = new YuvImage(recogData, ImageFormat.NV21, w, h, null);
								localYuvImage.compressToJpeg(new Rect(0, 0, w, h), 100, localByteArrayOutputStream);
								byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();
								previewBitmap = BitmapFactory.decodeByteArray(arrayOfByte, 0, arrayOfByte.length,
										options);
								rotatedBitmap = Bitmap.createBitmap(previewBitmap, 0, 0, previewBitmap.getWidth(),
										previewBitmap.getHeight(), null, true);
								vibrator = (Vibrator) getApplication().getSystemService(Service.VIBRATOR_SERVICE);
								vibrator.vibrate(100);
								plateNumber = fieldvalue[0];
								requestCreateOrder();
							} else {
								// Several plates: plateNumber keeps its previous value before the
								// order request.
								vibrator = (Vibrator) getApplication().getSystemService(Service.VIBRATOR_SERVICE);
								vibrator.vibrate(100);
								requestCreateOrder();
							}
						}
					}
				}
			} else {
				// Empty plate field in non-local mode: the stored lastFrame is decoded and
				// rotated, and plateNumber becomes field 0, or the text "null" when that field is
				// null.
				if (!localRecogMode&&lastFrame != null) {
						
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPreferredConfig = Bitmap.Config.ARGB_8888;
					options.inPurgeable = true;
					options.inInputShareable = true;
					ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
					YuvImage localYuvImage = new YuvImage(lastFrame, ImageFormat.NV21,
							previewWidth, previewHeight, null);
					localYuvImage.compressToJpeg(new Rect(0, 0, previewWidth, previewHeight), 100,
							localByteArrayOutputStream);
					byte[] arrayOfByte = localByteArrayOutputStream.toByteArray();
					previewBitmap = BitmapFactory.decodeByteArray(arrayOfByte, 0, arrayOfByte.length,
							options);
					Matrix matrix = new Matrix();
					matrix.reset();
					if (displayRotation == 90)
						matrix.setRotate(90);
					else if (displayRotation == 180)
						matrix.setRotate(180);
					else if (displayRotation == 270)
						matrix.setRotate(270);
					rotatedBitmap = Bitmap.createBitmap(previewBitmap, 0, 0, previewBitmap.getWidth(),
							previewBitmap.getHeight(), matrix, true);
					
				if ((str = fieldvalue[11]) != null && !str.equals("")) {
					int recogTime = Integer.parseInt(fieldvalue[11]);
					recogTime = recogTime / 1000;
					str = recogTime + "";
				}
				vibrator = (Vibrator) getApplication().getSystemService(Service.VIBRATOR_SERVICE);
				vibrator.vibrate(100);
				plateNumber = fieldvalue[0];
				if(fieldvalue[0]==null){
					plateNumber = "null";
				}
				
				requestCreateOrder();
				}
			}
		}
		
		// Every path ends here, putting recogRet back to its pre-recognition value.
		recogRet = -1;
	}

	@Override
	public void onDestroy() {
		// Unbinds only when a binder was received, because bindService runs on the first frame and
		// may not have connected.
		super.onDestroy();
		if (previewBitmap != null && !previewBitmap.isRecycled()) {
			previewBitmap.recycle();
			previewBitmap = null;
		}
		if (rotatedBitmap != null && !rotatedBitmap.isRecycled()) {
			rotatedBitmap.recycle();
			rotatedBitmap = null;
		}
		if (vibrator != null) {
			vibrator.cancel();
		}
		if (recogBinder != null) {
			unbindService(recogConn);
			recogBinder = null;
		}
	}

	/**
	 * 关闭相机
	 */
	public final void releaseCamera() {
		System.out.println("关闭相机 ");
		// The autofocus task runs on the Timer thread and uses camera, so the task and timer are
		// stopped before the camera is released, and the callback is removed before stopPreview so
		// no frame arrives afterwards; any exception is swallowed.
		synchronized (this) {
			try {
				if (autoFocusTask != null) {
					autoFocusTask.cancel();
					autoFocusTask = null;
				}
				if (autoFocusTimer != null) {
					autoFocusTimer.cancel();
					autoFocusTimer = null;
				}
				if (camera != null) {
					camera.setPreviewCallback(null);
					camera.stopPreview();
					camera.release();
					camera = null;
				}
			} catch (Exception localException) {
			}
		}
	}

	/* 预览view的设置，铺满父布局 */
	public void getPreToChangView(int preWidth, int preHeight) {
		// The surface fills its parent whichever of viewWidth and viewHeight is larger; when they
		// are equal both branches run with the same result.
		RelativeLayout.LayoutParams dd = null;
		if (viewWidth >= viewHeight) {
			dd = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			surfaceView.setLayoutParams(dd);
		}
		if (viewHeight >= viewWidth) {
			dd = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			surfaceView.setLayoutParams(dd);
		}

	}

	public void OpenCameraAndSetParameters() {
		try {
			if (camera == null) {
				// Camera.open opens the first back-facing camera; the pinch detector is created
				// with it.
				camera = Camera.open();
				scaleDetector = new ScaleGestureDetector(this, new ZoomGestureListener());
			}
			// A cancelled TimerTask cannot be scheduled again, so the old task is dropped here and
			// a fresh one is built below.
			if (autoFocusTimer != null) {
				autoFocusTimer.cancel();
				autoFocusTask = null;
			}
			if (autoFocusTask == null) {
				autoFocusTask = new TimerTask() {
					@Override
					public void run() {
						if (camera != null)
							try {
								camera.autoFocus(new Camera.AutoFocusCallback() {
									@Override
									public void onAutoFocus(boolean success, Camera camera) {
									}
								});
							} catch (Exception e) {
								e.printStackTrace();
							}
					}
				};
			}
			autoFocusTimer = new Timer();
			autoFocusTimer.schedule(autoFocusTask, 500L, 2500L);
			// On the first open surfaceCreated does the configuration once the surface exists.
			if (firstOpen) {
			} else {
				configureCamera(surfaceHolder, targetPreviewWidth, targetPreviewHeight);
			}
			firstOpen = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void init() {
	}

	@Override
	public void refresh(Message msg) {
		// The loading dialog is dismissed for every reply before it is dispatched.
		dismissLoadingProgressDialog();
		switch (msg.what) {
		// Status 274 replies go to handleCreateOrderResult and 270 to handleCarCheckResult; 271
		// reopens the camera with a network-failure toast, and 275 re-enables ordering with a
		// toast.
		case 274:// 创建订单结果
			handleCreateOrderResult((ResponseBean) msg.obj);
			Log.i("车牌付创建订单结果  ", ((ResponseBean) msg.obj).toString());
			break;

		case 270:// 检查车牌是否绑定结果
			handleCarCheckResult((ResponseBean) msg.obj);
			Log.i("检查车牌绑定  ", ((ResponseBean) msg.obj).toString());
			break;

		case 271:
			OpenCameraAndSetParameters();
			ToastUtils.toastShort(this, "网络连接失败，请稍候再试！");
			break;
		case 275:
			canCreateOrder = true;
			ToastUtils.toastShort(this, "获取信息失败，请稍候再试！");
			break;
		}
	}

	@Override
	public void initView() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 100 with returned data counts; the flag is reset so a typed plate is sent
		// even while an earlier request is pending.
		if (requestCode == 100 && data != null) {
			plateNumber = data.getExtras().getString("key_car_plate");
			canCreateOrder = true;
			requestCreateOrder();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// onPause also calls releaseCamera; the second call finds camera null and does nothing.
		releaseCamera();
		finish();
	}

	/**
	 * 创建订单
	 */
	public final void requestCreateOrder() {
		// Without a network, or while a request is pending, nothing is sent and no message is
		// shown; otherwise the flag is cleared first so frames recognized while waiting send
		// nothing.
		if (NetUtils.isNetworkAvailable(this) && canCreateOrder) {
			canCreateOrder = false;
			dismissLoadingProgressDialog();
			showLoadingAnimation();
			AllHttpRequest.requestCreateOrder(plateNumber, gunNo + "", 0, originAmount);
		}
	}

	/**
	 * 处理车牌绑定结果
	 */
	public final void handleCarCheckResult(ResponseBean responseBean) {
		String dataStr = responseBean.getData();
		// Status 200 sends the order request directly, without checking canCreateOrder.
		switch (responseBean.getStatus()) {
		case 200:// 车牌号绑定
			// 创建订单
			dismissLoadingProgressDialog();
			showLoadingAnimation();
			AllHttpRequest.requestCreateOrder(plateNumber, gunNo + "", 0, originAmount);
			break;
		default:// 验证失败
			// A URL in the reply opens SecPayLiteMainActivity with the plate and the original
			// intent extras and closes this screen; otherwise the camera is reopened and the
			// server message is shown, short when data exists and long when it is empty.
			if (!StringUtils.strIsEmtry(dataStr)) {
				String urlPath = CarNoCheckBean.getBean(dataStr).url;
				if (!StringUtils.strIsEmtry(urlPath)) {
					Intent it = new Intent(this, SecPayLiteMainActivity.class);
					it.putExtra("dataStr", dataStr);
					it.putExtra("number", plateNumber);
					it.putExtra("color", "");
					it.putExtra("showOilView", false);
					it.putExtra("isBack", true);
					it.putExtra("gunno", getIntent().getIntExtra("gunno", -1));
					it.putExtra("originamt", getIntent().getStringExtra("originamt"));
					startActivity(it);
					finish();
				} else {
					OpenCameraAndSetParameters();
					ToastUtils.toastShort(ScenCameraActivity.this, responseBean.getInfo());
				}
			} else {
				OpenCameraAndSetParameters();
				ToastUtils.toastLong(ScenCameraActivity.this, responseBean.getInfo());
			}
			break;
		}
	}

	/**
	 * 处理创建订单结果
	 */
	public final void handleCreateOrderResult(ResponseBean responseBean) {
		String dataStr;
		// Status 200 with data opens the success screen and closes this one; status 200 with empty
		// data does nothing, so canCreateOrder stays false.
		if (200 == responseBean.getStatus()) {
			dataStr = responseBean.getData();
			if (!StringUtils.strIsEmtry(dataStr)) {
				// 跳转成功界面
				Intent it = new Intent(this, CreateOrderSuccessActivity.class);
				it.putExtra("dataStr", dataStr);
				startActivity(it);
				finish();
			}
		} else {
			// Other statuses show a retry dialog: cancel re-enables ordering, and retry sends the
			// same request again directly with the flag still false; if the dialog cannot be shown
			// a toast appears instead.
			try {
				CustomNormalDialog//
						.newInstance(plateNumber + "，创建订单失败", responseBean.getInfo(), "", "重新提交", true, true,
								// 接口回调
								new ButtonCallBack() {
									@Override
									public void setCancelOnclick(DialogFragment customDialog) {
										customDialog.dismiss();
										canCreateOrder = true;
									}
									@Override
									public void setPrintOnclick(DialogFragment customDialog) {
										customDialog.dismiss();
										dismissLoadingProgressDialog();
										showLoadingAnimation();
										AllHttpRequest.requestCreateOrder(plateNumber, gunNo + "", 0, originAmount);
									}

								})//
						.show(getSupportFragmentManager(), "liteActivity");
			} catch (Exception e) {
				ToastUtils.toastShort(this, "创建订单失败");
			}
		}
	}
}
