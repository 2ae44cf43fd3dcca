/*
 * Holds one course as a Serializable bean: its identity, names, descriptions, icon paths, prices,
 * several integer flags and the list of PublicResources it contains. Values come in through the
 * full constructor or the setters and are read back unchanged through the getters, with no checks
 * or conversions.
 */
package com.valneria.tiantian.player;

import java.io.Serializable;
import java.util.List;

public class CoursesFormat implements Serializable {
	int cId;
	String cName;
	String teacher;
	/**
	 * resCount is stored separately and is neither derived from nor checked against the size of
	 * resources.
	 */
	int resCount;
	String littleIcon;
	/**
	 * bookMarked, schooluse, recmendCourse, isbuy, isNewCourse and isYearCourse are plain ints;
	 * nothing here limits them to 0 and 1.
	 */
	int bookMarked;
	String sName;
	String gName;
	String largeIcon;
	String smallIcon;
	String cDesc;
	String tDesc;
	/**
	 * Both prices are doubles with no rounding or currency handling, and nothing here requires
	 * promotionPrice to be below originalPrice.
	 */
	double originalPrice;
	double promotionPrice;
	String productId;
	int schooluse;
	int recmendCourse;
	/**
	 * The list reference is stored and returned as is, so changes made through getResources show
	 * up in this object and in the caller's list.
	 */
	List<PublicResources> resources;
	int isbuy;
	int isNewCourse;
	int isYearCourse;
	
	/**
	 * Leaves every reference field null and every number 0 until the setters run.
	 */
	public CoursesFormat() {
		super();
	}

	

	/**
	 * Arguments are positional and many share a type, so sName must come before gName and
	 * largeIcon before smallIcon; swapping two same-typed arguments still compiles.
	 */
	public CoursesFormat(int cId, String cName, String teacher, int resCount,
			String littleIcon, int bookMarked, String sName,String gName, String largeIcon,
			String smallIcon, String cDesc, String tDesc,
			double originalPrice, double promotionPrice, String productId,
			int schooluse, int recmendCourse, List<PublicResources> resources,
			int isbuy, int isNewCourse, int isYearCourse) {
		super();
		this.cId = cId;
		this.cName = cName;
		this.teacher = teacher;
		this.resCount = resCount;
		this.littleIcon = littleIcon;
		this.bookMarked = bookMarked;
		this.sName = sName;
		this.gName = gName;
		this.largeIcon = largeIcon;
		this.smallIcon = smallIcon;
		this.cDesc = cDesc;
		this.tDesc = tDesc;
		this.originalPrice = originalPrice;
		this.promotionPrice = promotionPrice;
		this.productId = productId;
		this.schooluse = schooluse;
		this.recmendCourse = recmendCourse;
		this.resources = resources;
		this.isbuy = isbuy;
		this.isNewCourse = isNewCourse;
		this.isYearCourse = isYearCourse;
	}
	
	public int getBookMarked() {
		return bookMarked;
	}

	public int getIsbuy() {
		return isbuy;
	}

	public String getLargeIcon() {
		return largeIcon;
	}

	public String getLittleIcon() {
		return littleIcon;
	}

	/**
	 * Getter and setter names drop the is prefix: getNewCourse and setNewCourse work on
	 * isNewCourse, getYearCourse and setYearCourse on isYearCourse.
	 */
	public int getNewCourse() {
		return isNewCourse;
	}

	public double getOriginalPrice() {
		return originalPrice;
	}

	public String getProductId() {
		return productId;
	}

	public double getPromotionPrice() {
		return promotionPrice;
	}

	public int getRecmendCourse() {
		return recmendCourse;
	}

	public int getResCount() {
		return resCount;
	}

	public List<PublicResources> getResources() {
		return resources;
	}

	public int getSchooluse() {
		return schooluse;
	}

	public String getSmallIcon() {
		return smallIcon;
	}

	public String getTeacher() {
		return teacher;
	}

	public int getYearCourse() {
		return isYearCourse;
	}

	/**
	 * Accessors for fields with a one-letter prefix keep that letter lowercase after get or set,
	 * as in getcName and settDesc.
	 */
	public String getcDesc() {
		return cDesc;
	}

	public int getcId() {
		return cId;
	}

	public String getcName() {
		return cName;
	}
	
	public String getgName(){
		return gName;
	}
	public String getsName(){
		return sName;
	}

	public String gettDesc() {
		return tDesc;
	}

	/**
	 * Setters accept any value, including null strings and negative numbers.
	 */
	public void setBookMarked(int bookMarked) {
		this.bookMarked = bookMarked;
	}

	public void setIsbuy(int isbuy) {
		this.isbuy = isbuy;
	}

	public void setLargeIcon(String largeIcon) {
		this.largeIcon = largeIcon;
	}

	public void setLittleIcon(String littleIcon) {
		this.littleIcon = littleIcon;
	}

	public void setNewCourse(int isNewCourse) {
		this.isNewCourse = isNewCourse;
	}

	public void setOriginalPrice(double originalPrice) {
		this.originalPrice = originalPrice;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setPromotionPrice(double promotionPrice) {
		this.promotionPrice = promotionPrice;
	}

	public void setRecmendCourse(int recmendCourse) {
		this.recmendCourse = recmendCourse;
	}

	public void setResCount(int resCount) {
		this.resCount = resCount;
	}

	public void setResources(List<PublicResources> resources) {
		this.resources = resources;
	}
 
	public void setSchooluse(int schooluse) {
		this.schooluse = schooluse;
	}

	public void setSmallIcon(String smallIcon) {
		this.smallIcon = smallIcon;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	public void setYearCourse(int isYearCourse) {
		this.isYearCourse = isYearCourse;
	}

	public void setcDesc(String cDesc) {
		this.cDesc = cDesc;
	}

	public void setcId(int cId) {
		this.cId = cId;
	}

	public void setcName(String cName) {
		this.cName = cName;
	}
	
	public void setgName(String gName){
		this.gName = gName;
	}
    public void setsName(String sName){
    	this.sName = sName;
    }
	
	public void settDesc(String tDesc) {
		this.tDesc = tDesc;
	}
}
