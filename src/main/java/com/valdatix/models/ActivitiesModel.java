/*
 * Holds the parsed form of a JSON payload that carries a list of activities and one block of
 * display settings, with Gson's @SerializedName tying each field to its JSON key. The root keeps
 * two references, the activity list and a Settings object. Each ActivitiesList entry owns its
 * presentations, rooms, survey mappings, agenda links, tracks, legends and other lists, so data
 * flows from the root down through these nested holders. Presentations, ActivitiesList and
 * TrackList each define a natural order by a text field for callers that sort them. Every other
 * method only reads or replaces one field, and none copies, validates or checks for null.
 */
package com.valdatix.models;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Root object matched to a JSON object with the keys Activities and Settings. It is a top-level
 * class with an implicit no-argument constructor, so both fields start as null and stay null when
 * the payload omits their key. The nested types below are declared without static, so code outside
 * this class must create them as outerInstance.new Inner(), and each instance keeps a hidden
 * reference to its enclosing object.
 */
public class ActivitiesModel {

    /**
     * Gson fills this from the JSON array under "Activities". The getter hands back this same list
     * object rather than a copy, so sorting or editing it in place changes what every other holder
     * of this model sees.
     */
    @SerializedName("Activities")
    private ArrayList<ActivitiesList> Activities = null;

    public ArrayList<ActivitiesList> getActivities() {
        return Activities;
    }

    /**
     * Stores the given reference as is and replaces the old list. Passing null leaves the model
     * with no activity list, and getActivities then returns null, so callers that iterate must
     * check for it.
     */
    public void setActivities(ArrayList<ActivitiesList> activities) {
        Activities = activities;
    }

    /**
     * The JSON key is "Settings" while the field and its accessors use the name ActivitySetting.
     * Only the annotation value ties the field to the wire format: renaming the field keeps
     * parsing working, but editing the annotation string does not.
     */
    @SerializedName("Settings")
    private Settings ActivitySetting = null;

    public Settings getActivitySetting() {
        return ActivitySetting;
    }

    public void setActivitySetting(Settings activitySetting) {
        ActivitySetting = activitySetting;
    }
    /**
     * Display switches and label texts for the activity screens, one field per key inside the
     * Settings object. Each field's initializer matches the Java default (false for boolean, null
     * for String), so a flag reads true only when the payload or a setter has made it so, whatever
     * way the instance was created. The fields are package-private, so code outside this package
     * reaches them only through the accessors.
     */
    public class Settings {

        @SerializedName("DisplayCheckIn")
        public String DisplayCheckIn = null;

        @SerializedName("DisplayDescriptionInList")
        boolean DisplayDescriptionInList = false;

        public boolean isDisplayDescriptionInList() {
            return DisplayDescriptionInList;
        }

        public void setDisplayDescriptionInList(boolean displayDescriptionInList) {
            DisplayDescriptionInList = displayDescriptionInList;
        }

        public String getDisplayCheckIn() {
            return DisplayCheckIn;
        }

        public void setDisplayCheckIn(String displayCheckIn) {
            DisplayCheckIn = displayCheckIn;
        }
        /**
         * This flag is distinct from ActivitiesList.ShowRating. Both read a "ShowRating" key, but
         * each is taken from its own level of the JSON, so the global setting and the per-activity
         * value can disagree, and nothing here combines them.
         */
        @SerializedName("ShowRating")
        boolean ShowRating = false;

        /**
         * Its accessors come much later in the class. Java resolves a field no matter where it is
         * declared, and Gson matches by annotation rather than by position, so moving a field or
         * its accessors does not change parsing.
         */
        @SerializedName("SAC_AdditionalInfoLabel")
        String SAC_AdditionalInfoLabel = null;

        @SerializedName("DisplayRotatingSponsorBanner")
        boolean DisplayRotatingSponsorBanner = false;

        /**
         * These accessors come before the DisplayFavoriteButton, AbstractLabel and DisplayAbstract
         * fields they use. Declaration order has no effect on how the fields are read, written or
         * parsed.
         */
        public boolean isDisplayFavoriteButton() {
            return DisplayFavoriteButton;
        }

        public void setDisplayFavoriteButton(boolean displayFavoriteButton) {
            DisplayFavoriteButton = displayFavoriteButton;
        }

        public String getAbstractLabel() {
            return AbstractLabel;
        }

        public void setAbstractLabel(String abstractLabel) {
            AbstractLabel = abstractLabel;
        }

        public boolean isDisplayAbstract() {
            return DisplayAbstract;
        }

        public void setDisplayAbstract(boolean displayAbstract) {
            DisplayAbstract = displayAbstract;
        }

        @SerializedName("DisplayFavoriteButton")
        boolean DisplayFavoriteButton = false;

        @SerializedName("AbstractLabel")
        String AbstractLabel= null;

        @SerializedName("DisplayAbstract")
        boolean DisplayAbstract = false;

        /**
         * DisplayTypeListPage and SAC_ListPageHeading are two independent values. The class does
         * not require a heading when the flag is true, so a caller may receive true together with
         * a null heading.
         */
        public boolean isDisplayTypeListPage() {
            return DisplayTypeListPage;
        }

        public void setDisplayTypeListPage(boolean displayTypeListPage) {
            DisplayTypeListPage = displayTypeListPage;
        }

        public String getSAC_ListPageHeading() {
            return SAC_ListPageHeading;
        }

        /**
         * The parameter has the same name as the field, so the this. prefix is required. Without
         * it the assignment would copy the parameter onto itself and leave the field unchanged.
         * The same pattern appears in setSAC_PollLabel and setAPR_PresenterRole.
         */
        public void setSAC_ListPageHeading(String SAC_ListPageHeading) {
            this.SAC_ListPageHeading = SAC_ListPageHeading;
        }

        @SerializedName("DisplayTypeListPage")
        boolean DisplayTypeListPage = false;

        @SerializedName("SAC_ListPageHeading")
        String SAC_ListPageHeading = null;

        /**
         * The like and comment accessors fall into two independent pairs. DisplayComments and
         * DisplayLikes are the display switches, and the AuthenticationRequiredFor flags are the
         * sign-in switches. No code here links them, so a sign-in flag can be true while its
         * display flag is false.
         */
        public boolean isDisplayComments() {
            return DisplayComments;
        }

