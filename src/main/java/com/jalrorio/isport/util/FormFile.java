/*
 * Describes one file part of a form upload: field name, file name, content type (default
 * "application/octet-stream") and the content. The content comes either as a File with a stream
 * opened at construction or as a byte array. The constructor used decides which of
 * getFile/getInputStream or getBytes return non-null. The stream is not closed here, so whoever
 * reads it must close it.
 */
package com.jalrorio.isport.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 表单域
 */
public class FormFile {  
	private File file;
	
    /* 上传文件的数据 */  
    private InputStream inputStream;  
    private byte[] data;
    /* 文件名称 */  
    private String fileName;  
    /* 表单项目名称 */  
    private String formName;  
    /* 内容类型 */  
    private String contentType = "application/octet-stream";
    /**
     * Opens the file right away. If it cannot be opened, the error is printed and inputStream
     * stays null. A null contentType keeps the default.
     */
    public FormFile(String formName, File file, String fileName,String contentType) {  
    	this.formName = formName;  
        this.fileName = fileName;  
        this.file = file;
        try {
			this.inputStream = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (contentType !=null ) this.contentType = contentType;
    }
    /**
     * Byte-array form: file and inputStream stay null. A null contentType keeps the default.
     */
    public FormFile(String formName, byte[] data, String fileName,String contentType) {  
        this.data = data;  
        this.formName = formName;  
        this.fileName = fileName;  
		if (contentType !=null ) this.contentType = contentType;
    }  
    public File getFile() {
    	return file;
    }
    public InputStream getInputStream() {
		return inputStream;
    }
    public byte[] getBytes() {
		return data;
    }
    public String getFormName() {
		return formName;
    }
    public void setFormName(String formName) {
		this.formName = formName;
    }
    public String getFileName() {
		return fileName;
    }
    public void setFileName(String fileName) {
		this.fileName = fileName;
    }
    public String getContentType() {
		return contentType;
    }
    public void setContentType(String contentType) {
		this.contentType = contentType;
    }
}
