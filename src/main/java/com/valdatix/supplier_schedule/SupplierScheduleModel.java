/*
 * Holds the parsed contents of a supplier schedule JSON document for Gson: a top-level object
 * whose "Result" key maps to a status block and whose "Schedules" key maps to an array of schedule
 * entries. Each schedule entry is a flat set of string fields, and each @SerializedName gives the
 * exact JSON key Gson reads into that field, so renaming a Java field changes nothing while
 * changing an annotation string changes what is read. The nested classes hold only accessors.
 * SupplierScheduleSingltone groups the loaded entries by supplier key.
 */
package com.valdatix.supplier_schedule;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SupplierScheduleModel {

    /**
     * One schedule entry. Dates and times such as ScheduleDate and StartTime are kept as raw
     * strings, so any parsing or ordering by time is left to the caller.
     */
    public class SupplierSchedules implements Serializable{

        /**
         * Each field starts as an empty string when the object is created through its constructor,
         * so an entry built by hand returns "" rather than null for values never set.
         */
        @SerializedName("AccessCode")
        String AccessCode = "";
        @SerializedName("BoothNumber")
        String BoothNumber = "";
        @SerializedName("MemberCompany")
        String MemberCompany = "";
        @SerializedName("MemberNumber")
        String MemberNumber = "";
        @SerializedName("ScheduleDate")
        String ScheduleDate = "";
        @SerializedName("ScheduleNumber")
        String ScheduleNumber = "";
        @SerializedName("StartTime")
        String StartTime = "";
        /**
         * SupplierKey is the value SupplierScheduleSingltone groups by; entries that share it end
         * up in one list there.
         */
        @SerializedName("SupplierKey")
        String SupplierKey = "";
        @SerializedName("SupplierName")
        String SupplierName = "";
        @SerializedName("SupplierNumber")
        String SupplierNumber = "";
        @SerializedName("SupplierScheduleKey")
        String SupplierScheduleKey = "";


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

        public String getMemberCompany() {
            return MemberCompany;
        }

        public void setMemberCompany(String memberCompany) {
            MemberCompany = memberCompany;
        }

        public String getMemberNumber() {
            return MemberNumber;
        }

        public void setMemberNumber(String memberNumber) {
            MemberNumber = memberNumber;
        }

        public String getScheduleDate() {
            return ScheduleDate;
        }

        public void setScheduleDate(String scheduleDate) {
            ScheduleDate = scheduleDate;
        }

        public String getScheduleNumber() {
            return ScheduleNumber;
        }

        public void setScheduleNumber(String scheduleNumber) {
            ScheduleNumber = scheduleNumber;
        }

        public String getStartTime() {
            return StartTime;
        }

        public void setStartTime(String startTime) {
            StartTime = startTime;
        }

        public String getSupplierKey() {
            return SupplierKey;
        }

        public void setSupplierKey(String supplierKey) {
            SupplierKey = supplierKey;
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

        public String getSupplierScheduleKey() {
            return SupplierScheduleKey;
        }

        public void setSupplierScheduleKey(String supplierScheduleKey) {
            SupplierScheduleKey = supplierScheduleKey;
        }
    }

    /**
     * Status block that arrives alongside the schedules. IsSuccess is a primitive, so it reads
     * false when the JSON lacks the key or the object is built by hand.
     */
    public class Result{

        @SerializedName("AdditionalData")
        String AdditionalData = "";
        @SerializedName("IsSuccess")
        boolean IsSuccess;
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
         * The accessor names drop the Is prefix of the field, so Java callers use isSuccess and
         * setSuccess while the JSON key stays IsSuccess.
         */
        public boolean isSuccess() {
            return IsSuccess;
        }

        public void setSuccess(boolean success) {
            IsSuccess = success;
        }
    }
    /**
     * Filled from the JSON key "Result"; stays null when the document has no such key.
     */
    @SerializedName("Result")
    Result result;

    /**
     * Entries in the order they appear in the JSON array. The singleton relies on this order to
     * decide which entry represents each supplier.
     */
    @SerializedName("Schedules")
    ArrayList<SupplierSchedules> supplierSchedulesList;

    public ArrayList<SupplierSchedules> getSupplierSchedulesList() {
        return supplierSchedulesList;
    }

    public void setSupplierSchedulesList(ArrayList<SupplierSchedules> supplierSchedulesList) {
        this.supplierSchedulesList = supplierSchedulesList;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }
}
