/*
 * Plain holder for a file's numeric id, path, name and thumbnail bitmap, with one getter and
 * setter per field and no checks on the values.
 */
package cn.rongcloud.schooltree.ui.classfile;

import android.graphics.Bitmap;

public class FileInfo
{
	private int Id;
	private String FilePath;
	private String FileName;
	private Bitmap Thumbnail;
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public String getFilePath() {
		return FilePath;
	}
	public void setFilePath(String mfilePath) {
		FilePath = mfilePath;
	}
	public String getFileName() {
		return FileName;
	}
	public void setFileName(String fileName) {
		FileName = fileName;
	}
	public Bitmap getThumbnail() {
		return Thumbnail;
	}
	public void setThumbnail(Bitmap thumbnail) {
		Thumbnail = thumbnail;
	}

}
