/*
 * Reads a group's attendee list from JSON with Gson. The top-level "Attendees" array fills
 * memberList, and each element becomes a Member whose fields map one-to-one to the JSON keys named
 * in their @SerializedName annotations. A Member holds two display flags and string fields for
 * name, company, location, profile keys and update stamps. These are read and written through
 * plain accessors that do no checks or conversion. A key missing from the JSON leaves its flag
 * false or its string null, so callers must allow for null in every string.
 */
package com.valdatix.messagecenter;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GroupMemberModel {

    /**
     * Returns the live list, not a copy, so any change a caller makes to it changes this model.
     */
    public ArrayList<Member> getMemberList() {
        return memberList;
    }

    /**
     * Starts as an empty list, so a model built in code has a list to iterate; passing null to
     * setMemberList still leaves it null.
     */
    @SerializedName("Attendees")
    ArrayList<Member> memberList=new ArrayList<>();
    /**
     * Replaces the list reference outright; the previous list is neither merged nor copied.
     */
    public void setMemberList(ArrayList<Member> memberList) {
        this.memberList = memberList;
    }

    /**
     * A non-static inner class, so code that creates a Member directly needs an enclosing
     * GroupMemberModel instance, as in model.new Member().
     */
    public class Member{
        /**
         * Both flags start false, and isDisplayInMessageCenter and isDisplayInAttendeeList read a
         * flag the JSON omits as false.
         */
        @SerializedName("DisplayInMessageCenter")
        boolean DisplayInMessageCenter=false;
        @SerializedName("DisplayInAttendeeList")
        boolean DisplayInAttendeeList=false;

        /**
         * Every string field starts null, and the setters store whatever they are given, including
         * null and empty strings, with no trimming or validation.
         */
        @SerializedName("ERE_City")
        String ERE_City=null;
        @SerializedName("ERE_CompanyName")
        String ERE_CompanyName=null;
        @SerializedName("ERE_Country")
        String ERE_Country=null;
        @SerializedName("ERE_EventRegistrationKey")
        String ERE_EventRegistrationKey=null;
        @SerializedName("ERE_FirstName")
        String ERE_FirstName=null;
        @SerializedName("ERE_LastName")
        String ERE_LastName=null;
        @SerializedName("ERE_ProfileImage")
        String ERE_ProfileImage=null;
        @SerializedName("ERE_State")
        String ERE_State=null;
        @SerializedName("ERE_Title")
        String ERE_Title=null;
        @SerializedName("Keywords")
        String Keywords=null;
        @SerializedName("PostalCode")
        String PostalCode=null;
        /**
         * Both update stamps are kept as raw strings exactly as they arrive; nothing here parses
         * or compares them as dates.
         */
        @SerializedName("ProfileImageUpdateDate")
        String ProfileImageUpdateDate=null;
        @SerializedName("UpdateDate")
        String UpdateDate=null;
        @SerializedName("UserProfileKEY")
        String UserProfileKEY=null;

        public boolean isDisplayInMessageCenter() {
            return DisplayInMessageCenter;
        }

        public void setDisplayInMessageCenter(boolean displayInMessageCenter) {
            DisplayInMessageCenter = displayInMessageCenter;
        }

        public boolean isDisplayInAttendeeList() {
            return DisplayInAttendeeList;
        }

        public void setDisplayInAttendeeList(boolean displayInAttendeeList) {
            DisplayInAttendeeList = displayInAttendeeList;
        }

        public String getERE_City() {
            return ERE_City;
        }

        public void setERE_City(String ERE_City) {
            this.ERE_City = ERE_City;
        }

        public String getERE_CompanyName() {
            return ERE_CompanyName;
        }

        public void setERE_CompanyName(String ERE_CompanyName) {
            this.ERE_CompanyName = ERE_CompanyName;
        }

        public String getERE_Country() {
            return ERE_Country;
        }

        public void setERE_Country(String ERE_Country) {
            this.ERE_Country = ERE_Country;
        }

        public String getERE_EventRegistrationKey() {
            return ERE_EventRegistrationKey;
        }

        public void setERE_EventRegistrationKey(String ERE_EventRegistrationKey) {
            this.ERE_EventRegistrationKey = ERE_EventRegistrationKey;
        }

        public String getERE_FirstName() {
            return ERE_FirstName;
        }

        public void setERE_FirstName(String ERE_FirstName) {
            this.ERE_FirstName = ERE_FirstName;
        }

        public String getERE_LastName() {
            return ERE_LastName;
        }

        public void setERE_LastName(String ERE_LastName) {
            this.ERE_LastName = ERE_LastName;
        }

        public String getERE_ProfileImage() {
            return ERE_ProfileImage;
        }

        public void setERE_ProfileImage(String ERE_ProfileImage) {
            this.ERE_ProfileImage = ERE_ProfileImage;
        }

        public String getERE_State() {
            return ERE_State;
        }

        public void setERE_State(String ERE_State) {
            this.ERE_State = ERE_State;
        }

        public String getERE_Title() {
            return ERE_Title;
        }

        public void setERE_Title(String ERE_Title) {
            this.ERE_Title = ERE_Title;
        }

        public String getKeywords() {
            return Keywords;
        }

        public void setKeywords(String keywords) {
            Keywords = keywords;
        }

        public String getPostalCode() {
            return PostalCode;
        }

        public void setPostalCode(String postalCode) {
            PostalCode = postalCode;
        }

        public String getProfileImageUpdateDate() {
            return ProfileImageUpdateDate;
        }

        public void setProfileImageUpdateDate(String profileImageUpdateDate) {
            ProfileImageUpdateDate = profileImageUpdateDate;
        }

        public String getUpdateDate() {
            return UpdateDate;
        }

        public void setUpdateDate(String updateDate) {
            UpdateDate = updateDate;
        }

        public String getUserProfileKEY() {
            return UserProfileKEY;
        }

        public void setUserProfileKEY(String userProfileKEY) {
            UserProfileKEY = userProfileKEY;
        }
    }
}
