/*
 * Carries one wallpaper number through a Parcel. writeToParcel writes the single long, and CREATOR
 * reads it back into a new Wallpaper, so both sides must keep the same fields in the same order.
 */
package org.elnolix.artbackgrounds;

import android.os.Parcel;
import android.os.Parcelable;

public class Wallpaper implements Parcelable {

	public long number;

	public Wallpaper(long number) {
		this.number = number;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(number);
	}

	public static final Parcelable.Creator<Wallpaper> CREATOR = new Parcelable.Creator<Wallpaper>() {
		@Override
		public Wallpaper createFromParcel(Parcel in) {
			return new Wallpaper(in.readLong());
		}

		@Override
		public Wallpaper[] newArray(int size) {
			return new Wallpaper[size];
		}
	};

}
