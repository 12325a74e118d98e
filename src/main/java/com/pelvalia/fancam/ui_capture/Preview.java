/*
 * Runs an android.hardware.Camera preview on a SurfaceView, captures JPEG pictures and hands each
 * to a CameraInterface listener as a rotated and possibly mirrored Bitmap. Surface callbacks drive
 * the camera: surfaceCreated opens camera _currentCameraId and sets up zoom, focus and the flash
 * icon; surfaceChanged records the surface size, orients and starts the preview, then fixAspect
 * picks a preview size and reports the adjusted height to the listener. flipCamera toggles between
 * camera ids 0 and 1 and repeats that setup. The static cameraReady flag allows only one capture
 * at a time, and the static camera id and zoom level are shared by every instance.
 */
package com.pelvalia.fancam.ui_capture;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.PictureCallback;
import android.media.ExifInterface;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.drew.imaging.ImageMetadataReader;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.exif.ExifIFD0Directory;
import com.pelvalia.fancam.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;

public class Preview extends SurfaceView implements SurfaceHolder.Callback {

	/**
	 * True when a capture may start; takePicture and flipCamera clear it, while the picture
	 * callback, fixAspect and the failure paths set it again.
	 */
	public static boolean cameraReady = true;
	
	private SurfaceHolder _surfaceHolder;
	private Camera _camera;
	private CameraInterface _cameraInterfaceListener;
	
	private Context _context;
	/**
	 * flipCamera only ever stores 0 or 1 here; the picture callback mirrors the image when the id
	 * is 1.
	 */
	static int _currentCameraId = 1;
	/**
	 * Last seekbar progress, applied again when the surface is next created.
	 */
	static int _currentZoomLevel = 0;
	
	private SeekBar _seekBar;
	private View _rootView;
	
	/**
	 * Surface size from surfaceChanged; fixAspect then replaces _h with the height that matches
	 * the chosen preview's aspect ratio.
	 */
	int _w, _h;
	
	/**
	 * Leaves holder, listener and root view unset and registers no surface callback, so this
	 * instance never opens a camera by itself.
	 */
	Preview(Context context){
		super(context);
	}
	Preview(Context context, SurfaceHolder surfaceHolder, CameraInterface cameraIFace, View rootView){
		super(context);
		_context = context;
		_surfaceHolder = surfaceHolder;
		_cameraInterfaceListener = cameraIFace;
		_rootView = rootView;
		
		// From here on the surface lifecycle callbacks below open, configure and release the
		// camera.
		_surfaceHolder.addCallback(this);
		// Older Android versions need the push-buffer type for a camera preview; newer ones set it
		// on their own.
		_surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}
	
	/**
	 * Needs an open camera, so it only works between surfaceCreated and surfaceDestroyed.
	 */
	public void setCameraAutoFocus(Camera.AutoFocusCallback autoFocusCallback) {
		_camera.autoFocus(autoFocusCallback);
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Releases a camera still held by this view before opening, because Camera.open throws
			// while the camera is in use.
			releaseCamera();
			_camera = Camera.open(_currentCameraId);
			setCameraDisplayOrientation();
			_surfaceHolder = holder;
			_camera.setPreviewDisplay(_surfaceHolder);
		
		} catch (Exception e) {
			e.printStackTrace();
		}