        public void setDisplayComments(boolean displayComments) {
            DisplayComments = displayComments;
        }

        public boolean isDisplayLikes() {
            return DisplayLikes;
        }

        public void setDisplayLikes(boolean displayLikes) {
            DisplayLikes = displayLikes;
        }

        public boolean isAuthenticationRequiredForLikes() {
            return AuthenticationRequiredForLikes;
        }

        public void setAuthenticationRequiredForLikes(boolean authenticationRequiredForLikes) {
            AuthenticationRequiredForLikes = authenticationRequiredForLikes;
        }

        public boolean isAuthenticationRequiredForComments() {
            return AuthenticationRequiredForComments;
        }

        public void setAuthenticationRequiredForComments(boolean authenticationRequiredForComments) {
            AuthenticationRequiredForComments = authenticationRequiredForComments;
        }

        /**
         * The fields behind the accessors above. Each starts false, which equals the Java default,
         * so a key missing from the payload reads as false either way.
         */
        @SerializedName("DisplayComments")
        boolean DisplayComments = false;

        @SerializedName("DisplayLikes")
        boolean DisplayLikes = false;

        @SerializedName("AuthenticationRequiredForLikes")
        boolean AuthenticationRequiredForLikes = false;

        @SerializedName("AuthenticationRequiredForComments")
        boolean AuthenticationRequiredForComments = false;

        /**
         * DisplayPresentations switches the feature at the Settings level, and PresentationsLabel
         * holds its text. Each Presentations entry also has a PresentationsLabel field read from a
         * key of the same name at its own level, and nothing here picks one over the other.
         */
        @SerializedName("DisplayPresentations")
        boolean DisplayPresentations = false;

        @SerializedName("PresentationsLabel")
        String PresentationsLabel = null;

        public boolean isDisplayPresentations() {
            return DisplayPresentations;
        }

        public void setDisplayPresentations(boolean displayPresentations) {
            DisplayPresentations = displayPresentations;
        }

        public String getPresentationsLabel() {
            return PresentationsLabel;
        }

        public void setPresentationsLabel(String presentationsLabel) {
            PresentationsLabel = presentationsLabel;
        }
        public boolean isShowRating() {
            return ShowRating;
        }

        public void setShowRating(boolean showRating) {
            ShowRating = showRating;
        }

        /**
         * The SAC_ label and heading strings below are plain text values taken straight from the
         * payload. Each is null until the JSON or a setter supplies it, so code that shows them
         * must handle null.
         */
        @SerializedName("SAC_DescriptionLabel")
        String SAC_DescriptionLabel = null;

        @SerializedName("SAC_DetailInfoLabel")
        String SAC_DetailInfoLabel = null;

        /**
         * The SAC_Display flags below are separate booleans with no rules between them. For
         * example, SAC_DisplayListDefaultImage and SAC_DisplayListImage can both be true, and this
         * class does not choose between them.
         */
        @SerializedName("SAC_DisplayAdditionalInfo")
        boolean SAC_DisplayAdditionalInfo = false;

        @SerializedName("SAC_DisplayDocument")
        boolean SAC_DisplayDocument = false;

        @SerializedName("SAC_DisplayImage")
        boolean SAC_DisplayImage = false;

        @SerializedName("SAC_DisplayListDefaultImage")
        boolean SAC_DisplayListDefaultImage = false;

        @SerializedName("SAC_DisplayListImage")
        boolean SAC_DisplayListImage = false;

        @SerializedName("SAC_DisplayLocation")
        boolean SAC_DisplayLocation = false;

        @SerializedName("SAC_DisplayMap")
        boolean SAC_DisplayMap = false;

        @SerializedName("SAC_DisplayPoll")
        boolean SAC_DisplayPoll = false;

        @SerializedName("SAC_DisplayPresenter")
        boolean SAC_DisplayPresenter = false;

        /**
         * The profile image flags follow the same pattern as the list image pair above: two
         * unrelated booleans, each false unless set.
         */
        @SerializedName("SAC_DisplayProfileDefaultImage")
        boolean SAC_DisplayProfileDefaultImage = false;

        @SerializedName("SAC_DisplayProfileImage")
        boolean SAC_DisplayProfileImage = false;

        @SerializedName("SAC_DisplayRegistration")
        boolean SAC_DisplayRegistration = false;

        @SerializedName("SAC_DisplaySurvey")
        boolean SAC_DisplaySurvey = false;

        @SerializedName("SAC_DisplayTrack")
        boolean SAC_DisplayTrack = false;

        /**
         * The SAC_ label fields from here through SAC_PollLabel pair with the SAC_Display flags
         * above by name only. A label may be set while its flag is false, or left null while the
         * flag is true.
         */
        @SerializedName("SAC_DocumentLabel")
        String SAC_DocumentLabel = null;

        @SerializedName("SAC_NotesLabel")
        String SAC_NotesLabel = null;

        @SerializedName("SAC_PresenterLabel")
        String SAC_PresenterLabel = null;

        @SerializedName("SAC_ProfilePageHeading")
        String SAC_ProfilePageHeading = null;

        @SerializedName("SAC_SummaryLabel")
        String SAC_SummaryLabel = null;

        @SerializedName("SAC_SurveyCompletionLabel")
        String SAC_SurveyCompletionLabel = null;

        @SerializedName("SAC_SurveyLabel")
        String SAC_SurveyLabel = null;

        @SerializedName("SAC_PollLabel")
        String SAC_PollLabel = null;



        /**
         * The SAC_ accessors below each read or replace exactly one field. The setters accept null
         * and any text without checks.
         */
        public String getSAC_AdditionalInfoLabel() {
            return SAC_AdditionalInfoLabel;
        }

        public void setSAC_AdditionalInfoLabel(String sAC_AdditionalInfoLabel) {
            SAC_AdditionalInfoLabel = sAC_AdditionalInfoLabel;
        }

        public String getSAC_DescriptionLabel() {
            return SAC_DescriptionLabel;
        }

        public void setSAC_DescriptionLabel(String sAC_DescriptionLabel) {
            SAC_DescriptionLabel = sAC_DescriptionLabel;
        }

