/*
 * A plain holder of twelve strings that the constructor sets once and the getters read back. There
 * are no setters, so a profile is changed by building a new one, and any argument passed as null
 * stays null.
 */
package utils;

/**
 * The signed-in user's profile for a client, kept as JSON in the "Schedule" preferences under
 * the client key (writeRegistrationData.saveRegisterData).
 */
public class ClientSchedule
{
	String ClientKey = null;
	String SenderName = null;
	String SenderCompany = null;
	String SenderEmail = null;
	String SenderPhone = null;
	String Title = null;
	String UserName = null;
	String Password = null;
	String FirstName = null;
	String LastName = null;
	String NickName = null;
	String Image = null;

	/**
	 * Every parameter is a String and they are taken by position, so two swapped arguments still
	 * compile and silently land in the wrong fields; keep callers in this exact order.
	 */
	public ClientSchedule(String clientKey, String senderName, String senderCompany,
			String senderEmail, String senderPhone, String title, String userName,
			String password, String firstName, String lastName, String nickName, String image)
	{
		this.ClientKey = clientKey;
		this.SenderName = senderName;
		this.SenderCompany = senderCompany;
		this.SenderEmail = senderEmail;
		this.SenderPhone = senderPhone;
		this.Title = title;
		// The login name and password are kept apart from the sender contact fields above, so
		// getUserName and getPassword each read their own field.
		this.UserName = userName;
		this.Password = password;
		this.FirstName = firstName;
		this.LastName = lastName;
		this.NickName = nickName;
		this.Image = image;
	}

	public String getClientKey()
	{
		return ClientKey;
	}
	public String getSenderName()
	{
		return SenderName;
	}
	public String getSenderCompany()
	{
		return SenderCompany;
	}
	public String getSenderEmail()
	{
		return SenderEmail;
	}
	public String getSenderPhone()
	{
		return SenderPhone;
	}
	public String getTitle()
	{
		return Title;
	}
	public String getUserName()
	{
		return UserName;
	}
	public String getPassword()
	{
		return Password;
	}
	public String getFirstName()
	{
		return FirstName;
	}
	public String getLastName()
	{
		return LastName;
	}
	public String getNickName()
	{
		return NickName;
	}
	public String getImage()
	{
		return Image;
	}
}
