/*
 * Reads content either from class resources packaged with the program or from plain file paths,
 * and classifies files by content type, probed first and then guessed from the extension. Path
 * helpers split on "/" and "." to get the file name, directory, base name and extension. The class
 * also holds its own copies of the image rotation and fit-within-bounds helpers.
 */
package common;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

public class CSource {

	/*
	 * Files packaged inside the jar are read as class resources.
	 */
	
	public static String getSiteSource(String filepath){
		return getSiteData("/Site/"+filepath);
	}
	
	public static String getAssetSource(String filepath){
		return getSiteData("/assets/" + filepath);
	}
	
	/**
	 * Returns null when the resource is missing or can't be read, so callers must check for it.
	 */
	public static String getSiteData(String filepath) {
		String content = null;
		InputStream in = getInputStream(filepath);
		try {
			if (in != null) {
				content = CFile.convertStreamToString(in);
				in.close();
			}
		} catch (IOException e) {
			CLog.logStackTrace(e);
			CLog.log("Error getting site data for " + filepath);
		}
		return content;
	}
	
	
	/**
	 * Reads the whole file into a buffer sized by its length and decodes it as UTF-8; an
	 * IOException, such as a missing file, yields null.
	 */
	public static String getPublicSource(String filepath){
		String response = null;
		try {
			File file = new File(filepath);
			FileInputStream fis = new FileInputStream(file);
			byte[] encoded = new byte[(int)file.length()];
			fis.read(encoded);
			fis.close();
			response = new String(encoded, "UTF-8");
		} catch (IOException ex) {
			CLog.logStackTrace(ex);
		}
		return response;
	}
	
	/**
	 * The caller owns the returned stream and must close it; null means it could not be opened.
	 */
	public static InputStream getPublicInputStream(String filepath){
		InputStream fis = null;
		try {
			File file = new File(filepath);
			fis = new FileInputStream(file);
			
		} catch (IOException ex) {
			CLog.logStackTrace(ex);
		}
		return fis;
	}
	
	public static InputStream getInputStream(String filepath){
		InputStream fis = null;
		try{
			fis = CSource.class.getResourceAsStream(filepath);
		}catch(Exception e){
			CLog.logStackTrace(e);
		}
		return fis;
	}
	
	public static InputStream getAssetInputStream(String filepath){
		return getInputStream("/Assets/" + filepath);
	}
	
	/**
	 * Files.probeContentType may return null when it can't tell the type, and getContentType then
	 * falls back to the extension.
	 */
	public static String getFileType(String filepath){
		Path source;
		try{
			source = Paths.get(filepath);
			String filetype = Files.probeContentType(source);
			return filetype;
		}catch(Exception e){
			CLog.log("Error: " + e.toString());
			CLog.logStackTrace(e);
			return "application/octet-stream";
		}
	}
	
	/**
	 * Names ending ".mp4.jpg", in exactly that or all upper case, are rejected before the
	 * extension test; other extensions match in any case, so "clip.MOV" gives video/quicktime.
	 * Unknown ones give null, which isImage and isVideo read as false.
	 */
	public static String getFileTypeFromExtension(String filepath){
		String extension = getExtension(filepath);
		if (filepath.endsWith(".mp4.jpg") || filepath.endsWith(".MP4.JPG")){
			return null;
		}else if (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg")){
			return "image/jpeg";
		}else if (extension.equalsIgnoreCase("png")){
			return "image/png";
		}else if(extension.equalsIgnoreCase("gif")){
			return "image/gif";
		}else if (extension.equalsIgnoreCase("mov")){
			return "video/quicktime";
		}else if (extension.equalsIgnoreCase("mp4")){
			return "video/mp4";
		}
		return null;
	}
	
	public static boolean isImage(String filepath){
		String filetype = getFileTypeFromExtension(filepath);
		if (filetype == null){
			return false;
		}
		String[] filetypeparts = filetype.split("/");
		return filetypeparts[0].equalsIgnoreCase("image");
	}
	
