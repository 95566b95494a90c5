/*
 * Models one phone contact for sorting and grouping. setName derives a full pinyin spelling and a
 * string of initials using pinyin4j, compareTo orders contacts by that full spelling, and addTel
 * stores normalised numbers grouped by a type key. Characters pinyin4j cannot convert become their
 * uppercase letter or #, and an empty name is spelled ~ so it sorts after letters. setName must
 * run before compareTo or getNameSpell, because nameSpell is set only there.
 */
package com.zallarix.lingai.module.find.model;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PhoneContact implements Comparable {
	
    
    /**
     * Holds the second entry from getPingYinSuoXie, one letter per name character, for example ZS
     * for 张三.
     */
    private String namePrefixLetter; //名字开头的字母   
    private String nameSpell; // 名字的全拼   
    private String name; // 名字  
      
    public String contactId = ""; //联系人的id  
    public String rawContactId = ""; //存储联系人唯一标示  
    private HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat(); //拼音格式辅助类    
    private boolean hasTelNumber = false;
    public boolean expanded = false; //是否被展开
    
    /**
     * Normalises a number in stages: it trims the text, drops spaces and hyphens, strips a leading
     * +86, then keeps only digits. For example, " +86 138-0000-0000 " becomes 13800000000. null
     * stays null, and input with no digits becomes an empty string.
     */
    private static String dealTelNum(String str) {
    	if (str == null) {
    		return null;
    	} else {
    		//去除字符串首尾中的空格
    		str = str.trim();
    		String tempStr = "";
    		//去除字符串中的-和空格
    		for (int i = 0; i < str.length(); i++) {
    			char c = str.charAt(i);
    			if (c != ' ' && c!= '-') {
    				tempStr += c;
    			}
    		}
    		str = tempStr;
    		//去除号码开头的+86
    		if (str.startsWith("+86")) {
    			str = str.substring(3);
    		}
    		tempStr = "";
    		//去除其他字符
    		for (int i = 0; i < str.length(); i++) {
    			char c = str.charAt(i);
    			if (c>='0' && c<='9') {
    				tempStr += c;
    			} 
    		}
    		
    		str = tempStr;
    	}
    	
    	return str;
    }
    
    //联系人的电话列表根据电话类型来聚类
    private Map telMap = new HashMap();  
    
    /**
     * TYPE_OTHER and every type not listed share the 其他 label.
     */
    public static String getPhoneType(int type) {
    	String typeStr = "";
        switch(type) {                
        	case Phone.TYPE_MOBILE:  
        		typeStr = "手机";  
        		break;    
        	case Phone.TYPE_HOME:     // 住宅电话  
        		typeStr = "家庭";     
        		break;  
        	case Phone.TYPE_WORK:     // 工作电话  
        		typeStr = "工作"; 
        		break;  
        	case Phone.TYPE_OTHER:  
        	default:   
        		typeStr = "其他"; 
        		break;  
        }
        return typeStr;
    }
    
    /** 
     * 添加一个手机号  
     * @param key 电话号码类型 
     * @param telNum 联系人号码 
     * @return 是否已添加过有效号码 
     */  
    public boolean addTel(String key, String telNum) {
    	// Numbers that normalise to null or empty text are ignored. Duplicates are kept, so adding
    	// the same number twice lists it twice. The result is sticky: once any valid number has
    	// been added it stays true, even when this call's number is rejected.
    	telNum = dealTelNum(telNum);
    	if (telNum!=null && !telNum.equals("")) {
    		ArrayList telList = (ArrayList) telMap.get(key);
    		if (telList == null) {
    			telList = new ArrayList();
    			telMap.put(key, telList);
    		}
    		telList.add(telNum);
    		hasTelNumber = true;
    	}
    	return hasTelNumber;
    }
    
    /** 
     * 根据 联系人的全拼来比较的 
     */  
    public int compareTo(PhoneContact another) {
        // Both contacts need nameSpell set by setName, and equal spellings compare as 0.
        return nameSpell.compareTo(another.nameSpell);
    }

	@Override
	public int compareTo(Object arg0) {
		// This bridges the raw Comparable interface, so an argument that is not a PhoneContact
		// throws ClassCastException.
		return this.compareTo((PhoneContact)arg0);
	}
    
    /** 
     * 获取一个汉字的全拼 
     */  
    public String getCharacterPinYin(char ch) {
    	//获取汉字的拼音  
    	format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        String[] pinyin = null;
		try {
			// With WITHOUT_TONE set just before this call, readings come back without tone digits,
			// for example zhang rather than zhang1. pinyin4j returns null for non-Chinese
			// characters, which then go to the letter checks.
			pinyin = PinyinHelper.toHanyuPinyinStringArray(ch, format);
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}
      
		//如果不能转化  
        if (pinyin == null ) {
        	//如果是英文字母
        	if ((ch>='A' && ch<='Z')) {
        		return ch + "";
        	}
        	// Lowercase letters are shifted to uppercase, so 'b' becomes B. Anything else, such as
        	// a digit or punctuation mark, becomes #.
        	if ((ch>='a' && ch<='z')) {
            	return (char)('A' + ch - 'a') + "";
            } else {
            	return "#";
            }
            
        } else {
        	// For a character with several readings, only the first is used, upper-cased, for
        	// example ZHANG.
        	return pinyin[0].toUpperCase();
        }
    }
    
    /** 
     * 获取一串字符串的拼音 
     * @param  str 
     * @return {全拼,简拼} 
     */  
    public String[] getPingYinSuoXie(String str) {
    	// For a null name both entries stay null. Otherwise each character adds its full pinyin to
    	// entry 0 and that pinyin's first letter to entry 1. For example, 张三 gives ZHANGSAN and
    	// ZS, and Bob gives BOB and BOB.
    	String[] result = new String[2];
    	if (str != null) {
    		str = str.trim();
    		result[0] = ""; //全拼  
    		result[1] = ""; //简拼  
    		for (int i = 0; i < str.length(); i++) {
    			String pinyin = getCharacterPinYin(str.charAt(i)).trim();
    			result[0] += pinyin;
    			// A space inside the name maps to #, so it adds # to both entries.
    			result[1] += pinyin.charAt(0);
    		}
    		if (result[0].equals("")) {
    			// Only an empty or blank name reaches this step. ~ sorts after every uppercase
    			// letter and after #.
    			result[0] = "~"; //让空的排到最后  
    		}
    	}
    	return result;
    }
    
    /** 
     * 获取字符串首字的拼音 
     * @param str 联系人名字 
     * @return 首字拼音的大写 
     */  
    public String getStringPinYin(String str) {
        // Returns the first character's pinyin upper-cased, for example ZHANG for 张三. str must be
        // non-empty because charAt(0) is read.
        StringBuilder sb = new StringBuilder();  
        String pinyin = getCharacterPinYin(str.charAt(0));
        if (pinyin == null) {
        	sb.append(str.charAt(0));
        } else {
        	sb.append(pinyin);
        }
        return sb.toString().toUpperCase();  
    }
    
    /**
     * Flattens all type groups into one new list. The order of the groups follows HashMap
     * iteration and is not fixed, while numbers within a group keep insertion order.
     */
    public ArrayList getTelList() {
    	ArrayList telList = new ArrayList();
    	for (Iterator iter = telMap.values().iterator(); iter.hasNext();) {
    		ArrayList tList = (ArrayList) iter.next();
    		telList.addAll(tList);
    	}
    	return telList;
    }
    
    //getter 和 setter
    public String getNamePrefixLetter() {
		return namePrefixLetter;
	}

    public String getName() {
    	return name;
    }
    
    public void setName(String name) {
    	this.name = name;
    	
    	// The name, nameSpell and namePrefixLetter stay consistent only when the name is changed
    	// through this setter, which recomputes both derived fields.
    	String[] pinyinSusXie = getPingYinSuoXie(name);
    	this.nameSpell = pinyinSusXie[0];
    	this.namePrefixLetter = pinyinSusXie[1];
    }

	public String getNameSpell() {
		return nameSpell;
	}

	/**
	 * Returns the live map, so changes made through it change this contact's numbers.
	 */
	public Map getTelMap() {
		return telMap;
	}
}