        public String getSAC_DetailInfoLabel() {
            return SAC_DetailInfoLabel;
        }

        public void setSAC_DetailInfoLabel(String sAC_DetailInfoLabel) {
            SAC_DetailInfoLabel = sAC_DetailInfoLabel;
        }

        public boolean isSAC_DisplayAdditionalInfo() {
            return SAC_DisplayAdditionalInfo;
        }

        public void setSAC_DisplayAdditionalInfo(boolean sAC_DisplayAdditionalInfo) {
            SAC_DisplayAdditionalInfo = sAC_DisplayAdditionalInfo;
        }

        public boolean isSAC_DisplayDocument() {
            return SAC_DisplayDocument;
        }

        public void setSAC_DisplayDocument(boolean sAC_DisplayDocument) {
            SAC_DisplayDocument = sAC_DisplayDocument;
        }

        public boolean isSAC_DisplayImage() {
            return SAC_DisplayImage;
        }

        public void setSAC_DisplayImage(boolean sAC_DisplayImage) {
            SAC_DisplayImage = sAC_DisplayImage;
        }

        public boolean isSAC_DisplayListDefaultImage() {
            return SAC_DisplayListDefaultImage;
        }

        public void setSAC_DisplayListDefaultImage(boolean sAC_DisplayListDefaultImage) {
            SAC_DisplayListDefaultImage = sAC_DisplayListDefaultImage;
        }

        public boolean isSAC_DisplayListImage() {
            return SAC_DisplayListImage;
        }

        public void setSAC_DisplayListImage(boolean sAC_DisplayListImage) {
            SAC_DisplayListImage = sAC_DisplayListImage;
        }

        public boolean isSAC_DisplayLocation() {
            return SAC_DisplayLocation;
        }

        public void setSAC_DisplayLocation(boolean sAC_DisplayLocation) {
            SAC_DisplayLocation = sAC_DisplayLocation;
        }

        public boolean isSAC_DisplayMap() {
            return SAC_DisplayMap;
        }

        public void setSAC_DisplayMap(boolean sAC_DisplayMap) {
            SAC_DisplayMap = sAC_DisplayMap;
        }

        public boolean isSAC_DisplayPoll() {
            return SAC_DisplayPoll;
        }

        public void setSAC_DisplayPoll(boolean sAC_DisplayPoll) {
            SAC_DisplayPoll = sAC_DisplayPoll;
        }

        public boolean isSAC_DisplayPresenter() {
            return SAC_DisplayPresenter;
        }

        public void setSAC_DisplayPresenter(boolean sAC_DisplayPresenter) {
            SAC_DisplayPresenter = sAC_DisplayPresenter;
        }

        public boolean isSAC_DisplayProfileDefaultImage() {
            return SAC_DisplayProfileDefaultImage;
        }

        public void setSAC_DisplayProfileDefaultImage(boolean sAC_DisplayProfileDefaultImage) {
            SAC_DisplayProfileDefaultImage = sAC_DisplayProfileDefaultImage;
        }

        public boolean isSAC_DisplayProfileImage() {
            return SAC_DisplayProfileImage;
        }

        public void setSAC_DisplayProfileImage(boolean sAC_DisplayProfileImage) {
            SAC_DisplayProfileImage = sAC_DisplayProfileImage;
        }

        public boolean isSAC_DisplayRegistration() {
            return SAC_DisplayRegistration;
        }

        public void setSAC_DisplayRegistration(boolean sAC_DisplayRegistration) {
            SAC_DisplayRegistration = sAC_DisplayRegistration;
        }

        public boolean isSAC_DisplaySurvey() {
            return SAC_DisplaySurvey;
        }

        public void setSAC_DisplaySurvey(boolean sAC_DisplaySurvey) {
            SAC_DisplaySurvey = sAC_DisplaySurvey;
        }

        public boolean isSAC_DisplayTrack() {
            return SAC_DisplayTrack;
        }

        public void setSAC_DisplayTrack(boolean sAC_DisplayTrack) {
            SAC_DisplayTrack = sAC_DisplayTrack;
        }

        public String getSAC_DocumentLabel() {
            return SAC_DocumentLabel;
        }

        public void setSAC_DocumentLabel(String sAC_DocumentLabel) {
            SAC_DocumentLabel = sAC_DocumentLabel;
        }

        public String getSAC_NotesLabel() {
            return SAC_NotesLabel;
        }

        public void setSAC_NotesLabel(String sAC_NotesLabel) {
            SAC_NotesLabel = sAC_NotesLabel;
        }

        public String getSAC_PresenterLabel() {
            return SAC_PresenterLabel;
        }

        public void setSAC_PresenterLabel(String sAC_PresenterLabel) {
            SAC_PresenterLabel = sAC_PresenterLabel;
        }

        public String getSAC_ProfilePageHeading() {
            return SAC_ProfilePageHeading;
        }

        public void setSAC_ProfilePageHeading(String sAC_ProfilePageHeading) {
            SAC_ProfilePageHeading = sAC_ProfilePageHeading;
        }

        public String getSAC_SummaryLabel() {
            return SAC_SummaryLabel;
        }

        public void setSAC_SummaryLabel(String sAC_SummaryLabel) {
            SAC_SummaryLabel = sAC_SummaryLabel;
        }

        public String getSAC_SurveyCompletionLabel() {
            return SAC_SurveyCompletionLabel;
        }

        public void setSAC_SurveyCompletionLabel(String sAC_SurveyCompletionLabel) {
            SAC_SurveyCompletionLabel = sAC_SurveyCompletionLabel;
        }

        public String getSAC_SurveyLabel() {
            return SAC_SurveyLabel;
        }

        public void setSAC_SurveyLabel(String sAC_SurveyLabel) {
            SAC_SurveyLabel = sAC_SurveyLabel;
        }

        /**
         * This accessor pair belongs to DisplayRotatingSponsorBanner, which is declared near the
         * top of the class. Only the position differs, not the behaviour.
         */
        public boolean isDisplayRotatingSponsorBanner() {
            return DisplayRotatingSponsorBanner;
        }

        public void setDisplayRotatingSponsorBanner(boolean displayRotatingSponsorBanner) {
            DisplayRotatingSponsorBanner = displayRotatingSponsorBanner;
        }

