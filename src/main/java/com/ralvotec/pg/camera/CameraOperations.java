/*
 * Stores, loads and removes the encrypted camera pictures recorded in the camera table. saveImage
 * rotates a JPEG into a plain file in the external images folder, encrypts it to the same name
 * plus "e" and then deletes the plain copy. loadImage and loadThumbmail reverse this by decrypting
 * into one fixed file in the activity cache before decoding. A picture's thumbnail sits beside it
 * at its path plus "th", so every delete method removes both files before the rows. Rows are
 * matched on entry_table in encrypted form, so each lookup first encrypts the table name with the
 * configured password and gives up if that fails.
 */
package com.ralvotec.pg.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.ralvotec.pg.common.Configuration;
import com.ralvotec.pg.common.EncryptionOperations;
import com.ralvotec.pg.common.EncryptionOperationsStream;
import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.db.PGOpenHelperModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class CameraOperations {
	
	/**
	 * Longest side, in pixels, that decodeFile aims for when it picks a power-of-two sample size.
	 */
	private static int IMAGE_MAX_SIZE = 1024;
	
	/**
	 * Moves every picture row of one entry from prevID to newID, matching entry_table on its
	 * encrypted form, while files on disk keep their paths. If encrypting the table name fails,
	 * nothing is changed.
	 */
	public static void renamePictures_old(Activity activity,long prevID,long newID,String entry_table){
		String encypt = "";
		
		try {
			encypt= EncryptionOperations.encrypt(Configuration.getEncryptionPassword(),entry_table);
		} catch (Exception e3) {
			e3.printStackTrace();
			return;
		}
		
		// Matching relies on encrypt giving the same text for the same table name on every call,
		// because the stored column is compared as an exact string.
		String criteria= "entry_id="+Long.toString(prevID)+" AND entry_table=\'"+encypt+"\'";
		PGOpenHelperController cameraController = new PGOpenHelperController(activity,new CameraOpenHelperModel());
		cameraController.updateStringFieldByCriteria("entry_id", Long.toString(newID),criteria);
		cameraController.close();
	}
	
	/**
	 * Removes the pictures stored under the placeholder entry_uuid '-1', which is also the entry
	 * id CameraThumbmail falls back to when it is given an empty one. Each picture file and its
	 * "th" thumbnail go first, then the rows.
	 */
	public static void deleteCachePictures(Activity activity){
		//delete the pictures 
		String criteria = "entry_uuid = \'-1\'"; 
		PGOpenHelperController controller_select = new PGOpenHelperController(activity,new CameraOpenHelperModel());
		List<PGOpenHelperModel> cachedPictureRows = controller_select.select(criteria,"id ASC");
		PGOpenHelperModel aModel = null;
		// A failure on one row is printed and the loop moves on, so the remaining files are still
		// removed, and the rows are deleted afterwards either way.
		for(int s=0; s < cachedPictureRows.size(); s++){
			try{
				aModel =cachedPictureRows.get(s);
				String photo = aModel.getStringField("photo");
					
					File picDB = new File(photo);
						if(picDB.exists()){
							picDB.delete();
						}
					File picThumbMail = new File(photo+"th");
						if(picThumbMail.exists()){
							picThumbMail.delete();
						}	
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		controller_select.close();
		// A second controller runs the delete with the same criteria used for the select.
		controller_select = new PGOpenHelperController(activity,new CameraOpenHelperModel());
		controller_select.deleteByCriteria(criteria);
		controller_select.close();
	}

	
	/**
	 * Does the same file-then-row removal as deleteCachePictures, but for the pictures of one
	 * entry id in one table. An encryption failure returns before anything is deleted.
	 */
	public static void deletePictures_old(Activity activity,long prevID,String entry_table){
		String encypt = "";
		
		try {
			encypt= EncryptionOperations.encrypt(Configuration.getEncryptionPassword(),entry_table);
		} catch (Exception e3) {
			e3.printStackTrace();
			return;
		}
		
		String criteria= "entry_id="+Long.toString(prevID)+" AND entry_table=\'"+encypt+"\'";
		PGOpenHelperController cameraController = new PGOpenHelperController(activity,new CameraOpenHelperModel());
		List<PGOpenHelperModel> cameraRows = cameraController.select(criteria,"id ASC");
		PGOpenHelperModel aModel =null;
		for(int s=0; s < cameraRows.size(); s++){
			try{
				aModel =cameraRows.get(s);
				String photo = aModel.getStringField("photo");
					
					File picDB = new File(photo);
						if(picDB.exists()){
							picDB.delete();
						}
					File picThumbMail = new File(photo+"th");
						if(picThumbMail.exists()){
							picThumbMail.delete();
						}	
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		cameraController.close();
		
		cameraController = new PGOpenHelperController(activity,new CameraOpenHelperModel());
		cameraController.deleteByCriteria(criteria);
		cameraController.close();
		
	}
	
	/**
	 * Deletes the picture file and its thumbnail for the row with this id, if that row exists. The
	 * row itself is not removed by this method.
	 */
	public static void deleteAnImage(Activity activity,long imageId){
		PGOpenHelperController cameraController = new PGOpenHelperController(activity,new CameraOpenHelperModel());
		List<PGOpenHelperModel> cameraRows = cameraController.select("id="+ Long.toString(imageId),"id ASC");
		if(cameraRows.size() >0){
			String photo =  cameraRows.get(0).getStringField("photo");
			File picDB = new File(photo);
			if(picDB.exists()){
				picDB.delete();
			}
			File picThumbMail = new File(photo+"th");
			if(picThumbMail.exists()){
				picThumbMail.delete();
			}
		}
		cameraController.close();
		
	}
	
	/**
	 * Returns the absolute path of the encrypted file, which is filename plus "e" in the images
	 * folder, or null if either the rotate step or the encryption fails. Example: filename "p1"
	 * first writes p1 in plain form, then p1e encrypted, and only p1e remains.
	 */
	public static String saveImage(Activity activity,byte[] jpegBytes,
									 float degrees,boolean needMirror,String filename){
		File fileEncrypted = new File (getImagesFolderPath(),filename+"e");
		File fileTemporal  = new File (getImagesFolderPath(),filename);
		try{
			 //save as file temporaly
			FileOutputStream fos= new FileOutputStream(fileTemporal);
			// ImageUtils writes the rotated, optionally mirrored JPEG straight into the plain
			// file.
			ImageUtils.rotateBitmap(jpegBytes,degrees,fos,needMirror);
			fos.flush();
			fos.close();
		}catch(Exception ex){
			ex.printStackTrace();
			fileTemporal.delete();
			return null;
		}
		
		//encrypt image
		try {
			FileOutputStream fosEncrypted = new FileOutputStream(fileEncrypted);
			 FileInputStream fi = new FileInputStream (fileTemporal);
			    
			   EncryptionOperationsStream  eos = new EncryptionOperationsStream (Configuration.getEncryptionPassword());
			   eos.encrypt(fi,fosEncrypted);
			   fosEncrypted.flush();
			   fosEncrypted.close();
			   fi.close();
		}catch (Exception e) {
			e.printStackTrace();
			// the plain copy must not stay in the shared folder when encryption fails
			fileTemporal.delete();
			return null;
		}
		
		// The plain copy is removed once the encrypted one is written, so callers only get the
		// encrypted path.
		if(fileTemporal.exists()){
			 fileTemporal.delete();
		 }
		return fileEncrypted.getAbsolutePath();
	}
	
	/**
	 * Decrypts source into tmploadimage.png in the cache folder and decodes it, downsampled
	 * through decodeFile when isOriginal is true and at full size otherwise. Every call reuses
	 * that one file name and deletes any earlier copy first, so an old image is not decoded.
	 * Returns null if the source cannot be opened or decoded.
	 */
	private static Bitmap loadImage(Activity activity,String source,boolean isOriginal){
		Bitmap bmp = null;
		String tmpFN = "tmploadimage.png";
		try {
		    FileInputStream fi = new FileInputStream (new File(source));
		    File cacheDir = activity.getCacheDir();
		    File temporalFile = new File(cacheDir,tmpFN);
		   if(temporalFile.exists()) temporalFile.delete();
		   
		   try{
		    FileOutputStream  fosTmp= new FileOutputStream(temporalFile);
		    EncryptionOperationsStream  eosTmp = new EncryptionOperationsStream (Configuration.getEncryptionPassword());
		    eosTmp.decrypt(fi,fosTmp);
		    fosTmp.flush();
		    fosTmp.close();
		    fi.close();
		   }catch (Exception e) {
				e.printStackTrace();
			}
		  if(isOriginal){ 
		    bmp  = decodeFile(temporalFile);
		  }else {
			  String path  = temporalFile.getAbsolutePath();
			  bmp = BitmapFactory.decodeFile(path);
		  }
		}catch (Exception e) {
			e.printStackTrace();
		}
		return bmp;
	}
	
	/**
	 * Returns a small bitmap for the picture at source. If source plus "th" exists, it is
	 * decrypted and decoded as is. Otherwise the original is loaded downsampled, scaled to 85 by
	 * 85 and written back encrypted as a PNG at source plus "th", so later calls take the first
	 * path. If building the thumbnail throws, the downsampled original is returned instead.
	 */
	public static Bitmap loadThumbmail(Activity activity,String source){
		Bitmap bmp = null;
		File fThumbMail = new File(source+"th");
		if(fThumbMail.exists()){
			bmp = CameraOperations.loadImage(activity,source+"th",false);
		}else{
			try{
				bmp  = CameraOperations.loadImage(activity,source,true);
				int radWidth = 85;
				int radHeight = 85;
				Bitmap thumb = ImageUtils.resizeBitmap(bmp,radWidth,radHeight);
				// The full picture is recycled once the thumbnail exists, which frees its pixel
				// memory before the PNG is encoded.
				bmp.recycle();
				System.gc();
				//encrypt the thumbnail
				ByteArrayOutputStream baos_thumb = new ByteArrayOutputStream();
				 thumb.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, baos_thumb);
	             ByteArrayInputStream is_thumb = new ByteArrayInputStream(baos_thumb.toByteArray());
				FileOutputStream fosTmp2= new FileOutputStream(source+"th");
			    EncryptionOperationsStream  eosTmp2 = new EncryptionOperationsStream (Configuration.getEncryptionPassword());
			    eosTmp2.encrypt(is_thumb,fosTmp2);
			    fosTmp2.flush();
			    fosTmp2.close();
			    is_thumb.close();
			    bmp = thumb;
			}catch(Exception ex){
				ex.printStackTrace();
				bmp = CameraOperations.loadImage(activity,source,true);
			}
		}
		 return bmp;
	}
	
	/**
	 * Decodes f in two passes. The first reads only the bounds, and the second decodes with a
	 * power-of-two inSampleSize chosen so the longest side lands near IMAGE_MAX_SIZE. Returns null
	 * when f is not a regular file or an IO error occurs.
	 */
	private static Bitmap decodeFile(File f){
	    Bitmap b = null;
	   try {
	        //Decode image size
	        BitmapFactory.Options o = new BitmapFactory.Options();
	        o.inJustDecodeBounds = true;
	        if( f.isFile() ){
	        	
	        	FileInputStream fis = new FileInputStream(f);
	        	BitmapFactory.decodeStream(fis, null, o);
	        	fis.close();
		        //how big a sample size is needed
		        int scale = 1;
		        if(o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {  
		        // Picks the power of two nearest, in exponent, to the longest side divided by
		        // 1024. Example: 3000 px gives 1024/3000 = 0.341, and log 0.341 / log 0.5 = 1.55,
		        // which rounds to 2, so the scale is 4 and the result is about 750 px. 2048 px
		        // gives exactly 1, so the scale is 2.
		        scale = (int)Math.pow(2, (int) Math.round(Math.log(IMAGE_MAX_SIZE / (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));  
		        }
	        
	        //Decode with inSampleSize.
	        BitmapFactory.Options o2 = new BitmapFactory.Options();
	        o2.inSampleSize = scale; 
	 
	        fis = new FileInputStream(f);
	        b = BitmapFactory.decodeStream(fis, null, o2);
	        fis.close();
	    }
	    } catch (IOException e) {
	       e.printStackTrace();
	   }
	    return b;
	}
	
    /**
     * Builds the external storage root plus Android/data/com.ralvotec.pg/files/, adding a
     * separator only when the root lacks one, and creates the folder if it is missing.
     */
    private static File getImagesFolderPath() {
        String filesDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (!filesDir.endsWith(File.separator))
        	filesDir += File.separator;
        
        filesDir += "Android/data/com.ralvotec.pg/files/";

        File result = new File(filesDir);
        if(!result.exists()) {
        	result.mkdirs();
        }
        return result;
    }
    
    /**
     * Deletes the picture files, the thumbnails and then the rows of one entry uuid in one table.
     * An encryption failure returns before anything is deleted.
     */
    public static void deletePicturesbyUUID(Activity activity, String prevUUID,String entry_table){	
		String encypt = "";
		try {
			encypt= EncryptionOperations.encrypt(Configuration.getEncryptionPassword(),entry_table);
		} catch (Exception e3) {
			e3.printStackTrace();
			return;
		}
		
		String criteria= "entry_uuid=\'"+prevUUID+"\' AND entry_table=\'"+encypt+"\'";
		
		PGOpenHelperController cameraController = new PGOpenHelperController(activity,new CameraOpenHelperModel());
		List<PGOpenHelperModel> cameraRows = cameraController.select(criteria,"id ASC");
        
		PGOpenHelperModel aModel =null;
		
		StringBuffer buffer = new StringBuffer();
		
		// Each row is handled in its own try, so one bad path does not stop the other files from
		// being removed.
		for(int s=0; s < cameraRows.size(); s++){
			try{
				aModel =cameraRows.get(s);
				
				String photo = aModel.getStringField("photo");
					
				File picDB = new File(photo);
				if(picDB.exists()){
					String picName = picDB.getName();
					if(picName.length()>0)picName = picName.substring(0,picName.length()-1);
					buffer.append(picName);
					buffer.append(",");
					picDB.delete();
				}
					File picThumbMail = new File(photo+"th"); //delete the small picture
					if(picThumbMail.exists()){
						picThumbMail.delete();
					}
				
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		
		cameraController.close();
		cameraController = new PGOpenHelperController(activity,new CameraOpenHelperModel());
		cameraController.deleteByCriteria(criteria);
		cameraController.close();
		
		try{
			String picsDelete= buffer.toString();
			if(picsDelete.length()>0){
				picsDelete = picsDelete.substring(0,picsDelete.length()-1);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
    
    /**
     * Moves all picture rows of prevUUID in the given table to newUUID with one UPDATE, while
     * files keep their paths. Nothing runs if encrypting the table name fails.
     */
    public static void renamePicturesByUUID(Activity activity,String prevUUID,String newUUID,String newDevTable){
			String encypt = "";
			String query = "";
			try {
				encypt= EncryptionOperations.encrypt(Configuration.getEncryptionPassword(),newDevTable);
				query = "UPDATE camera SET entry_uuid='"+newUUID+"' WHERE entry_uuid='"+prevUUID+"' AND entry_table='"+encypt+"'";
			} catch (Exception e3) {
				e3.printStackTrace();
				return;
			}
			PGOpenHelperController cameraController = new PGOpenHelperController(activity,new CameraOpenHelperModel());
			cameraController.executeQueryWithoutTableChanges(query);
			
			cameraController.close();
	}
    
    /**
     * Points one picture row at a new path. The row is found by uuid, encrypted table and
     * encrypted old path, and its photo column is set to the encrypted target, so source must
     * encrypt to exactly the stored value for any row to change.
     */
    public static void renamePicturePath(Context activity,String uuid,String source,String target,String table){
        String query = "";
        
        try {
        	
        	query = "UPDATE camera SET photo='"+EncryptionOperations.encrypt(Configuration.getEncryptionPassword(),target)+"'"+
        			" WHERE entry_uuid='"+uuid+"'"+
        			" AND entry_table='"+EncryptionOperations.encrypt(Configuration.getEncryptionPassword(),table)+"'"+
        			" AND photo='"+EncryptionOperations.encrypt(Configuration.getEncryptionPassword(),source)+"'";
        	
		} catch (Exception e3) {
			e3.printStackTrace();
			return;
		}
        
        PGOpenHelperController cameraController = new PGOpenHelperController(activity,new CameraOpenHelperModel());
        cameraController.executeQueryWithoutTableChanges(query);
		cameraController.close();
        
    }
}
