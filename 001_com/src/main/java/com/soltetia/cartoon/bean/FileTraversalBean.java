/*
 * Parcelable pair of a file name and a list of strings for passing between Android components.
 * writeToParcel writes the name and then the list, and CREATOR's readFromParcel reads them back in
 * that same order, so the two methods must change together.
 */
package com.soltetia.cartoon.bean;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ParcelCreator")
public class FileTraversalBean implements Parcelable{

	public String filename;
	/**
	 * Starts empty for new instances; readFromParcel replaces it with the list read from the
	 * parcel.
	 */
	public List<String> filecontent = new ArrayList<String>();

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(filename);
		out.writeList(filecontent);
	}

	public static final Parcelable.Creator<FileTraversalBean> CREATOR = new Creator<FileTraversalBean>() {

		@Override
		public FileTraversalBean createFromParcel(Parcel source) {
			return readFromParcel(source);
		}

		@Override
		public FileTraversalBean[] newArray(int size) {
			return newFileTraversalBeanArray(size);
		}

		public FileTraversalBean[] newFileTraversalBeanArray(int size) {
			return new FileTraversalBean[size];
		}

		public FileTraversalBean readFromParcel(Parcel source) {
			FileTraversalBean fileTraversalBean = new FileTraversalBean();
			fileTraversalBean.filename = source.readString();
			fileTraversalBean.filecontent = source.readArrayList(FileTraversalBean.class.getClassLoader());
			return fileTraversalBean;
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}

}
