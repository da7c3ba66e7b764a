/*
 * Offers static file helpers on java.io and java.util.zip: existence and metadata queries,
 * whole-file reads and writes, stream copies, recursive delete, and zipping or unzipping directory
 * trees. Most helpers report failure with false, null or 0 rather than an exception;
 * readStreamBytes, zipDirectory and unzipFile declare theirs. writeStreamToFile, copyFile and
 * writeBytes remove whatever file or directory sits at the target and create the parent
 * directories. They find the parent from the last '/' in the path. zipDirectory walks a tree
 * through addDirectoryToZip and addFileToZip, which name entries with getZipEntryName. unzipFile
 * checks each entry with isWithinDirectory before writing it.
 */
package com.jalrorio.isport.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class FileUtils 
{

	/**
	 * Closes c, if there is one. A failure to close is only printed: it is used in finally
	 * blocks, where the result is already decided.
	 */
	public static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Chunk size of 51200 bytes used when copying each entry out in unzipFile.
	 */
	private static final int BUFFER_SIZE=51200;
	
	/**
	 * A null or empty path returns false without touching the file system.
	 */
	public static boolean fileExists(String filepath){
		if(filepath==null||filepath.length()<1)
			return false;
		File f = new File(filepath);		
		return f.exists();
	}
	
	/**
	 * Returns null for a null or missing path and swallows any open failure, so callers must test
	 * for null. The caller owns the returned stream and must close it.
	 */
	public static InputStream openInputStream2(String filepath)
	{
		InputStream is = null;
		try {
			if(filepath==null)
			{
				return is;
			}
			
			if(FileUtils.fileExists(filepath))
			{
				File f = new File(filepath);
				is = new FileInputStream(f);				
			}
				 			 
		} catch (Exception e) {
		}
		 
		return is;
	}
	
	/**
	 * Returns true if something already exists at dirpath or if mkdirs succeeds. Only exists() is
	 * checked, so a plain file at that path also yields true.
	 */
	public static boolean createDirectory(String dirpath)
	{
		if(dirpath==null)
			return false;
		boolean created=false;
		File dir=new File(dirpath);
		if(dir.exists())
			created=true;
		else
			created=dir.mkdirs(); //创建包括 父目录在内的所有目录
		return created;
	}

	/**
	 * Deletes children depth-first before the directory itself, because File.delete fails on a
	 * non-empty directory. The result is true whenever the path existed; the outcome of each
	 * delete call is ignored.
	 */
	public static boolean deleteRecursively(String filepath)
	{
		boolean deleted=false;
		
		if(filepath!=null)
		{
			File file = new File(filepath);
			if(file!=null&&file.exists())
			{
				deleted=true;
				if(file.isDirectory())
				{
					File[] es = file.listFiles();
					for(int i=0;i<es.length;i++)
					{
						if(es[i].isDirectory())
						{
							deleteRecursively(es[i].getAbsolutePath());
						}
						else
						 es[i].delete(); //删除文件
					}
				}
				file.delete();
			}
		}
		
		return deleted;
	}
	
	/**
	 * Copies input to filepath, replacing anything already there. Returns false if the parent
	 * directory cannot be created or any step throws. The input stream is not closed here; the
	 * caller keeps ownership of it.
	 */
	public static boolean writeStreamToFile(String filepath, InputStream input)
	{
		boolean isok=false;
		  
		if(filepath==null||filepath.length()<1)
			return false;
		try {
			File file = new File(filepath);
			if(file.exists()) // 删除
			{
				FileUtils.deleteRecursively(filepath);
			}
			//first create directories
			int dot = filepath.lastIndexOf("/");
			String parent = filepath.substring(0,dot);
			isok = FileUtils.createDirectory(parent);
			//create file
			if(isok)
			{
				file.createNewFile();			
			}
			if(isok)
			{
				 FileOutputStream fos = new FileOutputStream(file);
				 try {
				 byte[] buf=new byte[1024];
				 int rdsize=input.read(buf);
				 
				 while(-1!=rdsize)
				 {
					 fos.write(buf,0,rdsize);			 
					 rdsize=input.read(buf); 
				 }
				 fos.flush(); 
				 } finally {
				 fos.close();
				 }
				 isok=true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			isok=false;
		} 
		 
		 
		return isok;
	}

	/**
	 * Overwrites instead of appending.
	 */
	public static boolean writeText(String filepath,String aData) {
		return writeTextToFile(filepath,aData,false);
	}
	
	/**
	 * 
	 * @param filepath 文件路径
	 * @param aData 写入内容
	 * @param bAppend 是否继续增加内容
	 * @return 是否成功写入文件
	 */
	public static boolean writeTextToFile(String filepath,String aData,boolean bAppend)
	{	
		boolean isSuc = false;
		// Empty data counts as failure: nothing is written, false is returned, and an existing
		// file keeps its old content.
		if(filepath==null||aData==null
				||filepath.length()<1||aData.length()<1)
			return isSuc;
		try {
			File file = new File(filepath);
			// Parent directories are not created here. If the parent is missing, createNewFile
			// throws IOException and the method returns false.
			if(file.exists()||file.createNewFile())
			{
				BufferedWriter bw;
				bw = new BufferedWriter(new FileWriter(file,bAppend));//使用true 则是指定在指定文件后追加内容，使用false则是覆盖原来的内容
				try {
				bw.write(aData);
				bw.flush();
				} finally {
				bw.close();
				}
				isSuc = true;
			}
			
		} catch (IOException e) {
  
		}
		
		return isSuc;
	}
	
	/**
	 * Returns 0 for a null or missing path, which callers cannot tell apart from an empty file.
	 */
	public static long getFileLength(String filepath) {
		long fl = 0;
		
		if(filepath!=null)
		{
			File file = new File(filepath);
			if(file!=null&&file.exists())
			{			     
			     fl = file.length();
			}
		}
		
		return fl;
	}
	
	/**
	 * Returns 0 when the path is null or nothing exists there.
	 */
	public static long getLastModified(String filepath) {
		long lm = 0;
		
		if(filepath!=null)
		{
			File file = new File(filepath);
			if(file!=null&&file.exists())
			{			     
				lm = file.lastModified();
			}
		}
		
		return lm;
	}
	
	public static boolean setLastModified(String filepath,long modified) {
		boolean isOk = false;
		
		if(filepath!=null)
		{
			File file = new File(filepath);
			if(file!=null&&file.exists())
			{			     
				isOk = file.setLastModified(modified);
			}
		}
		
		return isOk;
	}
	
	public static boolean copyFile(ContentResolver cr,String fromFilepath, String toFilepath) {
		boolean isSucc = true;
		
		 if(cr==null||fromFilepath==null||toFilepath==null
				 ||fromFilepath.length()<1||toFilepath.length()<1)
		 {
			 isSucc = false;
			 return isSucc;
		 }
		  
		 InputStream is = null;
		 OutputStream os = null;
		 try {
		    is = new FileInputStream(fromFilepath);
			Uri tof = null;
		   String tofLowerCase = toFilepath.toLowerCase();
		   if(tofLowerCase.startsWith("content://"))
		   {
			   tof = Uri.parse(toFilepath);
			   // Setting toFilepath to null selects the ContentResolver branch below.
			   toFilepath = null;
		   }
		   else
		   {
			   if(tofLowerCase.startsWith("file://"))
			   {
				  tof = Uri.parse(toFilepath);
				  toFilepath = tof.getPath();
			   }
		   }
			
			if(toFilepath==null)
				os = new ParcelFileDescriptor.AutoCloseOutputStream(cr.openFileDescriptor(tof, "w"));
			else
			{
			     File toFile = new File(toFilepath);
			     int lastSepPos = toFilepath.lastIndexOf("/");
			     String targetDirectory = toFilepath.substring(0, lastSepPos);
			     
			     File targetFile = new File(targetDirectory);
			     // A plain file occupying the parent directory's name is removed so that mkdirs
			     // can create the directory.
			     if(targetFile.exists())
			     {
			    	 if(!targetFile.isDirectory())
			    	 {
			    		 targetFile.delete();
			    	 }
			     }
			     
			     targetFile = new File(targetDirectory+File.separator);
			     if(!targetFile.exists())
			     {
			    	 targetFile.mkdirs();
			     }
			     
			     // An existing target, whether file or directory, is removed before the new file
			     // is opened.
			     targetFile = new File(toFilepath);
			     if(targetFile.exists())
			     {
			    	 if(targetFile.isDirectory())
			    	 {
			    		 deleteRecursively(toFilepath);
			    	 }
			    	 else
			    	 {
			    		 targetFile.delete();
			    	 }
			     }
			     
			     os = new FileOutputStream(toFilepath);
			     toFile.setLastModified(System.currentTimeMillis());
			}
			byte[] buf = new byte[1024];
			int rdsize=is.read(buf);
			 
			while(-1!=rdsize)
			{
				os.write(buf,0,rdsize);			 
		 
				rdsize=is.read(buf); 
			}
			// Setting each stream to null after a normal close tells the finally block not to
			// close it again. The finally block then closes only streams left open by an
			// exception.
			is.close();
			is = null;
			
			os.flush();
			os.close();
			os = null;
	    }catch (Exception e) {
	    	isSucc = false;
	    }
		finally {
			if(is!=null)
			{
				try {
					is.close();
				} catch (Exception e) {
					
				}
			}
			if(os!=null)
			{
				try {
					os.close();
				} catch (Exception e) {
					
				}
			}
		}
		
		return isSucc;
	}
	
	/**
	 * Reads input to its end into memory and returns the bytes. The input is not closed, and read
	 * errors propagate.
	 */
	public static byte[] readStreamBytes(InputStream input) throws Exception{
		ByteArrayOutputStream tempOS=new ByteArrayOutputStream(1024);
		 
		byte[] buf=new byte[1024];
		int rdsize=input.read(buf);
		 
		while(-1!=rdsize)
		{
		  tempOS.write(buf,0,rdsize);			 
		 
		  rdsize=input.read(buf); 
		}
		tempOS.flush();
		tempOS.close();
		
		return tempOS.toByteArray();
	}
	
	/**
	 * A file: URI is opened directly from its path. Any other scheme, or a file that failed to
	 * open, goes through the ContentResolver. Returns null when the URI cannot be found or any
	 * read fails.
	 */
	public static byte[] readUriBytes(Context ctx,Uri uri){
		byte[] result=null;
		
		if(ctx==null||uri==null)
			return result;
		
		InputStream input = null;
		if(uri.getScheme().toLowerCase().equals("file"))
			input = FileUtils.openInputStream2(uri.getPath());
		try {
		  if(input==null)
		    input = ctx.getContentResolver().openInputStream(uri);
		  if(input!=null) 
		  {
		    result = readStreamBytes(input);
		    input.close();
		    input = null;
		  }
		}
		catch (FileNotFoundException fe)
		{
		}
		catch (Exception e)
		{ 
			result = null;
		}	
		finally
		{
			if(input!=null)
			{
				try {
					input.close();
					input = null;
				} catch (Exception e) {
				}
			}
		}
				
		return result;
	}
	
	/**
	 * Replaces any file or directory at filepath with data, creating parent directories as needed.
	 * Returns true only after the data has been written, flushed and closed.
	 */
	public static boolean writeBytes(String filepath, byte[] data) {
		boolean written=false;
		
		FileOutputStream fos = null;
		if(filepath!=null&&data!=null)
		{
			try {
				int lastSepPos = filepath.lastIndexOf("/");
			    String targetDirectory = filepath.substring(0, lastSepPos);
			     
			    File targetFile = new File(targetDirectory);
			    if(targetFile.exists())
			    {
			    	 if(!targetFile.isDirectory())
			    	 {
			    		 targetFile.delete();
			    	 }
			    }
			     
			   targetFile = new File(filepath);
			   if(targetFile.exists())
			   {
				  if(targetFile.isDirectory())
				  {
			    	    deleteRecursively(filepath);
				  }
				  else
				  {
	    		   targetFile.delete();
				  }
			  }
			     
			  targetFile = new File(targetDirectory+File.separator);
			  if(!targetFile.exists())
			  {
			    targetFile.mkdirs();
			  }
			  
			  fos = new FileOutputStream(filepath);
			  fos.write(data);
			  fos.flush();
			  fos.close();
			  fos = null;
			  // targetFile was reassigned to the parent directory above, so this sets the
			  // directory's modification time.
			  targetFile.setLastModified(System.currentTimeMillis());
			  written = true;
			} catch (Exception e) {
			}
			finally
			{
				if(fos!=null)
				{
					try {
						fos.close();
					} catch (Exception e) {
					}
				}
			}
		}
		
		return  written;
	}
	
	/**
	 * Appends each entry's CRC and size to infoBuffer, with no separator between entries.
	 * ZipInputStream reports a size of -1 when the local header does not carry it. On an error it
	 * returns false, and text already appended stays in the buffer.
	 */
	public static boolean listZipEntries(String filepath,StringBuffer infoBuffer)
	{
		boolean bOk = false;
		
	    ZipInputStream zis=null;
		try
		{
			    zis = new ZipInputStream( new FileInputStream(filepath));
			    try {
			    ZipEntry entry = null;
			    while( (entry = zis.getNextEntry()) != null){
			    	long size=entry.getSize();
			    	infoBuffer.append(entry.getCrc()+", size: "+size);
			    }
			    } finally {
			    zis.close();
			    }
			    
			    bOk = true;
		} 
		catch (Exception e)
		{
		}
		
		return bOk;		
	}
	
	/**
	 * Returns the whole file in memory, or null when the path is missing or reading fails.
	 */
	public static byte[] readFileBytes(String filepath)
	{
		byte[] fileBytes = null;
		
		boolean bOk = FileUtils.fileExists(filepath);
		try 
		{
			if(bOk)
			 {
            FileInputStream fis=new FileInputStream(filepath);
            try {
            
            byte[] buffer=new byte[1024];
            ByteArrayOutputStream bos=new ByteArrayOutputStream();
            while(true){
                int read=fis.read(buffer, 0, buffer.length);
                if(read==-1){
                    break;
                }
                bos.write(buffer, 0, read);
            }
            fileBytes = bos.toByteArray();
            } finally {
            fis.close();
            }
           }
          } 
	 catch (Exception e)
     {
    	 fileBytes=null;
     }
		
		 return fileBytes;
	}
	
	/**
	 * Zips the file or directory at baseDirectory/zipDirectory into zipfilePath, naming entries
	 * relative to baseDirectory. For base "/data/x" and zipDirectory "logs", the file
	 * "/data/x/logs/a.txt" becomes the entry "logs/a.txt". Returns false without creating the zip
	 * when the base is empty or is not a directory. Only the top-level call's result is returned.
	 */
	public static boolean zipDirectory(String baseDirectory,String zipDirectory,String zipfilePath) throws IOException
	{
		boolean zipd = false;
		
		File zipdf ;
		if(baseDirectory==null||"".equals(baseDirectory))
			return zipd;
		File baseDirF = new File(baseDirectory);
		if(baseDirF.exists()&&baseDirF.isDirectory())
		{
		  String basePath = baseDirF.getAbsolutePath();
		  File zipfile = new File(zipfilePath);
		  ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipfile));
		  try {
		  zipdf = new File(baseDirF, zipDirectory);
		  
		  if(zipdf.isFile())
		  {
			  zipd = addFileToZip(basePath, zipdf, zos);
		  }
		  else
		  {
		  	  zipd = addDirectoryToZip(basePath, zipdf, zos);
		  }
		  } finally {
		  zos.close();
		  }
		}
		
		return zipd;
	}
	
	/**
	 * Extracts every entry under descDir, creating directories as needed and replacing existing
	 * files. It either returns true or throws; false is never returned. A rejected entry stops the
	 * extraction, but entries already written stay on disk.
	 */
	public static boolean unzipFile(String zipFilePath, String descDir) throws Exception {
		
	       boolean isUnziped = false;
	       
	       File pathFile = new File(descDir);
	       if(!pathFile.exists()){
	           pathFile.mkdirs();
	       }
	        
	        String basePath = new File(descDir+"/").getCanonicalPath();
	        ZipFile zip = new ZipFile(zipFilePath);
	        try {
	        for(Enumeration entries = zip.entries(); entries.hasMoreElements();)
	        {
	        	      ZipEntry entry = (ZipEntry)entries.nextElement();
	        	      String zipEntryName = entry.getName();
	        	      
	        	      // Canonical paths resolve ".." and symbolic links, so an entry such as
	        	      // "../a.txt" resolves outside basePath and is refused.
	        	      if(!isWithinDirectory(basePath, new File(descDir+"/"+zipEntryName)))
	        	      {
	        	    	  zip.close();
	        	    	  throw new IOException("Zip entry outside target directory: "+zipEntryName);
	        	      }
	        	      
					  if(entry.isDirectory())
					  {
						  File targentDir = new File(descDir+"/"+zipEntryName);
						  if(!targentDir.exists())
						  {
							  targentDir.mkdirs();
						  }
						  continue;
					  }
					  
	        	      InputStream in = new BufferedInputStream(zip.getInputStream(entry));
	        	      try {
	        	      String targetFilePath = descDir+"/"+zipEntryName;
	        	      
	                  File outputFile = new File(targetFilePath);
	                  File parentDir = outputFile.getParentFile();
	                  if(parentDir!=null && !parentDir.exists())
	                  {
	                	  parentDir.mkdirs();
	                  }
	                  
	                  if(outputFile.exists())
	                  {
	                	  outputFile.delete();
	                  }
	                  outputFile.createNewFile();
	                  
	                  RandomAccessFile fo = new RandomAccessFile(outputFile, "rw");
	                  try {
	                  int readLen = -1;
	                  int offset = 0;
	                  byte[] bts = new byte[BUFFER_SIZE];
	                  while((readLen = in.read(bts, 0, BUFFER_SIZE)) != -1)
	                  {
	                      try{
	                    	  // Positions the file at the running count of bytes already written,
	                    	  // so chunks are laid down one after another.
	                    	  fo.seek(offset);
	                      }catch(Exception e){
	                      }
	                      fo.write(bts,0,readLen);
	                      
	                      offset += readLen;
	                  }
	                  } finally {
	                  fo.close();
	                  }
	        	      } finally {
	                  in.close();
	        	      }
	        }
	        } finally {
	        	zip.close();
	        }
	        
	        isUnziped = true;
	        return isUnziped;
	}
	
	/**
	 * The prefix carries a trailing separator, so "/data/out2/f" is not taken as inside
	 * "/data/out".
	 */
	private static boolean isWithinDirectory(String canonicalBase, File target) throws IOException
	{
		String targetPath = target.getCanonicalPath();
		String prefix = canonicalBase.endsWith(File.separator) ? canonicalBase : canonicalBase + File.separator;
		return targetPath.equals(canonicalBase) || targetPath.startsWith(prefix);
	}
	
	/**
	 * Returns false without writing anything when addDir is not a directory. An empty directory
	 * gets its own entry ending in "/" so that extraction can recreate it. The results of the
	 * recursive calls for children are not collected.
	 */
	private static boolean addDirectoryToZip(String basePath,File addDir,ZipOutputStream zos) throws IOException
	{
		boolean isDir = addDir.isDirectory();
		if(isDir)
		{
			File[] files = addDir.listFiles();
			if(files.length==0)
			{
				//add a empty directory entry,otherwise can not create empty directory at unzip-time
				ZipEntry entry = new ZipEntry(getZipEntryName(basePath, addDir));
				try
				{
				    zos.putNextEntry(entry);
				    zos.closeEntry();
				}
				catch (IOException e)
				{
				}
			}
			  int i=0;
			  for (i = 0; i < files.length; i++)
			  {
				  if(files[i].isFile())
				  {
					  addFileToZip(basePath, files[i], zos);
				  }
				  else
				  {
					  addDirectoryToZip(basePath, files[i], zos);
				  }
			  }
		}
		
		return isDir;
	}
	
	/**
	 * Writes one file as one entry, copying in 51200-byte chunks. Returns false on an IOException
	 * during the copy. An IOException from the finally block still propagates.
	 */
	private static boolean addFileToZip(String basePath,File addFile,ZipOutputStream zos) throws IOException
	{
		boolean added = false;
		
		byte[] buf = new byte[51200];
        FileInputStream fin = null;   
        try 
        {
        	fin=new FileInputStream(addFile);
        	zos.putNextEntry(new ZipEntry(getZipEntryName(basePath, addFile)));
        	int len;
        	while((len=fin.read(buf))!=-1){
        		zos.write(buf, 0, len);
        	}
        	zos.closeEntry();
        	fin.close();
        	added = true;
        } 
        catch (IOException e)
        {
        	 added = false;
        }
        finally
        {        
        	if(zos!=null)
        		zos.closeEntry();
        	if(fin!=null)
        	  fin.close();	
        }
		
		return added;
	}
	
	/**
	 * Strips everything up to the end of basePath from the absolute path; a separator is appended
	 * to basePath first if it lacks one. Directories get a trailing '/', which is how
	 * ZipEntry.isDirectory recognises them. For base "/data/x" and directory "/data/x/logs", the
	 * result is "logs/".
	 */
	private static String getZipEntryName(String basePath,File addFile){
           if(!basePath.endsWith(File.separator)){
               basePath = basePath+File.separator;
           }
           
         //为了解决Zip文件中的可用性，对于目录，单独做一次处理，偿在目录后添加文件分隔符
         String filePath = addFile.getAbsolutePath();
         if(addFile.isDirectory())
         {
        	filePath += "/";
         }
         
         filePath =filePath.substring(filePath.indexOf(basePath)+basePath.length());
           return filePath;
       }
}
