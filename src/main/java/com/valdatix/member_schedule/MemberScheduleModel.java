/*
 * Gson target for a member-schedule JSON document: the top-level object carries a "Schedules"
 * array, read into a list of MemberSchedules records, and a "Result" status object. Each field is
 * bound to its JSON key by SerializedName rather than by its Java name, so renaming a field is
 * safe but changing an annotation string breaks parsing. The singleton loader fills one instance
 * from a file, and the search screen reads the records through the getters. No method here
 * validates, trims or converts any value.
 */
package com.valdatix.member_schedule;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class MemberScheduleModel {

    /**
     * Stays null when the JSON has no "Schedules" key, which is why the grouping code checks for
     * null and for an empty list before iterating.
     */
    @SerializedName("Schedules")
    ArrayList<MemberSchedules> memberSchedulesList;

    /**
     * Status block of the response; it is likewise null when its key is absent from the JSON.
     */
    @SerializedName("Result")
    Result result;

    /**
     * Returns the field itself, so a caller that adds or removes records changes this model and
     * anything else holding the same list.
     */
    public ArrayList<MemberSchedules> getmemberSchedulesList() {
        return memberSchedulesList;
    }

    public void setmemberSchedulesList(ArrayList<MemberSchedules> memberSchedulesList) {
        this.memberSchedulesList = memberSchedulesList;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * One schedule row per element of the JSON array. Several rows can share a MemberKey, and the
     * loader groups them by that key. It is a non-static inner class, so each instance belongs to
     * an enclosing MemberScheduleModel. Dates and times are kept as the raw strings from the JSON
     * and are never parsed here.
     */
    public class MemberSchedules implements Serializable {

        @SerializedName("AccessCode")
        String AccessCode = "";

        @SerializedName("BoothNumber")
        String BoothNumber ="";

        @SerializedName("MemberKey")
        String MemberKey ="";

        @SerializedName("MemberName")
        String MemberName ="";

        @SerializedName("MemberNumber")
        String MemberNumber ="";

        @SerializedName("MemberOtherReference")
        String MemberOtherReference ="";

        @SerializedName("MemberScheduleKey")
        String MemberScheduleKey ="";

        @SerializedName("ScheduleDate")
        String ScheduleDate ="";

        @SerializedName("StartTime")
        String StartTime ="";

        @SerializedName("SupplierName")
        String SupplierName ="";

        @SerializedName("SupplierNumber")
        String SupplierNumber ="";


        /**
         * Plain accessors follow; none of them checks for null, trims or reformats the value it
         * stores or returns.
         */
        public String getAccessCode() {
            return AccessCode;
        }

        public void setAccessCode(String accessCode) {
            AccessCode = accessCode;
        }

        public String getBoothNumber() {
            return BoothNumber;
        }

        public void setBoothNumber(String boothNumber) {
            BoothNumber = boothNumber;
        }

        public String getMemberKey() {
            return MemberKey;
        }

        public void setMemberKey(String memberKey) {
            MemberKey = memberKey;
        }

        public String getMemberName() {
            return MemberName;
        }

        public void setMemberName(String memberName) {
            MemberName = memberName;
        }

        public String getMemberNumber() {
            return MemberNumber;
        }

        public void setMemberNumber(String memberNumber) {
            MemberNumber = memberNumber;
        }

        public String getMemberOtherReference() {
            return MemberOtherReference;
        }

        public void setMemberOtherReference(String memberOtherReference) {
            MemberOtherReference = memberOtherReference;
        }

        public String getMemberScheduleKey() {
            return MemberScheduleKey;
        }

        public void setMemberScheduleKey(String memberScheduleKey) {
            MemberScheduleKey = memberScheduleKey;
        }

        public String getScheduleDate() {
            return ScheduleDate;
        }

        public void setScheduleDate(String scheduleDate) {
            ScheduleDate = scheduleDate;
        }

        public String getStartTime() {
            return StartTime;
        }

        public void setStartTime(String startTime) {
            StartTime = startTime;
        }

        public String getSupplierName() {
            return SupplierName;
        }

        public void setSupplierName(String supplierName) {
            SupplierName = supplierName;
        }

        public String getSupplierNumber() {
            return SupplierNumber;
        }

        public void setSupplierNumber(String supplierNumber) {
            SupplierNumber = supplierNumber;
        }


    }


    /**
     * Outcome block of the response. IsSuccess is a primitive, so a missing key reads as false,
     * while the string fields hold whatever the JSON supplies.
     */
    public class Result {
        @SerializedName("IsSuccess")
        boolean IsSuccess;

        @SerializedName("AdditionalData")
        String AdditionalData = "";

        @SerializedName("Message")
        String Message = "";

        @SerializedName("PrimaryKey")
        String PrimaryKey = "";

        @SerializedName("Status")
        String Status = "";

        public String getAdditionalData() {
            return AdditionalData;
        }

        public void setAdditionalData(String additionalData) {
            AdditionalData = additionalData;
        }

        public String getMessage() {
            return Message;
        }

        public void setMessage(String message) {
            Message = message;
        }

        public String getPrimaryKey() {
            return PrimaryKey;
        }

        public void setPrimaryKey(String primaryKey) {
            PrimaryKey = primaryKey;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String status) {
            Status = status;
        }

        /**
         * Boolean getter in the JavaBean "is" style for the IsSuccess field.
         */
        public boolean isSuccess() {
            return IsSuccess;
        }

        public void setSuccess(boolean success) {
            IsSuccess = success;
        }
    }


}
