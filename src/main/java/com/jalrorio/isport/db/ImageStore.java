package com.jalrorio.isport.db;

public interface ImageStore {

    //SQL定义
	//
	//create table image
	//(
	//   url varchar(1000) primary key,
	//   location varchar(1000),
	//   createTime datetime
	//);

	public void insert(String url,String location);
	
	/**
	 * All operations are keyed by url, the table's primary key.
	 */
	public void update(String url,String location);
	
	public void delete(String url);
	
	public String query(String url);

}
