/*
 * Holds a fixed array of calling-code strings and a list of country names in the same order. A
 * position chosen in one list gives the matching entry at the same position in the other.
 */
package elvadex.lifecube.common;

import java.util.ArrayList;
import java.util.List;

public class CountryCode {
	
	/**
	 * Static fields initialize in declaration order, so these must stay above mCountryCodeArray,
	 * which reads them.
	 */
	private static String China = "86";
	private static String Macao = "853";
	private static String Hongkong = "852";
	private static String Taiwan = "886";
	private static String Russia = "007";
	private static String Germany = "49";
	private static String UK = "44";
	private static String France = "33";
	private static String USA = "001";
	private static String Canada = "1";
	private static String Japan = "81";
	private static String India = "91";
	private static String Iran = "98";
	private static String Brazil = "55";
	private static String Malaysia = "60";  // 马来西亚
	private static String Indonesia = "62"; // 印度尼西亚
	private static String Kampuchea = "855";// 柬埔寨
	private static String Laos = "856";     // 老挝
	private static String Burma = "95";     // 缅甸
	private static String Philippines = "63";// 菲律宾
	private static String NewZealand = "64";// 新西兰
	private static String Singapore = "65"; // 新加坡
	private static String Thailand = "66";  // 泰国
	private static String Ecuador = "593";  // 厄瓜多尔
	private static String Peru = "51";      // 秘鲁
	private static String Chile = "56";     // 智利
	private static String Colombia = "57";  // 哥伦比亚
	private static String Argentina = "54"; // 阿根廷
	private static String Vietnam = "84";   // 越南
	private static String Australia = "61"; // 澳大利亚
		
	/**
	 * Returns the shared array itself, so a caller that writes into it changes the codes every
	 * later caller sees.
	 */
	public static String[] getCountryCodeArray() {
		return mCountryCodeArray;
	}

	/**
	 * Holds 30 entries at the same positions as getCountryNameList; e.g. index 8 is USA in both,
	 * giving 001.
	 */
	private static final String[] mCountryCodeArray = {
			
		China,
		Macao,
		Hongkong,
		Taiwan,
		Russia,
		Germany,
		UK,
		France,
		USA,
		Canada,	
		Japan,
		India,	
		Iran,	
		Brazil,	
		Malaysia,
		Indonesia,
		Kampuchea,
		Laos,
		Burma,
		Philippines,
		NewZealand,
		Singapore,
		Thailand,
		Ecuador,
		Peru,
		Chile,
		Colombia,
		Argentina,	
		Vietnam,	
		Australia,
		};
	
	/**
	 * Builds a new list on each call, so callers may change it freely; its order must stay in step
	 * with mCountryCodeArray when either one is edited.
	 */
	public static List<String> getCountryNameList(){
		
		List<String> mCountrylist = new ArrayList<String>();

		mCountrylist.add("China");
		mCountrylist.add("Macao");
		mCountrylist.add("Hongkong");
		mCountrylist.add("Taiwan");
		mCountrylist.add("Russia");
		mCountrylist.add("Germany");
		mCountrylist.add("UK");
		mCountrylist.add("France");
		mCountrylist.add("USA");
		mCountrylist.add("Canada");
		mCountrylist.add("Japan");
		mCountrylist.add("India");
		mCountrylist.add("Iran");
		mCountrylist.add("Brazil");
		
		mCountrylist.add("Malaysia");
		mCountrylist.add("Indonesia");
		mCountrylist.add("Kampuchea");
		mCountrylist.add("Laos");
		mCountrylist.add("Burma");
		mCountrylist.add("Philippines");
		mCountrylist.add("NewZealand");
		mCountrylist.add("Singapore");
		mCountrylist.add("Thailand");
		
		mCountrylist.add("Ecuador");
		mCountrylist.add("Peru");
		mCountrylist.add("Chile");
		mCountrylist.add("Colombia");
		mCountrylist.add("Argentina");
		mCountrylist.add("Vietnam");
		mCountrylist.add("Australia");	
		
		return mCountrylist;
	}
		
}
