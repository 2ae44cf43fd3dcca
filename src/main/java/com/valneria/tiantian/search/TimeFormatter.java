/*
 * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into a short label by comparing it with the device
 * clock. Today gives minutes or hours ago, the previous calendar day gives the yesterday label,
 * earlier dates this year give month-day, and other years give the full date. Input that cannot be
 * parsed prints the error and returns an empty string.
 */
package com.valneria.tiantian.search;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeFormatter {
	
	public static String formatRelativeTime(String beforeTime){									
		
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String result="";
		try {
			//服务器的时间
			Date formatBeforeTime = format.parse(beforeTime);
			
			//终端当前时间
			Date now = new Date();
			
			long serverTime = formatBeforeTime.getTime();
			System.out.println("服务器时间--->"+serverTime);
			long clientCurrentTime = now.getTime();
			System.out.println("当前时间--->"+clientCurrentTime);
			
			//计算时间差
			long intervalTime = clientCurrentTime - serverTime;					
			System.out.println("间隔---->" + intervalTime);
			
			//时间格式化
			SimpleDateFormat formatSS = new SimpleDateFormat("yyyy-MM-dd");						
			String beforeSS = formatSS.format(formatBeforeTime);								
			String SS = formatSS.format(now);
			Calendar yesterday = Calendar.getInstance();
			yesterday.setTime(now);
			yesterday.add(Calendar.DATE, -1);
			SimpleDateFormat formatYYYY = new SimpleDateFormat("yyyy");						
			String beforeYYYY = formatYYYY.format(formatBeforeTime);						
			String YYYY = formatYYYY.format(now);
			
			//设置时间
			//是不是今天？
			if(beforeSS.equals(SS)){//是
				
				// Example: a time 90 seconds ago gives 90000 ms, so m is 1 and the label is
				// "1分钟之前". Anything under 60000 ms gives m = 0, so the label becomes "刚刚".
				if(intervalTime >= 0 && intervalTime < (1000 * 60 * 60)){/*1小时以内*/
					
					int m = (int) (intervalTime/(1000 * 60)); 
					result = m + "分钟之前";
					if((intervalTime/(1000 * 60))==0){
						result = "刚刚";
					}
				}else if(intervalTime >= (1000 * 60 * 60) && intervalTime < (1000 * 60 * 60 * 24)){/*1小时~24小时*/
					
					int h = (int) (intervalTime/(1000 * 60 * 60)); 
					result = h + "小时之前";
				}
			}else{/*不是今天 判断是不是昨天*/				
				
				// This compares calendar dates, not elapsed time. A time of 23:59 the previous
				// day, viewed at 00:01, is labeled yesterday rather than in minutes.
				if(beforeSS.equals(formatSS.format(yesterday.getTime()))){/*昨天*/
					
					result = "昨天";	
					
				}else{/*不是昨天 判断是不是今年*/
					
					// Future dates outside today also reach this check, and within the current
					// year they are shown as month-day.
					if(beforeYYYY.equals(YYYY)){/*是当年*/
						
						SimpleDateFormat formatSS2 = new SimpleDateFormat("MM-dd");	
						String beforeSS2 = formatSS2.format(formatBeforeTime);	
						result = beforeSS2;
						
					}else{/*不是当年跨年*/
						
						SimpleDateFormat formatSS2 = new SimpleDateFormat("yyyy-MM-dd");	
						String beforeSS2 = formatSS2.format(formatBeforeTime);	
						result = beforeSS2;
					}					
				}
			}			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return result;
	}
}
