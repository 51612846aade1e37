/*
 * Builds and parses the packets of an MD5 challenge–response exchange. extractCHAPPacket reads a
 * challenge packet and stores its session id and challenge value in instance fields.
 * formChapPacket then hashes that challenge with a password through computeMD5, packs the code,
 * id, length and digest into a 21-byte response, and base64-encodes it with encode and
 * getBinaryBytes. Because the two methods share these fields, extractCHAPPacket must run before
 * formChapPacket on the same instance.
 */
package utilities;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CMd5Chap 
{
	/**
	 * Splits a value by 255, not 256: for 21, HI_BYTE gives 0 and LO_BYTE gives 21, and
	 * FORM_WORD_FROM_BYTES rebuilds it as ms*255+ls.
	 */
	public static byte LO_BYTE(int w)
	{
		return (byte)(w % 255);
	}
	public static byte HI_BYTE(int w)
	{
		return (byte)(w/255);
	}
	public static int FORM_WORD_FROM_BYTES(byte ms, byte ls)
	{
		return ms * 255 + ls;
	}	byte[] chapPacket = new byte[MD5CHAP_RESPONSE_PACKET_LENGTH];
	/**
	 * Written by extractCHAPPacket and read by formChapPacket, which echoes the id and hashes the
	 * challenge.
	 */
	byte  sessionID = 0;String PRNGChallange;
	
	
	public static byte MD5CHAP_CHALLENGE				= 1;
	public static byte MD5CHAP_RESPONSE					= 2;
	public static byte MD5CHAP_SUCCESS					= 3;
	public static byte MD5CHAP_FAILURE					= 4;
	public static byte MD5CHAP_CODE_OCTECT_LENGTH		= 1;
	public static byte MD5CHAP_SESSION_ID_OCTECT_LENGTH = 1;
	public static byte MD5CHAP_PACKET_SIZE_OCTECT_LENGTH= 2	;
	public static byte MD5CHAP_VALUE_SIZE_OCTECT_LENGTH = 1;
	public static byte MD5CHAP_CHALLENGE_OCTECT_LENGTH = 8;
	public static byte MD5CHAP_RESPONSE_OCTECT_LENGTH = 16;
	public static byte MD5CHAP_SUCCESS_FAILURE_OCTECT_LENGTH = 0;

	/**
	 * Sums to 1+1+2+1+8 = 13 bytes; the response below is 1+1+2+1+16 = 21 and success/failure is
	 * 5.
	 */
	public static byte MD5CHAP_CHALLENGE_PACKET_LENGTH = (byte)(MD5CHAP_CODE_OCTECT_LENGTH + 
					MD5CHAP_SESSION_ID_OCTECT_LENGTH +MD5CHAP_PACKET_SIZE_OCTECT_LENGTH+
					MD5CHAP_VALUE_SIZE_OCTECT_LENGTH + MD5CHAP_CHALLENGE_OCTECT_LENGTH );
	public static byte MD5CHAP_RESPONSE_PACKET_LENGTH = (byte) (MD5CHAP_CODE_OCTECT_LENGTH +
	MD5CHAP_SESSION_ID_OCTECT_LENGTH+ MD5CHAP_PACKET_SIZE_OCTECT_LENGTH +
	MD5CHAP_VALUE_SIZE_OCTECT_LENGTH + MD5CHAP_RESPONSE_OCTECT_LENGTH )	;
	public static byte MD5CHAP_SUCCESS_FAILURE_PACKET_LENGTH = (byte)(MD5CHAP_CODE_OCTECT_LENGTH + 
	MD5CHAP_SESSION_ID_OCTECT_LENGTH + MD5CHAP_PACKET_SIZE_OCTECT_LENGTH+
	MD5CHAP_VALUE_SIZE_OCTECT_LENGTH);

	// hidden constructor
	CMd5Chap()
	{
	}

	/**
	* Forms the base64-encoded CHAP response packet from the stored challenge and the password.
	* @param password This is hashed together with the challenge and sent back to the server
	* @return the encoded response packet, or null if MD5 is not available
	*/
	public String formChapPacket(String password)
	{
		// Sized to the 21-byte response, so the five header bytes plus the 16-byte MD5 digest fill
		// it exactly.
		byte[] XOR1 = new byte[MD5CHAP_RESPONSE_PACKET_LENGTH];
		byte[] temp = null;
		int index = 0;

		// add code
		XOR1[index++] = MD5CHAP_RESPONSE;

		// add id
		XOR1[index++] = sessionID ;
	
		// add total length
		XOR1[index++] = HI_BYTE(MD5CHAP_RESPONSE_PACKET_LENGTH);
		XOR1[index++] =LO_BYTE(MD5CHAP_RESPONSE_PACKET_LENGTH);

		//add code size
		XOR1[index++] = MD5CHAP_RESPONSE_OCTECT_LENGTH;
		// The challenge text comes first, then the password; a null digest means MD5 is
		// unavailable and abandons the packet.
		temp = computeMD5((PRNGChallange + password).getBytes());
		if(temp ==null){return null;}
		for(int i=0; i<temp.length;i++)
		{
			XOR1[index++] = temp[i];
		}

		// The 21 bytes make seven full triplets, so the result is 28 base64 characters with no
		// padding.
		return new String(encode(XOR1));
	}

	public boolean extractCHAPPacket(String chapPacket)
	{
		int index =0;
		byte[] byteChapPacket = chapPacket.getBytes();
		int headerLength = MD5CHAP_CODE_OCTECT_LENGTH + MD5CHAP_SESSION_ID_OCTECT_LENGTH +
				MD5CHAP_PACKET_SIZE_OCTECT_LENGTH + MD5CHAP_VALUE_SIZE_OCTECT_LENGTH;
		// A packet shorter than the five header bytes is refused before any field is read.
		if(byteChapPacket.length < headerLength)
		{
			return false;
		}

		byte codeSize =0;
		byte code=0;

		code			= byteChapPacket[index++];
		sessionID  = byteChapPacket[index++];

		FORM_WORD_FROM_BYTES( byteChapPacket[index++] ,byteChapPacket[index++]);
		codeSize = byteChapPacket[index++];
		// A byte above 127 reads as negative, so sizes outside 0..127, or longer than the bytes
		// left after the header, are refused; for a 13-byte challenge with size 8, exactly 8 bytes
		// remain.
		if(codeSize < 0 || codeSize > byteChapPacket.length - index)
		{
			return false;
		}
		byte[] val = new byte[codeSize];
		for(int i=0;i< codeSize; i++)
		{
			val[i] = byteChapPacket[index++];
		}
		// Decoded with the platform charset, then turned back into bytes with getBytes when
		// formChapPacket hashes it.
		PRNGChallange = new String(val);
		return true;
	}


	/**
	*  Converts a byte to two lowercase hex digits.
	*
	* @param x the byte to convert
	* @return the two-character hex string
	*/
	private static String hexDigit(byte x)
	{
		StringBuffer buf = new StringBuffer();
		char c;
		c= (char)((x >> 4) & 0x0f);
		if (c> 9)
		{c = (char) (c-10 + 'a');}
		else
		{c = (char) (c+'0');
		}
		buf.append(c);
		c= (char) (x & 0x0f);
		if (c>9)
		{c = (char) (c-10 + 'a');}		
		else{c = (char) (c + '0');}
		buf.append(c);
		return buf.toString();
	} // hexDigit
  
	/**
	* Perform MD5 hash operation..
	*
	* @param b
	*            the bytes to hash.
	* @return the digest, or null if MD5 is not available.
	*/
 
	private byte[] computeMD5( byte[] b)
	{
		MessageDigest md = null;
		try	
		{
			md = MessageDigest.getInstance("MD5");
		}catch(NoSuchAlgorithmException nse)
		{
			return null;}
		// reset clears any earlier input so the digest covers only b.
		md.reset();
		md.update(b);
		return md.digest();

	}

		private static final String cvt =
	"ABCDEFGHIJKLMNOPQRSTUVWXYZ" +
	"abcdefghijklmnopqrstuvwxyz" + "0123456789" + "+/" ;

	private static final int fillchar = '=';
	
	  /**
	   * Standard base64: every 3 input bytes become four 6-bit indices into cvt.
	   */
	  static byte[] encode(byte[] b)
	{
		int leftover = b.length % 3;
		int triplets = b.length / 3;
		int inCtr = 0;
		StringBuffer buf = new StringBuffer( ((triplets+1) * 4 ));

		for(int i=0; i< triplets; i++)
		{
			buf.append(cvt.charAt(0x3F & (b[inCtr] >> 2)));
			// The & 0xF and & 0x3 masks drop the sign bits that >> copies from negative bytes, so
			// only the wanted bits of the next byte are merged in.
			buf.append(cvt.charAt(0x3F & ((b[inCtr] << 4) |
										  (b[++inCtr] >> 4 & 0xF))));
		buf.append(cvt.charAt(0x3F & ((b[inCtr] << 2) |
										  (b[++inCtr] >> 6 & 0x3))));
			buf.append(cvt.charAt(0x3F & b[inCtr++]));
		}

		switch(leftover)
		{
			// One leftover byte gives two characters plus "==", and two leftover bytes give three
			// characters plus "=".
			case 1:
			buf.append(cvt.charAt(0x3F & (b[inCtr] >> 2)));
			buf.append(cvt.charAt(0x3F & (b[inCtr] << 4)));
			buf.append((char) fillchar);
			buf.append((char) fillchar);
			break;

			case 2:
			buf.append(cvt.charAt(0x3F & (b[inCtr] >> 2)));
			buf.append(cvt.charAt(0x3F & ((b[inCtr] << 4) | (b[++inCtr] >> 4 & 0xF))));
			buf.append(cvt.charAt(0x3F & (b[inCtr] << 2)));
			buf.append((char) fillchar);
			break;

			default:
			break;
		}

		return getBinaryBytes(buf.toString());
	}

	private static byte[] getBinaryBytes(String s)
	{
		byte[] b = new byte[s.length()];

		for(int ctr=0; ctr < b.length; ctr++)
		{
			// Base64 characters are all ASCII, so each char fits in one byte unchanged.
			b[ctr] = (byte) s.charAt(ctr);
		}
		return b;
	}


} // CMd5Chap
