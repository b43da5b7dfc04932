/*
 * Holds one chat message for display: its text, sender, time string, event and registration keys,
 * message ID, and whether it is incoming. The fields are public and also reachable through
 * matching accessors, so either route reads and changes the same value.
 */
package com.valdatix.messagecenter;

public class OneComment {
    public boolean incoming;
    public String comment;
    public String sender;
    public String dateTime;
    public String eventKey;
    public String msgID;
    public String eveRegKey;

    public String getEveRegKey() {
        return eveRegKey;
    }

    public void setEveRegKey(String eveRegKey) {
        this.eveRegKey = eveRegKey;
    }

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public String getEventKey() {
        return eventKey;
    }

    public void setEventKey(String eventKey) {
        this.eventKey = eventKey;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public boolean isIncoming() {
        return incoming;
    }

    public void setIncoming(boolean incoming) {
        this.incoming = incoming;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Sets only the direction and the text: the left argument is stored as incoming, and every
     * other field stays null until it is set.
     */
    public OneComment(boolean left, String comment) {
        super();
        this.incoming = left;
        this.comment = comment;
    }

    public OneComment() {

    }
}
