/*
 * Holds a matchmaking settings response as plain data that Gson fills and reads. The top level has
 * two parts: a Settings part with screen text and on/off flags, and a Result part with the outcome
 * of the call. Each field is tied to its JSON key by its @SerializedName annotation, so renaming a
 * Java field keeps the mapping, but changing an annotation value changes which key is read. Every
 * accessor only reads or writes one field; nothing is checked, copied or derived. Any field whose
 * key is missing from the JSON stays at its default of null or false.
 */
package com.valdatix.models;

import com.google.gson.annotations.SerializedName;

public class MatchMakingSettings {

    /**
     * The field has the same name as its type. Java tells them apart by context: used as a value,
     * Settings is this field, and used as a type, it is the nested class. It is null until set or
     * until the JSON has a "Settings" key, so callers must null-check getSettings before reading
     * screen text.
     */
    @SerializedName("Settings")
    Settings Settings = null;
    /**
     * Named like its type in the same way as the Settings field, and also null when the JSON has
     * no "Result" key, so getResult can return null even when getSettings does not.
     */
    @SerializedName("Result")
    Result Result = null;

    public Settings getSettings() {
        return Settings;
    }

    public void setSettings(Settings settings) {
        // The bare name Settings here is the field, not the class, so this line stores the
        // argument without any copy.
        Settings = settings;
    }

    public Result getResult() {
        return Result;
    }

    public void setResult(Result result) {
        Result = result;
    }

    /**
     * Settings is a non-static inner class, so code outside this class can only create one through
     * an existing instance, for example outer.new Settings(). It holds five sections, Complete,
     * EditProfile, InterestTopic, Setting and ProductService, and each has a Display flag and a
     * Title and Description string with the same prefix.
     */
    public class Settings {

        @SerializedName("CompleteDescription")
        String CompleteDescription = null;
        @SerializedName("CompleteTitle")
        String CompleteTitle = null;
        /**
         * The Display flags are primitive booleans. A missing key therefore reads as false, never
         * null, and callers cannot tell an absent flag from an explicit false. Nothing links a
         * flag to its Title and Description, so a flag can be true while its strings are null.
         */
        @SerializedName("DisplayComplete")
        boolean DisplayComplete = false;
        @SerializedName("DisplayEditProfile")
        boolean DisplayEditProfile = false;
        @SerializedName("DisplayInterestTopic")
        boolean DisplayInterestTopic = false;
        @SerializedName("DisplaySetting")
        boolean DisplaySetting = false;
        @SerializedName("DisplayProductService")
        boolean DisplayProductService = false;
        @SerializedName("EditProfileDescription")
        String EditProfileDescription = null;
        @SerializedName("EditProfileTitle")
        String EditProfileTitle = null;
        @SerializedName("InterestTopicDescription")
        String InterestTopicDescription = null;
        @SerializedName("InterestTopicTitle")
        String InterestTopicTitle = null;
        @SerializedName("ProductServiceDescription")
        String ProductServiceDescription = null;
        @SerializedName("ProductServiceTitle")
        String ProductServiceTitle = null;
        @SerializedName("SettingDescription")
        String SettingDescription = null;
        @SerializedName("SettingTitle")
        String SettingTitle = null;
        /**
         * These three message strings have no Display flag of their own, so whether to show them
         * is left entirely to the caller.
         */
        @SerializedName("CompletePageConfirmationMessage")
        String CompletePageConfirmationMessage = null;
        @SerializedName("MatchMakingResultDescription")
        String MatchMakingResultDescription = null;
        @SerializedName("MatchMakingWelcomeMessage")
        String MatchMakingWelcomeMessage = null;

        public String getCompletePageConfirmationMessage() {
            return CompletePageConfirmationMessage;
        }

        public void setCompletePageConfirmationMessage(String completePageConfirmationMessage) {
            CompletePageConfirmationMessage = completePageConfirmationMessage;
        }

        public String getMatchMakingResultDescription() {
            return MatchMakingResultDescription;
        }

        public void setMatchMakingResultDescription(String matchMakingResultDescription) {
            MatchMakingResultDescription = matchMakingResultDescription;
        }

        public String getMatchMakingWelcomeMessage() {
            return MatchMakingWelcomeMessage;
        }

