/*
 * Id, name and BDUSS are fixed at construction; only the member type can change.
 */
package com.baidu.tbadk.core.data;

/** The signed-in account. */
public class AccountData {
    private final String mId;
    private final String mName;
    private final String mBduss;
    /**
     * Starts at 0 until setMemberType is called.
     */
    private int mMemberType;

    public AccountData(String id, String name, String bduss) {
        mId = id;
        mName = name;
        mBduss = bduss;
    }

    public String getID() {
        return mId;
    }

    /**
     * getAccount and getAccountNameShow both return the one name given at construction.
     */
    public String getAccount() {
        return mName;
    }

    /** The name shown for the account. */
    public String getAccountNameShow() {
        return mName;
    }

    /** Sign-in here brings no profile: no portrait, member icon or sex (0). */
    public String getPortrait() {
        return null;
    }

    public String getMemberIconUrl() {
        return null;
    }

    public int getSex() {
        return 0;
    }

    public String getBDUSS() {
        return mBduss;
    }

    public int getMemberType() {
        return mMemberType;
    }

    public void setMemberType(int memberType) {
        mMemberType = memberType;
    }
}
