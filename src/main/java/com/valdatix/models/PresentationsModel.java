/*
 * Models a presentations response for Gson: a list of Presentations entries plus one Settings
 * object of labels, headings, template keys and flags for list and profile pages. Each entry nests
 * a Presenters object, which holds the presenter list and its own small Settings type, so the JSON
 * path to one presenter is Presentations[i].Presenters.Presenters[j]. Most fields take their JSON
 * key from @SerializedName. The innermost Settings has no annotation, so its field name is the
 * key. Accessors only read or write fields; dates, times and keys stay as the strings received.
 */
package com.valdatix.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Both top-level fields start null, so getPresentationsArrayList returns null, not an empty list,
 * when the JSON has no "Presentations" key.
 */
public class PresentationsModel {

    /**
     * The Java name differs from the JSON key "Presentations". Only the annotation ties them, so
     * renaming this field does not change what is read.
     */
    @SerializedName("Presentations")
    ArrayList<Presentations> presentationsArrayList = null;
    /**
     * This is private, unlike its neighbours; Gson reaches fields by reflection, so access level
     * does not change the mapping. At this level, the type Settings means the class-level Settings
     * declared last in this class, not the one nested inside Presenters.
     */
    @SerializedName("Settings")
    private Settings settingObj = null;

    public Settings getSettingObj() {
        return settingObj;
    }

    public void setSettingObj(Settings settingObj) {
        this.settingObj = settingObj;
    }

    /**
     * Returns the field itself, not a copy, so a caller that adds or removes items changes this
     * model's list.
     */
    public ArrayList<Presentations> getPresentationsArrayList() {
        return presentationsArrayList;
    }

    public void setPresentationsArrayList(ArrayList<Presentations> presentationsArrayList) {
        this.presentationsArrayList = presentationsArrayList;
    }

    /**
     * One object per element of the "Presentations" array. It is a non-static inner class, so
     * building one with new needs a PresentationsModel instance, as in model.new Presentations().
     */
    public class Presentations {

        /**
         * The class-level Settings also has a ClientEventKey field. The two are separate strings,
         * and nothing here checks that they match.
         */
        @SerializedName("ClientEventKey")
        String ClientEventKey = null;
        @SerializedName("Description")
        String Description = null;
        @SerializedName("DetailInfo")
        String DetailInfo = null;
        /**
         * The start and end values come in several forms (UTC date-time, plain time, 24-hour time,
         * epoch, formatted date). Each is stored as received and none is derived from another, so
         * changing one through its setter leaves the others unchanged.
         */
        @SerializedName("EndDateTimeUTC")
        String EndDateTimeUTC = null;
        @SerializedName("EndTime")
        String EndTime = null;
        @SerializedName("EndTime24H")
        String EndTime24H = null;
        /**
         * The epoch value is a String, not a number, so sorting or arithmetic must parse it first.
         * Compared as strings, "100" sorts before "99".
         */
        @SerializedName("EpochDateTime")
        String EpochDateTime = null;
        @SerializedName("EventPresentationKey")
        String EventPresentationKey = null;
        @SerializedName("FormattedDate")
        String FormattedDate = null;
        @SerializedName("Keywords")
        String Keywords = null;
        /**
         * Presenter entries have their own "Notes" key, separate from this one.
         */
        @SerializedName("Notes")
        String Notes = null;
        @SerializedName("PresentationCode")
        String PresentationCode = null;
        @SerializedName("PresentationDate")
        String PresentationDate = null;
        @SerializedName("PresentationTitle")
        String PresentationTitle = null;
        @SerializedName("StartDateTimeUTC")
        String StartDateTimeUTC = null;
        @SerializedName("StartTime")
        String StartTime = null;
        @SerializedName("StartTime24H")
        String StartTime24H = null;
        @SerializedName("Summary")
        String Summary = null;
        /**
         * The "Presenters" key here holds an object, not an array; the array sits one level down
         * under that object's own "Presenters" key. This field is null when the key is absent, so
         * getPresenterObj must be null-checked before calling getPresenterArrayList.
         */
        @SerializedName("Presenters")
        private Presenters presenterObj = null;

        public Presenters getPresenterObj() {
            return presenterObj;
        }

        /**
         * Replaces the whole Presenters object, including its presenter list and its label
         * settings.
         */
        public void setPresenterObj(Presenters presenterObj) {
            this.presenterObj = presenterObj;
        }

        public String getClientEventKey() {
            return ClientEventKey;
        }

        public void setClientEventKey(String clientEventKey) {
            ClientEventKey = clientEventKey;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }

        public String getDetailInfo() {
            return DetailInfo;
        }

        public void setDetailInfo(String detailInfo) {
            DetailInfo = detailInfo;
        }