	public static boolean isVideo(String filepath){
		String filetype = getFileTypeFromExtension(filepath);
		if (filetype == null){
			return false;
		}
		String[] filetypeparts = filetype.split("/");
		return filetypeparts[0].equalsIgnoreCase("video");
	}
	
	/**
	 * Takes the text after the last dot, so "a/b.tar.gz" gives "gz"; with no dot the whole path
	 * comes back.
	 */
	public static String getExtension(String filepath){
		String[] extensionParts = filepath.split("\\.");
		String extension = extensionParts[extensionParts.length - 1];
		return extension;
	}
	
	public static String getFilename(String filepath){
		String[] imageParts = filepath.split("/");
		String basepath = imageParts[imageParts.length - 1];
		return basepath;
	}
	
	/**
	 * Keeps the trailing slash: "a/b/c.jpg" gives "a/b/", and a path with no slash gives an empty
	 * string.
	 */
	public static String getFileDirectory(String filepath){
		String[] imageParts = filepath.split("/");
		String path = "";
		for (int i=0;i<(imageParts.length - 1);i++){
			path += imageParts[i] + "/";
		}
		return path;
	}
	
	/**
	 * Takes everything before the first dot of the name, so "x/photo.edit.jpg" gives "photo".
	 */
	public static String getBaseName(String filepath){
		String filename = getFilename(filepath);
		String[] extensionParts = filename.split("\\.");
		String base = extensionParts[0];
		return base;
	}
	
	public static String getContentType(String filepath){
		String ft = getFileType(filepath);
		if (ft==null){
			ft = getFileTypeFromExtension(filepath);
		}
		return ft;
	}
	
	/**
	 * Reads the file and turns it the same way as CImage.rotateImage; an unreadable file or any
	 * other failure is logged and returns null.
	 */
	public static BufferedImage rotateImage(File jpegFile,int angle){
		try {
			BufferedImage img = ImageIO.read(jpegFile);
			BufferedImage rimg;
			// a custom type, as some PNGs decode to, can't make a new image
			int type = img.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : img.getType();
			if (angle==180){
				rimg = new BufferedImage(img.getWidth(), img.getHeight(), type);
			}else{
				rimg = new BufferedImage(img.getHeight(), img.getWidth(), type);
			}
			Graphics2D g2d = (Graphics2D) rimg.getGraphics();
			g2d.rotate(Math.toRadians(angle));
			if (angle==270){
				g2d.drawImage(img, -rimg.getHeight(null), 0, null);
			}else{
				g2d.drawImage(img, 0, -rimg.getWidth(null), null);
			}
			g2d.dispose();
			return rimg;
		} catch (Exception e) {
			CLog.log("Error rotating file...");
			CLog.log(e.toString());
			CLog.logStackTrace(e);
			return null;
		}	

	}
	
	/**
	 * True when either the probe or the extension yields a type.
	 */
	public static boolean validFile(String filepath){
		String ft = getContentType(filepath);
		return (ft != null);
	}
	
	/**
	 * Same fit rule as in CImage: 4000x3000 into 1800x1200 gives 1600x1200.
	 */
	public static int[] getFitWithinDimensions(int maxwidth,int maxheight,int originalwidth,int originalheight){
		
		int newwidth, newheight;
		int[] dims = new int[2];
		
		double imgratio = (double)originalwidth/(double)originalheight;
		double maxratio = (double)maxwidth/(double)maxheight;
		if (imgratio > maxratio){
			newwidth = maxwidth;
			newheight = (int)(((double)originalheight/(double)originalwidth)*(double)newwidth);
		}else{
			newheight = maxheight;
			newwidth = (int)(((double)originalwidth/(double)originalheight)*(double)newheight);
		}
		
		dims[0] = newwidth;
		dims[1] = newheight;
		
		return dims;
		
	}
}