        /**
         * getSAC_PollLabel returns the stored text as is, with no fallback when SAC_PollLabel is
         * null.
         */
        public String getSAC_PollLabel() {
            return SAC_PollLabel;
        }

        public void setSAC_PollLabel(String SAC_PollLabel) {
            this.SAC_PollLabel = SAC_PollLabel;
        }


    }

    /**
     * One element of the Activities array. Its natural order, from compareTo, is by activity name
     * with letter case ignored. It encloses Presentations, ActivityRooms, SurveyMappings,
     * AgendaList and TrackList, so those must be created through an ActivitiesList instance.
     * Legends use Legents, which is nested in ActivitiesModel instead.
     */
    public class ActivitiesList implements Comparable<ActivitiesList> {

        /**
         * A per-activity boolean, unlike the String DisplayCheckIn in Settings. Both can be
         * present, and this class does not combine them.
         */
        @SerializedName("ShowCheckIn")
        boolean ShowCheckIn = false;

        public boolean isShowCheckIn() {
            return ShowCheckIn;
        }

        public void setShowCheckIn(boolean showCheckIn) {
            ShowCheckIn = showCheckIn;
        }


        /**
         * Read from the JSON key "Presentations" even though the field is named
         * activityPresentations. The list is null when the key is absent, and its getter returns
         * the stored list itself, so sorting it in place reorders it for every other reader.
         */
        @SerializedName("Presentations")
        private ArrayList<Presentations> activityPresentations = null;

        public ArrayList<Presentations> getActivityPresentations() {
            return activityPresentations;
        }

        public void setActivityPresentations(ArrayList<Presentations> activityPresentations) {
            this.activityPresentations = activityPresentations;
        }

        /**
         * One presentation inside an activity. Its natural order is by title, compared after
         * lowercasing.
         */
        public class Presentations implements Comparable<Presentations>{
            /**
             * Every value in this class, including dates, start and end times and the keys, is
             * kept as the raw JSON string. Nothing here parses these values or checks their
             * format.
             */
            @SerializedName("ActivityKey")
            String ActivityKey = null;

            @SerializedName("ActivityPresentationKey")
            String ActivityPresentationKey = null;

            @SerializedName("EndTime")
            String EndTime = null;

            @SerializedName("Notes")
            String Notes = null;

            @SerializedName("PresentationCode")
            String PresentationCode = null;

            @SerializedName("PresentationDate")
            String PresentationDate = null;

            @SerializedName("PresentationKey")
            String PresentationKey = null;

            @SerializedName("PresentationTitle")
            String PresentationTitle = null;

            /**
             * Read from "PresentationsLabel" on this presentation, separately from the label of
             * the same name in Settings.
             */
            @SerializedName("PresentationsLabel")
            String PresentationsLabel = null;

            @SerializedName("StartTime")
            String StartTime = null;

            /**
             * Unlike the other keys here it has an APR_ prefix, but it is handled the same way:
             * the raw string is stored and returned unchanged.
             */
            @SerializedName("APR_PresenterRole")
            String APR_PresenterRole = null;

            public String getAPR_PresenterRole() {
                return APR_PresenterRole;
            }

            public void setAPR_PresenterRole(String APR_PresenterRole) {
                this.APR_PresenterRole = APR_PresenterRole;
            }

            public String getActivityKey() {
                return ActivityKey;
            }

            public void setActivityKey(String activityKey) {
                ActivityKey = activityKey;
            }

            public String getActivityPresentationKey() {
                return ActivityPresentationKey;
            }

            public void setActivityPresentationKey(String activityPresentationKey) {
                ActivityPresentationKey = activityPresentationKey;
            }

            public String getEndTime() {
                return EndTime;
            }

            public void setEndTime(String endTime) {
                EndTime = endTime;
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

            public String getPresentationKey() {
                return PresentationKey;
            }

            public void setPresentationKey(String presentationKey) {
                PresentationKey = presentationKey;
            }

            public String getPresentationTitle() {
                return PresentationTitle;
            }

            public void setPresentationTitle(String presentationTitle) {
                PresentationTitle = presentationTitle;
            }

            public String getPresentationsLabel() {
                return PresentationsLabel;
            }

            public void setPresentationsLabel(String presentationsLabel) {
                PresentationsLabel = presentationsLabel;
            }

            public String getStartTime() {
                return StartTime;
            }

            public void setStartTime(String startTime) {
                StartTime = startTime;
            }

            @Override
            public int compareTo(@NonNull Presentations another) {
                // Both titles are lowercased before comparing. Example: "apple" vs "Banana"
                // becomes "apple" vs "banana", which is negative, so apple sorts first, while a
                // plain compareTo would put Banana first because 'B' (66) is less than 'a' (97).
                // toLowerCase follows the device's default locale, so the order can differ between
                // locales. Titles that differ only in case compare as 0: a TreeSet keeps only one
                // of them, and a stable sort such as Collections.sort keeps their incoming order.
                return PresentationTitle.toLowerCase().compareTo(another.PresentationTitle.toLowerCase());

            }
        }
                /**
                 * From here to the closing brace of ActivitiesList, the members again belong to
                 * ActivitiesList itself, not to Presentations. CheckInCode is public, so callers
                 * may read it directly or through getCheckInCode.
                 */
                @SerializedName("CheckInCode")
                public String CheckInCode = null;

                /**
                 * Filled from the JSON key "Rooms". The field is public as well as having
                 * accessors, so code can replace the list without going through setRoomList.
                 */
                @SerializedName("Rooms")
                public ArrayList<ActivityRooms> RoomList = null;

                /**
                 * These accessors use the UTC start and end strings declared just below. Their
                 * values are kept alongside the separate EAC_ date and time strings, and no code
                 * here converts between or checks them.
                 */
                public String getEndDateTimeUTC() {
                    return EndDateTimeUTC;
                }

                public void setEndDateTimeUTC(String endDateTimeUTC) {
                    EndDateTimeUTC = endDateTimeUTC;
                }

                public String getStartDateTimeUTC() {
                    return StartDateTimeUTC;
                }

                public void setStartDateTimeUTC(String startDateTimeUTC) {
                    StartDateTimeUTC = startDateTimeUTC;
                }

