/*
 * Shows the live camera preview on a SurfaceView and ties the camera's life to the surface's.
 * surfaceCreated opens the back camera, or a front one through reflection when none is returned.
 * It then applies picture, preview, JPEG, flash, scene and focus settings, attaches the holder and
 * sets the display orientation. surfaceChanged stops any running preview and starts it again, and
 * surfaceDestroyed stops and releases the camera. The isPreviewRunning flag links those last two
 * callbacks, and the public camera field is set to null once the camera is released.
 */
package com.ralvotec.pg.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

class CameraPreview extends SurfaceView	implements SurfaceHolder.Callback {

	private SurfaceHolder surfaceHolder;
	
	private boolean isPreviewRunning=false;
	@SuppressWarnings("deprecation")
	public Camera camera;
	
	/**
	 * Angle in degrees handed to setDisplayOrientation on SDK 8 and above, or stored in the raw
	 * rotation parameter on older versions.
	 */
	private int initialOrientation=0;
	
	/**
	 * Picture size used when no supported size is narrower than 1300 pixels.
	 */
	private static final int IMAGE_WIDTH = 512;
	
	private static final int IMAGE_HEIGHT = 384;
	
	/* Preview constructor. */
	public CameraPreview(Context context,int _initialOrientation) {
		super(context);
		
		initialOrientation = _initialOrientation;
		surfaceHolder = getHolder();
		surfaceHolder.addCallback(this);
		// Push-buffer type lets the camera feed the surface directly, and newer Android versions
		// ignore this setting.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);		
		
	}	
	
	/* Return the isPreviewRunning flag state. */
	public boolean IsPreviewRunning() {
		return isPreviewRunning;
	}