		_seekBar = _rootView.findViewById(R.id.seekBar);
		// Each change reads _camera again, so it acts on whichever camera is open at that moment,
		// including after a flip.
		_seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				_currentZoomLevel = progress;
		        Camera.Parameters params = _camera.getParameters();
				if (params.isZoomSupported()){
			        try{        
			        	params.setZoom(_currentZoomLevel);
			        	_camera.setParameters(params);
			        } catch (Exception e) {            
			        	e.printStackTrace();
			        }
				}
			}
		});
		

		// Zoom and focus mode are gathered in p and applied together by the single setParameters
		// call further down.
		try {
			Camera.Parameters p = _camera.getParameters();
			if (p.isZoomSupported()){
				p.setZoom(_currentZoomLevel);
			} else {
				_seekBar.setVisibility(GONE);
			}
			
			fixCameraForSamsungDevices();

			List<String> focusModes = p.getSupportedFocusModes();
			List<String> flashModes = p.getSupportedFlashModes();
			if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				p.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			} 
			_camera.setParameters(p);
		
			// The flash button is shown only when the camera reports some list of flash modes.
			if (flashModes == null) {
				_cameraInterfaceListener.flashIcon(false); // hide the button
			} else {
				_cameraInterfaceListener.flashIcon(true); // show the button
			}

		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	/**
	 * Clearing the field lets later calls detect that no camera is held and open one.
	 */
	public void releaseCamera() {
		if (_camera != null) {
			_camera.stopPreview();
			_camera.release();
			_camera = null;
		}
	}

	/**
	 * Opens a camera if none is held, then sets both preview and picture size to the size
	 * getOptimalPreviewSize chooses and rescales _h. Example: _w 1080 with a 1920x1080 preview
	 * gives a ratio of 0.5625 and _h = (int)(607.5 + 0.5) = 608.
	 */
	private void fixAspect(){
		
		if (_camera == null){
			if (!openCamera())
				return;
		}
		
		try { 
		    
			Camera.Parameters p = _camera.getParameters();
		    Camera.Size results = getOptimalPreviewSize(p.getSupportedPreviewSizes(), _w, _h);
		    int previewWidth = results.width;     
		    int previewHeight = results.height;
		    p.setPreviewSize(previewWidth, previewHeight);
		    p.setPictureSize(previewWidth, previewHeight);   
		    double ratio = ((double) previewHeight) / previewWidth;
		    _h = (int) ((_w * ratio) + .5);
			_cameraInterfaceListener.sizeChanged(_w, _h);
			
		    // The preview size can only change while the preview is stopped.
		    _camera.stopPreview();
		    _camera.setParameters(p);
		    _camera.startPreview();
		    
		} catch (Exception e) {
		    e.printStackTrace();
		}	
		
		Log.d("DEBUG", "fixing aspect");
		
		// Set even when the steps above throw, which ends the wait that flipCamera started.
		cameraReady = true;
	}
	
	/**
	 * Level 0 means auto, 1 off, 2 on and 3 torch; an unsupported mode or any other level leaves
	 * the flash mode unchanged, although the parameters are still written back.
	 */
	public void flashOn(int flashLevel){

		if (_camera == null){
			if (!openCamera())
				return;
		}
		
		try { 
		    
			Camera.Parameters p = _camera.getParameters();
			List<String> possibleFlashModes = p.getSupportedFlashModes();
			
			if (flashLevel == 0){
				if (possibleFlashModes != null && possibleFlashModes.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
					p.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
				}
			} else if (flashLevel == 1){
				if (possibleFlashModes != null && possibleFlashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
					p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				}
			} else if (flashLevel == 2){
				if (possibleFlashModes != null && possibleFlashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
					p.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
				}
			} else if (flashLevel == 3){
				if (possibleFlashModes != null && possibleFlashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
					p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				}
			}

		    _camera.setParameters(p);
		    
		} catch (Exception e) {
		    e.printStackTrace();
		}	
	}
	
	/**
	 * Stops and releases the camera whenever the surface goes away; surfaceCreated opens a fresh
	 * one later.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (_camera != null) {
			_camera.stopPreview();
			_camera.release();
			_camera = null;
		}
	}

	/**
	 * Returns false if any step throws; callers then skip their work. A camera already held is
	 * released first and, should the open fail, none is held.
	 */
	public boolean openCamera(){
		try {
			releaseCamera();
			_camera = Camera.open(_currentCameraId);
			return true;
			
		} catch (Exception e){
			e.printStackTrace();
			return false;
		}
	}

	public void flipCamera(){
		// Stays false until fixAspect finishes, or the open fails, which blocks takePicture during
		// the switch.
		cameraReady = false;
		// Any id other than 0 becomes 0.
		if (_currentCameraId == 0){
			_currentCameraId = 1;
		} else {
			_currentCameraId = 0;
		}
		
		if (!openCamera()) {
			// Ready again, so the user can flip back or retry.
			cameraReady = true;
			return;
		}
		
		Camera.Parameters p = _camera.getParameters();
		if (p.isZoomSupported() == false){
			// INVISIBLE keeps the seekbar's layout space, unlike the GONE used in surfaceCreated.
			_seekBar.setVisibility(INVISIBLE);
		} else {
			_seekBar.setVisibility(VISIBLE);
		}
		
		// Display orientation depends on the new camera's facing and mount angle, so it must be
		// computed again after each switch.
		setCameraDisplayOrientation();

		try {
			_camera.setPreviewDisplay(_surfaceHolder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		List<String> focusModes = p.getSupportedFocusModes();
		if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			p.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			try {
			    _camera.setParameters(p);
			} catch (Exception e) {
			    e.printStackTrace();
			}
		}
		
		if (p.getSupportedFlashModes() == null) {
			_cameraInterfaceListener.flashIcon(false); // hide the button
		} else {
			_cameraInterfaceListener.flashIcon(true); // show the button
		}

		// fixAspect stops the preview to apply the new size and starts it again.
		_camera.startPreview();
		// fixAspect fits the preview to the new camera's sizes and sets cameraReady back to true.
		fixAspect();
		
	}

	/**
	 * Stops and restarts the preview with the parameters the camera already holds.
	 */
	private void fixCameraForSamsungDevices(){
		_camera.stopPreview();
		_camera.startPreview();
	}
	
	/**
	 * Sets the preview's display rotation and the rotation written to JPEGs. Front-camera results
	 * are mirrored: mount angle 270 at ROTATION_0 gives (270 + 0) % 360 = 270, then (360 - 270) %
	 * 360 = 90. Back camera: mount 90 at ROTATION_90 gives (90 - 90 + 360) % 360 = 0.
	 */
	private void setCameraDisplayOrientation() {
	    Camera.CameraInfo info = new Camera.CameraInfo();
	    Camera.getCameraInfo(_currentCameraId, info);
	    WindowManager winManager = ((Activity) _context).getWindowManager();
	    int rotation = winManager.getDefaultDisplay().getRotation();

	    int degrees = 0;
	    int pictureDegrees = 90;
	    
	    switch (rotation) {
	    
	        case Surface.ROTATION_0: 
	        	degrees = 0;
	        	pictureDegrees = 180;
	        	break;
	        	
	        case Surface.ROTATION_90: 
	        	degrees = 90; 
	        	pictureDegrees = 90;
	        	break;
	        
	        case Surface.ROTATION_180: 
	        	degrees = 180;
	        	pictureDegrees = 0;
	        	break;
	        
	        case Surface.ROTATION_270: 
	        	degrees = 270; 
	        	pictureDegrees = 270;
	        	break;

	        // An unknown rotation keeps degrees at 0 and uses 0 for the picture.
	        default:
	        	pictureDegrees = 0;
	        	break;
	    }
	    
	    int result, pictureResult;
	    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
	        result = (info.orientation + degrees) % 360;
	        result = (360 - result) % 360;
	        
	        pictureResult = (info.orientation + pictureDegrees) % 360;
	        pictureResult = (360 - pictureResult) % 360;
	        
	    } else {
	        result = (info.orientation - degrees + 360) % 360;
	        // The back camera's picture rotation uses degrees, not pictureDegrees, so it always
	        // equals its display rotation.
	        pictureResult = (info.orientation - degrees + 360) % 360;
	    }
	    
	    try {
		    _camera.setDisplayOrientation(result);
		    Camera.Parameters p = _camera.getParameters();
	    	p.setRotation(pictureResult);
		    
		    _camera.setParameters(p);
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	}
	
	/**
	 * Does nothing with the focus result.
	 */
	private AutoFocusCallback initAutoFocusCallback = new AutoFocusCallback() {
		@Override
		public void onAutoFocus(boolean success, Camera camera) {
		}
	};
	
	/**
	 * Decodes the JPEG at full size, applies the EXIF orientation, mirrors camera 1's pictures,
	 * passes the result to the listener and then allows the next capture.
	 */
	private PictureCallback myPictureCallback_JPG = new PictureCallback() {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {

			Bitmap bitmap;
			// The metadata reader consumes this separate stream; decoding uses the array directly.
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;

	        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
	        Bitmap rotatedBitmap = null;
		    
		    try {
		    	Metadata metadata = ImageMetadataReader.readMetadata(byteArrayInputStream);
		    	Directory directory = metadata.getFirstDirectoryOfType(ExifIFD0Directory.class);
				
		    	 // If no IFD0 directory is found, the outer catch handles it; either way
		    	 // rotatedBitmap stays null and the identity copy below is used.
		    	 if (directory.containsTag(ExifIFD0Directory.TAG_ORIENTATION)) {
		    		 int orientation = directory.getInt(ExifIFD0Directory.TAG_ORIENTATION);
		    		 
		    		 try {
		    			    Matrix m = new Matrix();
		    			    // The ExifInterface constants equal the EXIF orientation values 1 to
		    			    // 8; any other value keeps the identity matrix.
		    			    switch (orientation) {
		    			        case ExifInterface.ORIENTATION_NORMAL:
		    			            break;
		    			        case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
		    			            m.postScale(-1, 1);
		    			            break;
		    			        case ExifInterface.ORIENTATION_ROTATE_180:
		    			        	m.postRotate(180);
		    			            break;
		    			        case ExifInterface.ORIENTATION_FLIP_VERTICAL:
		    			        	m.postRotate(180);
		    			        	m.postScale(-1, 1);
		    			            break;
		    			        case ExifInterface.ORIENTATION_TRANSPOSE:
		    			        	m.postRotate(90);
		    			        	m.postScale(-1, 1);
		    			            break;
		    			        case ExifInterface.ORIENTATION_ROTATE_90:
		    			        	m.postRotate(90);
		    			            break;
		    			        case ExifInterface.ORIENTATION_TRANSVERSE:
		    			        	m.postRotate(270);
		    			        	m.postScale(-1, 1);
		    			            break;
		    			        case ExifInterface.ORIENTATION_ROTATE_270:
		    			        	m.postRotate(270);
		    			            break;
		    			    }
		    			    // A 90 or 270 degree matrix yields a bitmap with width and height
		    			    // swapped relative to the decoded one.
		    			    rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, false);    			   
		    			} catch (Exception e) {
							e.printStackTrace();
						}	
		    	 }
	    	} catch (Exception e){
	    		e.printStackTrace();
	    	}
		    
		    // With no usable orientation, an identity copy keeps the later steps working on a
		    // separate bitmap.
		    if (rotatedBitmap == null){
				Matrix m = new Matrix();
		    	rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, false);
		    }
		    
			// Width and height come from the unrotated bitmap, so after a 90 or 270 rotation they
			// exceed the rotated bitmap's bounds. Example: 4000x3000 decoded, rotated to
			// 3000x4000, asking for width 4000 throws, and the catch retries with 3000x4000.
			if (_currentCameraId == 1) {
				Matrix matrix = new Matrix();
				matrix.preScale(-1.0f, 1.0f);

				try {
					rotatedBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), matrix, false);

				} catch (Exception e) {
					rotatedBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0,
							bitmap.getHeight(), bitmap.getWidth(), matrix, false);
				}
			}
			_cameraInterfaceListener.pictureWasTaken(rotatedBitmap);
			cameraReady = true;	
			
		}
	};


	public void takePicture(){

		// Only one capture may be pending; the flag is set again in the picture callback, or when
		// autoFocus or takePicture throws.
		if (cameraReady == false)
			return;
		
		cameraReady = false;
		
		try {
			// Captures inside the focus callback whether or not focus succeeded.
			_camera.autoFocus(new AutoFocusCallback() {
				 @Override
				 public void onAutoFocus(boolean success, Camera camera) {
				  try {
				   _camera.takePicture(null, null, myPictureCallback_JPG);
				  } catch (Exception e) {
				   e.printStackTrace();
				   // No picture callback will come, so the next capture may start.
				   cameraReady = true;
				  }
				 }
				});	
		} catch (Exception e) {
			
			// If autoFocus itself throws, the picture is taken straight away.
			e.printStackTrace();
			
			try {
				_camera.takePicture(null, null, myPictureCallback_JPG);
			} catch (Exception x) {
				x.printStackTrace();
			}
			cameraReady = true;
		}
	}

	/**
	 * Stores the new surface size, orients and starts the preview, then lets fixAspect choose a
	 * matching preview size.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

		_w = width;
		_h = height;
		
		try {
			setCameraDisplayOrientation();
			_camera.startPreview();
		} catch (Exception e) {
		    e.printStackTrace();
		}

		fixAspect();
	}

    /**
     * Among sizes whose height/width ratio lies within 0.1 of h/w, returns the one whose height is
     * closest to h; the strict comparison keeps the first on ties. Example: w 1920, h 1080
     * (0.5625) skips 640x480 (0.75) and picks 1920x1080, whose difference is 0, over 1280x720. A
     * null list returns null.
     */
    private Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h) {
    	
        final double ASPECT_TOLERANCE = 0.1;
        
        if (sizes == null) 
        	return null;

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        int targetHeight = h;

        for (Camera.Size size : sizes) {
            double ratio = (double) size.height / size.width;
            if (Math.abs(ratio - (((double) h)/w)) > ASPECT_TOLERANCE) 
            	continue;
            if (Math.abs(size.height - targetHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - targetHeight);
            }
        }

        // no size matches the aspect ratio: take the closest height
        if (optimalSize == null) {
            // The fallback ignores aspect ratio and compares height alone.
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - targetHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - targetHeight);
                }
            }
        }
        return optimalSize;
        
    }
	
}