        public String getEndDateTimeUTC() {
            return EndDateTimeUTC;
        }

        public void setEndDateTimeUTC(String endDateTimeUTC) {
            EndDateTimeUTC = endDateTimeUTC;
        }

        public String getEndTime() {
            return EndTime;
        }

        public void setEndTime(String endTime) {
            EndTime = endTime;
        }

        public String getEndTime24H() {
            return EndTime24H;
        }

        public void setEndTime24H(String endTime24H) {
            EndTime24H = endTime24H;
        }

        public String getEpochDateTime() {
            return EpochDateTime;
        }

        public void setEpochDateTime(String epochDateTime) {
            EpochDateTime = epochDateTime;
        }

        public String getEventPresentationKey() {
            return EventPresentationKey;
        }

        public void setEventPresentationKey(String eventPresentationKey) {
            EventPresentationKey = eventPresentationKey;
        }

        public String getFormattedDate() {
            return FormattedDate;
        }

        public void setFormattedDate(String formattedDate) {
            FormattedDate = formattedDate;
        }

        public String getKeywords() {
            return Keywords;
        }

        public void setKeywords(String keywords) {
            Keywords = keywords;
        }

        public String getNotes() {
            return Notes;
        }

        public void setNotes(String notes) {
            Notes = notes;
        }

        public String getPresentationCode() {
            return PresentationCode;
        }

        public void setPresentationCode(String presentationCode) {
            PresentationCode = presentationCode;
        }

        public String getPresentationDate() {
            return PresentationDate;
        }

        public void setPresentationDate(String presentationDate) {
            PresentationDate = presentationDate;
        }

        public String getPresentationTitle() {
            return PresentationTitle;
        }

        public void setPresentationTitle(String presentationTitle) {
            PresentationTitle = presentationTitle;
        }

        public String getStartDateTimeUTC() {
            return StartDateTimeUTC;
        }

        public void setStartDateTimeUTC(String startDateTimeUTC) {
            StartDateTimeUTC = startDateTimeUTC;
        }

        public String getStartTime() {
            return StartTime;
        }

        public void setStartTime(String startTime) {
            StartTime = startTime;
        }

        public String getStartTime24H() {
            return StartTime24H;
        }

        public void setStartTime24H(String startTime24H) {
            StartTime24H = startTime24H;
        }

        public String getSummary() {
            return Summary;
        }

        public void setSummary(String summary) {
            Summary = summary;
        }

    }

    /**
     * Defined as an inner class of PresentationsModel, not of Presentations, so it is built
     * through the model instance, for example model.new Presenters().
     */
    public class Presenters {
        /**
         * Starts as an empty list when built with new, so a model built in code can add presenters
         * right away. The getter hands out this same list, and the setter replaces the reference,
         * so setting null makes later getPresenterArrayList calls return null.
         */
        @SerializedName("Presenters")
        ArrayList<PresentationPresenter> presenterArrayList = new ArrayList<>();
        /**
         * Inside Presenters, the name Settings resolves to the nested Settings class below, which
         * hides the class-level Settings. If that nested class were renamed or removed, this field
         * would still compile but would switch to the larger class-level type and read different
         * keys.
         */
        @SerializedName("Settings")
        Settings settingsObj = null;

        public ArrayList<PresentationPresenter> getPresenterArrayList() {
            return presenterArrayList;
        }

        public void setPresenterArrayList(ArrayList<PresentationPresenter> presenterArrayList) {
            this.presenterArrayList = presenterArrayList;
        }

        public Settings getSettingsObj() {
            return settingsObj;
        }

        public void setSettingsObj(Settings settingsObj) {
            this.settingsObj = settingsObj;
        }

        public class Settings {
            String PresenterLabel = null;

            public String getPresenterLabel() {
                return PresenterLabel;
            }

            public void setPresenterLabel(String presenterLabel) {
                PresenterLabel = presenterLabel;
            }
        }

        /**
         * One element of the inner "Presenters" array. Fields with the EPR_ prefix keep the JSON
         * key spelling in both field and accessor names, for example getEPR_FirstName.
         */
        public class PresentationPresenter {

