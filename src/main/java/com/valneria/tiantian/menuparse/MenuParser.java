/*
 * Runs on its own thread, reads an XML stream with a pull parser and builds a CourseRoot tree:
 * grades, then each grade's menu items, their submenu items and their course id lists. Start tags
 * create objects or fill text fields, and end tags attach each finished child to its parent. Three
 * flags decide which object a course_id text belongs to. The version is saved to the "version"
 * preferences as soon as it is read, and after the document ends the whole CourseRoot is
 * serialized, Base64-encoded and committed under "info" in the "node" preferences.
 * findMenusByGrade reads the static courseRoot that run assigns at the root tag.
 */
package com.valneria.tiantian.menuparse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Xml;

import com.valneria.tiantian.menu.bean.ConfigItem;
import com.valneria.tiantian.menu.bean.CourseRoot;
import com.valneria.tiantian.menu.bean.Grade;
import com.valneria.tiantian.menu.bean.SectionItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MenuParser extends Thread{
	
	
	/**
	 * Each instance has its own parser; run gives it the input stream, so one instance parses one
	 * stream.
	 */
	XmlPullParser parser = Xml.newPullParser(); //得到pull解析器
	
	/**
	 * Static, so it is shared by all instances; a new list is made at each menu tag and filled at
	 * each column end tag.
	 */
	static List<ConfigItem> menus = null;
	
	
	/**
	 * Objects currently being built; start tags replace them and end tags hand them to their
	 * parents.
	 */
	List<Grade> grades = null;
	Grade currentGrade = null;
	ConfigItem currentColumn = null;
	List<SectionItem> subMenus = null;
	SectionItem currentSubColumn = null;
	List<String> courseIds = null;
	
	InputStream input;
	Context context;
	
	/**
	 * Static and created at the root tag; findMenusByGrade reads it, so it returns results only
	 * after a parse has reached that tag.
	 */
	static CourseRoot courseRoot;
	
	/**
	 * Nesting flags that route course_id text: column only, column and subcolumn, or column,
	 * subcolumn and courselist.
	 */
	boolean inColumn = false;
	boolean inSubColumn = false;	
	boolean inCourseList = false;
		
	public MenuParser(){
		super();
	}
	
    /**
     * Both arguments are needed before start: run reads input and uses context for both preference
     * writes.
     */
    public MenuParser(InputStream input,Context context) {
		super();
		this.input = input;
		this.context = context;
	}
    
    /**
     * Returns the menus of the first grade whose name equals the argument (case-sensitive), or
     * null when there is no match or no grade list; grade must be non-null because equals is
     * called on it.
     */
    public static List<ConfigItem> findMenusByGrade(String grade){
		List<Grade> grades = courseRoot.getGrades();
		if(grades != null){
			for(Grade g : grades){
				if(grade.equals(g.getName())){
					return g.getMenus();
				}
			}
		}
    	
		return null;
		
	}

	/**
     * 保存版本信息
     * @param version
     */
	public void saveVersion(String version){
		
		// Stored in the "version" file under key versionNumber; commit writes synchronously and
		// its boolean result is ignored.
		SharedPreferences sharedPreferences = context.getSharedPreferences("version",
				Context.MODE_APPEND);
		// 实例化SharedPreferences.Editor对象
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// 用putString的方法保存数据
		editor.putString("versionNumber", version);
		// 提交当前数据
		editor.commit();
		
	}
	
	/**
	 * Used only after parsing, to store the serialized tree.
	 */
	SharedPreferences nodePrefs;
	ByteArrayOutputStream buffer;
	ObjectOutputStream outs;
	String infoBase64;
	SharedPreferences.Editor editor;
	@SuppressLint("NewApi")
	@Override
	public void run() {
		super.run();
		try {
			parser.setInput(input, "utf-8");//设置需要解析的xml数据
			
			int eventType = parser.getEventType();//第一个是开始文档
			// Each pass handles one event, and parser.next() at the bottom of the loop moves to
			// the next one.
			while(XmlPullParser.END_DOCUMENT!=eventType){
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					
					break;
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if(name.equals("root")){   // 解析到根节点
						courseRoot = new CourseRoot();
					}
					else if(name.equals("lastmodify")){   //最后修改时间
						// nextText returns the element's text and stops on its end tag, which
						// next() then skips, so text-only elements never reach the END_TAG branch.
						courseRoot.setLastModify(parser.nextText());
						
						System.out.println("最后修改时间:"+courseRoot.getLastModify());
					}
					else if(name.equals("currentversion")){   //当前版本
						courseRoot.setVersion(parser.nextText());
						
						// Saved during parsing, so the version stays stored even if a later part
						// of the document fails.
						saveVersion(courseRoot.getVersion());
						
						System.out.println("最后修改时间:"+courseRoot.getVersion());
					}
					else if(name.equals("gradelist")){ //解析到年级列表
						grades = new ArrayList<Grade>();
					}
					else if(name.equals("grade")){  //解析大的分类名,如1年级
						currentGrade = new Grade();
					}
					else if(name.equals("name")){
						currentGrade.setName(parser.nextText());
						System.out.println("年级名:"+currentGrade.getName());
					}else if(name.equals("menu")){ //解析菜单
						menus = new ArrayList<ConfigItem>();
					}else if(name.equals("column")){  //一级菜单项
						inColumn=true;
						currentColumn = new ConfigItem();
					} 
					else if(name.equals("col_name")){
						currentColumn.setName(parser.nextText());
					System.out.println("一级选项名:"+currentColumn.getName());}
					else if(name.equals("col_type")){
						currentColumn.setType(parser.nextText());
						System.out.println("一级选项类型:"+currentColumn.getType());
					}else if(name.equals("submenu")){  //解析子菜单
						subMenus = new ArrayList<SectionItem>();
					}
					else if(name.equals("subcolumn")){  //子栏目
						inSubColumn=true;
						currentSubColumn = new SectionItem();
					}
					else if(name.equals("sub_col_name")){
						currentSubColumn.setName(parser.nextText());
						System.out.println("子栏目名:"+currentSubColumn.getName());
					}
					else if(name.equals("course_id")){  //课程id
						// For example, course_id inside column only sets the column's id; inside
						// column and subcolumn it sets the sub-item's id; inside a courselist
						// within both it is appended to courseIds. Any other mix matches no branch
						// and is ignored.
						if(inColumn&&!inSubColumn&&!inCourseList){
							currentColumn.setCourseId(parser.nextText());
							System.out.println("一级选项ID:"+currentColumn.getCourseId());
						}else if(inColumn&&inSubColumn&&!inCourseList){
							currentSubColumn.setCourseId(parser.nextText());
							System.out.println("二级选项ID:"+currentSubColumn.getCourseId());
						}
						else if(inColumn&&inSubColumn&&inCourseList){
							courseIds.add(parser.nextText());
						}
					}
					else if(name.equals("courselist")){ //解析课程列表
						inCourseList=true;
					    // A fresh list for each courselist, so ids from one sub-item do not carry
					    // over to the next.
					    courseIds = new ArrayList<String>();
					}
					break;
				case XmlPullParser.END_TAG:
					String endName = parser.getName();
					// End tags attach children bottom-up: courselist ids to the sub-item,
					// subcolumn to subMenus, submenu to the column, column to menus, menu to the
					// grade, grade to grades, and gradelist to the root.
					if(endName.equals("column")) { 
						inColumn = false;
						menus.add(currentColumn);
					}else if(endName.equals("subcolumn")) { 
						inSubColumn = false;
						
						subMenus.add(currentSubColumn);
					}else if(endName.equals("courselist")) { //解析到结束括号
						inCourseList = false;
						currentSubColumn.setCourseIds(courseIds);
					}else if(endName.equals("gradelist")) { //解析到结束括号
						courseRoot.setGrades(grades);
					}else if(endName.equals("submenu")) { //解析到结束括号
						currentColumn.setSubMenus(subMenus);
						
					}else if(endName.equals("menu")) {  //解析到菜单
						currentGrade.setMenus(menus);
					}else if(endName.equals("grade")) {  //解析到年级结束标签
						grades.add(currentGrade);
					}
				case XmlPullParser.CDSECT:
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
			
			// Reached only after END_DOCUMENT; any exception above skips this storing step.
			nodePrefs = context.getSharedPreferences("node",Context.MODE_PRIVATE);
			buffer = new ByteArrayOutputStream();  
			outs = new ObjectOutputStream(buffer);
			// Java serialization needs CourseRoot and every object it holds to be Serializable;
			// otherwise NotSerializableException, an IOException, is caught below and nothing is
			// stored.
			outs.writeObject(courseRoot);//转化成可存储于SharedPreferences的字符串  
			// To read it back, decode it with Base64 and read it with an ObjectInputStream.
			infoBase64 = new String(Base64.encode(buffer.toByteArray(), Base64.DEFAULT));  //记录root节点
			editor = nodePrefs.edit();
			editor.putString("info",infoBase64);
			editor.commit();
			
		} catch (XmlPullParserException e) {
			
			// Errors are only printed, so the caller learns of nothing; the version may already be
			// saved.
			e.printStackTrace();
		} catch (IOException e) {
			
			e.printStackTrace();
		}
	}
	/*步骤
    1.得到XmlPull解析器
    2.指定解析的xml文件
    3.得到事件类型
    4.通过循环获取标签名
    5.判断结束
	*/
    
}