                /**
                 * These two fields have no initializer, so they start as null, the Java default.
                 * That matches the explicit nulls on the other string fields.
                 */
                @SerializedName("EndDateTimeUTC")
                String EndDateTimeUTC;

                @SerializedName("StartDateTimeUTC")
                String StartDateTimeUTC;

                /**
                 * Filled from the "Abstracts" array. Its element type is declared in
                 * AbstractsModelList, and the field is public, like CheckInCode and RoomList.
                 */
                @SerializedName("Abstracts")
                public ArrayList<AbstractsModelList.AbstractsList> AbstraList = null;

                /**
                 * ShowRegistration and RegistrationCap are independent values. Nothing here ties
                 * the cap to the flag or bounds it.
                 */
                @SerializedName("ShowRegistration")
                boolean ShowRegistration = false;

                /**
                 * Being a primitive int, this reads 0 both when the payload sends 0 and when no
                 * value was set. The class keeps no separate marker to tell the two apart.
                 */
                @SerializedName("RegistrationCap")
                int RegistrationCap = 0;

                public boolean isShowRegistration() {
                    return ShowRegistration;
                }

                public void setShowRegistration(boolean showRegistration) {
                    ShowRegistration = showRegistration;
                }

                public int getRegistrationCap() {
                    return RegistrationCap;
                }

                public void setRegistrationCap(int registrationCap) {
                    RegistrationCap = registrationCap;
                }

                /**
                 * Filled from the "Legends" array. The element type is ActivitiesModel.Legents, a
                 * sibling class rather than one nested in ActivitiesList.
                 */
                @SerializedName("Legends")
                private ArrayList<Legents> Legends = null;

                public ArrayList<Legents> getLegends() {
                    return Legends;
                }

                public void setLegends(ArrayList<Legents> legends) {
                    Legends = legends;
                }

                /**
                 * Stored as raw text from "QuestionAccessCode". No code here checks it or compares
                 * it with anything.
                 */
                @SerializedName("QuestionAccessCode")
                String QuestionAccessCode = null;

                public String getQuestionAccessCode() {
                    return QuestionAccessCode;
                }

                public void setQuestionAccessCode(String questionAccessCode) {
                    QuestionAccessCode = questionAccessCode;
                }

                public boolean isShowRating() {
                    return ShowRating;
                }

                public void setShowRating(boolean showRating) {
                    ShowRating = showRating;
                }

                /**
                 * Per-activity rating switch, read from the "ShowRating" key of this activity's
                 * own object. The Settings flag of the same name is read and stored separately.
                 */
                @SerializedName("ShowRating")
                boolean ShowRating = false;

                /**
                 * The only field in this file initialized to true rather than the Java default. An
                 * ActivitiesList built through its constructor therefore shows in the list until
                 * set otherwise. If an instance were allocated without running its constructor,
                 * the field would start false instead.
                 */
                @SerializedName("ShowInList")
                boolean ShowInList = true;

                public boolean isShowInList() {
                    return ShowInList;
                }

                public void setShowInList(boolean showInList) {
                    ShowInList = showInList;
                }

                public String getCheckInCode() {
                    return CheckInCode;
                }

                public void setCheckInCode(String checkInCode) {
                    CheckInCode = checkInCode;
                }

                public ArrayList<AbstractsModelList.AbstractsList> getAbstraList() {
                    return AbstraList;
                }

                public void setAbstraList(ArrayList<AbstractsModelList.AbstractsList> abstraList) {
                    AbstraList = abstraList;
                }

                public ArrayList<ActivityRooms> getRoomList() {
                    return RoomList;
                }

                public void setRoomList(ArrayList<ActivityRooms> roomList) {
                    RoomList = roomList;
                }

                /**
                 * The EAC_, ECT_, ELR_, EPR_, ETR_ and IMC_ fields below each mirror one JSON key
                 * of the same name. All are strings except ECT_SortOrder.
                 */
                @SerializedName("EAC_ActivityName")
                String EAC_ActivityName = null;
                @SerializedName("EAC_Date")
                String EAC_Date = null;
                @SerializedName("EAC_Description")
                String EAC_Description = null;
                @SerializedName("EAC_EndTime")
                String EAC_EndTime = null;
                @SerializedName("EAC_EventActivityKEY")
                String EAC_EventActivityKEY = null;
                @SerializedName("EAC_Image")
                String EAC_Image = null;
                @SerializedName("EAC_StartTime")
                String EAC_StartTime = null;
                @SerializedName("EAC_Thumbnail")
                String EAC_Thumbnail = null;
                @SerializedName("EAC_DetailInfo")
                String EAC_DetailInfo = null;
                @SerializedName("EAC_Notes")
                String EAC_Notes = null;
                @SerializedName("EAC_Summary")
                String EAC_Summary = null;
                @SerializedName("ECT_DisplayName")
                String ECT_DisplayName = null;
                /**
                 * The only numeric field in the group. It starts at 0, and compareTo does not use
                 * it: the natural order of activities is by name, not by this value.
                 */
                @SerializedName("ECT_SortOrder")
                int ECT_SortOrder = 0;
                @SerializedName("ELR_ImageMapCoordinateKEY")
                String ELR_ImageMapCoordinateKEY = null;
                @SerializedName("ELR_Name")
                String ELR_Name = null;
                @SerializedName("ECT_ActivityTypeName")
                String ECT_ActivityTypeName = null;
                @SerializedName("EPR_FirstName")
                String EPR_FirstName = null;
                @SerializedName("EPR_LastName")
                String EPR_LastName = null;
                @SerializedName("ETR_Name")
                String ETR_Name = null;
                @SerializedName("IMC_EventMapKEY")
                String IMC_EventMapKEY = null;
                @SerializedName("Keywords")
                String Keywords = null;
                /**
                 * These accessors use surveymap, which is declared just below and filled from the
                 * "SurveyMappings" key.
                 */
                public ArrayList<SurveyMappings> getSurveymap() {
                    return surveymap;
                }

                public void setSurveymap(ArrayList<SurveyMappings> surveymap) {
                    this.surveymap = surveymap;
                }

                @SerializedName("SurveyMappings")
                private ArrayList<SurveyMappings> surveymap = null;