        public void setMatchMakingWelcomeMessage(String matchMakingWelcomeMessage) {
            MatchMakingWelcomeMessage = matchMakingWelcomeMessage;
        }

        public String getSettingTitle() {
            return SettingTitle;
        }

        public void setSettingTitle(String settingTitle) {
            SettingTitle = settingTitle;
        }

        public String getCompleteDescription() {
            return CompleteDescription;
        }

        public void setCompleteDescription(String completeDescription) {
            CompleteDescription = completeDescription;
        }

        public String getCompleteTitle() {
            return CompleteTitle;
        }

        public void setCompleteTitle(String completeTitle) {
            CompleteTitle = completeTitle;
        }

        /**
         * Boolean getters use the is prefix, while their setters use set with the same suffix.
         */
        public boolean isDisplayComplete() {
            return DisplayComplete;
        }

        public void setDisplayComplete(boolean displayComplete) {
            DisplayComplete = displayComplete;
        }

        public boolean isDisplayEditProfile() {
            return DisplayEditProfile;
        }

        public void setDisplayEditProfile(boolean displayEditProfile) {
            DisplayEditProfile = displayEditProfile;
        }

        public boolean isDisplayInterestTopic() {
            return DisplayInterestTopic;
        }

        public void setDisplayInterestTopic(boolean displayInterestTopic) {
            DisplayInterestTopic = displayInterestTopic;
        }

        public boolean isDisplaySetting() {
            return DisplaySetting;
        }

        public void setDisplaySetting(boolean displaySetting) {
            DisplaySetting = displaySetting;
        }

        public boolean isDisplayProductService() {
            return DisplayProductService;
        }

        public void setDisplayProductService(boolean displayProductService) {
            DisplayProductService = displayProductService;
        }

        public String getEditProfileDescription() {
            return EditProfileDescription;
        }

        public void setEditProfileDescription(String editProfileDescription) {
            EditProfileDescription = editProfileDescription;
        }

        public String getEditProfileTitle() {
            return EditProfileTitle;
        }

        public void setEditProfileTitle(String editProfileTitle) {
            EditProfileTitle = editProfileTitle;
        }

        public String getInterestTopicDescription() {
            return InterestTopicDescription;
        }

        public void setInterestTopicDescription(String interestTopicDescription) {
            InterestTopicDescription = interestTopicDescription;
        }

        public String getInterestTopicTitle() {
            return InterestTopicTitle;
        }

        public void setInterestTopicTitle(String interestTopicTitle) {
            InterestTopicTitle = interestTopicTitle;
        }

        public String getProductServiceDescription() {
            return ProductServiceDescription;
        }

        public void setProductServiceDescription(String productServiceDescription) {
            ProductServiceDescription = productServiceDescription;
        }

        public String getProductServiceTitle() {
            return ProductServiceTitle;
        }

        public void setProductServiceTitle(String productServiceTitle) {
            ProductServiceTitle = productServiceTitle;
        }

        public String getSettingDescription() {
            return SettingDescription;
        }

        public void setSettingDescription(String settingDescription) {
            SettingDescription = settingDescription;
        }

    }

    /**
     * Result is an inner class like Settings and needs an enclosing instance to be built with new.
     * Its five fields come from the keys IsSuccess, AdditionalData, Message, PrimaryKey and
     * Status.
     */
    public class Result {

        /**
         * The accessors are named isSuccess and setSuccess without the Is part, but the annotation
         * still reads the JSON key "IsSuccess". Because the field is a primitive, a missing key
         * gives false, the same as a failed call.
         */
        @SerializedName("IsSuccess")
        boolean IsSuccess = false;
        /**
         * AdditionalData, PrimaryKey and Status are kept as the raw strings received. Nothing here
         * parses them, so a numeric-looking key or status must be converted by the caller.
         */
        @SerializedName("AdditionalData")
        String AdditionalData = null;
        @SerializedName("Message")
        String Message = null;
        @SerializedName("PrimaryKey")
        String PrimaryKey = null;
        @SerializedName("Status")
        String Status = null;

        public boolean isSuccess() {
            return IsSuccess;
        }

        public void setSuccess(boolean success) {
            IsSuccess = success;
        }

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

    }
}
