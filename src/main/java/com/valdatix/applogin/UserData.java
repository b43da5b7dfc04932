/*
 * Holds one user's login credentials, profile key, categories, completion flag and profile
 * details. The constructor sets all eleven fields, and each field has a setter and a getter that
 * store or return it unchanged, with no checks, so null values pass straight through.
 */
package com.valdatix.applogin;

public class UserData {
    /**
     * Fields are package-private, so code in this package can read or change them without the
     * accessors.
     */
    String userName, Pass, userProfileKey;
    boolean GDCompleted;
    String Categories;
    String companyName, emailAdds, firstName, lastName, jobTitle, profileImage;

    /**
     * Ten of the eleven parameters are Strings, so passing them in the wrong order still compiles
     * and silently puts values in the wrong fields.
     */
    public UserData(String userName, String pass, String userProfileKey, boolean GDCompleted, String categories,
                    String companyName, String emailAdds, String firstName, String lastName, String jobTitle, String profileImage) {
        this.userName = userName;
        this.Pass = pass;
        this.userProfileKey = userProfileKey;
        this.GDCompleted = GDCompleted;
        this.Categories = categories;
        this.companyName = companyName;
        this.emailAdds = emailAdds;
        this.firstName = firstName;
        this.lastName = lastName;
        this.jobTitle = jobTitle;
        this.profileImage = profileImage;
    }

    public void setPass(String pass) {
        Pass = pass;
    }

    public void setUserProfileKey(String userProfileKey) {
        this.userProfileKey = userProfileKey;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setCategories(String categories) {
        this.Categories = categories;
    }

    /**
     * The only non-String field, which defaults to the constructor's value until this setter is
     * called.
     */
    public void setGDCompleted(boolean GDCompleted) {
        this.GDCompleted = GDCompleted;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setEmailAdds(String emailAdds) {
        this.emailAdds = emailAdds;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getUserName() {
        return userName;
    }

    public String getPass() {
        return Pass;
    }

    public String getUserProfileKey() {
        return userProfileKey;
    }

    public String getCategories() {
        return Categories;
    }

    public boolean isGDCompleted() {
        return GDCompleted;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getEmailAdds() {
        return emailAdds;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getProfileImage() {
        return profileImage;
    }
}