                /**
                 * A single ActivityPresentersModel object rather than a list, and null when the
                 * activity has no "ActivityPresenters" key.
                 */
                @SerializedName("ActivityPresenters")
                private ActivityPresentersModel ActivityPresenters = null;

                public ActivityPresentersModel getActivityPresenters() {
                    return ActivityPresenters;
                }

                public void setActivityPresenters(ActivityPresentersModel activityPresenters) {
                    ActivityPresenters = activityPresenters;
                }

                /**
                 * Each of the following lists is read from a JSON key that differs from its field
                 * name: ActivityAdditionalInfoList to AddInfoList, ActivityDocumentList to
                 * DocList, AgendaList to AgList. Only the annotation strings tie them to the
                 * payload.
                 */
                @SerializedName("ActivityAdditionalInfoList")
                private ArrayList<EventAdditionalInfoList> AddInfoList = null;

                public ArrayList<EventAdditionalInfoList> getAddInfoList() {
                    return AddInfoList;
                }

                public void setAddInfoList(ArrayList<EventAdditionalInfoList> addInfoList) {
                    AddInfoList = addInfoList;
                }

                @SerializedName("ActivityDocumentList")
                private ArrayList<EventDocumentList> DocList = null;

                public ArrayList<EventDocumentList> getDocList() {
                    return DocList;
                }

                public void setDocList(ArrayList<EventDocumentList> docList) {
                    DocList = docList;
                }

                /**
                 * The field trackList holds elements of the nested type TrackList. It is null when
                 * the "TrackList" key is missing.
                 */
                @SerializedName("TrackList")
                private ArrayList<TrackList> trackList = null;

                public ArrayList<TrackList> getTrackList() {
                    return trackList;
                }

                public void setTrackList(ArrayList<TrackList> trackList) {
                    this.trackList = trackList;
                }

                @SerializedName("AgendaList")
                private ArrayList<AgendaList> AgList = null;

                public ArrayList<AgendaList> getAgList() {
                    return AgList;
                }

                public void setAgList(ArrayList<AgendaList> agList) {
                    AgList = agList;
                }

                /**
                 * The 24-hour start and end strings are kept in addition to EAC_StartTime and
                 * EAC_EndTime. No code here derives one from the other or keeps them in step.
                 */
                @SerializedName("EAC_StartTime24H")
                String EAC_StartTime24H = null;
                public String getEAC_ActivityName() {
                    return EAC_ActivityName;
                }
                @SerializedName("EAC_EndTime24H")
                String EAC_EndTime24H = null;

                @SerializedName("DataFilterKey")
                String DataFilterKey = null;

                /**
                 * Its accessors are named getEAC_EventActivityTypeKEY and
                 * setEAC_EventActivityTypeKEY, not after this field. A search for
                 * ECT_ActivityTypeKEY will not find the callers that use them.
                 */
                @SerializedName("ECT_ActivityTypeKEY")
                String ECT_ActivityTypeKEY = null;


                /**
                 * From here on the accessors for the EAC_, ECT_ and related fields each read or
                 * replace exactly one field. They accept any value, including null.
                 */
                public void setEAC_ActivityName(String eAC_ActivityName) {
                        EAC_ActivityName = eAC_ActivityName;
                    }

                    public String getEAC_Date() {
                        return EAC_Date;
                    }

                    public void setEAC_Date(String eAC_Date) {
                        EAC_Date = eAC_Date;
                    }

                    public String getEAC_Description() {
                        return EAC_Description;
                    }

                    public void setEAC_Description(String eAC_Description) {
                        EAC_Description = eAC_Description;
                    }

                    public String getEAC_EndTime() {
                        return EAC_EndTime;
                    }

                    public void setEAC_EndTime(String eAC_EndTime) {
                        EAC_EndTime = eAC_EndTime;
                    }

                    public String getEAC_EventActivityKEY() {
                        return EAC_EventActivityKEY;
                    }

                    public void setEAC_EventActivityKEY(String eAC_EventActivityKEY) {
                        EAC_EventActivityKEY = eAC_EventActivityKEY;
                    }

                    public String getEAC_Image() {
                        return EAC_Image;
                    }

                    public void setEAC_Image(String eAC_Image) {
                        EAC_Image = eAC_Image;
                    }

                    public String getEAC_StartTime() {
                        return EAC_StartTime;
                    }

                    public void setEAC_StartTime(String eAC_StartTime) {
                        EAC_StartTime = eAC_StartTime;
                    }

                    public String getEAC_Thumbnail() {
                        return EAC_Thumbnail;
                    }

                    public void setEAC_Thumbnail(String eAC_Thumbnail) {
                        EAC_Thumbnail = eAC_Thumbnail;
                    }

                    public String getEAC_DetailInfo() {
                        return EAC_DetailInfo;
                    }

                    public void setEAC_DetailInfo(String eAC_DetailInfo) {
                        EAC_DetailInfo = eAC_DetailInfo;
                    }

                    public String getEAC_Notes() {
                        return EAC_Notes;
                    }

                    public void setEAC_Notes(String eAC_Notes) {
                        EAC_Notes = eAC_Notes;
                    }

                    public String getEAC_Summary() {
                        return EAC_Summary;
                    }

                    public void setEAC_Summary(String eAC_Summary) {
                        EAC_Summary = eAC_Summary;
                    }

                    public String getECT_DisplayName() {
                        return ECT_DisplayName;
                    }

                    public void setECT_DisplayName(String eCT_DisplayName) {
                        ECT_DisplayName = eCT_DisplayName;
                    }

                    public int getECT_SortOrder() {
                        return ECT_SortOrder;
                    }

                    public void setECT_SortOrder(int eCT_SortOrder) {
                        ECT_SortOrder = eCT_SortOrder;
                    }

                    public String getELR_ImageMapCoordinateKEY() {
                        return ELR_ImageMapCoordinateKEY;
                    }

                    public void setELR_ImageMapCoordinateKEY(String eLR_ImageMapCoordinateKEY) {
                        ELR_ImageMapCoordinateKEY = eLR_ImageMapCoordinateKEY;
                    }

                    public String getELR_Name() {
                        return ELR_Name;
                    }

                    public void setELR_Name(String eLR_Name) {
                        ELR_Name = eLR_Name;
                    }

                    public String getECT_ActivityTypeName() {
                        return ECT_ActivityTypeName;
                    }

