/*
 * Frames outgoing payloads and unframes incoming ones. For type 3 a payload is Zlib-compressed,
 * 3DES-encrypted with DesKey and prefixed by a 16-byte header (getHead) or a 32-byte P2P header
 * (getP2PHead). preDataRecv reverses only the decrypt and decompress steps. initKey must run
 * before any type-3 call, because DesKey stays null until then. All header fields are
 * little-endian via IntToBytes and ShortToBytes, and BytesToShort, TwoBytesToInt and BytesToInt
 * read them back.
 */
package elvadex.lifecube.data;

import JalvaRa.My3DesAlgorithm;
import JalvaRa.Zlib;

import elvadex.lifecube.common.SingletonCommon;

public class DataProcess {

	/**
	 * Holds the 24-byte key shared by every send and receive call. Each initKey call replaces it
	 * for all later packets.
	 */
	private static byte[] DesKey;

	/**
	 * The header layout is: bytes 0 to 3 are '$', 'K', 'D' and 0 (vender[3] keeps its default), 4
	 * to 5 cmdtype, 6 to 7 proctype, 8 to 11 ciphertext length, 12 to 15 compressed length.
	 */
	public static byte[] getHead(short cmdtype, short proctype, int cipherlength, int gzlength) {
		byte[] head = new byte[16];
		// begin sign
		byte[] vender = new byte[4];
		vender[0] = '$';
		vender[1] = 'K';
		vender[2] = 'D';
		System.arraycopy(vender, 0, head, 0, 4);
		// cmdtype
		short cmd = cmdtype;
		System.arraycopy(ShortToBytes(cmd), 0, head, 4, 2);
		// proctype
		short type = proctype;
		System.arraycopy(ShortToBytes(type), 0, head, 6, 2);
		// ciphertextlen
		int length = cipherlength;
		System.arraycopy(IntToBytes(length), 0, head, 8, 4);
		// compressed length
		int ziplength = gzlength;
		System.arraycopy(IntToBytes(ziplength), 0, head, 12, 4);
		return head;
	}
	/**
	 * The first 16 bytes match getHead, except that byte 3 is 0x01. Then packnum, packno and two
	 * reserve ints follow at offsets 16, 20, 24 and 28.
	 */
	public static byte[] getP2PHead(short cmdtype, short proctype, int cipherlength, int gzlength, 
			int packnumlength, int packnolength, int reserve1length, int reserve2length) {
		byte[] head = new byte[32];
		// begin sign
		byte[] vender ={'$','K','D',0x01};
		System.arraycopy(vender, 0, head, 0, 4);
		// cmdtype
		short cmd = cmdtype;
		System.arraycopy(ShortToBytes(cmd), 0, head, 4, 2);
		// proctype
		short type = proctype;
		System.arraycopy(ShortToBytes(type), 0, head, 6, 2);
		// ciphertextlen
		int length = cipherlength;
		System.arraycopy(IntToBytes(length), 0, head, 8, 4);
		// compressed length
		int ziplength = gzlength;
		System.arraycopy(IntToBytes(ziplength), 0, head, 12, 4);
		//packnum
		int packnum = packnumlength;
		System.arraycopy(IntToBytes(packnum), 0, head, 16, 4);
		//packno
		int packno = packnolength;
		System.arraycopy(IntToBytes(packno), 0, head, 20, 4);
		//reserve1
		int reserve1 = reserve1length;
		System.arraycopy(IntToBytes(reserve1), 0, head, 24, 4);
		//reserve2
		int reserve2 = reserve2length;
		System.arraycopy(IntToBytes(reserve2), 0, head, 28, 4);
		return head;
	}
	/**
	 * @Title: preDataSend
	 * @Description: 数据发送前预加密 
	 */
	public static byte[] preDataSend(short cmd,short type,byte[] src) {
		// Only type 3 gets framed. Any other type prints a message and returns src unchanged with
		// no header. A null src gives null, and an Encrypt result of -1 also gives null.
		byte[] bs=null; 
		if (src != null) {
			if ( type == 3) {
				// Zlib压缩
				byte[] temp = Zlib.GzCompress(src);
				// The buffer leaves 8 bytes, one 3DES block, beyond the compressed length for the
				// encrypted output.
				byte[] cipher = new byte[temp.length+8];
				// 3DES加密
				int outlength = My3DesAlgorithm.Encrypt(temp, DesKey, cipher, temp.length);
				if (outlength != -1) {
					bs = new byte[outlength+16];
					// send head
					byte[] head = getHead(cmd, type, outlength, temp.length);
					// Example: 100 compressed bytes that Encrypt turns into 104 give a 120-byte
					// packet, with 104 at offset 8 and 100 at offset 12.
					System.arraycopy(head, 0, bs, 0, 16);
					// send data
					System.arraycopy(cipher, 0, bs, 16, outlength);
				}
			} else {
				System.out.println("-- DataProcess Type is error! --");
				bs=src;
			}
		}
		return bs;
	}
	/**
	 * @Title: preP2PDataSend
	 * @Description: P2P数据发送前预加密 
	 */
	public static byte[] preP2PDataSend(short cmd,short type,byte[] src) {
		// Same steps as preDataSend, but with the 32-byte P2P header, whose packnum, packno and
		// reserve fields are all 0.
		byte[] bs=null; 
		if (src != null) {
			if ( type == 3) {
				// Zlib压缩
				byte[] temp = Zlib.GzCompress(src);
				byte[] cipher = new byte[temp.length+8];
				// 3DES加密
				int outlength = My3DesAlgorithm.Encrypt(temp, DesKey, cipher, temp.length);
				if (outlength != -1) {
					bs = new byte[outlength+32];
					// send head
					byte[] head = getP2PHead(cmd, type, outlength, temp.length, 0, 0, 0, 0);
					System.arraycopy(head, 0, bs, 0, 32);
					// send data
					System.arraycopy(cipher, 0, bs, 32, outlength);
				}
			} else {
				System.out.println("-- DataProcess Type is error! --");
				bs=src;
			}
		}
		return bs;
	}
	
	
	/**
	 * @Title: preDataRecv
	 * @Description: 数据接收后进行解密
	 */
	public static byte[] preDataRecv(int type, byte[] src) {
		// All of src goes to Decrypt, so it must be the ciphertext without its header. Types 0, 1
		// and unknown types return src as it is, and a failed Decrypt returns null.
		byte[] bs = src;
		if ( src==null) {
			bs=null;
		} else if (type == 0){
			//无操作
		} else if (type == 1){
			//无操作
		} else if (type == 3) {
			// 3DES解密
			byte[] cipher = new byte[src.length+8];
			int outlength = My3DesAlgorithm.Decrypt(src, DesKey, cipher, src.length);
			if (outlength == -1) {
				bs=null;
			} else {
				byte[] temp = new byte[outlength];
				// Zlib解压缩
				System.arraycopy(cipher, 0, temp, 0, outlength);
				bs  = Zlib.GzUnCompress(temp);
			}
		} else {
			System.out.println("-- DataProcess Type is error! --");
		}
		return bs;
	}
	
