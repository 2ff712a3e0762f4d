/*
 * Packs files into one stream and unpacks received packages into the app cache. compress writes a
 * header line of tab-separated names and lengths, followed by the raw contents in the same order.
 * Both decompress overloads expect a marker line, a SHA-1 line checked against the rest of the
 * file, and a name/size list whose bytes follow. They verify the hash in one read, reopen the file
 * to extract, and return false when a format, hash or path check fails. All public methods are
 * synchronized on the class, so packing and unpacking cannot overlap.
 */
package com.ralvotec.pg.sync;

import android.app.Activity;
import android.content.Context;

import com.ralvotec.pg.common.StaticUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SyncPackager {
	
	/**
	 * Missing files are skipped in both loops, which keeps header entries and data blocks aligned.
	 * For example, a.txt of 3 bytes and b of 0 bytes give the header "a.txt\t3\tb\t0\t\n" followed
	 * by 3 bytes.
	 */
	public static synchronized void compress(File[] files, File target) throws IOException {
		
		FileOutputStream out = new FileOutputStream(target);
		try {
		
		StringBuffer header1 = new StringBuffer();
		
		int i;
		for (i = 0; i < files.length; i++) {
			
			if (! files[i].exists()) continue;
			
			long l = files[i].length();
			header1.append(files[i].getName());
			header1.append("\t");
			header1.append(Long.toString(l));
			header1.append("\t");
		}
		
		header1.append("\n");
		
		// getBytes encodes the names with the platform default charset.
		out.write( header1.toString().getBytes() );
		
		for (i = 0; i < files.length; i++) {
			
			if (! files[i].exists()) continue;
			
			InputStream in = new FileInputStream(files[i]);
			try {
				byte[] buffer = new byte[2048];
				int r = 0;
				while ((r = in.read(buffer)) > 0) {
					
					out.write(buffer, 0, r);
				}
			} finally {
				in.close();
			}
		}
		
		} finally {
			out.close();
		}
	}
	
	/**
	 * Reads one byte at a time and returns the line including its newline. Returns null on a read
	 * error or after 5000 bytes. At end of stream read gives -1, which never equals '\n', so the
	 * cap is what ends the loop.
	 */
	private static String readUntilNewLine(InputStream input) {
		
		String accumulator = "";
		
		char c = '\0';
		long bytes = 0;
		
		while (c != '\n') {
			
			bytes++;
			
			try {
				c = (char)input.read();
				
				accumulator = accumulator + Character.toString(c);
				
			} catch (Exception e) {
				
				e.printStackTrace();
				return null;
				
			}
			
			if (bytes > 5000)
				return null;
		}
		
		return accumulator;
	}
	
	/**
	 * Canonical paths resolve ".." and links. The separator is appended so that /cache/ab is not
	 * accepted as inside /cache/a.
	 */
	private static boolean isInsideDirectory(File baseDir, File target) throws IOException {
		
		String basePath = baseDir.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		
		return targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
	}
	
	/**
	 * Extracts into the cache directory itself; the overload below extracts under a per-device
	 * subfolder.
	 */
	public static synchronized boolean decompress(Activity context, File sourceFile) throws IOException {
		
		InputStream input = new FileInputStream(sourceFile);
		
		String accumulator = readUntilNewLine(input);
		
		if (accumulator == null) {
			input.close();
			return false;
		}
		
		// The first line must begin with the literal "5000".
		if (! accumulator.startsWith("5000")) {
			input.close();
			return false;
		}
		
		accumulator = readUntilNewLine(input);
		
		if (accumulator == null) {
			input.close();
			return false;
		}
		
		accumulator = accumulator.toLowerCase();
		if (accumulator.endsWith("\n"))
			accumulator = accumulator.substring(0, accumulator.length() - 1);
		
		// Hash of every byte after the second line, compared in lowercase with the second line
		// minus its newline.
		String l = StaticUtils.sha1(input).toLowerCase();
		if (! accumulator.equals(l)) {
			input.close();
			return false;
		}
		
		input.close();
		
		// sha1 consumed the stream, so the file is reopened and the first two lines are skipped to
		// reach the file list.
		input = new FileInputStream(sourceFile);
		
		readUntilNewLine(input);
		readUntilNewLine(input);
		
		accumulator = readUntilNewLine(input);
		
		if (accumulator == null || accumulator.length() == 0) {
			input.close();
			return false;
		}
		
		String filelist[] = accumulator.split("\t");
		int i;
		
		// Tokens come in name/size pairs. A size that fails to parse, or is missing after the last
		// token, skips the pair through the catch.
		for (i = 0; i < filelist.length; i += 2) {
			
			String fname = filelist[i];
			
			int size = 0;
			try {
				size = Integer.parseInt(filelist[i + 1]);
			} catch (Exception ex) {
				continue;
			}
			
			File cacheDir = context.getCacheDir();
			File targetFile = new File(cacheDir, fname);
			// Any name that resolves outside the cache, such as one containing "../", aborts the
			// whole extraction.
			if (! isInsideDirectory(cacheDir, targetFile)) {
				input.close();
				return false;
			}
			targetFile.delete();
			targetFile.createNewFile();
			
			FileOutputStream targetFileStream = new FileOutputStream(targetFile);
			
			// A size of 0 leaves an empty file.
			if (size > 0) {
				
				byte[] targetBuff = new byte[size];
				input.read(targetBuff);
				targetFileStream.write(targetBuff);
			}
			
			targetFileStream.close();
		}
		
		input.close();
		
		return true;
	}
	
	public static synchronized boolean decompress(Context context, File sourceFile, String thisDevice) throws IOException {
		
		InputStream input = new FileInputStream(sourceFile);
		
		String accumulator = readUntilNewLine(input);
		
		if (accumulator == null) {
			input.close();
			return false;
		}
		
		if (! accumulator.startsWith("5000")) {
			input.close();
			return false;
		}
		
		accumulator = readUntilNewLine(input);
		
		if (accumulator == null) {
			input.close();
			return false;
		}
		
		accumulator = accumulator.toLowerCase();
		if (accumulator.endsWith("\n"))
			accumulator = accumulator.substring(0, accumulator.length() - 1);
		
		String l = StaticUtils.sha1(input).toLowerCase();
		if (! accumulator.equals(l)) {
			input.close();
			return false;
		}
		
		input.close();
		
		input = new FileInputStream(sourceFile);
		
		readUntilNewLine(input);
		readUntilNewLine(input);
		
		accumulator = readUntilNewLine(input);
		
		if (accumulator == null || accumulator.length() == 0) {
			input.close();
			return false;
		}
		
		String filelist[] = accumulator.split("\t");
		int i;
		
		for (i = 0; i < filelist.length; i += 2) {
			
			String fname = filelist[i];
			
			int size = 0;
			try {
				size = Integer.parseInt(filelist[i + 1]);
			} catch (Exception ex) {
				continue;
			}
			
			File cacheDir = context.getCacheDir();
			File targetFile = new File(cacheDir, thisDevice.concat("/").concat(fname));
			// Names are placed under cacheDir/thisDevice and checked against that folder, not
			// against the whole cache.
			if (! isInsideDirectory(new File(cacheDir, thisDevice), targetFile)) {
				input.close();
				return false;
			}
			// mkdirs followed by delete leaves the parent folders in place before the file is
			// created, as in getCachedDirectoryFile.
			targetFile.mkdirs();
			targetFile.delete();
			targetFile.createNewFile();
			
			FileOutputStream targetFileStream = new FileOutputStream(targetFile);
			
			if (size > 0) {
				
				byte[] targetBuff = new byte[size];
				input.read(targetBuff);
				targetFileStream.write(targetBuff);
			}
			
			targetFileStream.close();
		}
		
		input.close();
		
		return true;
	}
}