                    public void setECT_ActivityTypeName(String eCT_ActivityTypeName) {
                        ECT_ActivityTypeName = eCT_ActivityTypeName;
                    }

                    public String getEPR_FirstName() {
                        return EPR_FirstName;
                    }

                    public void setEPR_FirstName(String ePR_FirstName) {
                        EPR_FirstName = ePR_FirstName;
                    }

                    public String getEPR_LastName() {
                        return EPR_LastName;
                    }

                    public void setEPR_LastName(String ePR_LastName) {
                        EPR_LastName = ePR_LastName;
                    }

                    public String getETR_Name() {
                        return ETR_Name;
                    }

                    public void setETR_Name(String eTR_Name) {
                        ETR_Name = eTR_Name;
                    }

                    public String getIMC_EventMapKEY() {
                        return IMC_EventMapKEY;
                    }

                    public void setIMC_EventMapKEY(String iMC_EventMapKEY) {
                        IMC_EventMapKEY = iMC_EventMapKEY;
                    }

                    /**
                     * Despite the EAC_ name, this pair reads and writes ECT_ActivityTypeKEY, the
                     * field filled from the "ECT_ActivityTypeKEY" key.
                     */
                    public String getEAC_EventActivityTypeKEY() {
                        return ECT_ActivityTypeKEY;
                    }

                    public void setEAC_EventActivityTypeKEY(String eAC_EventActivityTypeKEY) {
                        ECT_ActivityTypeKEY = eAC_EventActivityTypeKEY;
                    }

                    public String getDataFilterKey() {
                        return DataFilterKey;
                    }

                    public void setDataFilterKey(String dataFilterKey) {
                        DataFilterKey = dataFilterKey;
                    }

                    public String getEAC_StartTime24H() {
                        return EAC_StartTime24H;
                    }

                    public void setEAC_StartTime24H(String eAC_StartTime24H) {
                        EAC_StartTime24H = eAC_StartTime24H;
                    }

                    public String getEAC_EndTime24H() {
                        return EAC_EndTime24H;
                    }

                    public void setEAC_EndTime24H(String eAC_EndTime24H) {
                        EAC_EndTime24H = eAC_EndTime24H;
                    }

                    public String getKeywords() {
                        return Keywords;
                    }

                    public void setKeywords(String keywords) {
                        Keywords = keywords;
                    }

            /**
             * Orders activities by name with letter case ignored, so a sort of the Activities list
             * runs alphabetically by activity name.
             */
            @Override
                    public int compareTo(ActivitiesList another) {
                        // Reads its own name from the field but the other activity's name through
                        // getEAC_ActivityName, so both sides give the same value. Example:
                        // "Workshop" vs "keynote" compares "workshop" with "keynote" and returns a
                        // positive value, so keynote sorts first. A null name on either side
                        // throws NullPointerException. Lowercasing follows the default locale, and
                        // names equal apart from case compare as 0.
                        return EAC_ActivityName.toLowerCase().compareTo(another.getEAC_ActivityName().toLowerCase());

                    }

                    /**
                     * One room linked to the activity, from the "Rooms" array. It holds the room
                     * name, floor, type, an access flag and key strings that point to location and
                     * map records. Nothing here resolves those keys.
                     */
                    public class ActivityRooms {

                        @SerializedName("ActivityKEY")
                        String ActivityKEY = null;


                        @SerializedName("ActivityRoomKEY")
                        String ActivityRoomKEY = null;

                        @SerializedName("EventLocationKEY")
                        String EventLocationKEY = null;

                        @SerializedName("EventMapKEY")
                        String EventMapKEY = null;

                        @SerializedName("Floor")
                        String Floor = null;

                        /**
                         * A primitive boolean, false unless the payload or the setter sets it
                         * true.
                         */
                        @SerializedName("HandicapAccess")
                        boolean HandicapAccess = false;

                        @SerializedName("ImageMapCoordinateKEY")
                        String ImageMapCoordinateKEY = null;

                        @SerializedName("ImageMapShapeKEY")
                        String ImageMapShapeKEY = null;

                        @SerializedName("LocationRoomKEY")
                        String LocationRoomKEY = null;

                        @SerializedName("Name")
                        String Name = null;

                        @SerializedName("RoomType")
                        String RoomType = null;

                        public String getActivityKEY() {
                            return ActivityKEY;
                        }

                        public void setActivityKEY(String activityKEY) {
                            ActivityKEY = activityKEY;
                        }

                        public String getActivityRoomKEY() {
                            return ActivityRoomKEY;
                        }

                        public void setActivityRoomKEY(String activityRoomKEY) {
                            ActivityRoomKEY = activityRoomKEY;
                        }

                        public String getEventLocationKEY() {
                            return EventLocationKEY;
                        }

                        public void setEventLocationKEY(String eventLocationKEY) {
                            EventLocationKEY = eventLocationKEY;
                        }

                        public String getEventMapKEY() {
                            return EventMapKEY;
                        }

                        public void setEventMapKEY(String eventMapKEY) {
                            EventMapKEY = eventMapKEY;
                        }

                        public String getFloor() {
                            return Floor;
                        }

                        public void setFloor(String floor) {
                            Floor = floor;
                        }

                        public boolean isHandicapAccess() {
                            return HandicapAccess;
                        }

                        public void setHandicapAccess(boolean handicapAccess) {
                            HandicapAccess = handicapAccess;
                        }

                        public String getImageMapCoordinateKEY() {
                            return ImageMapCoordinateKEY;
                        }

                        public void setImageMapCoordinateKEY(String imageMapCoordinateKEY) {
                            ImageMapCoordinateKEY = imageMapCoordinateKEY;
                        }

                        public String getImageMapShapeKEY() {
                            return ImageMapShapeKEY;
                        }

                        public void setImageMapShapeKEY(String imageMapShapeKEY) {
                            ImageMapShapeKEY = imageMapShapeKEY;
                        }

                        public String getLocationRoomKEY() {
                            return LocationRoomKEY;
                        }

                        public void setLocationRoomKEY(String locationRoomKEY) {
                            LocationRoomKEY = locationRoomKEY;
                        }

                        public String getName() {
                            return Name;
                        }

