/*
 * Builds a signed query URL, fetches a text reply from it over HTTP, and flattens an XML reply
 * into a map. A caller builds the URL with getUrlAdds, passes it to getServerFeedback, then hands
 * the returned text to parse. All three methods are static and keep no state between calls.
 * Failures come back as null rather than as exceptions.
 */
package elvadex.lifecube.protocol;

import elvadex.lifecube.common.SingletonCommon;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LoginCategory {
	/**
	 * Three constant strings mixed into the two hashes in getUrlAdds.
	 */
	private static final String strKey1="<KEY_PART_1>";
	private static final String strKey2="<KEY_PART_2>";
	private static final String strKey3="<KEY_PART_3>";

	public static String getServerFeedback(String urlString) {
		 
		 URL url = null;
		 URLConnection conn = null;
		 BufferedReader br = null;
		 String line = null;
		 StringBuilder sb = new StringBuilder();
	        try {
	        	url = new URL(urlString);
	        	conn = url.openConnection();
	        	System.out.println("URLConnection");
	        	br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
	        	System.out.println("BufferedReader");
	        	while((line = br.readLine()) != null){
	        		// Every line, including the last, gets a trailing newline, so a non-empty
	        		// reply always ends in a newline.
	        		sb.append(line + "\n");
	        	}
	        } catch (MalformedURLException e) {
	        	System.out.println("--ERROR:Cannot connect to URL!--" + urlString);
	        	e.printStackTrace();
	        	// Returns null on failure, so callers must check the result before passing it to
	        	// parse.
	        	return null;
	        } catch (IOException e) {
	        	System.out.println("--ERROR:Connect to URL failed!--" + urlString);
	        	e.printStackTrace();
	        	return null;
	        }
	        return sb.toString();
	}
	
	public static Map<String ,String> parse(String protocolXML){
		Map<String ,String> parsedResult = null;
		try{
        SAXParserFactory saxfac=SAXParserFactory.newInstance();
        SAXParser saxparser = saxfac.newSAXParser();
        TestSAX tsax=new TestSAX();
        // The handler fills its map as the parser reports text and element ends.
        saxparser.parse(new InputSource(new StringReader(protocolXML)), tsax);
        parsedResult = tsax.suer;
		}catch(Exception e){
			// Any failure, including a null input string or malformed XML, is printed and returns
			// null instead of a partial map.
			System.out.println("--Error: XML parse:" + e);
		}
        return parsedResult;
	}

    public static String getUrlAdds(String user, int server){
    	// substring(2,12) keeps 10 characters of the first hash string and throws if that string
    	// is shorter than 12.
    	String part = SingletonCommon.MD5(strKey1+user+strKey2).substring(2,12);
    	// substring(0,32) throws unless the second hash string has at least 32 characters.
    	String sign = SingletonCommon.MD5(part+strKey3).substring(0,32);
    	// server is spliced into the host name, so each number gives a different host; user and
    	// sign are appended to the query as raw text.
    	String Head = "http://www.host"+server+".example/kd/api_get.php?type=domain";
    	String User = "&user="+user;
    	String Pwd = "&pass="+sign;
    	return Head+User+Pwd;
    }

    public static class TestSAX extends DefaultHandler {
        /**
         * Holds the text gathered since the last element end; it is created anew in startDocument
         * for each parse.
         */
        private StringBuffer buf;
        private String str;
        /**
         * Keyed by qualified element name and kept sorted by the TreeMap; when an element name
         * repeats, only its last value remains.
         */
        private Map<String, String> suer=new TreeMap<String ,String>();
        /**
         * 接收文档的开始的通知
         */
        public void startDocument() throws SAXException {
            buf = new StringBuffer();
        }

        /**
         * 接收文档结尾的通知
         */
        public void endDocument() throws SAXException {
        	
        }

        /**
         * 外部实体一律解析为空内容
         */
        public InputSource resolveEntity(String publicId, String systemId) {
            return new InputSource(new StringReader(""));
        }

        /**
         * 接收元素结尾的通知
         * namespaceURI 元素的命名空间 localName 元素的本地名称(不带前缀) fullName 元素的限定名(带前缀)
         */
        public void endElement(String namespaceURI, String localName,
                               String fullName) throws SAXException {

            str = buf.toString();
            // buf is cleared only at element ends, so text goes to whichever element closes next.
            // For <a>pre<b>x</b></a>, b gets "prex" and a gets the empty string.
            suer.put(fullName, str);
            buf.delete(0, buf.length());
        }

        /**
         * ch 字符数组 start 元素内容的开始位置 length 元素内容的长度
         */
        public void characters(char[] chars, int start, int length) throws SAXException {
        	// SAX may split one run of text across several calls, and appending keeps the pieces
        	// together.
        	buf.append(chars, start, length);
        }
    }
}
