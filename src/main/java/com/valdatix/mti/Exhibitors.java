/*
 * Holds one exhibitor's data for display: text fields, string flags, booleans for visited, notes
 * and favourite state, and a loaded Drawable. Plain getters and setters move each value in and
 * out. compareTo orders exhibitors by display name, ignoring letter case, so a list of them can be
 * sorted alphabetically.
 */
package com.valdatix.mti;

import android.graphics.drawable.Drawable;

public class Exhibitors implements Comparable<Exhibitors>{

	private String EET_DisplayName = null;
	private String EET_ExhibitorTypeKEY = null;
	private String EEX_ClientEventKEY = null;
	private String EEX_DisplayName = null;
	private String EEX_Phone = null;
	private String EEX_Email = null;
	private String EEX_Description = null;
	private String EEX_Image = null;
	private String EEX_ImageFlag = null;
	private String BoothId = null;
	private String ContactFlag = null;
	private String SEX_DisplayListImageFlag = null;
	private String SEX_DisplayListDefaultImageFlag = null;
	private String SEX_DisplayBoothFlag = null;
	private boolean isVisited = false;
	/**
	 * Package-private, so code in the same package can read these fields directly as well as
	 * through the accessors.
	 */
	boolean isNotesAvalible = false;
	boolean isFavAdded=false;
	Drawable ExhibitorImage = null;
	
	/**
	 * Kept apart from EEX_ImageFlag; each has its own getter and setter, and setting one does not
	 * change the other.
	 */
	private String ImageFlag = null;

	private String EEX_Category = null;
	String ImageDefFlag=null;
	private String BoothHeading=null;
	
	private String EEX_Products=null;
	
	
	
	public Drawable getExhibitorImage() {
		return ExhibitorImage;
	}

	public void setExhibitorImage(Drawable exhibitorImage) {
		ExhibitorImage = exhibitorImage;
	}

	/**
	 * Returns isNotesAvalible; the method name and field name differ, and this pair is the only
	 * way in from outside the package.
	 */
	public boolean isNotAvalible() {
		return isNotesAvalible;
	}

	public void setNotAvalible(boolean isNotAvalible) {
		this.isNotesAvalible = isNotAvalible;
	}

	public boolean isFavAdded() {
		return isFavAdded;
	}

	public void setFavAdded(boolean isFavAdded) {
		this.isFavAdded = isFavAdded;
	}

	public boolean isVisited() {
		return isVisited;
	}

	public void setVisited(boolean isVisited) {
		this.isVisited = isVisited;
	}

	public String getSEX_DisplayListImageFlag() {
		return SEX_DisplayListImageFlag;
	}

	public void setSEX_DisplayListImageFlag(String ListImageFlag) {
		this.SEX_DisplayListImageFlag = ListImageFlag;
	}

	public String getSEX_DisplayListDefaultImageFlag() {
		return SEX_DisplayListDefaultImageFlag;
	}

	public void setSEX_DisplayListDefaultImageFlag(
			String ListDefaultImageFlag) {
		this.SEX_DisplayListDefaultImageFlag = ListDefaultImageFlag;
	}

	public String getSEX_DisplayBoothFlag() {
		return SEX_DisplayBoothFlag;
	}

	public void setSEX_DisplayBoothFlag(String BoothFlag) {
		this.SEX_DisplayBoothFlag = BoothFlag;
	}

	public String getImageFlag() {
		return ImageFlag;
	}

	public String getImageDefFlag() {
		return ImageDefFlag;
	}

	public void setImageDefFlag(String imageDefFlag) {
		ImageDefFlag = imageDefFlag;
	}

	public void setImageFlag(String imageFlag) {
		ImageFlag = imageFlag;
	}

	public String getContactFlag() {
		return ContactFlag;
	}

	public void setContactFlag(String contactFlag) {
		ContactFlag = contactFlag;
	}

	public String getBoothId() {
		return BoothId;
	}

	public void setBoothId(String boothId) {
		BoothId = boothId;
	}

	public String getBoothHeading() {
		return BoothHeading;
	}

	public void setBoothHeading(String boothHeading) {
		BoothHeading = boothHeading;
	}

	public String getEEX_ClientEventKEY() {
		return EEX_ClientEventKEY;
	}

	public void setEEX_ClientEventKEY(String eEX_ClientEventKEY) {
		EEX_ClientEventKEY = eEX_ClientEventKEY;
	}

	public String getEEX_ImageFlag() {
		return EEX_ImageFlag;
	}

	public void setEEX_ImageFlag(String eEX_ImageFlag) {
		EEX_ImageFlag = eEX_ImageFlag;
	}

	public void setEET_DisplayName(String eET_DisplayName) {
		EET_DisplayName = eET_DisplayName;
	}

	public String getEET_DisplayName() {
		return this.EET_DisplayName;
	}





	public void setEEX_Image(String eEX_Image) {
		EEX_Image = eEX_Image;
	}

	public String getEEX_Image() {
		return this.EEX_Image;
	}

	public void setEEX_DisplayName(String eEX_DisplayName) {
		EEX_DisplayName = eEX_DisplayName;
	}

	public String getEEX_DisplayName() {
		return this.EEX_DisplayName;
	}

	public void setEEX_Phone(String eEX_Phone) {
		EEX_Phone = eEX_Phone;
	}

	public String getEEX_Phone() {
		return this.EEX_Phone;
	}

	public void setEEX_Email(String eEX_Email) {
		EEX_Email = eEX_Email;
	}

	public String getEEX_Email() {
		return this.EEX_Email;
	}

	public void setEEX_Description(String eEX_Description) {
		EEX_Description = eEX_Description;
	}

	public String getEEX_Description() {
		return this.EEX_Description;
	}

	public void setEET_ExhibitorTypeKEY(String eET_ExhibitorTypeKEY) {
		EET_ExhibitorTypeKEY = eET_ExhibitorTypeKEY;
	}
	public String getEET_ExhibitorTypeKEY() {
		return this.EET_ExhibitorTypeKEY;
	}





	public void setEEX_Products(String eEX_Products) {
		EEX_Products = eEX_Products;
	}

	public String getEEX_Products() {
		return this.EEX_Products;
	}





	/**
	 * Compares lowercased display names: "apple" against "Banana" compares "apple" with "banana"
	 * and returns a negative number. Both display names must be set, because a null name throws
	 * when toLowerCase is called on it.
	 */
	@Override
	public int compareTo(Exhibitors another) {
		return this.EEX_DisplayName.toLowerCase().compareTo(another.getEEX_DisplayName().toLowerCase());
	}

	/**
	 * Stores the value in EEX_Category, which is read back through getEEX_Catagory.
	 */
	public void setEEX_Catagory(String catagory) {
		EEX_Category = catagory;
	}
	public String getEEX_Catagory() {
		return this.EEX_Category;
	}

}
