/*
 * Holds a decoration method's id and name, and declares itself Parcelable so it can be placed in
 * an Intent or Bundle.
 */
package com.lc.zhanchengs.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DecorateMethod implements Parcelable{
	private int DecorateMethodId;
	private String DecorateMethodName;
	public int getDecorateMethodId() {
		return DecorateMethodId;
	}
	public void setDecorateMethodId(int decorateMethodId) {
		DecorateMethodId = decorateMethodId;
	}
	public String getDecorateMethodName() {
		return DecorateMethodName;
	}
	public void setDecorateMethodName(String decorateMethodName) {
		DecorateMethodName = decorateMethodName;
	}
	@Override
	public int describeContents() {
		// Returns 0 because no field holds a file descriptor.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
	}

}
