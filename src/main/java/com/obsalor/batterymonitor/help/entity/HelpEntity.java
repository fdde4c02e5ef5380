/*
 * Holds one help row's type, which selects its text, and an open flag. Both values are written to
 * a Parcel so the entry can travel as an Intent extra.
 */
package com.obsalor.batterymonitor.help.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Dec 帮助实体类
 */

public class HelpEntity implements Parcelable {
    /**
     * 帮助类型
     */
    private int helpType;
    /**
     * 是否点开
     */
    private boolean isOpen;

    public HelpEntity(int helpType, boolean isOpen) {
        this.helpType = helpType;
        this.isOpen = isOpen;
    }

    public int getHelpType() {
        return helpType;
    }

    public void setHelpType(int helpType) {
        this.helpType = helpType;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes helpType and then isOpen as a single byte, 1 for true and 0 for false. The Parcel
        // constructor must read the values back in this same order.
        dest.writeInt(this.helpType);
        dest.writeByte(this.isOpen ? (byte) 1 : (byte) 0);
    }

    protected HelpEntity(Parcel in) {
        this.helpType = in.readInt();
        this.isOpen = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild the entity from a Parcel, such as the helpEntity extra that
     * HelpActivity puts on an Intent.
     */
    public static final Parcelable.Creator<HelpEntity> CREATOR = new Parcelable.Creator<HelpEntity>() {
        @Override
        public HelpEntity createFromParcel(Parcel source) {
            return new HelpEntity(source);
        }

        @Override
        public HelpEntity[] newArray(int size) {
            return new HelpEntity[size];
        }
    };
}