                        public void setName(String name) {
                            Name = name;
                        }

                        public String getRoomType() {
                            return RoomType;
                        }

                        public void setRoomType(String roomType) {
                            RoomType = roomType;
                        }
                    }
                    /**
                     * One link between this activity and a survey, read from the "SurveyMappings"
                     * array. The three SMA_ keys come from the JSON, while SurveyName is kept only
                     * in memory.
                     */
                    public class SurveyMappings {


                        @SerializedName("SMA_ClientSurveyKEY")
                        String SMA_ClientSurveyKEY = null;


                        @SerializedName("SMA_MappingElementKEY")
                        String SMA_MappingElementKEY = null;

                        @SerializedName("SMA_SurveyMappingKEY")
                        String SMA_SurveyMappingKEY = null;

                        /**
                         * Marked transient, so Gson skips it both when reading and when writing
                         * JSON. It holds a value only after setSurveyName is called, and that
                         * value is not sent if the object is serialized again.
                         */
                        transient String SurveyName = null;

                        public String getSMA_ClientSurveyKEY() {
                            return SMA_ClientSurveyKEY;
                        }

                        public void setSMA_ClientSurveyKEY(String sMA_ClientSurveyKEY) {
                            SMA_ClientSurveyKEY = sMA_ClientSurveyKEY;
                        }

                        public String getSMA_MappingElementKEY() {
                            return SMA_MappingElementKEY;
                        }

                        public void setSMA_MappingElementKEY(String sMA_MappingElementKEY) {
                            SMA_MappingElementKEY = sMA_MappingElementKEY;
                        }

                        public String getSMA_SurveyMappingKEY() {
                            return SMA_SurveyMappingKEY;
                        }

                        public void setSMA_SurveyMappingKEY(String sMA_SurveyMappingKEY) {
                            SMA_SurveyMappingKEY = sMA_SurveyMappingKEY;
                        }

                        public String getSurveyName() {
                            return SurveyName;
                        }

                        public void setSurveyName(String surveyName) {
                            SurveyName = surveyName;
                        }
                    }


                    /**
                     * A pair of keys from the "AgendaList" array that joins this activity to an
                     * agenda record. It carries no other data.
                     */
                    public class AgendaList {

                        @SerializedName("ActivityKEY")
                        String ActivityKEY = null;

                        @SerializedName("AgendaKEY")
                        String AgendaKEY = null;

                        public String getActivityKEY() {
                            return ActivityKEY;
                        }

                        public void setActivityKEY(String activityKEY) {
                            ActivityKEY = activityKEY;
                        }

                        public String getAgendaKEY() {
                            return AgendaKEY;
                        }

                        public void setAgendaKEY(String agendaKEY) {
                            AgendaKEY = agendaKEY;
                        }
                    }

                    /**
                     * One track tag for the activity, with a display name, a color code string and
                     * keys back to the activity and track. Its natural order is by name with case
                     * ignored.
                     */
                    public class TrackList implements Comparable<TrackList>{

                        @SerializedName("ColorCode")
                        String ColorCode = null;

                        @SerializedName("Name")
                        String Name = null;

                        @SerializedName("ActivityKEY")
                        String ActivityKEY = null;

                        @SerializedName("TrackKEY")
                        String TrackKEY = null;

                        public String getColorCode() {
                            return ColorCode;
                        }

                        public void setColorCode(String colorCode) {
                            ColorCode = colorCode;
                        }

                        public String getName() {
                            return Name;
                        }

                        public void setName(String name) {
                            Name = name;
                        }

                        public String getActivityKEY() {
                            return ActivityKEY;
                        }

                        public void setActivityKEY(String activityKEY) {
                            ActivityKEY = activityKEY;
                        }

                        public String getTrackKEY() {
                            return TrackKEY;
                        }

                        public void setTrackKEY(String trackKEY) {
                            TrackKEY = trackKEY;
                        }

                        @Override
                        public int compareTo(TrackList another) {
                            // compareToIgnoreCase compares character by character without using
                            // the default locale, unlike the toLowerCase calls in the other two
                            // compareTo methods. Example: "Design" vs "data" gives 'e' (101) minus
                            // 'a' (97), a positive value, so data sorts first, and "Keynote" vs
                            // "keynote" gives 0. A null name on this side, or a null name returned
                            // by another.getName(), throws NullPointerException.
                            return Name.compareToIgnoreCase(another.getName());
                        }
                    }


    }

    /**
     * One legend entry that an activity refers to through its Legends list. It holds key strings,
     * a name, an image path string and a numeric sort position. Declared directly inside
     * ActivitiesModel, so instances need an ActivitiesModel, not an ActivitiesList.
     */
    public class Legents {

        /**
         * The fields in this class have no initializers, so strings start as null and SortOrder
         * starts at 0, the Java defaults.
         */
        @SerializedName("ActivityKey")
        String ActivityKey ;

        public String getActivityLegendKey() {
            return ActivityLegendKey;
        }

        public void setActivityLegendKey(String activityLegendKey) {
            ActivityLegendKey = activityLegendKey;
        }

        @SerializedName("ActivityLegendKey")
        String ActivityLegendKey ;

        public String getActivityKey() {
            return ActivityKey;
        }

        public void setActivityKey(String activityKey) {
            ActivityKey = activityKey;
        }

        public String getImagePath() {
            return ImagePath;
        }

        public void setImagePath(String imagePath) {
            ImagePath = imagePath;
        }

        public String getLegendKey() {
            return LegendKey;
        }

        public void setLegendKey(String legendKey) {
            LegendKey = legendKey;
        }

        public String getLegendName() {
            return LegendName;
        }

        public void setLegendName(String legendName) {
            LegendName = legendName;
        }

        public int getSortOrder() {
            return SortOrder;
        }

        public void setSortOrder(int sortOrder) {
            SortOrder = sortOrder;
        }

        @SerializedName("ImagePath")
        String ImagePath ;

        @SerializedName("LegendKey")
        String LegendKey ;

        @SerializedName("LegendName")
        String LegendName ;

        /**
         * Nothing in this file sorts by this value. Legents does not implement Comparable, so
         * callers that order legends must supply their own comparator using getSortOrder.
         */
        @SerializedName("SortOrder")
        int SortOrder ;

    }

}
