/*
 * Carries one record file's server fields between screens as a Parcelable. Every field is a
 * String, written by writeToParcel and read back by the Parcel constructor in the same order, id
 * first and xzdate last. A new field has to go in at the same place in both. toString lists all
 * seven fields.
 */
package com.ixbezo.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One record file of a profile: its type (state), the document made of its images and the images
 * themselves (imgPath, a comma list of server paths).
 */
public class FileMedic implements Parcelable {

    /**
     * All fields are text exactly as given, with no parsing or checks; any of them may be null,
     * and Parcel's string methods carry null through.
     */
    private String id;
    private String state;
    private String pdf_path;
    private String word_path;
    private String imgPath;
    private String msg;
    private String xzdate;

    public FileMedic() {
    }

    /**
     * Reads must follow writeToParcel's order exactly; since every field is a String, a mismatch
     * would silently shift values into the wrong fields.
     */
    protected FileMedic(Parcel in) {
        id = in.readString();
        state = in.readString();
        pdf_path = in.readString();
        word_path = in.readString();
        imgPath = in.readString();
        msg = in.readString();
        xzdate = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(state);
        dest.writeString(pdf_path);
        dest.writeString(word_path);
        dest.writeString(imgPath);
        dest.writeString(msg);
        dest.writeString(xzdate);
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no flags are reported.
        return 0;
    }

    /**
     * Android finds this by the name CREATOR when it rebuilds a FileMedic, e.g. from an Intent
     * extra.
     */
    public static final Creator<FileMedic> CREATOR = new Creator<FileMedic>() {
        @Override
        public FileMedic createFromParcel(Parcel in) {
            return new FileMedic(in);
        }

        @Override
        public FileMedic[] newArray(int size) {
            return new FileMedic[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPdf_path() {
        return pdf_path;
    }

    public void setPdf_path(String pdf_path) {
        this.pdf_path = pdf_path;
    }

    public String getWord_path() {
        return word_path;
    }

    public void setWord_path(String word_path) {
        this.word_path = word_path;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getXzdate() {
        return xzdate;
    }

    public void setXzdate(String xzdate) {
        this.xzdate = xzdate;
    }

    @Override
    public String toString() {
        return "FileMedic{"
                + "id='" + id + "'"
                + ", state='" + state + "'"
                + ", pdf_path='" + pdf_path + "'"
                + ", word_path='" + word_path + "'"
                + ", imgPath='" + imgPath + "'"
                + ", msg='" + msg + "'"
                + ", xzdate='" + xzdate + "'"
                + "}";
    }
}
