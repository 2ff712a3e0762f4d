/*
 * Fills a fixed set of thumbnail slots with the pictures stored for one entry uuid and table.
 * populateImages reads the matching rows and decrypts each thumbnail on a background thread,
 * rotating it by the row's stored orientation. It then hands the list to the UI thread, which
 * fills the slots from ImageLayoutEntry.getViewImages() in order. Slots with a picture open
 * ImageViewerActivity on click, and slots past the last picture show the add-picture drawable and
 * their text.
 */
package com.ralvotec.pg.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvotec.pg.common.Configuration;
import com.ralvotec.pg.common.EncryptionOperations;
import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.entities.ImageEntry;
import com.ralvotec.pg.entities.ImageLayoutEntry;
import com.ralvotec.pg.legacy.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CameraThumbmail{
	private final Activity parent;
	/**
	 * Stays "-1" when the constructor gets an empty id, the same placeholder uuid that
	 * CameraOperations.deleteCachePictures clears.
	 */
	private String entryID = "-1";
	private String tableName = "";
	
	public CameraThumbmail(Activity _parent,String _entryID,String _tableName) {
		 parent =_parent;
		
		if(!TextUtils.isEmpty(_entryID)){
			entryID = _entryID;
		}
		tableName =_tableName;
	}

	/**
	 * Counts the picture rows of this entry and table, and returns 0 if the table name cannot be
	 * encrypted. The finally closes the controller even if the select throws.
	 */
	public int getImagesSize(){
		PGOpenHelperController cameraController;
		String criteria = "";
		try {
			criteria= "entry_uuid=\'"+entryID+"\' AND entry_table=\'"+EncryptionOperations.encrypt(Configuration.getEncryptionPassword(),tableName)+"\'";
		} catch (Exception e3) {
			e3.printStackTrace();
			return 0;
		}
		
		cameraController = new PGOpenHelperController(parent,new CameraOpenHelperModel());
		
		try {
			List<PGOpenHelperModel> cameraRows = cameraController.select(criteria,"id ASC");
			return cameraRows.size();
		} finally {
			cameraController.close();
		}
	}
	
	public void populateImages() {
		
        // Decrypting and decoding run off the UI thread, and views are touched only inside
        // runOnUiThread below. If encrypting the table name fails, the thread returns and no slot
        // is redrawn.
        new Thread() {
            @Override
            public void run() {
            		PGOpenHelperController cameraController;
            		final ArrayList<ImageEntry> arrImages = new ArrayList<ImageEntry>();
            		String criteria = "";
            		try {
						criteria= "entry_uuid=\'"+entryID+"\' AND entry_table=\'"+EncryptionOperations.encrypt(Configuration.getEncryptionPassword(),tableName)+"\'";
					} catch (Exception e3) {
						e3.printStackTrace();
						return;
					}
            		
					cameraController = new PGOpenHelperController(parent,new CameraOpenHelperModel());
					
					List<PGOpenHelperModel> cameraRows = cameraController.select(criteria,"id ASC");
					
					PGOpenHelperModel aModel =null;
					Bitmap bmp = null;
					BitmapDrawable bmpDrawable = null;
					if(cameraRows.size()>0){
						for(int s=0; s < cameraRows.size(); s++){
							
							aModel =cameraRows.get(s);
							long imageId = aModel.getLongField("id");
							bmp = CameraOperations.loadThumbmail(parent,aModel.getStringField("photo"));
							// Rows whose thumbnail cannot be loaded are skipped, so arrImages, and
							// with it the slot order, hold only the pictures that loaded.
							if(bmp !=null){
								long orientation= aModel.getLongField("orientation");
								if(orientation !=0){ // 0 to 360
									bmp = ImageUtils.rotateBitmap(bmp, orientation, false);
								}
								bmpDrawable=new BitmapDrawable(bmp);
								arrImages.add( new ImageEntry(bmpDrawable,orientation,imageId));
								try{
									System.gc();
								}catch(Exception ex){
									ex.printStackTrace();
								}
							}
						}
					}
					cameraController.close();
					
                parent.runOnUiThread(new Runnable(){
                    public void run() {
                    		ArrayList<ImageLayoutEntry> arrLayouts =   ImageLayoutEntry.getViewImages();
                    		
                    		//array with the images IDS
                    		long[] imageIDS = new long[arrImages.size()];
                    		// imageIDS holds the ids of the loaded pictures in row order, and
                    		// every slot's viewer gets the whole array.
                    		if(!arrImages.isEmpty()){
                    			int g =0;
                    			Iterator<ImageEntry> itL = arrImages.iterator();
                    			while (itL.hasNext()) {
                    				imageIDS[g++] = itL.next().get_imageID();
                    			}
                    		}
                    		
	                		for(int s=0; s < arrLayouts.size(); s++){
	                			ImageEntry theEntry = null;
	                			// Example: with 2 pictures and 4 slots, slots 0 and 1 get them,
	                			// while slots 2 and 3 get null and show the add-picture view.
	                			if(arrImages.size()-1 >=s){
	                				theEntry = arrImages.get(s);
	                			}
	                			
	                			redrawImageLayout(arrLayouts.get(s),theEntry,imageIDS);
	                		}
                    }
                });
            }
        }.start();
	}

	/**
	 * Shows or hides the slot's text and sets the slot's background to the picture or to the
	 * add-picture drawable.
	 */
	private void redrawImageLayout(ImageLayoutEntry container,final ImageEntry imgEntry,final long imagesIDS[]){
		LinearLayout layout = (LinearLayout)parent.findViewById(container.get_layoutId());
		TextView txt = (TextView)layout.findViewById(container.get_textViewId());
		if(txt != null){
			if(imgEntry != null){
				txt.setVisibility(View.GONE);
			}else{
				txt.setVisibility(View.VISIBLE);
			}
		}
		
		
		if(imgEntry != null){
			// setBackground exists from Jelly Bean on, and older versions use the deprecated
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				layout.setBackgroundDrawable(imgEntry.get_bmpDrawable());
			} else {
				layout.setBackground(imgEntry.get_bmpDrawable());
			}
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(parent, ImageViewerActivity.class);
					intent.putExtra("id", imgEntry.get_imageID());
					intent.putExtra("orientation", imgEntry.get_orientation());
					intent.putExtra("longIds", imagesIDS);
					// The viewer's result returns to parent with request code ImageSelector.DELETE_IMAGE.
					parent.startActivityForResult(intent, ImageSelector.DELETE_IMAGE);
					parent.overridePendingTransition(0,0);
				}
			});
		}else{
			int sdk = Build.VERSION.SDK_INT;
			Drawable d = parent.getResources().getDrawable(R.drawable.add_picture2);
			if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
				layout.setBackgroundDrawable(d);
			} else {
				layout.setBackground(d);
			}
		}
	}
}