            @SerializedName("EPR_Credential")
            String EPR_Credential = null;
            @SerializedName("EPR_Description")
            String EPR_Description = null;
            @SerializedName("EPR_Email")
            String EPR_Email = null;
            @SerializedName("EPR_Employer")
            String EPR_Employer = null;
            @SerializedName("EPR_FirstName")
            String EPR_FirstName = null;
            @SerializedName("EPR_Image")
            String EPR_Image = null;
            @SerializedName("EPR_LastName")
            String EPR_LastName = null;
            /**
             * Has no initializer, but as an object field it still defaults to null, the same as
             * the fields around it.
             */
            @SerializedName("EPR_MiddleName")
            String EPR_MiddleName;
            @SerializedName("EPR_Phone")
            String EPR_Phone = null;
            @SerializedName("EPR_Prefix")
            String EPR_Prefix = null;
            /**
             * EPR_PresenterKEY and PresenterKey are separate fields read from separate keys.
             * Nothing here keeps them equal, so a caller must choose which one to use.
             */
            @SerializedName("EPR_PresenterKEY")
            String EPR_PresenterKEY = null;
            @SerializedName("EPR_Suffix")
            String EPR_Suffix = null;
            @SerializedName("EPR_Thumbnail")
            String EPR_Thumbnail = null;
            @SerializedName("EPR_Title")
            String EPR_Title = null;
            @SerializedName("EPR_WebSite")
            String EPR_WebSite = null;
            @SerializedName("Notes")
            String Notes = null;
            @SerializedName("PresentationKey")
            String PresentationKey = null;
            @SerializedName("PresentationPresenterKey")
            String PresentationPresenterKey = null;
            @SerializedName("PresenterKey")
            String PresenterKey = null;
            @SerializedName("PresenterRole")
            String PresenterRole = null;

            public String getEPR_Credential() {
                return EPR_Credential;
            }

            /**
             * The parameter has the same name as the field, so this. is needed. Without it, the
             * assignment would write the parameter to itself and leave the field unchanged.
             */
            public void setEPR_Credential(String EPR_Credential) {
                this.EPR_Credential = EPR_Credential;
            }

            public String getEPR_Description() {
                return EPR_Description;
            }

            public void setEPR_Description(String EPR_Description) {
                this.EPR_Description = EPR_Description;
            }

            public String getEPR_Email() {
                return EPR_Email;
            }

            public void setEPR_Email(String EPR_Email) {
                this.EPR_Email = EPR_Email;
            }

            public String getEPR_Employer() {
                return EPR_Employer;
            }

            public void setEPR_Employer(String EPR_Employer) {
                this.EPR_Employer = EPR_Employer;
            }

            public String getEPR_FirstName() {
                return EPR_FirstName;
            }

            public void setEPR_FirstName(String EPR_FirstName) {
                this.EPR_FirstName = EPR_FirstName;
            }

            public String getEPR_Image() {
                return EPR_Image;
            }

            public void setEPR_Image(String EPR_Image) {
                this.EPR_Image = EPR_Image;
            }

            public String getEPR_LastName() {
                return EPR_LastName;
            }

            public void setEPR_LastName(String EPR_LastName) {
                this.EPR_LastName = EPR_LastName;
            }

            public String getEPR_MiddleName() {
                return EPR_MiddleName;
            }

            public void setEPR_MiddleName(String EPR_MiddleName) {
                this.EPR_MiddleName = EPR_MiddleName;
            }

            public String getEPR_Phone() {
                return EPR_Phone;
            }

            public void setEPR_Phone(String EPR_Phone) {
                this.EPR_Phone = EPR_Phone;
            }

            public String getEPR_Prefix() {
                return EPR_Prefix;
            }

            public void setEPR_Prefix(String EPR_Prefix) {
                this.EPR_Prefix = EPR_Prefix;
            }

            public String getEPR_PresenterKEY() {
                return EPR_PresenterKEY;
            }

            public void setEPR_PresenterKEY(String EPR_PresenterKEY) {
                this.EPR_PresenterKEY = EPR_PresenterKEY;
            }

            public String getEPR_Suffix() {
                return EPR_Suffix;
            }

            public void setEPR_Suffix(String EPR_Suffix) {
                this.EPR_Suffix = EPR_Suffix;
            }

            public String getEPR_Thumbnail() {
                return EPR_Thumbnail;
            }

            public void setEPR_Thumbnail(String EPR_Thumbnail) {
                this.EPR_Thumbnail = EPR_Thumbnail;
            }

            public String getEPR_Title() {
                return EPR_Title;
            }

            public void setEPR_Title(String EPR_Title) {
                this.EPR_Title = EPR_Title;
            }

            public String getEPR_WebSite() {
                return EPR_WebSite;
            }

            public void setEPR_WebSite(String EPR_WebSite) {
                this.EPR_WebSite = EPR_WebSite;
            }

            public String getNotes() {
                return Notes;
            }

            /**
             * The parameter name is lowercase here, so the bare field name already refers to the
             * field and no this. is needed.
             */
            public void setNotes(String notes) {
                Notes = notes;
            }

            public String getPresentationKey() {
                return PresentationKey;
            }

            public void setPresentationKey(String presentationKey) {
                PresentationKey = presentationKey;
            }

