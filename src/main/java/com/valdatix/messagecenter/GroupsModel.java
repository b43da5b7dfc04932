/*
 * Holds one chat group entry: a category name, its key, an attendee count, and a selection flag
 * that callers toggle through setSelected. Fields are package-visible and unchecked; the count
 * starts at 0 and the flag at false.
 */
package com.valdatix.messagecenter;

public class GroupsModel{

    int AttendeeCount;
    String Category=null;

    public boolean isSelected() {
        return IsSelected;
    }

    String ClientCategoryKey=null;

    public void setSelected(boolean selected) {
        IsSelected = selected;
    }

    boolean IsSelected;

    public int getAttendeeCount() {
        return AttendeeCount;
    }

    public void setAttendeeCount(int attendeeCount) {
        AttendeeCount = attendeeCount;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getClientCategoryKey() {
        return ClientCategoryKey;
    }

    public void setClientCategoryKey(String clientCategoryKey) {
        ClientCategoryKey = clientCategoryKey;
    }
}
