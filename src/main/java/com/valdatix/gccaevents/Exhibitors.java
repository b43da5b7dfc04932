/*
 * Plain data holder for one exhibitor record: event and type keys, display text, contact details,
 * image and booth flags kept as strings, per-user state (visited, notes, favorite) and an optional
 * in-memory Drawable. Nearly every member is a getter or setter with no logic. Its natural order
 * compares display names case-insensitively, so lists of exhibitors can be sorted alphabetically.
 */
package com.valdatix.gccaevents;

import android.graphics.drawable.Drawable;

public class Exhibitors implements Comparable<Exhibitors> {
	/**
	 * Type name and type key of the exhibitor category, plus the event key this exhibitor belongs
	 * to.
	 */
	private String EET_DisplayName = null;
	private String EET_ExhibitorTypeKEY = null;
	private String EEX_ClientEventKEY = null;

	private String EEX_DisplayName = null;
	private String EEX_Phone = null;
	private String EEX_Email = null;
	private String EEX_Description = null;
	private String EEX_Image = null;
	private String EEX_ImageFlag = null;
	/**
	 * BoothId is paired with BoothHeading below; both are free text that callers set.
	 */
	private String BoothId=null;
	private String ContactFlag=null;
	/**
	 * The SEX_ flags are kept as raw strings; nothing here turns them into booleans.
	 */
	private String SEX_DisplayListImageFlag=null;
	private String SEX_DisplayListDefaultImageFlag=null;
	private String	SEX_DisplayBoothFlag=null;
	/**
	 * Per-user state, all false until a caller sets it.
	 */
	private boolean isVisited=false;
	/**
	 * Read and written through isNotAvalible and setNotAvalible.
	 */
	boolean isNotesAvalible=false;
	boolean isFavAdded=false;
	
	/**
	 * Held only in memory on this object; nothing here loads or saves it.
	 */
	Drawable ExhibitorImage=null;
	
	/**
	 * ImageFlag and ImageDefFlag are separate from EEX_ImageFlag and the SEX_ flags, and each has
	 * its own accessors.
	 */
	private String ImageFlag=null;
	
	
	private String EEX_Category =null;
	public Drawable getExhibitorImage() {
		return ExhibitorImage;
	}

	public void setExhibitorImage(Drawable exhibitorImage) {
		ExhibitorImage = exhibitorImage;
	}
 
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
	public void setSEX_DisplayListDefaultImageFlag(String ListDefaultImageFlag) {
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
	
	String ImageDefFlag=null;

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
		this.BoothId = boothId;
	}
	
	private String BoothHeading=null;
	public String getBoothHeading() {
		return BoothHeading;
	}

	public void setBoothHeading(String boothHeading) {
		BoothHeading = boothHeading;
	}
	
	
	
	private String EEX_Products = null;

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
		return EET_DisplayName;
	}

	public void setEEX_Image(String eEX_Image) {
		EEX_Image = eEX_Image;
	}

	public String getEEX_Image() {
		return EEX_Image;
	}

	public void setEEX_DisplayName(String eEX_DisplayName) {
		EEX_DisplayName = eEX_DisplayName;
	}

	public String getEEX_DisplayName() {
		return EEX_DisplayName;
	}

	public void setEEX_Phone(String eEX_Phone) {
		EEX_Phone = eEX_Phone;
	}

	public String getEEX_Phone() {
		return EEX_Phone;
	}

	public void setEEX_Email(String eEX_Email) {
		EEX_Email = eEX_Email;
	}

	public String getEEX_Email() {
		return EEX_Email;
	}

	public void setEEX_Description(String eEX_Description) {
		EEX_Description = eEX_Description;
	}

	public String getEEX_Description() {
		return EEX_Description;
	}

	public void setEET_ExhibitorTypeKEY(String eET_ExhibitorTypeKEY) {
		EET_ExhibitorTypeKEY= eET_ExhibitorTypeKEY;
	}

	public String getEET_ExhibitorTypeKEY() {
		return EET_ExhibitorTypeKEY;
	}

	public void setEEX_Products(String eEX_Products) {
		EEX_Products = eEX_Products;
	}

	public String getEEX_Products() {
		return EEX_Products;
	}

	/**
	 * Both names are lowercased in the default locale before comparing, so "apple" sorts before
	 * "Banana" ("apple" < "banana"). A null display name on either object throws
	 * NullPointerException.
	 */
	@Override
	public int compareTo(Exhibitors another) {
		return EEX_DisplayName.toLowerCase().compareTo(
				another.getEEX_DisplayName().toLowerCase());
	}

	/**
	 * The accessors are spelled Catagory while the field is EEX_Category, so callers must use the
	 * accessor names as written.
	 */
	public void setEEX_Catagory(String catagory) {
		EEX_Category=catagory;
	}

	
	public String getEEX_Catagory() {
		return EEX_Category;
	}

}
