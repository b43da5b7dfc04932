/*
 * Plain holder for a user's profile key, user name and password, plus an optional per-event
 * profile key, with a getter and setter for each.
 */
package utils;

public class ClientAuth {

/**
 * All four fields default to null and can be read directly within the package as well as through
 * the accessors.
 */
String Userprofilekey=null, Username=null,Password=null,UserEventProfileKey=null;

/**
 * Leaves UserEventProfileKey null; use the four-argument form when the event profile key is known.
 */
public ClientAuth(String Userprofilekey, String username, String Password)
{
	this.Userprofilekey = Userprofilekey;
	this.Username = username;
	this.Password = Password;
}
public ClientAuth(String Userprofilekey, String username, String Password,String UserEventProfileKey)
{
	this.Userprofilekey = Userprofilekey;
	this.Username = username;
	this.Password = Password;
	this.UserEventProfileKey = UserEventProfileKey;
}
public String getUserprofilekey() {
	return Userprofilekey;
}
public void setUserprofilekey(String userprofilekey) {
	Userprofilekey = userprofilekey;
}
public String getUsername() {
	return Username;
}
public void setUsername(String username) {
	Username = username;
}
public String getPassword() {
	return Password;
}
public void setPassword(String password) {
	Password = password;
}
public String getUserEventProfileKey() {
	return UserEventProfileKey;
}
public void setUserEventProfileKey(String userEventProfileKey) {
	UserEventProfileKey = userEventProfileKey;
}

}
