/*
 * Encrypts strings with a DES key built from a seed and writes them as a marker prefix followed by
 * lowercase hex, and reverses that in decrypt. init builds the key and the one cipher instance
 * that encrypt and decrypt both re-initialise on every call, so a single object must not be used
 * by several threads at once. Hex conversion goes through toHexaString and toBytes, with padLeft
 * keeping each byte at two digits.
 */
package com.torritor.frameplus.util;

import com.torritor.frameplus.exception.AppException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class EncryptUtil {
	private static final String ALGORITHM = "DES/ECB/PKCS5Padding";
	private static final String ENCRYPT_STR = "{3DES}";
	
	private SecretKey key = null;
    private Cipher cipher = null;
    
    public EncryptUtil() throws AppException {
    	init("");
    }
    
    public EncryptUtil(String seed) throws AppException {
    	init(seed);
    }
    
	private void init(String seed) throws AppException {
		// A null seed or one under 10 characters is replaced by the fixed default, so all short
		// seeds give the same key; DESKeySpec reads only the first 8 bytes, so seeds sharing those
		// bytes also share a key.
		if (seed == null || seed.length() < 10) {
			seed = "SEED_PLACEHOLDER";
		}
    	
    	try {
    		SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
            DESKeySpec keySpec = new DESKeySpec(seed.getBytes());
            key = factory.generateSecret(keySpec);
            cipher = Cipher.getInstance(ALGORITHM);
    	} catch (Exception e) {
			throw new AppException(e);
		}
    }
    
    /**
     * 값을 암호화 한다.
     * @param input
     * @return
     * @throws AppException
     */
    public String encrypt(String input) throws AppException  {
        byte[] encryptionBytes = null;
        
        try {
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // The text becomes bytes in the platform default charset and decrypt rebuilds the
            // string the same way, so both sides must run under the same charset.
            encryptionBytes = cipher.doFinal(input.getBytes());
        } catch (Exception e) {
        	throw new AppException(e);
        }
        
        return new StringBuilder(ENCRYPT_STR).append(toHexaString(encryptionBytes)).toString();
    }
    
    /**
     * 값을 복호화 한다.
     * @param encryption
     * @return
     * @throws AppException
     */    
    public String decrypt(String encryption) throws AppException {
    	// Every occurrence of the marker is removed, not only a leading one; the brace is escaped
    	// because the marker is used as a regex.
    	String tmp_str = ENCRYPT_STR.replaceAll("\\{", "\\\\{");
		encryption = encryption.replaceAll(tmp_str, "");
		
    	byte[] recoveredBytes = null;
        byte[] encryptionBytes = toBytes(encryption);
        
        try {
	        cipher.init(Cipher.DECRYPT_MODE, key);
	        recoveredBytes = cipher.doFinal(encryptionBytes);
        } catch (Exception e) {
        	throw new AppException(e);
        }
        
        return new String(recoveredBytes);
    }
    
    private String toHexaString(byte[] input) {
		int inputSize = input.length;
		int temp = 0;
		String digestString = new String();
		String hexString = null;
		for (int i = 0; i < inputSize; i++) {
			temp = 0;
			// Bytes are signed, so negatives get 256 added to land in 0..255; for example -1
			// becomes 255, printed "ff", and 10 becomes "a", padded to "0a".
			if (input[i] < 0)
				temp = input[i] + 256;
			else
				temp = input[i];

			hexString = Integer.toHexString(temp);
			hexString = padLeft(hexString, 2, '0');
			digestString = digestString.concat(hexString);
		}
		return digestString;
	}
    
    private byte[] toBytes(String hexString) {
		// Integer division drops a trailing odd character, so "0aff1" decodes as two bytes.
		int hexSize = hexString.length() / 2;
		int temp = 0;

		byte[] result = new byte[hexSize];
		for (int i = 0; i < hexSize; i++) {
			temp = Integer.parseInt(hexString.substring(i * 2, i * 2 + 2), 16);
			if (256 < temp)
				temp -= 256;
			// byteValue wraps values above 127, so "c8" (200) is stored as -56, undoing the +256
			// step of toHexaString.
			result[i] = ((Integer) temp).byteValue();
		}
		return result;
	}
    
    public static void main(String args[]) throws Exception {
    	String input = "ABC한글로이렇게..";
    	
    	EncryptUtil e = new EncryptUtil();
    	String encryption = e.encrypt(input);
    	
    	System.out.println(input);
    	System.out.println(encryption);
    	System.out.println(e.decrypt(encryption));
    }
    
	/**
     * 왼쪽패드-포맷
     * @param data
     * @param total_length
     * @param padding_char
     * @return
     */
    public static String padLeft(String data, int total_length, char padding_char) {
        String returnValue = null;
        StringBuffer sb = null;
        int dataLength = data.length();
        int paddingCount = 0;

        // Data already longer than total_length comes back unchanged, not cut.
        if (dataLength <= total_length) {
            sb = new StringBuffer();

            paddingCount = total_length - dataLength;
            for (int i = 0; i < paddingCount; i++) {
                sb.append(padding_char);
            }

            sb.append(data);
            returnValue = sb.toString();
        } else {
            returnValue = data;
        }

        return returnValue;
    }
    
    /**
	 * 암호화 된값인지 검사한다.
	 * 
	 * @param str 검사할 문자열 
	 * @return boolean type
	 * @see java.lang.String
	 */
	public boolean isEncripy(String str) {
		boolean result = false;		
		if (null == str) return false;		
		// The marker may appear anywhere in str, not only at its start.
		if (str.indexOf(ENCRYPT_STR) > -1) result = true;
		else result = false;		
		return result;		
	}
    
}