	/**
	 * Configure camera parameters for preview and capture.
	 */
	@SuppressWarnings("deprecation")
	private void configureCameraParameters() {
		// Reads the current parameters once, edits them step by step and applies them in one
		// setParameters call at the end. Each step has its own try, so one unsupported setting
		// does not skip the others.
		final Camera.Parameters params = camera.getParameters();
		
		// Set the largest supported picture size narrower than 1300 pixels.
		Camera.Size maximumSize = getMaximumPictureSize();
	    if (maximumSize != null) {
	    	params.setPictureSize(maximumSize.width, maximumSize.height);
	    } else {
	    	params.setPictureSize(IMAGE_WIDTH, IMAGE_HEIGHT);
	    }
	    
		//set the preview size for the specific device
		try{
			boolean lowRes = false;
			// On Motorola devices, or models with droid in the name, the loop stops at 640 by 480
			// when that size is offered. Example: sizes 1280x720, 640x480 and 320x240 give index 1
			// there, and index 0, the largest area, on other devices.
			if	(Build.MANUFACTURER.toLowerCase().indexOf("motorola") >= 0 || 
				Build.MODEL.toLowerCase().indexOf("droid") >= 0) {
				lowRes = true;
			}
			int maxSize = -1;
			int index = -1;
			List<Camera.Size> listPreviewSizes = params.getSupportedPreviewSizes();
			for (int x = 0; x < listPreviewSizes.size(); x++) {
				Camera.Size size = listPreviewSizes.get(x);
				int newSize = size.width * size.height;
				if (newSize > maxSize) {
					maxSize = newSize;
					index = x;
				}
				if (lowRes){
					if (size.width == 640 && size.height == 480) {
						index = x;
						break;
					}
				}
			}
			
			// An empty size list leaves index at -1, so get throws and the catch leaves the
			// preview size unset.
			Camera.Size size = params.getSupportedPreviewSizes().get(index);
			params.setPreviewSize(size.width, size.height);
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		//Set camera image format to JPEG
		try{
			params.setPictureFormat(PixelFormat.JPEG);
			// Quality 95 is set both through the raw key and through the setter.
			params.set("jpeg-quality", "95");
			params.setJpegQuality(95);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		// set image flash
		try{
			List<String> flashModes = params.getSupportedFlashModes();
			// Flash is only set when the device supports auto flash.
			if(flashModes != null){
				if(flashModes.contains(Camera.Parameters.FLASH_MODE_AUTO))
				params.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		// set image scene mode
		try{
			List<String> sceneMode = params.getSupportedSceneModes();
			// Steady-photo mode is preferred when it is listed; otherwise auto scene mode is
			// requested.
			if(sceneMode != null && sceneMode.contains(Camera.Parameters.SCENE_MODE_STEADYPHOTO)){
				params.setSceneMode(Camera.Parameters.SCENE_MODE_STEADYPHOTO);
			}else{
				params.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		// set image focus
		try{
			List<String> focusModes = params.getSupportedFocusModes();
			if(focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO))
				params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
		}catch(Throwable ex){
			ex.printStackTrace();
		}
		
		
		//apply the configuration parameters for preview and capture
		try{
			camera.setParameters(params);
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
	}
	
	/* Called when the preview surface is created. */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Camera.open returns null when the device has no back-facing camera, which sends
			// control to the front-camera lookup. A thrown error ends setup with the camera unset.
			camera = Camera.open();
		}catch(Exception ex){
			ex.printStackTrace();
			return;
		}
		if (camera == null){
			this.camera = openFrontFacingCamera();
		}
		
		if(camera == null )return;
		
		//set camera parameters
		configureCameraParameters();
		
		try {
			camera.setPreviewDisplay(surfaceHolder);
		}catch (Throwable t) {
			t.printStackTrace();
		}
		
		Camera.Parameters p = camera.getParameters();
		// Build.VERSION.SDK is a string, hence the parse. API 8 added setDisplayOrientation, and
		// older versions get orientation and rotation as raw parameters instead.
		if (Integer.parseInt(Build.VERSION.SDK) >= 8) {
			 setDisplayOrientation(camera, initialOrientation);
		 } else {
			 if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				 p.set("orientation" , "portrait");
				 p.set("rotation",initialOrientation);
			 }
			 if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				 p.set("orientation" , "landscape");
				 p.set("rotation",initialOrientation);
			 }
			 try {
				 camera.setParameters(p);
			 }catch(Exception ex){
				 ex.printStackTrace();
			 }
	      }
		
	}
	
	/**
	 * Returns the supported picture size with the largest area among widths under 1300, or null if
	 * there is none or reading fails. Example: 2592x1944, 1280x960 and 640x480 yield 1280x960.
	 */
	private Camera.Size getMaximumPictureSize() {
		Camera.Size size =null;
		try{
			int max =0;
			Camera.Parameters params = camera.getParameters();
		    List<Camera.Size> s = params.getSupportedPictureSizes();
		    for(int x = 0; x < s.size(); x++) {
		      long area = s.get(x).width * s.get(x).height;
		      if (area > max && s.get(x).width < 1300) {
		          max = (int) area;
		          size = s.get(x);
		      }
		    }
		}catch(Exception ex){
			ex.printStackTrace();
		}
		 
	    return size;
	}

	/* Called when the preview surface is changed. */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		// Stops a running preview before restarting it, so the preview restarts after each surface
		// change.
		if (isPreviewRunning && camera != null)
			camera.stopPreview();
						
		try{
			camera.startPreview();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		isPreviewRunning = true;
	}

	/* Called when the preview surface is destroyed. */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
		// Release happens only while the flag says a preview ran, and the camera is then set to
		// null so later callbacks see no camera.
		if (isPreviewRunning && camera !=null){
			if(camera  !=null){
				camera.stopPreview();
				camera.release();
				camera = null;
			}
			isPreviewRunning = false;
		}
		
	}	
	
	/**
	 * Uses reflection to count the cameras, read each one's facing and open the front-facing ones
	 * by index, so these APIs are looked up only at run time. Returns the last camera it opened,
	 * or null if none is front-facing or any lookup throws.
	 */
	private Camera openFrontFacingCamera() {
	    int cameraCount = 0;
	    Camera cam = null;
	    
	    try {
			 Class<?> cameraClass = Class.forName("android.hardware.Camera");
			 
			// Check for the existence of the method getNumberOfCameras
			  Method getNumberOfCameras_method = cameraClass.getMethod("getNumberOfCameras");
			  if (getNumberOfCameras_method != null) {
			  		cameraCount = (Integer)getNumberOfCameras_method.invoke(null,(Object[])null);
			  }
			  
			  //void Camera . getCameraInfo (int cameraId, Camera . CameraInfo cameraInfo)
			  //Looks up infomation about the given camera id, and fills the CameraInfo object with the static, camera info.
			  // Access via Reflection
			  Object cameraInfo = null;
			  Field cameraInfo_facing = null;
			  
			  Class<?> cameraInfoClass = Class.forName("android.hardware.Camera$CameraInfo");
			  if (cameraInfoClass != null ) { 
			    cameraInfo = cameraInfoClass.newInstance();
			  }
			  if (cameraInfo != null) {
			    cameraInfo_facing = cameraInfo.getClass().getField("facing");
			  }
			  
			  Method getCameraInfo_method = cameraClass.getMethod("getCameraInfo", int.class, cameraInfoClass);
			  if (getCameraInfo_method != null
			    && cameraInfoClass != null 
			    && cameraInfo_facing != null) {
			    	for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
			    		getCameraInfo_method.invoke(null, camIdx, cameraInfo);
			
			    		int facing = (Integer)cameraInfo_facing.getInt(cameraInfo);
			    		if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			    			try {
			    				Method open_method = cameraClass.getMethod("open", int.class);
			    				
			    				if (open_method != null) {
			    					cam = (Camera)open_method.invoke(null, camIdx);
			    				}
					        }catch (RuntimeException ex) {
					        	ex.printStackTrace();
					        }
			    			
			        	}
			    	}
			    }
			 
		}catch(Exception ex){
			ex.printStackTrace();
		}
	    return cam;
	}
	
	/**
	 * Calls Camera.setDisplayOrientation through reflection. Any failure, including the method
	 * being absent, is silently ignored.
	 */
	protected void setDisplayOrientation(Camera camera, int angle){
	    Method downPolymorphic;
	    try
	    {
	        downPolymorphic = camera.getClass().getMethod("setDisplayOrientation", new Class[] { int.class });
	        if (downPolymorphic != null)
	            downPolymorphic.invoke(camera, new Object[] { angle });
	    }
	    catch (Exception e1)
	    {
	    }
	}
}