            public String getPresentationPresenterKey() {
                return PresentationPresenterKey;
            }

            public void setPresentationPresenterKey(String presentationPresenterKey) {
                PresentationPresenterKey = presentationPresenterKey;
            }

            public String getPresenterKey() {
                return PresenterKey;
            }

            public void setPresenterKey(String presenterKey) {
                PresenterKey = presenterKey;
            }

            public String getPresenterRole() {
                return PresenterRole;
            }

            public void setPresenterRole(String presenterRole) {
                PresenterRole = presenterRole;
            }

        }
    }

    /**
     * Page-level labels, headings, template keys and flags shared by all presentations in the
     * response. It is the type of the model's own Settings field, not of the presenter-level one.
     */
    public class Settings {

        @SerializedName("ClientEventKey")
        String ClientEventKey = null;
        @SerializedName("DescriptionLabel")
        String DescriptionLabel = null;
        @SerializedName("DetailInfoLabel")
        String DetailInfoLabel = null;
        /**
         * DisplayPresenters and ShowRating are primitive booleans, so a missing key reads as
         * false, the same as an explicit false.
         */
        @SerializedName("DisplayPresenters")
        boolean DisplayPresenters = false;
        @SerializedName("ListPageHeading")
        String ListPageHeading = null;
        /**
         * Both template keys stay as raw strings. Nothing here checks them or links them to the
         * matching heading.
         */
        @SerializedName("ListPageTemplateKey")
        String ListPageTemplateKey = null;
        @SerializedName("NotesLabel")
        String NotesLabel = null;
        @SerializedName("PresentationSettingKey")
        String PresentationSettingKey = null;
        @SerializedName("PresentersLabel")
        String PresentersLabel = null;
        @SerializedName("ProfilePageHeading")
        String ProfilePageHeading = null;
        @SerializedName("ProfilePageTemplateKey")
        String ProfilePageTemplateKey = null;
        @SerializedName("SummaryLabel")
        String SummaryLabel = null;
        @SerializedName("ShowRating")
        boolean ShowRating = false;

        /**
         * Declared after the other fields' accessors are listed, but it is an ordinary is-getter
         * for the ShowRating flag.
         */
        public boolean isShowRating() {
            return ShowRating;
        }

        public void setShowRating(boolean showRating) {
            ShowRating = showRating;
        }

        public String getClientEventKey() {
            return ClientEventKey;
        }

        public void setClientEventKey(String clientEventKey) {
            ClientEventKey = clientEventKey;
        }

        public String getDescriptionLabel() {
            return DescriptionLabel;
        }

        public void setDescriptionLabel(String descriptionLabel) {
            DescriptionLabel = descriptionLabel;
        }

        public String getDetailInfoLabel() {
            return DetailInfoLabel;
        }

        public void setDetailInfoLabel(String detailInfoLabel) {
            DetailInfoLabel = detailInfoLabel;
        }

        public boolean isDisplayPresenters() {
            return DisplayPresenters;
        }

        public void setDisplayPresenters(boolean displayPresenters) {
            DisplayPresenters = displayPresenters;
        }

        public String getListPageHeading() {
            return ListPageHeading;
        }

        public void setListPageHeading(String listPageHeading) {
            ListPageHeading = listPageHeading;
        }

        public String getListPageTemplateKey() {
            return ListPageTemplateKey;
        }

        public void setListPageTemplateKey(String listPageTemplateKey) {
            ListPageTemplateKey = listPageTemplateKey;
        }

        public String getNotesLabel() {
            return NotesLabel;
        }

        public void setNotesLabel(String notesLabel) {
            NotesLabel = notesLabel;
        }

        public String getPresentationSettingKey() {
            return PresentationSettingKey;
        }

        public void setPresentationSettingKey(String presentationSettingKey) {
            PresentationSettingKey = presentationSettingKey;
        }

        public String getPresentersLabel() {
            return PresentersLabel;
        }

        public void setPresentersLabel(String presentersLabel) {
            PresentersLabel = presentersLabel;
        }

        public String getProfilePageHeading() {
            return ProfilePageHeading;
        }

        public void setProfilePageHeading(String profilePageHeading) {
            ProfilePageHeading = profilePageHeading;
        }

        public String getProfilePageTemplateKey() {
            return ProfilePageTemplateKey;
        }

        public void setProfilePageTemplateKey(String profilePageTemplateKey) {
            ProfilePageTemplateKey = profilePageTemplateKey;
        }

        public String getSummaryLabel() {
            return SummaryLabel;
        }

        public void setSummaryLabel(String summaryLabel) {
            SummaryLabel = summaryLabel;
        }

    }
}
