/*
 * Describes the shape of a winners response for Gson: WinnerModel holds a Result status block and
 * a list of Winner records, and @SerializedName binds each field to its JSON key. Winner and
 * Result are inner classes with plain getters and setters and no logic. Winner also carries two
 * client-side flags, noteAvailable and addedToFav, which WinnerListAdapter reads to show or hide
 * the note and favourite icons.
 */
package com.valdatix.winner;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class WinnerModel {
    /**
     * Status block of the response; Gson leaves it null when the JSON has no "Result" key.
     */
    @SerializedName("Result")
    Result result;

    /**
     * The records the list adapter displays; Gson leaves this null when "Winners" is absent, so
     * callers must handle null.
     */
    @SerializedName("Winners")
    ArrayList<Winner> winnerList;


    /**
     * Returns the list itself, not a copy, so changes made through it appear in the model and in
     * any adapter that shares the list.
     */
    public ArrayList<Winner> getWinnerList() {
        return winnerList;
    }

    public void setWinnerList(ArrayList<Winner> winnerList) {
        this.winnerList = winnerList;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Implements Serializable so instances can be written with Java serialization; its string
     * fields start as "" when an instance is created with new.
     */
    public class Winner implements Serializable{
        boolean noteAvailable = false;
        boolean addedToFav = false;

        /**
         * An int, so an absent key reads as 0, which the adapter treats as no placement; only
         * values 1 to 3 produce a best-of-show badge.
         */
        @SerializedName("BestOfShowPlacement")
        int BestOfShowPlacement;
        @SerializedName("Category")
        String Category = "";
        @SerializedName("CategoryLetterDetail")
        String CategoryLetterDetail = "";
        @SerializedName("CategoryLetters")
        String CategoryLetters = "";
        @SerializedName("CategoryName")
        String CategoryName = "";
        @SerializedName("CategorySortOrder")
        int CategorySortOrder;
        @SerializedName("CheeseKey")
        String CheeseKey = "";
        @SerializedName("CheeseName")
        String CheeseName = "";
        @SerializedName("CompanyName")
        String CompanyName = "";
        @SerializedName("ContactName")
        String ContactName = "";
        @SerializedName("Country")
        String Country = "";
        @SerializedName("Email")
        String Email = "";
        @SerializedName("EventKey")
        String EventKey = "";
        @SerializedName("Farmstead")
        String Farmstead = "";
        @SerializedName("MilkTreatment")
        String MilkTreatment = "";
        /**
         * This is the value the list row shows in its contact line.
         */
        @SerializedName("OriginalCheesemaker")
        String OriginalCheesemaker = "";
        /**
         * The ordinary placement, used by the adapter in any mode other than best of show; 0 means
         * no placement, and 1 to 3 select winner_badge_1 to winner_badge_3 along with the place
         * text.
         */
        @SerializedName("Placement")
        int Placement;
        @SerializedName("SourceOfMilk")
        String SourceOfMilk = "";
        @SerializedName("StateProvince")
        String StateProvince = "";
        @SerializedName("Website")
        String Website = "";


        /**
         * Changing this flag or noteAvailable updates the row only the next time the adapter binds
         * it.
         */
        public boolean isAddedToFav() {
            return addedToFav;
        }

        public void setAddedToFav(boolean addedToFav) {
            this.addedToFav = addedToFav;
        }

        public boolean isNoteAvailable() {
            return noteAvailable;
        }

        public void setNoteAvailable(boolean noteAvailable) {
            this.noteAvailable = noteAvailable;
        }

        public int getBestOfShowPlacement() {
            return BestOfShowPlacement;
        }

        public void setBestOfShowPlacement(int bestOfShowPlacement) {
            BestOfShowPlacement = bestOfShowPlacement;
        }

        public String getCategory() {
            return Category;
        }

        public void setCategory(String category) {
            Category = category;
        }

        public String getCategoryLetterDetail() {
            return CategoryLetterDetail;
        }

        public void setCategoryLetterDetail(String categoryLetterDetail) {
            CategoryLetterDetail = categoryLetterDetail;
        }

        public String getCategoryLetters() {
            return CategoryLetters;
        }

        public void setCategoryLetters(String categoryLetters) {
            CategoryLetters = categoryLetters;
        }

        public String getCategoryName() {
            return CategoryName;
        }

        public void setCategoryName(String categoryName) {
            CategoryName = categoryName;
        }

        public int getCategorySortOrder() {
            return CategorySortOrder;
        }

        public void setCategorySortOrder(int categorySortOrder) {
            CategorySortOrder = categorySortOrder;
        }

        public String getCheeseKey() {
            return CheeseKey;
        }

        public void setCheeseKey(String cheeseKey) {
            CheeseKey = cheeseKey;
        }

        public String getCheeseName() {
            return CheeseName;
        }

        public void setCheeseName(String cheeseName) {
            CheeseName = cheeseName;
        }

        public String getCompanyName() {
            return CompanyName;
        }

        public void setCompanyName(String companyName) {
            CompanyName = companyName;
        }

        public void setContactName(String contactName) {
            ContactName = contactName;
        }

        public String getCountry() {
            return Country;
        }

        public void setCountry(String country) {
            Country = country;
        }

        public String getEmail() {
            return Email;
        }

        public void setEmail(String email) {
            Email = email;
        }

        public String getEventKey() {
            return EventKey;
        }

        public void setEventKey(String eventKey) {
            EventKey = eventKey;
        }

        public String getFarmstead() {
            return Farmstead;
        }

        public void setFarmstead(String farmstead) {
            Farmstead = farmstead;
        }

        public String getMilkTreatment() {
            return MilkTreatment;
        }

        public void setMilkTreatment(String milkTreatment) {
            MilkTreatment = milkTreatment;
        }

        public String getOriginalCheesemaker() {
            return OriginalCheesemaker;
        }

        public void setOriginalCheesemaker(String originalCheesemaker) {
            OriginalCheesemaker = originalCheesemaker;
        }

        public int getPlacement() {
            return Placement;
        }

        public void setPlacement(int placement) {
            Placement = placement;
        }

        public String getSourceOfMilk() {
            return SourceOfMilk;
        }

        public void setSourceOfMilk(String sourceOfMilk) {
            SourceOfMilk = sourceOfMilk;
        }

        public String getStateProvince() {
            return StateProvince;
        }

        public void setStateProvince(String stateProvince) {
            StateProvince = stateProvince;
        }

        public String getWebsite() {
            return Website;
        }

        public void setWebsite(String website) {
            Website = website;
        }
    }

    /**
     * Outcome of the request that produced the winners list; its string fields start as "" when an
     * instance is created with new.
     */
    public class Result {

        @SerializedName("AdditionalData")
        String AdditionalData = "";
        @SerializedName("Message")
        String Message = "";
        @SerializedName("PrimaryKey")
        String PrimaryKey = "";
        @SerializedName("Status")
        String Status = "";
        /**
         * A primitive boolean, so an absent "IsSuccess" key reads as false.
         */
        @SerializedName("IsSuccess")
        boolean IsSuccess;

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
         * Named isSuccess rather than after the field, so callers test result.isSuccess().
         */
        public boolean isSuccess() {
            return IsSuccess;
        }

        public void setSuccess(boolean success) {
            IsSuccess = success;
        }
    }

}
