package utils;

/**
 * A client's login and contact data, kept as JSON in the "Client" preferences and built from the
 * "Schedule" preferences (ClientSchedule).
 *
 * The six-argument constructor reuses the first six fields by position: user name in ClientKey,
 * password in SenderName, first name in SenderCompany, last name in SenderEmail, nick name in
 * SenderPhone and image in Title; its callers read them back through those getters.
 */
public class Client
{
	String ClientKey = null;
	String SenderName = null;
	String SenderCompany = null;
	String SenderEmail = null;
	String SenderPhone = null;
	String Title = null;
	String FirstName = null;
	String LastName = null;
	String User = null;
	String Password = null;
	String MemberKey = null;

	/**
	 * Note the order: password before memberKey.
	 */
	public Client(String user, String password, String memberKey, String clientKey)
	{
		this.User = user;
		this.Password = password;
		this.MemberKey = memberKey;
		this.ClientKey = clientKey;
	}

	public Client(String userName, String password, String firstName, String lastName,
			String nickName, String image)
	{
		this.ClientKey = userName;
		this.SenderName = password;
		this.SenderCompany = firstName;
		this.SenderEmail = lastName;
		this.SenderPhone = nickName;
		this.Title = image;
	}

	public Client(String clientKey, String senderName, String senderCompany, String senderEmail,
			String senderPhone, String title, String firstName, String lastName, String userName)
	{
		this.ClientKey = clientKey;
		this.SenderName = senderName;
		this.SenderCompany = senderCompany;
		this.SenderEmail = senderEmail;
		this.SenderPhone = senderPhone;
		this.Title = title;
		this.FirstName = firstName;
		this.LastName = lastName;
		this.User = userName;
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
	public String getUser()
	{
		return User;
	}
	public String getPassword()
	{
		return Password;
	}
}