	/**
	 * @Title: initKey   
	* @Description: 初始化密钥
	 */
	public static void initKey() {
		// The MD5 string's bytes must number at least 24, or arraycopy throws. Only the first 24
		// are kept, the size of a three-key 3DES key.
		byte[] key_temp = SingletonCommon.MD5(UserData.DES_KEY).getBytes();
		DesKey = new byte[24];
		System.arraycopy(key_temp, 0, DesKey, 0, 24);
	}
	
	/**
	 * Little-endian, so 300 becomes {0x2C, 0x01, 0, 0}.
	 */
	public static byte[] IntToBytes(int n) {
		byte[] b = new byte[4];
		b[0] = (byte) (n & 0xff);
		b[1] = (byte) (n >> 8 & 0xff);
		b[2] = (byte) (n >> 16 & 0xff);
		b[3] = (byte) (n >> 24);
		return b;
	}
	
	public static byte[] ShortToBytes(short n) {
		byte[] b = new byte[2];
		b[0] = (byte) (n & 0xff);
		b[1] = (byte) (n >> 8 & 0xff);
		return b;
	}
	
	/**
	 * A length other than 2 gives -1, which is also what {0xFF, 0xFF} decodes to.
	 */
	public static short BytesToShort(byte[] src) {
		if (src.length != 2) {
			return -1;
		}
		return (short) (src[0] &0xff | src[1] <<8);
	}
	
	/**
	 * Zero-fills the two high bytes, so the result is unsigned: {0xFF, 0xFF} gives 65535, where
	 * BytesToShort gives -1.
	 */
	public static int TwoBytesToInt(byte[] src) {
		if (src.length != 2) {
			return -1;
		}
		byte[] temp= new byte[4];
		temp[3] = 0;
		temp[2] = 0;
		temp[1] = src[1];
		temp[0] = src[0];
		return BytesToInt(temp);
	}
	
	/**
	 * Byte 2 is shifted left 24 and then right with >>> 8, so its sign bits drop off. This
	 * reverses IntToBytes: {0x2C, 0x01, 0, 0} gives 300.
	 */
	public static int BytesToInt(byte[] src) {
		if (src.length != 4) {
			return -1;
		}
		return (src[0] &0xff | src[1] <<8 &0xff00 | src[2] <<24 >>>8 | src[3] <<24);
	}
}
