/*
 * Holds a list of BaInfo, each one Parcelable so it can travel in an Intent or Bundle. The parcel
 * constructor and writeToParcel must read and write the same fields in the same order, or
 * unmarshalled objects get shifted values.
 */
package com.baidu.tbadk.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** The forums the signed-in user owns (is bar owner of). */
public class BazhuInfoData {
    /**
     * Starts as an empty list, so it is not null unless reassigned.
     */
    public ArrayList<BaInfo> bazhu_info = new ArrayList<>();

    /** One owned forum; isChecked marks the chosen one in a list. */
    public static class BaInfo implements Parcelable {
        public long forum_id;
        public String forum_name;
        public String forum_Avatar;
        public boolean isChecked;

        public BaInfo() {
        }

        protected BaInfo(Parcel in) {
            forum_id = in.readLong();
            forum_name = in.readString();
            forum_Avatar = in.readString();
            // isChecked travels as an int: 1 for true, 0 for false.
            isChecked = in.readInt() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(forum_id);
            dest.writeString(forum_name);
            dest.writeString(forum_Avatar);
            dest.writeInt(isChecked ? 1 : 0);
        }

        @Override
        public int describeContents() {
            // 0 means the parcel holds no file descriptors.
            return 0;
        }

        public static final Creator<BaInfo> CREATOR = new Creator<BaInfo>() {
            @Override
            public BaInfo createFromParcel(Parcel in) {
                return new BaInfo(in);
            }

            @Override
            public BaInfo[] newArray(int size) {
                return new BaInfo[size];
            }
        };
    }
}
